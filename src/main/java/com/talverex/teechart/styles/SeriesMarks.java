package com.talverex.teechart.styles;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextShape;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.languages.Language;

import java.text.DecimalFormat;

/**
 * The marks of a series: the texts drawn beside its points.
 */
public class SeriesMarks extends TextShape {

	private static final long serialVersionUID = 1L;

	protected Series iSeries;

	/**
	 * What each mark shows.
	 */
	public MarksStyle markerStyle = MarksStyle.LABEL;

	/**
	 * The depth the marks are drawn at in 3D; the series sets it to its middle.
	 */
	public int zPosition;

	/**
	 * Whether the marks are clipped to the chart bounds.
	 */
	public boolean bClip;

	private int drawEvery = 1;
	private boolean multiLine;
	private boolean onTop;
	private MarksCallout callout;
	private MarksSymbol symbol;
	private MarkPositions positions;
	private MarksItems items;

	public SeriesMarks(Series series) {
		super(series.getChart());
		iSeries = series;
		// Marks start hidden. The field is set directly instead of going through a setter.
		visible = false;
	}

	/**
	 * The callout is created on first use, so the arrow and length accessors never see null.
	 */
	public MarksCallout getCallout() {
		if (callout == null)
			callout = new MarksCallout(iSeries);
		return callout;
	}

	/**
	 * The pen of the callout arrow.
	 */
	public ChartPen getArrow() {
		return getCallout().getArrow();
	}

	/**
	 * The distance between a mark and its point: the callout length.
	 */
	public int getArrowLength() {
		return getCallout().getLength();
	}

	public void setArrowLength(int value) {
		getCallout().setLength(value);
	}

	public MarksSymbol getSymbol() {
		if (symbol == null)
			symbol = new MarksSymbol(chart);
		return symbol;
	}

	public boolean shouldDrawSymbol() {
		// A null symbol was never asked for. This check does not create one, so no symbol is
		// drawn.
		return symbol != null && symbol.ShouldDraw();
	}

	/**
	 * Only every drawEvery-th point gets a mark, counting from index 0.
	 */
	public int getDrawEvery() {
		return drawEvery;
	}

	public void setDrawEvery(int value) {
		// Values below 1 become 1; for example, 0 or -3 gives 1, a mark on every point.
		drawEvery = setIntegerProperty(drawEvery, Math.max(1, value));
	}

	/**
	 * Whether the parts of a mark (label, value, percent) go on separate lines.
	 */
	public boolean getMultiLine() {
		return multiLine;
	}

	/**
	 * Whether the marks are drawn after all series instead of right after their own series.
	 */
	public boolean getOnTop() {
		return onTop;
	}

	public Color getBackColor() {
		return getBrush().getColor();
	}

	/**
	 * Sets the visibility without repainting, for a series setting up its defaults.
	 */
	public void setDefaultVisible(boolean value) {
		visible = value;
	}

	public MarkPositions getPositions() {
		if (positions == null)
			positions = new MarkPositions();
		return positions;
	}

	public MarksItems getItems() {
		if (items == null)
			items = new MarksItems();
		return items;
	}

	/**
	 * Forgets the positions and formats of single marks, as the series' points are cleared.
	 */
	public void clear() {
		if (positions != null)
			positions.clear();
		if (items != null)
			items.clear();
	}

	/**
	 * The format of the mark of point index: its own item when it has one, else these marks.
	 */
	public TextShape markItem(int index) {
		// An index past the items list, or a null item, falls back to these marks' own format. No
		// item is created.
		if (items != null && index < items.size() && items.get(index) != null)
			return (TextShape) items.get(index);
		return this;
	}

	/**
	 * The width of the text of point index in the marks font, with the pen on both sides.
	 */
	public int textWidth(int index) {
		IGraphics3D g = chart.getGraphics3D();
		g.setFont(getFont());
		int result = chart.multiLineTextWidth(iSeries.getMarkText(index)).width;
		// The pen is counted on both sides. For example, text 20 wide with pen width 2 gives 24.
		if (getPen().getVisible())
			result += 2 * getPen().getWidth();
		return result;
	}

	/**
	 * The mark value of point index as a percent of the series' absolute total. With addTotal,
	 * the total follows, as in "12.5 % of 200".
	 */
	public String percentString(int index, boolean addTotal) {
		String result = iSeries.calcPercentSt(iSeries.getMarkValue(index));
		if (addTotal)
			result += " of " + new DecimalFormat(iSeries.getValueFormat()).format(iSeries.getMandatory().getTotalABS());
		return result;
	}

	/**
	 * Draws the mark of point index. The position arrives centred just above the point (or
	 * beside it for a horizontal series) and is moved away by the callout distance and length;
	 * the arrow joins the point to the mark, then the box, the symbol and the text lines are
	 * drawn. The final position is kept in getPositions().
	 */
	public void internalDraw(int index, Color color, String text, SeriesMarksPosition position) {
		IGraphics3D g = chart.getGraphics3D();
		MarksCallout c = getCallout();
		int distance = c.getDistance();
		int length = c.getLength();

		// For a vertical series the arrow and box move up. For example, point y 100, distance 5
		// and length 10 give arrowTo.y 95, arrowFrom.y 85, and the box 15 higher.
		if (iSeries.getYMandatory()) {
			position.arrowTo = new Point(position.arrowTo.x, position.arrowTo.y - distance);
			// This uses arrowTo after it has been moved by the distance, so the arrow is length
			// long.
			position.arrowFrom = new Point(position.arrowTo.x, position.arrowTo.y - length);
			position.leftTop.y -= distance + length;
		} else {
			position.arrowTo = new Point(position.arrowTo.x + distance, position.arrowTo.y);
			position.arrowFrom = new Point(position.arrowTo.x + length, position.arrowTo.y);
			// For a horizontal series the box starts where the arrow starts and is centred
			// vertically on it.
			position.leftTop.x = position.arrowFrom.x;
			position.leftTop.y = position.arrowTo.y - position.height / 2;
		}

		// The position is stored after it is adjusted, so getPositions() holds where the mark was
		// really drawn.
		getPositions().setPosition(index, position);

		c.draw(color, position.arrowTo, position.arrowFrom, zPosition);

		TextShape mark = markItem(index);
		Rectangle rect = new Rectangle(position.leftTop.x, position.leftTop.y, position.width, position.height);
		if (chart.getAspect().getView3D())
			rect = g.calcRect3D(rect, zPosition);
		mark.paint(g, rect);

		int h = g.getFontHeight();
		int textLeft = rect.x;
		// The symbol is a square h - 4 wide, inset 2 from the box's top left. The text then starts
		// h further right; for example, with h 16 the symbol is 12 by 12 and the text is shifted
		// 16.
		if (shouldDrawSymbol()) {
			Rectangle r = symbol.getShapeBounds();
			r.x = rect.x + 2;
			r.y = rect.y + 2;
			r.width = h - 4;
			r.height = h - 4;
			symbol.getBrush().setColor(color);
			symbol.paint(g, r);
			textLeft += h;
		}

		g.setFont(mark.getFont());
		g.setTextAlign(StringAlignment.CENTER);
		// Centred text, centred between the symbol's right and the box's right edge.
		int x = (textLeft + rect.getRight()) / 2;
		// The first line starts below a visible pen, so the text does not overlap the border.
		int y = rect.y + (mark.getPen().getVisible() ? mark.getPen().getWidth() : 0);
		// Each line is drawn one font height below the previous one.
		String[] lines = text.split(Language.lineSeparator);
		for (int t = 0; t < lines.length; t++)
			g.textOut(x, y + t * h, lines[t]);
	}
}
