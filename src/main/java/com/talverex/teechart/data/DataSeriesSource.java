package com.talverex.teechart.data;

import android.database.Cursor;

import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

/**
 * A series source that reads its data from a data set.
 */
public class DataSeriesSource extends SeriesSource {

	/**
	 * Fills s from its data source when that is a data set: an Android Cursor, one point a row.
	 * Each value list of s takes the column its data member names; x values without a column
	 * number the points, and the label member names the column of the point labels. Returns
	 * false, leaving s as it is, for a data source of any other kind.
	 */
	public static boolean tryRefreshData(Series s) {
		// instanceof is false for null, so a series without a data source also returns false.
		if (!(s.getDataSource() instanceof Cursor))
			return false;

		Cursor cursor = (Cursor) s.getDataSource();

		// Clears s before reading. An unknown column name throws from getColumnIndexOrThrow
		// partway through, with s already cleared.
		s.beginUpdate();
		s.clear();

		// moveToFirst is false for an empty cursor, leaving s empty. Reading always starts at the
		// first row, wherever the cursor stood.
		if (cursor.moveToFirst())
			do
				addRow(s, cursor);
			while (cursor.moveToNext());

		s.endUpdate();
		return true;
	}

	private static void addRow(Series s, Cursor cursor) {
		for (int t = 0; t < s.getValuesLists().size(); t++) {
			ValueList list = s.getValuesLists().getValueList(t);
			// X and Y values go in through add below; every other list gets this row's value in
			// tempValue first.
			if ((list != s.getXValues()) && (list != s.getYValues()))
				list.tempValue = column(cursor, list.getDataMember());
		}

		// Points get an empty label when no label member is named.
		String label = "";
		if (s.getLabelMember().length() != 0)
			label = cursor.getString(cursor.getColumnIndexOrThrow(s.getLabelMember()));

		double y = column(cursor, s.getYValues().getDataMember());

		// Without an x column only y is added, so the points are numbered.
		if (s.getXValues().getDataMember().length() == 0)
			s.add(y, label);
		else
			s.add(column(cursor, s.getXValues().getDataMember()), y, label);
	}

	/**
	 * The value of the named column in the cursor's row; 0 for no column.
	 */
	private static double column(Cursor cursor, String name) {
		// An empty name gives 0 without touching the cursor.
		return (name.length() == 0) ? 0 : cursor.getDouble(cursor.getColumnIndexOrThrow(name));
	}
}
