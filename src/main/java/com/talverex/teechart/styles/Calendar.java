/*
 * Draws a one-month calendar grid as a chart series. The layout has an optional month header row,
 * an optional weekday-name row, then day rows of seven columns. Every cell's pixel bounds come
 * from the horizontal and vertical axes' start position and size. draw() records dayOneRow and
 * dayOneColumn, and cellDate() reads them back, so mapping a click (mouseEvent → checkClick →
 * cellDate → setDate) only gives sensible dates after a draw. Every date change goes through the
 * customDate resolver in setDate. The Android "<" and ">" buttons step the month through
 * nextMonth() and previousMonth().
 */
package com.talverex.teechart.styles;

import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.DateTime;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextShape;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.events.DateTimeResolver;
import com.talverex.teechart.events.DefaultResolvers;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.MathUtils;

import java.text.DateFormatSymbols;
import java.util.GregorianCalendar;

public class Calendar extends Series {
	private Button nextMonth;
	private Button previousMonth;
	private ChartPen pen;

	public int dayOneRow;
	public int dayOneColumn;
	/**
	 * Seven columns, one per weekday; xCell divides the axis width by this.
	 */
	private final transient int iColumns =7;

	/**
	 * Row count when both header rows are shown; getRows subtracts one for each hidden header.
	 */
	private final transient int iRows =8;
	private DateTime date = DateTime.getNow();
	/**
	 * First day of the week for the default locale's GregorianCalendar. It shifts both the weekday
	 * header order and the column of day one.
	 */
	private transient int iFirstDay= new GregorianCalendar().getFirstDayOfWeek();
	
	public final class CalendarCellUpper extends CalendarCell {
		private boolean upper;

		private String format = "";

		public CalendarCellUpper() {
			super();
		}

		public CalendarCellUpper(Calendar series) {
			super(series);
			this.series = series;
		}

		public boolean getUpperCase() {
			return this.upper;
		}

		public void setUpperCase(boolean upperCase) {
			this.upper = setBooleanProperty(this.upper, upperCase);
		}

		public String getFormat() {
			return this.format;
		}

		public void setFormat(String value) {
			this.format = setStringProperty(this.format, value);
		}
	}

	public class CalendarCell extends TextShape {

		public Calendar series;

		public CalendarCell() {
			super(null);
		}

		public CalendarCell(Calendar series) {
			super(series.chart);
			this.series = series;
		}
	}

	private CalendarCellUpper weekDays;
	private CalendarCellUpper months;
	private CalendarCell days;
	private CalendarCell today;
	private CalendarCell sunday;
	private CalendarCell trailing;

	/*********************************************************************************
	 * DateTimeResolver *
	 *********************************************************************************/

	protected transient DateTimeResolver customDate;

	/**
	 * Invoked after reading the data from the Stream.<br>
	 */
	protected Object readResolve() {
		// customDate is transient, so it is reinstalled after deserialization; the constructor
		// also calls this to install the default resolver.
		customDate = DefaultResolvers.DATETIME_RESOLVER;

		return super.readResolve();
	}

	/**
	 * Passing null restores the default resolver, so setDate always has a resolver to call.
	 */
	public void setDateTimeResolver(DateTimeResolver resolver) {
		if (resolver != null)
			customDate = resolver;
		else
			removeDateTimeResolver();
	}

	public void removeDateTimeResolver() {
		customDate = DefaultResolvers.DATETIME_RESOLVER;
	}

