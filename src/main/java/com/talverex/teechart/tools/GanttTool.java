package com.talverex.teechart.tools;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.events.ChangeEvent;
import com.talverex.teechart.events.DragListener;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.events.SizeListener;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.Gantt;

/**
 * The GanttTool class allows dragging and resizing Gantt bars.
 */
public class GanttTool extends ToolSeries {
	/**
	 * Indicates that both (start and end) values can be changed
	 */
	public static final int HANDLE_ALL=0;
	
	/**
	 * Indicates that only the starting value can be changed
	 */
	public static final int HANDLE_START=1;
	
	/**
	 * Indicates that only the ending value can be changed
	 */
	public static final int HANDLE_END=2;

	private static final long serialVersionUID = 1L;
	
	private boolean allowDrag=true;
	private boolean allowResize=true;
	
	/**
	 * Index of the captured bar, or -1 when none is captured. It is set on mouse down and cleared
	 * on release.
	 */
	private int bar=-1;
	private int barPart;
	private double xOriginal;
	
	private Cursor cursorDrag= Cursor.HAND;
	private Cursor cursorResize= Cursor.SIZEWE;
	
	/**
	 * Pixel tolerance either side of a bar's start or end position for grabbing it as a resize
	 * handle.
	 */
	private int minPixels=5;

	/**
	 * Creates a new GanttTool instance.
	 * 
	 * @param chart
	 *  Sets the parent chart container.
	 */
	public GanttTool(IBaseChart chart) {
		super(chart);
	}
	
	/**
	 * Creates a new GanttTool instance.
	 */
	public GanttTool() {
		this((IBaseChart)null);
	}	
	
	/**
	 * Adds a new instance of a SizeListener
	 */
	public void addSizeListener(SizeListener listener) {
		listenerList.add(SizeListener.class, listener);
	}

	/**
	 * Removes a registered SizeListener
	 */
	public void removeSizeListener(SizeListener listener) {
		listenerList.remove(SizeListener.class, listener);
	}
	
	/**
	 * Adds a new instance of a DragListener
	 */
	public void addDragListener(DragListener listener) {
		listenerList.add(DragListener.class, listener);
	}

	/**
	 * Removes a registered DragListener
	 */
	public void removeDragListener(DragListener listener) {
		listenerList.remove(DragListener.class, listener);
	}

	public String getDescription() {
		return Language.getString("GanttTool"); //$NON-NLS-1$
	}

	public String getSummary() {
		return Language.getString("GanttToolSummary"); //$NON-NLS-1$
	}

	/**
	 * Returns the Gantt ITool modifies.
	 */
	public Gantt getGantt() {
		return iSeries!=null && iSeries instanceof Gantt ? (Gantt)iSeries : null;
	}
	
	/**
	 * Returns the bar currently being dragged or resized.
	 * 
	 * @return
	 *  The bar index and the handled part (HANDLE_ALL, HANDLE_START or HANDLE_END).
	 */
	public DragGanttBar getDragItem() {
		// A fresh snapshot is returned on each call. The bar is -1 when nothing is being dragged,
		// and the part is only meaningful while a bar is captured.
		return new DragGanttBar(bar, barPart);
	}
	
	public final class DragGanttBar {
		int bar;
		int part;

		DragGanttBar(int bar, int part) {
			this.bar=bar;
			this.part=part;
		}
		
		public int getBar() {
			return this.bar;
		}

		public int getBarPart() {
			return this.part;
		}
	};

	/**
	 * Determines whether Gantt bars can be dragged (moved) or not.
	 * 
	 * @return
	 *  True if bars can be moved, false otherwise.
	 *  The default value of this property is true.
	 */
	public boolean getAllowDrag() {
		return this.allowDrag;
	}

	/**
	 * Changes the value of the
	 * {@link GanttTool#getAllowDrag()} property.
	 */
	public void setAllowDrag(boolean allow) {
		allowDrag = allow;
	}

	/**
	 * Determines whether bars can be resized (duration changed) or not.
	 * 
	 * @return
	 *  True if bars can be resized, false otherwise.
	 *  The default value of this property is true.
	 */
	public boolean getAllowResize() {
		return this.allowResize;
	}

	/**
	 * Changes the value of the
	 * {@link GanttTool#getAllowResize()} property.
	 */
	public void setAllowResize(boolean allow) {
		allowResize = allow;
	}
	
	/**
	 * The mouse cursor shape used when dragging bars.
	 */
	public Cursor getCursorDrag() {
		return this.cursorDrag;
	}
	
	/**
	 * Changes the value of the
	 * {@link GanttTool#getCursorDrag()} property.
	 */
	public void setCursorDrag(Cursor drag) {
		this.cursorDrag = drag;
	}

	/**
	 * The mouse cursor shape used when resizing bars.
	 */
	public Cursor getCursorResize() {
		return this.cursorResize;
	}
	
	/**
	 * Changes the value of the
	 * {@link GanttTool#getCursorResize()} property.
	 */
	public void setCursorResize(Cursor resize) {
		this.cursorResize = resize;
	}

	/**
	 * Distance in pixels to determine if the mouse is
	 * at the "start" or "end" point of the bars.
	 */
	public int getMinPixels() {
		return this.minPixels;
	}
	
	/**
	 * Changes the value of the
	 * {@link GanttTool#getMinPixels()} property.
	 */
	public void setMinPixels(int pixels) {
		this.minPixels=pixels;
	}

