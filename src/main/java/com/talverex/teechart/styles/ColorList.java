package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Color;

import java.util.ArrayList;

public final class ColorList extends ArrayList
{

    private static final long serialVersionUID = 1L;


    public ColorList(int initialCapacity)
    {
        super(initialCapacity);
    }

    public int getCount()
    {
        return this.size();
    }


    public Color getColor(int index)
    {
        return (index < getCount()) ? (Color) get(index) : Color.EMPTY;
    }


    public void setColor(int index, Color value)
    {
        // Pads with EMPTY so that setting past the end grows the list instead of throwing.
        while (getCount() <= index)
            add(Color.EMPTY);

        set(index, value);
    }

    
    /**
     * Takes a start and a count, not a start and an end; super is called with the end index
     * count+fromIndex, which it excludes.
     */
    public void removeRange(int fromIndex, int count)
    {
    	super.removeRange(fromIndex, count + fromIndex);
    }
    
    
    void exchange(int index1, int index2)
    {
        Color v1 = getColor(index1);
        setColor(index1, getColor(index2));
        setColor(index2, v1);
    }    
}
