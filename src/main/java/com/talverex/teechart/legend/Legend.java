/*
 * Lays out, paints and hit-tests a chart legend. Each paint resolves an effective style, counts
 * the items, splits each item's formatted text into at most two text columns and sizes the box
 * against the chart rectangle. It then draws the frame, the title, and each item's text, symbol,
 * checkbox and dividing line. The paint pass fills transient state (effective style, item count,
 * rows, columns, last index, text buffer, x positions), and clicked and the drawing helpers read
 * it afterwards, so hit-testing reflects the most recent paint. Within paint, the style is
 * resolved before items are counted, texts are split before column widths are measured, and the
 * height is fixed before the horizontal placement. When the legend items are marked custom, their
 * stored positions and texts replace the computed ones; otherwise each paint records them.
 */
package com.talverex.teechart.legend;

import com.talverex.teechart.BevelStyle;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextShapePosition;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.styles.Custom3DPalette;
import com.talverex.teechart.styles.Series;

/**
 * A text shape whose bounds are recomputed on every paint from the chart rectangle, the item texts
 * and the alignment.
 */
public class Legend extends TextShapePosition {

	private static final long serialVersionUID = 1L;

	/**
	 * Side of a checkbox in pixels. Items with checkboxes are at least CHECKBOXSIZE + 6 = 17
	 * pixels tall.
	 */
	static final int CHECKBOXSIZE = 11;

	static final int LEGENDOFF2 = 2;
	static final int LEGENDOFF4 = 4;

	/**
	 * Serves as "no item" from clicked and clickedRow, as the result for an out-of-range column
	 * width, and as the value index passed to drawSymbol for series items.
	 */
	private static final int ALLVALUES = -1;

	/**
	 * Only the first two text columns are used: setItem stores at most two pieces, and every width
	 * loop stops here.
	 */
	static final int MAXLEGENDCOLUMNS = 2;

	/**
	 * Index of the first item shown. paint overwrites it when the VALUES style is paged.
	 */
	protected transient int firstValue;
	protected boolean columnWidthAuto = true;
	/**
	 * Pixel width of each text column, filled by calcColumnsWidth when columnWidthAuto is true,
	 * otherwise taken as set.
	 */
	protected int[] columnWidths = new int[10];
	private boolean resizeChart = true;

	/** Determines the vertical margin of the legend with the chart's margin, in pixels. */
	private int vertMargin;
	
	/** Determines the horizontal margin of the legend with the chart's margin, in pixels. */
	private int horizMargin;
	private int vertSpacing;
	private boolean checkBoxes = false;
	private LegendTextStyle textStyle = LegendTextStyle.LEFTVALUE;
	private LegendStyle legendStyle = LegendStyle.AUTO;
	private boolean currentPage = true;
	private int topLeftPos = 10;
	private LegendAlignment alignment = LegendAlignment.RIGHT;
	private int maxNumRows = 10;
	private Series series;
	private boolean inverted;
	private ChartPen dividingLines;

	private LegendSymbol symbol;
	private int textSymbolGap = 2;
	private LegendTitle title;
	private boolean fontSeriesColor;
	private boolean useMaxWidth;
	private LegendItems items;
	/**
	 * Effective style resolved from legendStyle by calcLegendStyle. It is never AUTO after that
	 * call.
	 */
	public transient LegendStyle iLegendStyle;
	/**
	 * Inclusive index of the last item shown. A value below firstValue means the paint pass draws
	 * nothing.
	 */
	transient protected int iLastValue;
	/**
	 * Item texts indexed by display position and then by column. Null means that column has no
	 * text.
	 */
	private transient String[][] iItems;
	private transient Series tmpSeries;
	/**
	 * Number of items available from firstValue on, never negative, and capped at the page size
	 * when paged.
	 */
	private transient int iTotalItems;
	private transient int iColorWidth;
	private transient int iSpaceWidth;
	private transient int tmpMaxWidth;

	private transient int posXLegend;
	private transient int xLegendText;

	private transient int xLegendBox;
	private transient int itemHeight;
	private transient int posYLegend;
	private int numRows;
	private int numCols;
	private transient int tmpTotalWidth;

	private transient int frameWidth;
	private transient boolean incPos;
	private transient int xLegendColor;
	/**
	 * Fixed size captured from the bounds at the start of paint when auto size is off.
	 */
	private int iManualHeight;
	private int iManualWidth;

	public Legend(IBaseChart chart) {
		super(chart);

		// Also initialises the transient fields here, because deserialization leaves them at their
		// defaults.
		readResolve();

		getShadow().getBrush().setDefaultColor(Color.BLACK);
		shadow.setDefaultSize(3);
		shadow.setDefaultVisible(true);
	}

	private ChartPen getFrame() {
		return getPen();
	}

    @Override
    protected Object readResolve() {
        iLegendStyle = LegendStyle.AUTO;
        // Placeholder buffer only; getItems replaces it with one sized to the visible range.
        iItems = new String[100][10];
        return this;
    }

	public LegendTextStyle getTextStyle() {
		return textStyle;
	}
	
	public int getLastValue() {
		return iLastValue;
	}
	
	public void setTextStyle(LegendTextStyle textStyle) {
		if (this.textStyle != textStyle) {
			this.textStyle = textStyle;
			invalidate();
		}
	}

	public int getTextSymbolGap() {
		return textSymbolGap;
	}

	public void setTextSymbolGap(int value) {
		textSymbolGap = setIntegerProperty(textSymbolGap, value);
	}

	public Series getSeries() {
		return series;
	}

	public void setSeries(Series series) {
		this.series = series;
		invalidate();
	}

	public boolean getCheckBoxes() {
		return checkBoxes;
	}

    @Override
	public void setChart(IBaseChart value) {
		super.setChart(value);

		if (symbol != null) {
			// Keeps the symbol's back-reference pointing at this legend after the chart changes.
			symbol.legend = this;
		}
	}

	/** Determines whether Legend items should be displayed with checkboxes. */
	public void setCheckBoxes(boolean value) {
		checkBoxes = setBooleanProperty(checkBoxes, value);
	}

	public boolean getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(boolean value) {
		currentPage = setBooleanProperty(currentPage, value);
	}

