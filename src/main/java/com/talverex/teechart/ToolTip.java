package com.talverex.teechart;

import android.view.View;
import android.widget.Toast;

import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.styles.SeriesMarks;

/**
 * Allows you to show custom tools tips for each series mark.
 */
public class ToolTip {
	private Toast toast;
	private SeriesMarks marks;
	private boolean active = false;
	/**
	 * Kept only as settings; activate always shows the Toast with its short platform duration.
	 */
	private int initialDelay = 100;
	private int hideDelay = 1250;
	private String text = "";

	private Chart chart;
	private Color fontColor;
	private Color backColor;

	public ToolTip(Chart chart) {
		this.chart = chart;
		fontColor = new Color(0, 0, 0);
		backColor = new Color(255, 255, 174);
	}

	/**
	 * Prepares the marks to apply the ToolTip
	 * @param marks  marks
	 */
	public void prepareMarks(SeriesMarks marks) {
		// Takes the mark font and background colours so the tip can match the marks.
		this.marks = marks;
		fontColor = marks.getFont().getColor();
		backColor = marks.getBackColor();
	}

	protected ChartFont prepareFont(ChartFont font) {
		return null;
	}

	/**
	 * When true the tool tip is shown, otherwise no tool tip will be visible.
	 *
	 */
	public void setActive(boolean active) {
		// Showing or hiding happens before the flag is stored, so the Toast state changes even if
		// the value is unchanged.
		if (active) activate();
		else deactivate();
		this.active = active;
	}

	/**
	 * Holds the text to show for the current tool tip.
	 *
	 */
	public void setText(String value) {
		text = value;
	}

	public void hide() {
		setActive(false);
	}

	public void show() {
		setActive(true);
	}

	public String getText() {
		return text;
	}

	/**
	 * Initial delay of the tool tip, in milliseconds.
	 * 
	 */
	public int getInitialDelay() {
		return initialDelay;
	}
	public void setInitialDelay(int initialDelay) {
		this.initialDelay = initialDelay;
	}

	/**
	 * Dismiss delay of the tool tip, in milliseconds.
	 * 
	 */
	public int getDismissDelay() {
		return hideDelay;
	}
	public void setDismissDelay(int value) {
		hideDelay = value;
	}

	/**
	 * Drops the Toast after cancelling so the next activate creates a new one.
	 */
	public void deactivate() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * Creates the Toast on first use from the chart control's context and reuses it afterwards
	 * with the current text. The chart's parent control must be an Android View.
	 */
	public void activate() {

		if (toast == null) {
			toast = Toast.makeText(((View)chart.getParent().getControl()).getContext(), text, Toast.LENGTH_SHORT);
		}
			else toast.setText(text);
		
		toast.show();
	}

}