	/**
	 * Only three kinds of event are acted on: a release ends any drag by clearing the captured
	 * bar, a drag or a move is treated as motion, and a press as a mouse down. Nothing happens
	 * unless the tool's series is a Gantt.
	 */
	public Cursor mouseEvent(FrameworkMouseEvent e, Cursor inCursor) {
		if (getGantt()!=null) {
			if (e.getID() == FrameworkMouseEvent.RELEASED)
				bar = -1;
			else if (e.getID() == FrameworkMouseEvent.DRAGGED
					|| e.getID() == FrameworkMouseEvent.MOVED)
				inCursor = mouseMove(e, inCursor); //mouseMoved
			else if (e.getID() == FrameworkMouseEvent.PRESSED)
				inCursor = mouseDown(e, inCursor); //mouseDown
		}
		return inCursor;
	}
			
	private Cursor mouseMove(FrameworkMouseEvent e, Cursor inCursor) {
		int t, v;
		double n;

		// While no bar is captured, motion only changes the cursor. Once mouseDown has set bar,
		// motion edits the captured bar's values instead.
		if (bar==-1) {
			if (allowResize) {
				// A bar counts as under the mouse vertically within half the pointer's vertical
				// size of its Y position. For example, a size of 10 gives s=5, so rows v-5 to v+5
				// count.
				int s=(int)Math.floor(getGantt().getPointer().getVertSize()/2);
				
				for (int barIndex=0;barIndex<getGantt().getCount();barIndex++) {
					v=getGantt().getVertAxis().calcPosValue(getGantt().getYValues().value[barIndex]);

					if ((e.getY() >= v-s) && (e.getY() <= v+s)) {
						t=getGantt().getHorizAxis().calcPosValue(getGantt().getStartValues().value[barIndex]);
						
						// The start edge is tested before the end edge. On a bar narrower than
						// minPixels both can match, and the start edge wins, the same order
						// mouseDown uses.
						if (Math.abs(e.getX() - t) < minPixels) {
							inCursor=cursorResize;
							chart.setCancelMouse(true);
							return inCursor;
						} else if (Math.abs(getGantt().getHorizAxis().calcPosValue(getGantt().getEndValues().value[barIndex]) - e.getX()) < minPixels) {
							inCursor=cursorResize;
							chart.setCancelMouse(true);
							return inCursor;
						}
					}
				}
			}

			if (allowDrag) {
				// Dragging is offered only when no resize edge was found in this call: a found edge
				// returns the resize cursor above.
				if (bar==-1 && getGantt().clicked(e.getPoint())!=-1) {
					inCursor=cursorDrag;
					chart.setCancelMouse(true);
				}
			}
		} else { // Is mouse captured ? scroll it
			// n is the mouse movement in axis units since the last event. xOriginal is reset after
			// applying it, so each event adds only the new step and not the total since the press.
			n=getGantt().getHorizAxis().calcPosPoint(e.getX()) - xOriginal;

			switch (barPart) {
				case HANDLE_ALL:
				{
					getGantt().getStartValues().value[bar]+=n;
					getGantt().getEndValues().value[bar]+=n;
					fireDragging(new ChangeEvent(this));
					break;
				}
				case HANDLE_START:
				{
					getGantt().getStartValues().value[bar]+=n;
					// A start handle can never pass the end. Dragging past it clamps the bar to
					// zero length rather than swapping its ends.
					if (getGantt().getStartValues().value[bar]>getGantt().getEndValues().value[bar])
						getGantt().getStartValues().value[bar]=getGantt().getEndValues().value[bar];
					fireResized(new ChangeEvent(this));
					break;
				}
				case HANDLE_END:
				{
					getGantt().getEndValues().value[bar]+=n;
					// A mirror of the start case: the end is clamped to the start so the duration
					// never goes negative.
					if (getGantt().getEndValues().value[bar]<getGantt().getStartValues().value[bar])
						getGantt().getEndValues().value[bar]=getGantt().getStartValues().value[bar];
					fireResized(new ChangeEvent(this));
					break;
				}
			}

			xOriginal=getGantt().getHorizAxis().calcPosPoint(e.getX());
			getGantt().invalidate();
		}
		
		return inCursor;
	}
	
	private Cursor mouseDown(FrameworkMouseEvent e, Cursor inCursor) { // down
		int v, s, t, barIndex;
		bar=-1;
		// xOriginal is taken from the bottom axis here, but mouseMove uses the horizontal axis of
		// the Gantt. The two agree only when the series uses the bottom axis.
		xOriginal=chart.getAxes().getBottom().calcPosPoint(e.getX());

		// Resize edges take priority over a plain drag. A press within minPixels of an edge
		// captures that edge, and HANDLE_ALL is chosen only if no edge matched.
		if (allowResize) {
			s=(int)Math.floor(getGantt().getPointer().getVertSize()/2);
					
			for (barIndex=0;barIndex<getGantt().getCount();barIndex++) {
				v=getGantt().getVertAxis().calcPosValue(getGantt().getYValues().value[barIndex]);
				
				if ((e.getY() >= v-s) && (e.getY() <= v+s)) {
					t = getGantt().getHorizAxis().calcPosValue(getGantt().getStartValues().value[barIndex]);
					v = getGantt().getHorizAxis().calcPosValue(getGantt().getEndValues().value[barIndex]);
					if (Math.abs(e.getX() - t) < minPixels) {
						bar=barIndex;
						barPart=HANDLE_START;
						break;
					} else if (Math.abs(e.getX() - v) < minPixels) {
						bar=barIndex;
						barPart=HANDLE_END;
						break;
					}
				}
			}
		}

		if (bar==-1 && allowDrag) {
			t=getGantt().clicked(e.getPoint());
			if (t!=-1) {
				bar=t;
				barPart=HANDLE_ALL;
			}
		}
		
		return inCursor;
	}	
}