	public boolean getFontSeriesColor() {
		return fontSeriesColor;
	}

	public void setFontSeriesColor(boolean value) {
		fontSeriesColor = setBooleanProperty(fontSeriesColor, value);
	}

	public ChartPen getDividingLines() {
		// Created lazily as an invisible pen. The sizing and drawing code reads the field
		// directly, so dividing lines have no effect until this getter or the setter supplies a
		// visible pen.
		if (dividingLines==null)
			dividingLines=new ChartPen(chart, Color.BLACK, false);
		
		return dividingLines;
	}

	public void setDividingLines(ChartPen dividingLines) {
		this.dividingLines = dividingLines;
		invalidate();
	}

	public LegendSymbol getSymbol() {
		if (symbol == null) {
			symbol = new LegendSymbol(this);
		}

		return symbol;
	}

	public void setSymbol(LegendSymbol symbol) {
		this.symbol = symbol;
	}

	public boolean getInverted() {
		return inverted;
	}

	public void setInverted(boolean value) {
		inverted = setBooleanProperty(inverted, value);
	}

	public LegendAlignment getAlignment() {
		return alignment;
	}

	public void setAlignment(LegendAlignment alignment) {
		if (this.alignment != alignment) {
			this.alignment = alignment;
			invalidate();
		}
	}

	public int getColumnWidth(int index) {
		// Indexes of two or more report -1 instead of reading the array.
		if (index < MAXLEGENDCOLUMNS) {
			return columnWidths[index];
		} else {
			return ALLVALUES;
		}
	}

	public void setColumnWidth(int index, int value) {
		// Out-of-range indexes are ignored, but the legend is still invalidated.
		if (index < MAXLEGENDCOLUMNS) {
			columnWidths[index] = value;
		}
		
		invalidate();
	}

	public boolean getColumnWidthAuto() {
		return columnWidthAuto;
	}

	public void setColumnWidthAuto(boolean value) {
		columnWidthAuto = setBooleanProperty(columnWidthAuto, value);
	}

	public int getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(int value) {
		firstValue = setIntegerProperty(firstValue, value);
	}

	public int getTopLeftPos() {
		return topLeftPos;
	}

	public void setTopLeftPos(int value) {
		topLeftPos = setIntegerProperty(topLeftPos, value);
	}

	public int getMaxNumRows() {
		return maxNumRows;
	}

	public void setMaxNumRows(int value) {
		maxNumRows = setIntegerProperty(maxNumRows, value);
	}

	public String[] getLines() {
		return super.getLines();
	}

	public void setLines(String[] value) {
		super.setLines(value);
	}

	public String getText() {
		return super.getText();
	}

	public void setText(String value) {
		setTextVariable(value);
	}

	private void setTextVariable(String value) {
		// On a change, the legend items are marked custom, so drawLegendItem uses their stored
		// texts and positions instead of recording new ones.
		if (!getText().equals(value)) {
			super.setText(value);
			getLegendItems().setCustom(true);
		}
	}

	public int getVertSpacing() {
		return vertSpacing;
	}

	public void setVertSpacing(int value) {
		vertSpacing = setIntegerProperty(vertSpacing, value);
	}

	public int getHorizMargin() {
		return horizMargin;
	}

	public void setHorizMargin(int value) {
		horizMargin = setIntegerProperty(horizMargin, value);
	}

	public int getVertMargin() {
		return vertMargin;
	}

	public void setVertMargin(int value) {
		vertMargin = setIntegerProperty(vertMargin, value);
	}

	public boolean getResizeChart() {
		return resizeChart;
	}

	public void setResizeChart(boolean value) {
		resizeChart = setBooleanProperty(resizeChart, value);
	}

	private Series getLegendSeries() {
		if (series == null) {
			// With no explicit series, the chart's first active series is used, which may be null.
			return chart.getFirstActiveSeries();
		}
		
		return series;
	}

	public LegendStyle getLegendStyle() {
		return legendStyle;
	}

	public void setLegendStyle(LegendStyle value) {
		if (legendStyle != value) {
			legendStyle = value;
			// Resolves the effective style right away, so hasCheckBoxes and formattedLegend see
			// the change before the next paint.
			calcLegendStyle();
			invalidate();
		}
	}

	public LegendTitle getTitle() {
		if (title == null) {
			title = new LegendTitle(chart);
		}

		return title;
	}

	public boolean doMouseDown(Point point) {

		// Toggles the active flag of the series under the point. This happens only when checkboxes
		// apply, which excludes the VALUES style.
		if (hasCheckBoxes()) {
			int vLegendItem = clicked(point);

			if (vLegendItem != ALLVALUES) {
				Series series = chart.seriesLegend(vLegendItem, false);
				series.setActive(!series.getActive());
				return true;
			}
		}

		return false;
	}

	/**
	 * Scans rows of height iFrameHeight starting one pixel below the title. Both row boundaries
	 * are inclusive, so a y on a shared edge matches the upper row. When inverted, the display row
	 * is mirrored: with 5 rows, display row 1 returns 3.
	 */
	private int clickedRow(int iFrameHeight, int y) {
		for (int row = 0; row < numRows; row++) {
			
			int rowTop = getFirstItemTop() + 1 + (row * iFrameHeight);

			if (y < rowTop || y > rowTop + iFrameHeight)	{
				continue;
			}

			if (getInverted()) {
				row = numRows - row - 1;
			}

			return row;
		}

		return ALLVALUES;
	}

	/** Returns the legend item index (starting at zero) clicked by the mouse / pointer.
	 * 
	 * @param point A screen coordinate.
	 * @return -1 if there is no legend item under the {@code point} coordinate. */
	public int clicked(Point point) {
		return clicked(point.x, point.y);
	}

