package com.talverex.teechart;

/**
 * The 3D and 2D view settings of a chart: 3D on or off, depth, rotation, elevation, zoom.
 * <p>
 * Angles are in degrees; 360 (or 0) looks straight at the chart. With orthogonal on, rotation,
 * elevation, tilt and perspective are not used: depth runs up and to the right at 45 degrees.
 */
public class Aspect extends TeeBase {

	private static final long serialVersionUID = 1L;

	/**
	 * The depth of the chart in pixels: z runs from 0 at the front to width3D at the back. The
	 * chart sets it from chart3DPercent when it lays out its rectangle; 0 while not in 3D.
	 */
	public int width3D;

	private boolean view3D = true;
	/**
	 * With orthogonal on by default, the rotation, elevation, tilt and perspective defaults are
	 * not used until it is turned off.
	 */
	private boolean orthogonal = true;
	/**
	 * For example, 15 on a 400 by 300 chart rectangle gives a depth of 45 pixels, 15% of the
	 * smaller side.
	 */
	private int chart3DPercent = 15;
	private int rotation = 345;
	private int elevation = 345;
	private int tilt;
	private int perspective = 15;
	private int zoom = 100;
	private int vertOffset;
	private boolean zoomText = true;
	private boolean clipPoints = true;
	private boolean applyZOrder = true;

	public Aspect(IBaseChart chart) {
		super(chart);
	}

	public Aspect() {
		// An Aspect made this way has no chart.
		this((IBaseChart) null);
	}

	/**
	 * Copies the settings of source; the chart and width3D stay as they are.
	 */
	public void assign(Aspect source) {
		// The fields are copied directly and invalidate is called once, after all of them.
		view3D = source.view3D;
		orthogonal = source.orthogonal;
		chart3DPercent = source.chart3DPercent;
		rotation = source.rotation;
		elevation = source.elevation;
		tilt = source.tilt;
		perspective = source.perspective;
		zoom = source.zoom;
		vertOffset = source.vertOffset;
		zoomText = source.zoomText;
		clipPoints = source.clipPoints;
		applyZOrder = source.applyZOrder;
		invalidate();
	}

	public boolean getView3D() {
		return view3D;
	}

	public void setView3D(boolean value) {
		view3D = setBooleanProperty(view3D, value);
	}

	public boolean getOrthogonal() {
		return orthogonal;
	}

	public void setOrthogonal(boolean value) {
		orthogonal = setBooleanProperty(orthogonal, value);
	}

	/**
	 * The depth of the chart as a percent of its size.
	 */
	public int getChart3DPercent() {
		return chart3DPercent;
	}

	public void setChart3DPercent(int value) {
		chart3DPercent = setIntegerProperty(chart3DPercent, value);
	}

	public int getWidth3D() {
		return width3D;
	}

	/**
	 * The turn around the vertical axis.
	 */
	public int getRotation() {
		return rotation;
	}

	public void setRotation(int value) {
		rotation = setIntegerProperty(rotation, value);
	}

	/**
	 * The turn around the horizontal axis; below 360 the chart is seen from above.
	 */
	public int getElevation() {
		return elevation;
	}

	public void setElevation(int value) {
		elevation = setIntegerProperty(elevation, value);
	}

	/**
	 * The turn in the screen plane.
	 */
	public int getTilt() {
		return tilt;
	}

	public void setTilt(int value) {
		tilt = setIntegerProperty(tilt, value);
	}

	/**
	 * How much farther points shrink, from 0 (none) to 100.
	 */
	public int getPerspective() {
		return perspective;
	}

	public void setPerspective(int value) {
		perspective = setIntegerProperty(perspective, value);
	}

	/**
	 * The 3D magnification as a percent; 100 draws at natural size.
	 */
	public int getZoom() {
		return zoom;
	}

	public void setZoom(int value) {
		zoom = setIntegerProperty(zoom, value);
	}

	/**
	 * The vertical shift of the 3D view, in pixels.
	 */
	public int getVertOffset() {
		return vertOffset;
	}

	public void setVertOffset(int value) {
		vertOffset = setIntegerProperty(vertOffset, value);
	}

	/**
	 * True when texts follow the 3D zoom.
	 */
	public boolean getZoomText() {
		return zoomText;
	}

	/**
	 * The percent texts are scaled by: the zoom when texts follow it in 3D, else 100.
	 */
	public double getFontZoom() {
		// For example, zoom 150 gives 150 only in 3D with zoomText on; in 2D texts stay at 100
		// whatever the zoom.
		return (view3D && zoomText) ? zoom : 100;
	}

	/**
	 * True when series points are clipped to the chart rectangle.
	 */
	public boolean getClipPoints() {
		return clipPoints;
	}

	public void setClipPoints(boolean value) {
		clipPoints = setBooleanProperty(clipPoints, value);
	}

	/**
	 * True when series are drawn from the back to the front in 3D.
	 */
	public boolean getApplyZOrder() {
		return applyZOrder;
	}
}