	public Calendar(IBaseChart chart) {
		super(chart);
		calcVisiblePoints = false;
		setShowInLegend(false);

		// Add panel components:
		if (this.chart != null)
			add();

		// setButton only creates the buttons when the chart and its parent exist; otherwise
		// nextMonth and previousMonth stay null.
		setButton(nextMonth, ">", 30, true);
		setButton(previousMonth, "<", 6, false);

		this.date = DateTime.getNow();

		// weekDays
		weekDays = new CalendarCellUpper(this);
		weekDays.getPen().setVisible(false);
		weekDays.setFormat("E");

		// months
		months = new CalendarCellUpper(this);
		months.setTransparent(true);
		months.setFormat("MMMM, yyyy");

		// days
		days = new CalendarCell(this);
		days.setTransparent(true);

		// today
		today = new CalendarCell(this);
		today.getShadow().setVisible(false);
		today.getFont().setColor(Color.WHITE);
		today.setColor(Color.BLUE);

		// sunday
		sunday = new CalendarCell(this);
		sunday.getShadow().setVisible(false);
		sunday.setColor(Color.RED);
		sunday.getFont().setColor(Color.WHITE);

		// trailing
		trailing = new CalendarCell(this);
		trailing.setTransparent(true);
		trailing.getFont().setColor(Color.DARK_GRAY);

		getMarks().getBrush().setColor(Color.GOLD);
		useSeriesColor = false;

		// Installs customDate before anything can call setDate.
		readResolve();
		
		useAxis = false;
	}

	public Calendar() {
		this((IBaseChart) null);
	}

	/**
	 * Lazily creates a black pen, used by drawGrid.
	 */
	public ChartPen getPen() {
		if (this.pen == null)
			this.pen = new ChartPen(this.chart,Color.BLACK);

		return this.pen;
	}

	public DateTime getDate() {
		return this.date;
	}

	public void setDate(DateTime value) {

		// Allows external customization
		DateTime d = this.customDate.getDate(this, value);

		// Reference comparison: a resolver returning a new but equal DateTime still replaces the
		// date and invalidates.
		if (d != this.date) {
			this.date = d;
			this.invalidate();
		}
	}

	/**
	 * Centers text in a cell. xCell(colIndex - 0.5) is the midpoint of the column, since column c
	 * spans xCell(c-1)..xCell(c); y is raised by half the font height. A visible shadow shifts the
	 * text up and left by half its size.
	 */
	protected void drawCell(CalendarCell shape, int colIndex, int rowIndex,
			String text) {

		int textHeight = this.chart.getGraphics3D().getFontHeight();
		int cellX = this.xCell(colIndex - 0.5);
		int cellY = this.yCell(rowIndex - 0.5) - textHeight / 2;

		if (shape.getShadow().getVisible()) {
			cellX = cellX - shape.getShadow().getWidth() / 2;
			cellY = cellY - shape.getShadow().getHeight() / 2;
		}

		this.chart.getGraphics3D().textOut(cellX, cellY, text);
	}

	public Cursor mouseEvent(FrameworkMouseEvent e, Cursor cursor) {
		
		// Only a press (PRESSED) with button 1 and a single click is handled; every other event
		// passes through.
		if (e.getID() == FrameworkMouseEvent.PRESSED  &&
				e.getButton() == 1  &&
				e.getClickCount() == 1)	
			checkClick(e.getPoint());

		return cursor;
	}

	/**
	 * Thumbnail setup: it shrinks the fonts and hides the grid pen, month header, trailing days
	 * and both buttons.
	 */
	public void prepareForGallery(boolean isEnabled) {
		super.prepareForGallery(isEnabled);

		getPen().setVisible(false);
		getDays().getFont().setSize(6);
		getMonths().setVisible(false);
		getWeekDays().getFont().setSize(5);
		getWeekDays().getShadow().setVisible(false);
		getSunday().getFont().setSize(6);
		getToday().getFont().setSize(6);
		getTrailing().setVisible(false);

		getNextMonthButton().setVisibility(View.INVISIBLE);
		getPreviousMonthButton().setVisibility(View.INVISIBLE);
	}

	public CalendarCell getDays() {
		return this.days;
	}

	public CalendarCellUpper getWeekDays() {
		return this.weekDays;
	}

	public CalendarCellUpper getMonths() {
		return this.months;
	}

	public CalendarCell getToday() {
		return this.today;
	}

	public CalendarCell getSunday() {
		return this.sunday;
	}