	public int clicked(int x, int y) {
		
		// Only points inside the bounds from the last paint can hit an item.
		if (getShapeBounds().contains(x, y)) {
			
			// Sets the legend font so calcItemHeight measures the same font height that paint
			// used.
			chart.getGraphics3D().setFont(getFont());

			int iFrameHeight = calcItemHeight();

			if (getVertical()) {
				
				if (numRows>0) {
				    int row = clickedRow(iFrameHeight, y);
				    return (row == ALLVALUES) ? ALLVALUES : row + firstValue;
				}
				
			} else {
				
				if (numCols>0) {
					
					// Column width is the box width divided evenly with integer division, matching
					// the grid that paint built.
					int iFrameWidth = (getShapeBounds().getRight() - getShapeBounds().getLeft()) / numCols;
	
					int tmp = ALLVALUES;
	
					for (int column = 0; column < numCols; column++)	{
						
						int columnLeft = getShapeBounds().getLeft() + 1 + (column * iFrameWidth);
	
						if (x >= columnLeft && x <= columnLeft + iFrameWidth) {
							
							int row = clickedRow(iFrameHeight, y);
							
							if (row != ALLVALUES) {
								
								// Counts items row by row. When inverted, columns run right to
								// left and the index is pulled back by the empty slots of a
								// partial last row. Example: 3 columns and 7 items give iMod 1, so
								// row 1, column 0 gives 3 + 2 - 2 = 3.
								int itemPos = (row * numCols);
								int tmpItem;
								if (getInverted()) {
									tmpItem = itemPos + (numCols - column - 1);
									int iMod = (iLastValue - firstValue + 1) % numCols;

									if (iMod > 0) {
										tmpItem -= (numCols - iMod);
									}
								} else {
									tmpItem = itemPos + column;
								}
								
								// Slots past the last available item report -1.
								if (tmpItem > iTotalItems - 1) {
									tmp = ALLVALUES;
								} else {
									tmp = tmpItem + firstValue;
								}
							}
						}
					}
	
					// Holds the result of the last matching column, since adjacent columns share a
					// boundary pixel.
					return tmp;
				}
			}
		}

		return ALLVALUES;
	}
	
	/**
	 * Height is the font height, raised to at least 17 with checkboxes, plus vertSpacing, plus the
	 * rounded divider width in vertical layouts. Example: font height 13 with checkboxes and
	 * vertSpacing 2 gives 17 + 2 = 19.
	 */
	protected int calcItemHeight() {
		
		int iFontSize = chart.getGraphics3D().getFontHeight();
		int itemHeight;
		if (hasCheckBoxes()) {
			itemHeight = Math.max(CHECKBOXSIZE + 6, iFontSize);
		} else {
			itemHeight = iFontSize;
		}

		itemHeight += vertSpacing;
		
		// Vertival dividing line
		
		if (getVertical()) {
			
			if (dividingLines!=null && dividingLines.getVisible()) {
			    itemHeight += Utils.round(dividingLines.getWidth());
			}
			
		}
		
		return itemHeight;
	}

	protected boolean drawTitle() {
		// The title counts only when it is visible and its text is not empty.
		return getTitle().getVisible() && (!"".equals(getTitle().getText()));
	}

	/**
	 * AUTO resolves to SERIES when there are checkboxes or more than one active series. Otherwise
	 * a Custom3DPalette series gives PALETTE with 8 rows, and any other series gives VALUES with
	 * 10 rows. Either way the AUTO branch overwrites maxNumRows.
	 */
	private void calcLegendStyle() {
		
		if (legendStyle == LegendStyle.AUTO)	{
			
			if (checkBoxes || chart.countActiveSeries() > 1)
				iLegendStyle = LegendStyle.SERIES;
			else {

				if (getLegendSeries() instanceof Custom3DPalette)	{
					maxNumRows = 8;
					iLegendStyle = LegendStyle.PALETTE;
				}	else {
					maxNumRows = 10;
					iLegendStyle = LegendStyle.VALUES;
				}
				
			}
			
		}	else {
		  iLegendStyle = legendStyle;
		}
	}

	private int calcTotalItems() {
		
		int total;
		
		// Series styles count the series shown in the legend. With checkboxes, inactive series
		// count too, so their boxes stay listed.
		if ((iLegendStyle == LegendStyle.SERIES) || (iLegendStyle == LegendStyle.LASTVALUES))
		{
			total = 0;
			
			for (int counter = 0; counter < chart.getSeriesCount(); counter++)
			{
				Series series = chart.getSeries(counter);
				
				if ((checkBoxes || series.getActive()) && series.getShowInLegend())
					total++;				
			}
			
			// Counts only from firstValue on; the final Math.max turns a negative count into zero.
			total -= firstValue;
		}	else {
			
			Series activeSeries = getLegendSeries();
			
			if (activeSeries == null || (!activeSeries.getShowInLegend())) {
			  total = 0;
			} else {
			  // Value styles use the series' own legend item count, or zero when there is no
			  // series or it is hidden from the legend.
			  total = activeSeries.getCountLegendItems() - firstValue;
			}

		}
		
		return Math.max(0, total);
	}

	public boolean hasCheckBoxes() {
		// The VALUES style never shows checkboxes, even when checkBoxes is true.
		return checkBoxes && (iLegendStyle != LegendStyle.VALUES);
	}

	/**
	 * LEFT and RIGHT stack items in one column; TOP and BOTTOM lay them out in a grid of columns.
	 */
	public boolean getVertical() {
		return alignment == LegendAlignment.LEFT || alignment == LegendAlignment.RIGHT;
	}

	/**
	 * Places the symbol and the text after the left offset x. Example: x = 100, symbol on the
	 * left, color width 12, gap 2 gives color at 106 and text at 106 + 12 + 4 + 2 = 124.
	 */
	private void calcSymbolTextPos(int x) {
		int xLeft = x + LEGENDOFF2 + LEGENDOFF4;
		
		if (getSymbol().position == LegendSymbolPosition.LEFT) {
			xLegendColor = xLeft;
			xLegendText = xLegendColor + iColorWidth + LEGENDOFF4 + textSymbolGap;
		} else {
			xLegendText = xLeft;
			xLegendColor = xLegendText + tmpMaxWidth + textSymbolGap;
		}
	}

