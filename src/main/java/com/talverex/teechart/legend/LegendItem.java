/*
 * Holds the layout state of one legend entry: the rectangle its symbol takes, its text alignment,
 * its left and top position, and two text strings. Each item is built for one Legend, whose chart
 * is handed to the base class. Its setters store plain values that callers read back through the
 * matching getters.
 */
package com.talverex.teechart.legend;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.StringAlignment;

public class LegendItem extends TeeBase {
	private static final long serialVersionUID = 1L;
	private Legend iLegend;
	private Rectangle symbolRect;
	private StringAlignment align;
	private int left;
	private int top;
	private String FText;
	private String FText2;

	public LegendItem(Legend legend) {
		super(legend.getChart());
		iLegend = legend;
	}

	public void setSymbolRect(Rectangle r) {
		if (r != symbolRect) {
			symbolRect = r;
		}
	}

	public Rectangle getSymbolRect() {
		return symbolRect;
	}

	public void setAlign(StringAlignment al) {
		if (al != align) {
			align = al;
		}
	}

	public StringAlignment getAlign() {
		return align;
	}

	public void setLeft(int l) {
		if (l != left) {
			left = l;
		}
	}

	public int getLeft() {
		return left;
	}

	public void setTop(int t) {
		if (t != top) {
			top = t;
		}
	}

	public int getTop() {
		return top;
	}

	/**
	 * A null argument is ignored, so once set the text can't be cleared back to null through this
	 * setter; setFText2 behaves the same way.
	 */
	public void setFText(String t) {
		if ((t != null) && !(t.equals(FText))) {
			FText = t;
		}
	}

	public String getFText() {
		return FText;
	}

	public void setFText2(String t) {
		if ((t != null) && !(t.equals(FText2))) {
			FText2 = t;
		}
	}

	public String getFText2() {
		return FText2;
	}

	private String setTextVariable(String variable, String value) {
		if (!variable.equals(value)) {
			variable = value;
			iLegend.getLegendItems().setCustom(true);
			iLegend.invalidate();
		}
		return variable;
	}

}