	public CalendarCell getTrailing() {
		return this.trailing;
	}

	public Button getNextMonthButton() {
		return this.nextMonth;
	}

	public Button getPreviousMonthButton() {
		return this.previousMonth;
	}

	/**
	 * Maps a fractional column position to pixels, e.g. axis size 700 at pos 2 gives start +
	 * round(2*700/7) = start + 200.
	 */
	private int xCell(double pos) {
		return getHorizAxis().iStartPos
				+ MathUtils.round(pos * getHorizAxis().iAxisSize / iColumns);
	}

	/**
	 * Divides by getRows, not iRows, so rows grow taller when header rows are hidden.
	 */
	private int yCell(double pos) {
		return getVertAxis().iStartPos
				+ MathUtils.round((pos * getVertAxis().iAxisSize)
						/ getRows());
	}

	/**
	 * Returns 0 for a point inside the day area while the series is active, -1 otherwise.
	 */
	public int clicked(int x, int y) {
		if (this.getActive() && this.seriesRect().contains(x, y))
			return 0;
		else
			return -1;
	}

	/**
	 * Cell bounds for 1-based indexes: from one pixel past the previous grid line to the current
	 * one, so cell backgrounds leave grid lines uncovered.
	 */
	public Rectangle rectCell(int colIndex, int rowIndex) {
		return (Rectangle.fromLTRB(xCell(colIndex - 1) + 1,
				yCell(rowIndex - 1) + 1, xCell(colIndex), yCell(rowIndex)));
	}