	private void calcHorizontalPositions() {
		
		final int MIN_WIDTH = 10;
		
		int totalWidth;
		
		if (getAutoSize()) {
		  // Example: text width 60, gap 2, color width 12, 3 columns gives 10 + 74 * 3 + 2 * 6 =
		  // 244 pixels.
		  int widthPerColumn = tmpMaxWidth + textSymbolGap + iColorWidth;
		  
		  totalWidth = MIN_WIDTH + (widthPerColumn * numCols) + ((numCols - 1) * (MAXLEGENDCOLUMNS * 3) );
		} else {
		  totalWidth = iManualWidth;
		}

		if (hasCheckBoxes()) {
			
			totalWidth += ((CHECKBOXSIZE + LEGENDOFF2) * numCols + LEGENDOFF4) + LEGENDOFF4 * 2;
		}

		if (drawTitle()) {
		  totalWidth = Math.max(totalWidth, getTitle().getTotalWidth());
		}

		// Caps the width at the chart width and halves it, because the placement below works from
		// the half-width either side of the center.
		totalWidth = Math.min(chart.getWidth(), totalWidth) / 2;

		// horizontal position
		
		if (!getCustomPosition()) {
			
			if (getAutoSize()) {
				
				// Horizontal position
				
				int tmp = Utils.round(topLeftPos * 1.0 * (chart.getRight() - chart.getLeft() - (totalWidth * 2)) * 0.01);
				
				shapeBounds.setLeft(chart.getGraphics3D().getXCenter() - totalWidth + tmp);
			} else {
			  shapeBounds.setLeft(chart.getGraphics3D().getXCenter() - totalWidth);
			}

		}

		// The right edge is set even for a custom position, keeping the existing left edge.
		setRight(shapeBounds.x + (totalWidth * 2));

		int x = shapeBounds.x;

		if (hasCheckBoxes()) {
			
			// The checkbox sits 4 pixels inside the left edge, and symbols and text start after
			// it.
			xLegendBox = shapeBounds.x + LEGENDOFF4;
			x = x + (LEGENDOFF4 + CHECKBOXSIZE);

		}

		calcSymbolTextPos(x);
		setShapeWidthHeight();
	}

	/**
	 * The argument is not read. Needs getItems first, because rows are read at counter -
	 * firstValue. The result is the sum of both column widths plus iSpaceWidth * 2 - 1. Example:
	 * widths 40 and 30 with space width 3 give 75.
	 */
	private int calcColumnsWidth(int numRows1) {
		
		// Pre-calc used columns width
		
		if (columnWidthAuto) {
			
			String tmpItem;
			
    		IGraphics3D g = chart.getGraphics3D();

			for (int t = 0; t < MAXLEGENDCOLUMNS; t++) {
			  columnWidths[t] = 0;
			  
			  for (int counter = firstValue; counter <= iLastValue; counter++) {
			    tmpItem = iItems[counter - firstValue][t];

			    if (tmpItem != null) {
			      columnWidths[t] = Math.max(columnWidths[t], textSymbolGap + Utils.round(g.textWidth(tmpItem)));
			    }

			  }
			}
		}

		int result = iSpaceWidth * MAXLEGENDCOLUMNS - 1;
		for (int t = 0; t < MAXLEGENDCOLUMNS; t++) {
		  result += columnWidths[t];
		}

		return result;
	}

	/**
	 * Determines the width (in pixels) of each legend item color symbol.
	 */
	public int getColorWidth() {
		return getSymbol().getWidth();
	}

	public void setColorWidth(int value) {
		getSymbol().setWidth(value);
	}

	private void calcWidths() {
		
		tmpMaxWidth = calcColumnsWidth(numRows);
		// Total width is the text width plus 10 pixels of padding. Auto size adds the gap, the
		// symbol width and 5 more pixels, and the title may widen it; manual size replaces all of
		// this.
		tmpTotalWidth = tmpMaxWidth + LEGENDOFF2 * 4 + LEGENDOFF2;

		iColorWidth = getSymbol().calcWidth(tmpMaxWidth);

		if (getAutoSize()) {
			
			tmpTotalWidth += textSymbolGap + iColorWidth + LEGENDOFF2 * 2 + 1;

			if (drawTitle()) {
				tmpTotalWidth = Math.max(tmpTotalWidth, getTitle().getTotalWidth());
			}
			
		} else {
			tmpTotalWidth = iManualWidth;
		}

	}

	private void calcVerticalPositions() {

		// Horizontal position
		
		if ((!(getCustomPosition())) && (alignment != LegendAlignment.LEFT)) {
			
			if (getShadow().getVisible()) {
				shapeBounds.setRight(shapeBounds.getRight() - Math.max(0, getShadow().getWidth()));
			}

			if (getFrame().getVisible()) {
				shapeBounds.setRight(shapeBounds.getRight() - frameWidth + LEGENDOFF2 - 1);
			}

			calcWidths();

			shapeBounds.setLeft(shapeBounds.getRight() - tmpTotalWidth);

			if (hasCheckBoxes()) {
				// Subtracting CHECKBOXSIZE and adding LEGENDOFF4 moves the left edge a net 7
				// pixels left to make room for the box.
				shapeBounds.setLeft(shapeBounds.getLeft() - CHECKBOXSIZE + LEGENDOFF4);
			}
			
		}	else {
			
			if (!getCustomPosition() && getFrame().getVisible()) {
				shapeBounds.setLeft(shapeBounds.getLeft() + frameWidth + LEGENDOFF2 - 1);
			}

			calcWidths();
		}

		int iLeft;
		
		if (hasCheckBoxes()) {
			xLegendBox = shapeBounds.getLeft() + LEGENDOFF4;
			iLeft = xLegendBox + CHECKBOXSIZE;
		} else {
			iLeft = shapeBounds.getLeft();
		}
		
		// The right edge is rebuilt from the text start, so the checkbox column adds to the width.
		shapeBounds.setRight(iLeft + tmpTotalWidth);

		// Color and text position

		calcSymbolTextPos(iLeft);
		setShapeWidthHeight();
	}

	/**
	 * Right-aligned text is drawn ending at the column's right edge. posXLegend jumps there, and
	 * incPos is cleared so drawLegendItem does not add the column width a second time.
	 */
	private void setRightAlign(int column, boolean rightAlign) {
		if (rightAlign) {
			chart.getGraphics3D().setTextAlign(StringAlignment.FAR);
			posXLegend = posXLegend + columnWidths[column];
			incPos = false;
		} else {
			chart.getGraphics3D().setTextAlign(StringAlignment.NEAR);
		}
	}

