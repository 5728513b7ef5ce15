package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.languages.Language;

/**
 * A stylized Bar Series with connecting (join) meaning.<br>
 */
public class BarJoin extends Bar {
 	
	private static final long serialVersionUID = 1L;
	
	private transient boolean firstPoint;
    private transient Rectangle oldBarBounds;

    private ChartPen joinPen;

    public BarJoin() {
        this(null);
    }
    
    /**
     * Creates an instance of this Series type and associates it with the parent Chart.
     * @param c The parent Chart to receive this new Series.
     * If a null Chart reference is supplied, the new Series is not associated with the Chart.
     */
    public BarJoin(IBaseChart c) {
        super(c);
    }

    /**
     * Determines the pen used for the joining line drawn between points in the series.
     * @return Pen for the line which joins points in the series.
     */
    public ChartPen getJoinPen() {
    	if (joinPen==null) joinPen=new ChartPen(chart, Color.BLUE);
        return joinPen;
    }

    /**
     * Marks the next drawn bar as the first one, so no join line is drawn before it.
     */    
    @Override
    public void doBeforeDrawChart() {
		super.doBeforeDrawChart();
        // Reset each chart draw so no line links to the last bar of the previous drawing.
        firstPoint = true;
    }

    @Override
    public void prepareForGallery(boolean asBackground) {
		super.prepareForGallery(asBackground);
		
    	// The getter ensures joinPen exists, so the next line can use the field directly.
    	getJoinPen().setColor(Color.BLUE);
    	joinPen.setWidth(2);
        fillSampleValues(2);
	}

    /**
     * Draws the bar and a line joining it to the previously drawn bar.
     */
    @Override
    public void drawBar(int valueIndex, int x0, int y0) {
        super.drawBar(valueIndex, x0, y0);

        if (!firstPoint) {
            int X1;
            int X2;

            BarStyle style = getBarStyle();
            // Non-rectangular styles join at bar centres, since their top edges do not reach the
            // corners; plain bars join from the right edge of one to the left edge of the next.
            if (style == BarStyle.PYRAMID | style == BarStyle.ELLIPSE
            		| style == BarStyle.ARROW | style == BarStyle.CONE) {
                X1 = (oldBarBounds.getLeft() + oldBarBounds.getRight()) / 2;
                X2 = (getBarBounds().getLeft() + getBarBounds().getRight()) / 2;
            } else {
                X1 = oldBarBounds.getRight();
                X2 = getBarBounds().getLeft();
            }

            int tmpY0 = oldBarBounds.getTop();
            int tmpY1 = getBarBounds().getTop();

            // When drawing runs backwards the current bar lies to the left, so ends and heights
            // are swapped to keep the line running left to right.
            if (!drawValuesForward()) {
                X1 = getBarBounds().getRight();
                X2 = oldBarBounds.getLeft();
                tmpY0 = tmpY1;
                tmpY1 = oldBarBounds.getTop();
            }

            IGraphics3D g = chart.getGraphics3D();

            g.setPen(getJoinPen());
            // In 3D the line sits at the series' middle depth so it lies between the front and
            // back faces.
            if (chart.getAspect().getView3D()) {
                g.moveTo(X1, tmpY0, getMiddleZ());
                g.lineTo(X2, tmpY1, getMiddleZ());
            } else {
                g.moveTo(X1, tmpY0);
                g.lineTo(X2, tmpY1);
            }
        }

        // Bounds are remembered after every bar, so each join links to the bar drawn just before
        // it.
        firstPoint = false;
        oldBarBounds = getBarBounds();
    }

    @Override
    public String getDescription() {
        return Language.getString("GalleryBarJoin");
    }

	@Override
	protected int numSampleValues() {
		return 3;
	}

}