	/**
	 * The passed button is replaced by a new one, which is stored into nextMonth or previousMonth
	 * by the next flag. New buttons start invisible until setShowButtons or setActive shows them.
	 */
	private void setButton(Button b, String caption, int width, boolean next) {
		if ( this.chart != null &&  this.chart.getParent() != null) {
			
			b = new Button( ((View)this.chart.getParent().getControl()).getContext());
			if (next) nextMonth = b; else previousMonth = b;
			
			b.setText(caption);
			b.setVisibility(View.INVISIBLE);
			if (next)
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Calendar.this.nextMonth();
					}
				});
			else
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Calendar.this.previousMonth();
					}
				});

		}
	}

	/**
	 * Any sender other than the next button moves back a month.
	 */
	public void monthClick(Object Sender) {
		if (Sender == this.nextMonth)
			this.nextMonth();
		else
			this.previousMonth();
	}

	public void setActive(boolean value) {
		super.setActive(value);
		this.nextMonth.setVisibility(getVisibility(value));
		this.previousMonth.setVisibility(getVisibility(value));
	}

	public void setShowButtons(boolean value) {
		this.previousMonth.setVisibility(getVisibility(value));
		this.nextMonth.setVisibility(getVisibility(value));
	}

	/**
	 * Repoints all six cell styles at the new chart, then re-adds and recreates the buttons with
	 * the new chart's context.
	 */
	public void setChart(IBaseChart value) {
		super.setChart(value);

		this.days.setChart(this.chart);
		this.weekDays.setChart(this.chart);
		this.months.setChart(this.chart);

		this.today.setChart(this.chart);
		this.sunday.setChart(this.chart);

		this.trailing.setChart(this.chart);

		if (this.chart != null)
			add();

		setButton(nextMonth,">",30, true);
		setButton(previousMonth,"<",6,false);
	
	}

	/**
	 * Area holding the day rows. The top moves down one row height per visible header, where row
	 * height uses the fixed iRows, e.g. 400 px / 8 = 50 px each.
	 */
	private Rectangle seriesRect() {
		Rectangle result = new Rectangle();

		result.x = getHorizAxis().iStartPos;
		result.width = getHorizAxis().iEndPos - result.x;

		result.y = getVertAxis().iStartPos;
		result.height = getVertAxis().iEndPos - result.y;

		int rowHeight = MathUtils.round(getVertAxis().iAxisSize
				/ iRows);

		if (getWeekDays().getVisible())
			result.y += rowHeight;

		if (getMonths().getVisible())
			result.y += rowHeight;

		return result;
	}

	/**
	 * Draws eight vertical lines (positions 0..7), starting below the header rows. It then draws
	 * horizontal lines from the first day row through getRows.
	 */
	private void drawGrid() {
		if (getPen().getVisible()) {

			int rowStart = 0;

			if (getWeekDays().getVisible())
				rowStart++;

			if (getMonths().getVisible())
				rowStart++;

			IGraphics3D g = this.chart.getGraphics3D();

			// Using the field directly relies on getPen() above having already created it.
			g.setPen(this.pen);

			for (int t = 0; t <= 7; t++)
				g.verticalLine(xCell(t), yCell(rowStart),
						getVertAxis().iEndPos, getStartZ());

			for (int t = rowStart; t <= getRows(); t++)
				g.horizontalLine(getHorizAxis().iStartPos,
						getHorizAxis().iEndPos, yCell(t), getStartZ());
		}
	}

	/**
	 * tmp is the same object as r, so subtracting the shadow also shrinks the caller's rectangle.
	 * The stored shape bounds are what checkClick tests for the month header.
	 */
	private void drawBack(CalendarCell cell, Rectangle r) {
		Rectangle tmp = r;

		if (cell.getShadow().getVisible()) {
			tmp.height -= cell.getShadow().getHeight();
			tmp.width -= cell.getShadow().getWidth();
		}

		cell.drawRectRotated(this.chart.getGraphics3D(), tmp, 0, getStartZ());
		cell.setShapeBounds(tmp);
	}

	/**
	 * A hidden cell style draws nothing for that day, neither background nor number.
	 */
	private void drawDay(CalendarCell cell, int colIndex, int rowIndex, int day) {
		if (cell.getVisible()) {
			drawBack(cell, rectCell(colIndex, rowIndex));

			this.chart.getGraphics3D().setFont(cell.getFont());
			this.chart.getGraphics3D().setTextAlign(StringAlignment.CENTER);

			drawCell(cell, colIndex, rowIndex, Integer.toString(day));
		}
	}

	/**
	 * Returns the series number of rows.
	 */
	public int getRows() {
		int result = iRows;

		if (!weekDays.getVisible())
			result--;

		if (!months.getVisible())
			result--;

		return result;
	}

	/**
	 * Cursor for laying out days; nextDay advances day and column, wrapping to the next row after
	 * column 7.
	 */
	private final class NextDayData {
		int column;
		int row;
		int day;
	}

	protected void draw() {

		NextDayData next = new NextDayData();

		super.draw();

		IGraphics3D g = this.chart.getGraphics3D();

		int row;

		if (this.getWeekDays().getVisible()) {

			g.setFont(this.getWeekDays().getFont());
			g.setTextAlign(StringAlignment.CENTER);

			row = 1;

			if (this.getMonths().getVisible())
				row++;

			for (int t = 1; t <= 7; t++) {

				this.drawBack(this.getWeekDays(), rectCell(t, row));

				// The day number rises by one per column and is offset by iFirstDay, so the seven
				// columns show consecutive weekday names starting at the locale's first day.
				DateTime temp = new DateTime(1970, 2, 1 + t + iFirstDay - 1 - 1);

				String aText = temp.toString(this.getWeekDays().getFormat());

				if (getWeekDays().getUpperCase())
					aText = aText.toUpperCase();

				this.drawCell(this.getWeekDays(), t, row, aText);
			}
		}

		if (this.getMonths().getVisible()) {

			g.setFont(this.getMonths().getFont());
			g.setTextAlign(StringAlignment.CENTER);

			Rectangle r = seriesRect();

			// The month header spans the first grid row band, from yCell(0) to yCell(1), across
			// the whole series width.
			r.y = rectCell(4, 0).getBottom();
			r.height = rectCell(4, 1).getBottom() - r.y;

			drawBack(this.getMonths(), r);

			String aText = this.getDate().toString(this.getMonths().getFormat());

			if (this.getMonths().getUpperCase())
				aText = aText.toUpperCase();

			this.drawCell(this.getMonths(), 4, 1, aText);
		}

		int year = this.getDate().getYear();
		int month = this.getDate().getMonth();
		int day = this.getDate().getDay();

		int daysOfWeek = new DateTime(year, month, 1).getDayOfWeek();
		// Maps 0 to 7, then offsets by iFirstDay. The result is the column just before day one,
		// because the day loop advances the column before drawing. For example, daysOfWeek 3 and
		// iFirstDay 1 give fds = 3+6-1 = 8, so column = 2 and day one lands in column 3.
		int firstDayOfMonth = (daysOfWeek == 0) ? 7 : daysOfWeek;
		int fds = firstDayOfMonth + (7 - iFirstDay) - 1;

		int column = fds % 7 + 1;

		// The first day row comes right after the visible header rows: 3 with both headers, 1 with
		// neither.
		row = 2;

		if (getWeekDays().getVisible())
			row++;

		if (!getMonths().getVisible())
			row--;

		this.dayOneRow = row;
		this.dayOneColumn = column;

		int daysInMonth = DateTime.getDaysInMonth(year, month);

		// Fills columns 1..column with the previous month's last days; for column 2 these are
		// prevDays-1 and prevDays.
		if (this.getTrailing().getVisible() && column >= 1) {
			int prevMonth = month - 1;
			int prevYear = year;

			// Stepping back past the first month wraps into the previous year.
			if (prevMonth == -1) {
				prevMonth = 11;
				prevYear--;
			}

			int prevDays = DateTime.getDaysInMonth(prevYear, prevMonth);

			for (int t = 1; t <= column; t++)
				this.drawDay(this.getTrailing(), t, row, prevDays - (column - t));
		}

		next.column = column;
		next.row = row;

		// next.day starts at 0, so the first nextDay yields day 1 in the cell after column. The
		// loop runs once per day up to daysInMonth.
		do {

			nextDay(next);

			day = next.day;
			column = next.column;
			row = next.row;

			// Style priority is today, then days whose getDayOfWeek is 1 (sunday style), then the
			// normal days style.
			if ((day == this.date.getDay())
					&& (this.getToday().getVisible() == true))
				this.drawDay(this.getToday(), column, row, day);
			else if (new DateTime(year, month, day).getDayOfWeek() == 1)
				this.drawDay(getSunday(), column, row, day);
			else
				this.drawDay(getDays(), column, row, day);

		} while (day < daysInMonth);

		next.column = column;
		next.row = row;

		// Trailing days restart at 1 and fill the rest of the last row, then any remaining rows up
		// to getRows.
		if (this.getTrailing().getVisible()
				&& (next.column + 1 <= 7 || next.row < getRows())) {
			next.day = 0;
			nextDay(next);
			column = next.column;
			row = next.row;
			day = next.day;

			while (column <= 7 && row <= getRows()) {
				this.drawDay(this.getTrailing(), column, row, day);

				nextDay(next);

				column = next.column;
				row = next.row;
				day = next.day;
			}
		}

		if (this.getPen().getVisible())
			this.drawGrid();
	}

	private void nextDay(NextDayData next) {
		next.day++;
		next.column++;

		if (next.column > 7) {
			next.column = 1;
			next.row++;
		}
	}

	public String getDescription() {
		return Language.getString("CalendarSeries");
	}

	protected int numSampleValues() {
		return 1;
	}

	/**
	 * Inverts the draw layout. With dayOneRow 3 and dayOneColumn 2, cell (5,3) gives day 3 and
	 * cell (1,4) gives (4-3)*7+1-2 = 6. Cells above the first day row, or in unfilled cells when
	 * trailing is hidden, return the current date unchanged.
	 */
	protected DateTime cellDate(int column, int row) {
		DateTime r;

		int year = this.getDate().getYear();
		int month = this.getDate().getMonth();
		int day = this.getDate().getDay();

		// Check first day's row:
		if (row == this.dayOneRow)
			if (column >= this.dayOneColumn)
				r = new DateTime(year, month, column - this.dayOneColumn + 0);
			else if (this.getTrailing().getVisible()) {
				// A cell left of day one shows the previous month's tail, so the date comes from
				// that month, wrapping to the prior year.
				month--;
				if (month == -1) {
					month = 11;
					year--;
				}

				r = new DateTime(year, month,
						DateTime.getDaysInMonth(year, month)
								- this.dayOneColumn + column);
			} else
				r = this.date;

		// Cell is below first day's row:
		else if (row > this.dayOneRow) {
			day = (row - this.dayOneRow) * 7 + column - this.dayOneColumn;
			if (day > DateTime.getDaysInMonth(year, month))
				if (!this.getTrailing().getVisible())
					return this.date;
				else {
					// Past the month's end, the overflow becomes a day in the following month,
					// wrapping the year.
					day -= DateTime.getDaysInMonth(year, month);
					month++;
					if (month > 12) {
						year++;
						month = 1;
					}
				}
			r = new DateTime(year, month, day);
		} else
			// Cell is above first day's row:
			r = this.date;

		return r;
	}

	/**
	 * Jumps to month 1 of the current year, clamping the day to that month's length so a day such
	 * as 31 never exceeds it.
	 */
	private void changeMonthMenu(Object Sender) {
		int y = this.getDate().getYear();
		int d = this.getDate().getDay();
		int m = 1;

		int dm = DateTime.getDaysInMonth(y, m);
		if (d > dm)
			d = dm;

		this.setDate(new DateTime(y, m, d));
	}

	private Menu popupMenu;

	/**
	 * Built once, lazily, with the twelve month names from the default locale's DateFormatSymbols.
	 * It needs a chart whose parent control is an Android View.
	 */
	public Menu getPopupMenu() {
		if (popupMenu == null) {
			View view = (View) this.chart.getParent().getControl();
			popupMenu = new PopupMenu(view.getContext(), view).getMenu();
			DateFormatSymbols symbols = new DateFormatSymbols();
			for (int month = 1; month <= 12; month++)
				popupMenu.add(symbols.getMonths()[month - 1]);
		}

		return popupMenu;
	}

	protected void checkClick(int x, int y) {
	}

	/**
	 * Clicks on the month header are ignored. Otherwise integer division finds the cell, e.g. axis
	 * 700 px and x offset 250 gives 250/(700/7)+1 = column 3. The mouse is cancelled in every case
	 * so the chart stops further handling.
	 */
	protected void checkClick(Point p) {
		if (!this.getMonths().getShapeBounds().contains(p) && clicked(p) == 0) {
			int colIndex = (p.x - this.getHorizAxis().iStartPos)
					/ (this.getHorizAxis().iAxisSize / this.getColumns()) + 1;
			int rowIndex = (p.y - this.getVertAxis().iStartPos)
					/ (this.getVertAxis().iAxisSize / this.getRows()) + 1;

			this.setDate(this.cellDate(colIndex, rowIndex));
		}

		this.chart.setCancelMouse(true);
	}

	/**
	 * setDate already invalidates on a change; this call repaints in every case.
	 */
	public void nextMonth() {
		this.setDate(this.date.addMonths(1));
		this.invalidate();
	}

	public final void previousMonth() {
		this.setDate(this.date.addMonths(-1));
		this.invalidate();
	}

	public int getMonth() {
		return this.date.getMonth();
	}

	public int getColumns() {
		return iColumns;
	}

	/**
	 * INVISIBLE rather than GONE, so the buttons keep their layout space while hidden.
	 */
	private int getVisibility(boolean value) {
		if (value)
			return View.VISIBLE; 
		else
			return View.INVISIBLE;
	}
}