	private void drawSymbol(Series tmpSeries, int index, Rectangle symbolRect) {
		
		int w = iColorWidth;
			
			// Nothing is drawn when the symbol width is zero. A series draws its own symbol; with
			// no series, the legend's own symbol fills the rectangle.
			if (w>0)
				if (tmpSeries != null) {
					tmpSeries.drawLegend(index, symbolRect);
				} else if (iColorWidth > 0) {
					
					if (tmpSeries != null)
					    tmpSeries.drawLegend(index, symbolRect);
					else
						symbol.draw(symbolRect);
				}
	}

	/**
	 * item is the chart-level index and leg is the display position from zero. Positions at or
	 * past iTotalItems are skipped.
	 */
	private void drawLegendItem(int item, int leg) {

		Rectangle symbolRect = new Rectangle();

		if (leg >= iTotalItems) {
			return;
		}

		IGraphics3D g = chart.getGraphics3D();

		g.getBrush().setForegroundColor(getColor());
		g.getBrush().setVisible(false);

		prepareSymbolPen();

		int xDraw = xLegendText;
		posYLegend = getFirstItemTop() + 1;
		int x = xLegendColor;

		int level;
		int finalOffset = 0;

		if (!(getVertical())) {
			
			// In a grid, leg / numCols is the row and leg % numCols the column. Example: text
			// width 75, color 12, gap 2 gives a step of 95, so leg 4 with 3 columns lands in row 1
			// with a 95-pixel offset.
			level = leg / numCols;

			int xOffSet = tmpMaxWidth + iColorWidth + textSymbolGap + LEGENDOFF4 + 2;

			if (hasCheckBoxes()) {
				xOffSet += (CHECKBOXSIZE + LEGENDOFF4);
			}

			finalOffset = xOffSet * (leg % numCols);

			xDraw += finalOffset;
			x += finalOffset;

		} else {
			level = leg;
		}

		// Rows start one pixel below the title, and half of vertSpacing sits above the text.
		posYLegend += level * itemHeight + (vertSpacing / 2);

		if (chart.getParent() != null) {
			
			LegendItemCoordinates coords = new LegendItemCoordinates(item, xDraw, posYLegend, x);

			// A parent chart's legend resolver may move the text and symbol positions of each
			// item.
			coords = chart.getParent().getLegendResolver().getItemCoordinates(this, coords);

			xDraw = coords.getX();
			posYLegend = coords.getY();
			x = coords.getXColor();

		}

		posXLegend = xDraw;

		// The font color follows the item's series color for series styles, or the point color for
		// value styles.
		if (fontSeriesColor)
		{
			if ((iLegendStyle == LegendStyle.SERIES) || (iLegendStyle == LegendStyle.LASTVALUES)) {	
				g.getFont().setColor(chart.seriesLegend(item, !checkBoxes).getColor());
			} else {
				g.getFont().setColor(tmpSeries.legendItemColor(item));
			}
		}

    	int topy = 0;

		for (int t = 0; t < MAXLEGENDCOLUMNS; t++)
    {
			String tmp = iItems[leg][t];

      incPos = true;

      if (tmp != null) {

				// Series text is left aligned. For other styles, the text style decides which of
				// the two columns is right aligned.
				if (iLegendStyle == LegendStyle.SERIES) {
				  g.setTextAlign(StringAlignment.NEAR);
				} else {
					
					if (t == 0)
					{
						
						if ((textStyle == LegendTextStyle.XVALUE) || (textStyle == LegendTextStyle.VALUE) ||
							    (textStyle == LegendTextStyle.PERCENT) || (textStyle == LegendTextStyle.XANDVALUE) ||
							    (textStyle == LegendTextStyle.XANDPERCENT) || (textStyle == LegendTextStyle.LEFTPERCENT) ||
							    (textStyle == LegendTextStyle.LEFTVALUE)) {
							setRightAlign(t, true);
						}	else {
						 setRightAlign(t, false);
						}
					}	else if (t == 1)
					{
	
						if ((textStyle == LegendTextStyle.RIGHTVALUE) || (textStyle == LegendTextStyle.XANDVALUE) ||
							    (textStyle == LegendTextStyle.XANDPERCENT) || (textStyle == LegendTextStyle.RIGHTPERCENT))	{
							setRightAlign(t, true);
						}	else {
						  setRightAlign(t, false);
						}
					}
				}

        if (tmp.length() != 0) {
          int y = posYLegend;

          if (hasCheckBoxes()) {
          	y++;
          }

          // Custom items replace the position, alignment and texts with stored values. Otherwise
          // the computed values are recorded on the item for later use.
          if (items.getCustom() && (items.size() > item)) {
            LegendItem legendItem = items.getLegendItem(item);

            if (t == 0) {
              // First column
              posXLegend = legendItem.getLeft();
              topy = legendItem.getTop();

              tmp = legendItem.getFText();
              g.setTextAlign(legendItem.getAlign());
            }	else {
              // Second column
              tmp = legendItem.getFText2();
            }

          }	else {
          	
            LegendItem legendItem = items.getLegendItem(item);

            if (t == 0) {
              // First column
              legendItem.setLeft(posXLegend);
              legendItem.setTop(topy);

              legendItem.setFText(tmp);
              legendItem.setFText2(getItemText(leg, 1));
              legendItem.setAlign(g.getTextAlign());
            }

          }

          // posXLegend may already be at the column's right edge when the column is right aligned.
          g.textOut(posXLegend, y, tmp);

        }

      }

			// Each column advances by its width, unless right alignment already moved there, and
			// then by one space width.
			if (incPos) {
		    posXLegend += columnWidths[t];
			}

      posXLegend += iSpaceWidth;
		}

		if (items.getCustom()) {
		  symbolRect = items.getLegendItem(item).getSymbolRect();
		}	else {
			
		  symbolRect.x = x;
		  symbolRect.width = iColorWidth;

      symbolRect.y = posYLegend;
      symbolRect.height = itemHeight + 1;

      // Continuous symbols join across rows. Only the first item is inset by 2 at the top, and
      // only the last one shrinks by vertSpacing + 3. Example: itemHeight 19, vertSpacing 2, not
      // continuous gives y + 2 and height 20 - 2 - 5 = 13.
      if (!getSymbol().continuous || (leg == 0))	{
      	symbolRect.y += 2;
      	symbolRect.height -= 2;
      }

      if (!getSymbol().continuous || (leg == iLastValue - firstValue)) {
      	symbolRect.height -= vertSpacing + 3;
      }

      items.getLegendItem(item).setSymbolRect(symbolRect);
		}

		if ((iLegendStyle == LegendStyle.SERIES) || (iLegendStyle == LegendStyle.LASTVALUES))
		{
			if (checkBoxes) {
				
				int box = xLegendBox;

				// tmpSeries is reassigned to this item's series; drawItems resets it at the start
				// of the next pass.
				tmpSeries = chart.seriesLegend(item, false);

				if (!getVertical()) {
					box += finalOffset;
				}

				// The checkbox is drawn only on a Graphics3D target, centered in the item less its
				// spacing, minus one pixel.
				if (g instanceof Graphics3D) {
					
				    int y = posYLegend + ((itemHeight - vertSpacing - CHECKBOXSIZE) / 2) - 1;
				    
				    Utils.drawCheckBox(box, y, g, tmpSeries.getActive(), true, getColor());
				}
				
				
				drawSymbol(tmpSeries, ALLVALUES, symbolRect);

			}	else {
				drawSymbol(chart.activeSeriesLegend(item), ALLVALUES, symbolRect);
			}

		}	else {
			
			if (tmpSeries != null) {
				// Value styles convert the legend index into the series' value index before
				// drawing the symbol.
				drawSymbol(tmpSeries, tmpSeries.legendToValueIndex(item), symbolRect);
			} else {
				drawSymbol(null, ALLVALUES, symbolRect);
			}
		}

		// Dividers go before every item except the first: across the gap above it in a column, or
		// at its left edge in a grid.
		if (leg > 0) {
			
			if (dividingLines!=null && dividingLines.getVisible()) {
			  g.setPen(dividingLines);
			  if (getVertical()) {
			    g.horizontalLine(getShapeBounds().getLeft(), 
			      getShapeBounds().getRight(), 
			      posYLegend - (vertSpacing / 2));

			  }	else {
			    g.verticalLine(getShapeBounds().getLeft() + finalOffset + 2,
			      getShapeBounds().getTop(),
			      getShapeBounds().getBottom());
			  }
			}
		}

	}

