package com.talverex.teechart.tools;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.events.ChangeEvent;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.DragListener;
import com.talverex.teechart.events.EventListenerList;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.events.SizeListener;
import com.talverex.teechart.languages.Language;

/**
 * Base of the chart tools: a tool adds drawing or mouse behaviour to the chart it belongs to.
 * The chart passes each of its draw events to chartEvent and each mouse event to mouseEvent.
 */
public class Tool extends TeeBase {

	private static final long serialVersionUID = 1L;

	/**
	 * True for a tool that another part of the library makes and drives itself, such as the
	 * SubChartTool of a ScrollPager.
	 */
	public transient boolean InternalUse;

	/**
	 * Both stay null here; subclasses make them on first get, as ColorLine and ColorBand do.
	 */
	protected ChartPen pPen;
	protected ChartBrush bBrush;
	/**
	 * The list is transient and is remade in readResolve, because listeners are not kept through
	 * serialization.
	 */
	protected transient EventListenerList listenerList = new EventListenerList();

	/**
	 * A new tool starts active.
	 */
	private boolean active = true;

	/**
	 * A tool made with a chart joins the chart's tools.
	 */
	public Tool(IBaseChart chart) {
		super(chart);
		// A null chart is allowed. The collection's add also sets this tool's chart and skips a
		// tool it already holds.
		if (chart != null)
			chart.getTools().add(this);
	}

	public Tool() {
		this((IBaseChart) null);
	}

	/**
	 * The listeners are not serialized, so an empty list is made after reading.
	 */
	protected Object readResolve() {
		listenerList = new EventListenerList();
		return this;
	}

	/**
	 * An inactive tool neither draws nor handles the mouse.
	 */
	public boolean getActive() {
		return active;
	}

	/**
	 * The tool's name, looked up under its class name.
	 */
	public String getDescription() {
		return Language.getString(getClass().getSimpleName());
	}

	/**
	 * A sentence telling what the tool does; empty for a tool that gives none.
	 */
	public String getSummary() {
		return "";
	}

	/**
	 * Called by the chart while it paints: before (Chart.BEFOREDRAW) and after (Chart.AFTERDRAW) each
	 * part it draws. The base tool draws nothing.
	 */
	public void chartEvent(ChartDrawEvent e) {
	}

	/**
	 * Called by the chart with each mouse event (PRESSED, RELEASED, DRAGGED or MOVED).
	 * Returns the cursor the tool asks for: the given one when it asks for no other.
	 */
	public Cursor mouseEvent(FrameworkMouseEvent e, Cursor c) {
		return c;
	}

	/**
	 * Tells the drag listeners that the dragged item has moved.
	 */
	protected void fireDragging(ChangeEvent e) {
		Object[] listeners = listenerList.getListenerList();

		// Entries are stored as class and listener pairs, so the walk starts at the last pair and
		// steps back two at a time. Only DragListener entries are told.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == DragListener.class)
				((DragListener) listeners[i + 1]).dragMoving(e);
	}

	/**
	 * Tells the size listeners that the item has been resized.
	 */
	protected void fireResized(ChangeEvent e) {
		Object[] listeners = listenerList.getListenerList();

		// This is the same pair walk as fireDragging, picking only SizeListener entries.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == SizeListener.class)
				((SizeListener) listeners[i + 1]).resized(e);
	}
}