	private void drawItems() {
		
		tmpSeries = getLegendSeries();

		// Non-custom items are cleared so this pass records them afresh.
		if (!(getLegendItems().getCustom()))
		{
			items.clear();
		}

		if (inverted) {
			
			// Inverted order walks from the last item, giving it display position 0, which matches
			// the row order getItems stored.
			for (int leg = iLastValue; leg >= firstValue; leg--) {
			  drawLegendItem(leg, (iLastValue - leg));
			}
		}	else  {
		  // not inverted
			
			for (int leg = firstValue; leg <= iLastValue; leg++) {
			  drawLegendItem(leg, leg - firstValue);
			}
			
		}
		
	}

	/**
	 * Splits the chart's formatted text at each column separator into at most two columns.
	 * Example: "A", separator, "B", separator, "C" stores "A" and "B" and drops "C". Text without
	 * a separator lands whole in column 0, and empty text leaves both columns null.
	 */
	private void setItem(int index, int entry)
	{
		int column = 0;

    int separatorPos;
    String rest = chart.formattedLegend(entry);

    do {
      separatorPos = rest.indexOf( Language.columnSeparator );

      if (separatorPos != -1) {
        iItems[index][column] = rest.substring(0, separatorPos);
        rest = rest.substring(separatorPos + 1);
        column++;
      }
      
    } while ((separatorPos != -1) && (rest.length() != 0) && (column <= MAXLEGENDCOLUMNS - 1));

    if (!(rest.length() == 0) && (column <= MAXLEGENDCOLUMNS - 1))	{
      iItems[index][column] = rest;
	}
	}

	private void getItems() {
		
		// Sized to the visible range, so an empty range gives a zero-length buffer. Rows are
		// stored in display order: when inverted, the last item goes in row 0.
		iItems = new String[this.iLastValue - this.firstValue + 1][10];
		
		if (getInverted()) {
			
			for (int counter = iLastValue; counter >= firstValue; counter--) {
			  setItem(iLastValue - counter, counter);
			}
			
		}	else {
			
			for (int counter = firstValue; counter <= iLastValue; counter++) {
			  setItem(counter - firstValue, counter);
			}
			
		}

	}

	/**
	 * Determines whether to limit the Legend width to the chart panel width.
     */
	public boolean getUseMaxWidth() {
		return useMaxWidth;
	}

	/**
	 * Determines whether to limit the Legend width to the chart panel width.
     */
	public void setUseMaxWidth(boolean value) {
		useMaxWidth = value;
	}

    /**
     * Returns how many slots of size rowsCols fit in the length left after both frame borders and
     * the offset top - positionY, capped at the item count. It returns zero when top is not before
     * the limit or rowsCols is zero. Example: 300 - 2 - 20 over 19 gives 14.
     */
    private int calcMaxLegendValues(int top,
    	    int height,
    	    int clientHeight,
    	    int positionY,
    	    int rowsCols) {

    	int result = 0;

    	if ((top < height) && (rowsCols > 0)) {

    		// Horizontal layouts with useMaxWidth measure against the whole chart width instead of
    		// the box width.
    		if ((!getVertical()) && (getUseMaxWidth())) {
    			clientHeight = chart.getWidth();
    		}

    		result = (int)((clientHeight - (getFrame().getWidth() * 2) - (top - positionY)) / (double)rowsCols);

    		result = Math.min(result, iTotalItems);
    	}

    	return result;
    }

	private int maxLegendValues(int top, int rowsCols) {
		
		if (getVertical())
		{
			if (getAutoSize()) {
			  return calcMaxLegendValues(top,
			    shapeBounds.getBottom(),
			    shapeBounds.getBottom() - shapeBounds.getTop(),
			    shapeBounds.getTop(),
			    rowsCols);
			}

			return calcMaxLegendValues(top,
		    	shapeBounds.getTop() + iManualHeight,
		    	iManualHeight,
		    	shapeBounds.getTop(),
		    	rowsCols);

		}	else {
			if (getAutoSize()) {
			  return calcMaxLegendValues(top,
			    shapeBounds.getRight(),
			    shapeBounds.getRight() - shapeBounds.getLeft(),
			    0,
			    rowsCols);
			}

			// Manual horizontal size uses the manual width, with the limit placed half of that
			// width left of the center.
			return calcMaxLegendValues(top,
		    	chart.getGraphics3D().getXCenter() - Utils.round(iManualWidth / 2.0),
		    	iManualWidth,
		    	0,
		    	rowsCols);

		}
	}

	private String getItemText(int row, int column) {

		if (getVertical()) {
			return iItems[row][column];
		}

		// The horizontal layout shifts the row by iTotalItems - iLastValue - 1. Example:
		// firstValue 0, 10 items, last index 9 gives no shift.
		return iItems[row + iTotalItems - iLastValue - 1][column];
	}

	private void resizeVertical() {
		// Example: itemHeight 19 with 5 rows gives 97 pixels before the title is added.
		int h = itemHeight * numRows + 2;

		if (drawTitle()) {
      h += getTitle().getHeight() + 2;

      if (!(getTitle().getTransparent())) {
      	h += Math.abs(getTitle().getShadow().getHeight());
      }

		}

		// The top edge is kept, except for a bottom-aligned legend in a non-custom position, which
		// keeps its bottom edge and grows upward.
		if (getAlignment() != LegendAlignment.BOTTOM || (getCustomPosition()))	{
			if (getAutoSize()) {
				setBottom(shapeBounds.getTop() + h);
			} else {
			  setBottom(shapeBounds.getTop() + iManualHeight);
			}
	  }	else {
	    if (getAutoSize()) {
	      setTop(shapeBounds.getBottom() - h);
	    }	else {
	      setTop(shapeBounds.getBottom() - iManualHeight);
	    }			
	  }

		// The height is set to the computed value even with manual size; setShapeWidthHeight later
		// replaces it with the manual one.
		shapeBounds.height = h;
	}

    /**
     * Zero means the margin is a percentage of the dimension, for example 0, 3 and 800 give 24.
     * Any other value is used as pixels.
     */
    private static int calcMargin(int value, int percentage, int dimension)
    {
    	if (value == 0)	{
    		return percentage * dimension / 100;
    	}

		return value;
    }

	public Rectangle resizeChartRect(Rectangle rect) {
		
		int xLeft = rect.getLeft();
		int yTop = rect.getTop();
		int xRight = rect.getRight();
		int yBottom = rect.getBottom();

		// The chart area gives up the legend's side only when resizeChart is on and the position
		// is not custom. The margin below is applied either way.
		if (getResizeChart() && (!getCustomPosition())) {
		
			if (alignment == LegendAlignment.LEFT) {
				xLeft = shapeBounds.getRight();
				xRight = rect.getRight();
			}	else {
				
				if (alignment == LegendAlignment.RIGHT) {
					
					xRight = shapeBounds.getLeft();

					if (getShadow().getVisible()) {
						// Only a negative shadow width changes the right edge; a positive one is
						// ignored here.
						xRight = xRight + Math.min(0, getShadow().getWidth());
					}

				}	else {
					
				  if (alignment == LegendAlignment.TOP) {
				    yTop = shapeBounds.getBottom();

				    if (getShadow().getVisible()) {
				      yTop = yTop + Math.max(0, getShadow().getHeight());
				    }

				  }	else {
				    if (alignment == LegendAlignment.BOTTOM) {
				      yBottom = shapeBounds.y;
				    }
				  }
				}
			}
		}

        int tmp;

        if (getVertical())
        {
        	tmp = calcMargin(getHorizMargin(), 3, chart.getWidth());

        	if (getAlignment() == LegendAlignment.LEFT) {
				xLeft = xLeft + tmp;
        	} else {
			xRight = xRight - tmp;
        	}
        } else {
        	tmp = calcMargin(getVertMargin(), 4, chart.getHeight());

        	if (getAlignment() == LegendAlignment.TOP) {
				yTop = yTop + tmp;
        	} else {
			yBottom = yBottom - tmp;
        	}
        }

        rect.x = xLeft;
        rect.y = yTop;
        rect.width = xRight - xLeft;
        rect.height = yBottom - yTop;

        return rect;
	}

	/**
	 * Items start below the title and, for an opaque title, below its shadow too.
	 */
	private int getFirstItemTop() {
		int result = getShapeBounds().getTop();

		if (drawTitle()) {
			result = result + getTitle().getHeight();

			if (!(getTitle().getTransparent())) {
				result = result + Math.abs(getTitle().getShadow().getHeight());
			}
		}

		return result;
	}

	@Override
	public void paint(IGraphics3D g, Rectangle rect) {
		
		// The manual size must be captured before the bounds are replaced with the chart
		// rectangle.
		if (!getAutoSize()) {
			iManualWidth = shapeBounds.width;
			iManualHeight = shapeBounds.height;
		}

		if (bCustomPosition )	{
			setShapeBounds(new Rectangle(shapeBounds.getLeft(), shapeBounds.getTop(), rect.width, rect.height));
		}	else {
			setShapeBounds(rect);
		}

		calcLegendStyle();

		// Paging applies only to the VALUES style with currentPage set. Example: page 3 with 20
		// points per page starts at item 40.
		boolean isPaged = (iLegendStyle == LegendStyle.VALUES) && currentPage &&
				(chart.getPage().getMaxPointsPerPage() > 0);

		if (isPaged) {
			firstValue = (chart.getPage().getCurrent() - 1) * chart.getPage().getMaxPointsPerPage();
		}

		iTotalItems = calcTotalItems();

		if (isPaged) {
			iTotalItems = Math.min(iTotalItems, chart.getPage().getMaxPointsPerPage());
		}

		g.setFont(getFont());

		// One space width minus a pixel separates the text columns.
		iSpaceWidth = Utils.round(g.textWidth(" ")) - 1;
		itemHeight = calcItemHeight();

		if (drawTitle()) {
			getTitle().calcHeight();
		}

		if (getFrame().getVisible()) {
			frameWidth = Utils.round(getFrame().getWidth());
		}	else {
			frameWidth = 0;
		}

		// An inner bevel's width replaces the frame width.
		if (getBevel().getInner() != BevelStyle.NONE) {
			frameWidth = getBevel().getWidth();
		}

		// Vertical
		if (getVertical()) {
			
			if (!bCustomPosition) {
				
				// topLeftPos is a percentage of the height moved from the top. Example: height 400
				// with topLeftPos 10 moves the top down 40 pixels.
				int tmp = (int)(topLeftPos * shapeBounds.height * 0.01);
				
				shapeBounds.y+=tmp;
				
				shapeBounds.height -= tmp;
			}

			numCols = 1;

			// A vertical legend has as many rows as item heights fit below the first item's top.
			numRows = maxLegendValues(getFirstItemTop(), itemHeight);

			iLastValue = firstValue + Math.min(iTotalItems, numRows) - 1;

			getItems();
			
		}	else {
			// Horizontal
			
			iLastValue = firstValue + iTotalItems - 1;

			getItems();

			// Widths are measured over every available item first, so the column count can be
			// estimated.
			tmpMaxWidth = calcColumnsWidth(ALLVALUES);

			iColorWidth = getSymbol().calcWidth(tmpMaxWidth);

			if (!bCustomPosition) {
				if (getAlignment() == LegendAlignment.BOTTOM) {

				    int adjustment = getShadow().getHeight() + (frameWidth - 1);
				    
				    shapeBounds.setBottom(rect.getBottom() - adjustment);
					
					if (getShadow().getVisible()) {
						shapeBounds.setBottom(shapeBounds.getBottom() - getShadow().getHeight());
					}
					
				} else {
					shapeBounds.setTop(rect.getTop() + frameWidth + 1);
				}
			}

			// Per-column estimate: text and symbol width plus 8 pixels, 27 more for checkboxes,
			// and the gap plus 16 when there is a gap.
			int rectWidth = tmpMaxWidth + iColorWidth + 8;

			if (hasCheckBoxes()) {
				rectWidth += 27;
			}

			if (textSymbolGap > 0) {
				rectWidth += textSymbolGap + LEGENDOFF4 + 12;
			}

			numCols = maxLegendValues(8, rectWidth);

			if (numCols > 0) {
				
				if (getAutoSize()) {
					
					// Rows are the ceiling of items over columns, for example 7 items in 3 columns
					// give 3 rows, then capped by maxNumRows.
					numRows = iTotalItems / numCols;
					if ((iTotalItems % numCols) > 0) {
						numRows = numRows + 1;
					}
					
				}	else {
					
					numRows = Utils.round(Math.floor(iManualHeight / (double)itemHeight));
				}

				numRows = Math.min(numRows, maxNumRows);
			}	else {
				numRows = 0;
			}

			// The last index is limited to the grid capacity, numCols * numRows.
			iLastValue = firstValue + Math.min(iTotalItems, (numCols * numRows)) - 1;
		}

		// When no item fits, nothing is drawn, not even the frame.
		if (iLastValue >= firstValue) {

		    resizeVertical();

		    if (getVertical()) {
		      calcVerticalPositions();
		    }	else {
		      calcHorizontalPositions();
		    }

		    if (chart.getParent() != null) {
		      // A parent chart's legend resolver may replace the computed bounds before drawing.
		      setShapeBounds(chart.getParent().getLegendResolver().getBounds(this, getShapeBounds()));
		    }

		    super.paint(g, getShapeBounds());

		    if (drawTitle()) {
		      getTitle().internalDraw(g, getShapeBounds());
		      // Drawing the title changes the font, so the legend font is restored before the
		      // items are drawn.
		      g.getFont().assign(getFont());
		    }

		    drawItems();

		}
		
	}

	public String formattedLegend(int index) {
		IBaseChart c = chart;

		// Text for each effective style. LASTVALUES formats the last point of the series at index.
		// Any other style gives an empty string.
		if (iLegendStyle == LegendStyle.SERIES) {
			return c.getSeriesTitleLegend(index, !getCheckBoxes());
		}

		if (iLegendStyle == LegendStyle.VALUES) {
			return c.formattedValueLegend(getLegendSeries(), index);
		}

		if (iLegendStyle == LegendStyle.LASTVALUES) {
			return c.formattedValueLegend(c.getSeries(index), c.getSeries(index).getCount() - 1);
		}

		if (iLegendStyle == LegendStyle.PALETTE) {
			return c.formattedValueLegend(getLegendSeries(), index);
		}

		return "";
	}

	private void prepareSymbolPen() {
		// Passes null when the symbol uses its default pen, otherwise the symbol's own pen.
		chart.setLegendPen(
			getSymbol().getDefaultPen() ? null: getSymbol().getPen()
		);
	}

    private static String removeChar(String find, String tmp) {
		for (;;)  {
			// Deletes the first character of each match and searches again until find no longer
			// occurs; a one-character find therefore deletes every occurrence.
			int c = tmp.indexOf(find);

            if (c == -1) {
            	break;
            }

			tmp = tmp.substring(0, c) + tmp.substring(c + 1, tmp.length());
		}

		return tmp;
    }

	public String formattedValue(Series aSeries, int valueIndex) {

		String result = "";

		// -1 gives empty text. Otherwise line separators are removed so each item stays on a
		// single row.
		if (valueIndex != ALLVALUES) {
			String s = aSeries.getLegendString(valueIndex, getTextStyle());

			result = removeChar( Language.lineSeparator, s);
		}

		return result;
	}

	public LegendItems getLegendItems() {
		if (items == null) {
			items = new LegendItems(this);
		}

		return items;
	}

	private void setShapeWidthHeight() {
		// Auto size derives the size from the edges; manual size forces the captured size, leaving
		// the left and top edges in place.
		if (getAutoSize()) {
			shapeBounds.height = shapeBounds.getBottom() - shapeBounds.getTop();
			shapeBounds.width = shapeBounds.getRight() - shapeBounds.getLeft();
		}	else {
			shapeBounds.height = iManualHeight;
			shapeBounds.width = iManualWidth;
		}
	}
}
