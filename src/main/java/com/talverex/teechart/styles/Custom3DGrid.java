package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.misc.Utils;

import java.util.Arrays;

/**
 * Base of the 3D series whose points lie on a grid of x and z values.
 */
public class Custom3DGrid extends Custom3DPalette {

	private static final long serialVersionUID = 1L;

	private boolean irregularGrid;

	protected int iNumXValues;
	protected int iNumZValues;

	/**
	 * Rebuilt from the x and z values before each draw by fillGridIndex.
	 */
	protected transient GridIndex gridIndex;

	/**
	 * The four corners of the cell found by existFourGridIndex: (x, z), (x + iNextXCell, z),
	 * (x + iNextXCell, z + iNextZCell) and (x, z + iNextZCell).
	 */
	protected transient int valueIndex0, valueIndex1, valueIndex2, valueIndex3;
	protected transient int iNextXCell, iNextZCell;

	protected transient boolean iInGallery;

	/**
	 * The lowest x and z values of the grid, rounded.
	 */
	protected transient int FXStartIndex, FZStartIndex;

	public Custom3DGrid(IBaseChart chart) {
		super(chart);
	}

	public Custom3DGrid() {
		this((IBaseChart) null);
	}

	protected Object readResolve() {
		// Not serialized: the grid starts empty until the next draw fills it.
		gridIndex = new GridIndex(0);
		return super.readResolve();
	}

	/**
	 * Whether the x and z values are spaced unevenly, so each cell has its own size.
	 */
	public boolean getIrregularGrid() {
		return irregularGrid;
	}

	public int getNumXValues() {
		return iNumXValues;
	}

	public void setNumXValues(int value) {
		iNumXValues = setIntegerProperty(iNumXValues, value);
	}

	public int getNumZValues() {
		return iNumZValues;
	}

	public void setNumZValues(int value) {
		iNumZValues = setIntegerProperty(iNumZValues, value);
	}

	/**
	 * The index of the point at grid position (x, z), both counted from 1, or -1 when there is
	 * none.
	 */
	public int getIndex(int x, int z) {
		// Out-of-range x or z gives -1 rather than throwing, through NONE and the bounds check in
		// getCells.
		return gridIndex.getPCells(x).getCells(z);
	}

	/**
	 * Finds the four corners of the cell at (x, z) in valueIndex0 to valueIndex3, and returns
	 * whether all four are points.
	 */
	protected boolean existFourGridIndex(int x, int z) {
		valueIndex0 = getIndex(x, z);
		valueIndex1 = getIndex(x + iNextXCell, z);
		valueIndex2 = getIndex(x + iNextXCell, z + iNextZCell);
		valueIndex3 = getIndex(x, z + iNextZCell);

		// A cell counts only when all four of its corners are points.
		return (valueIndex0 != -1) && (valueIndex1 != -1) && (valueIndex2 != -1) && (valueIndex3 != -1);
	}

	/**
	 * Whether the grid is seen from behind, so its rows are drawn from the first z value on: the
	 * view is turned to the back, or the depth axis is inverted, but not both.
	 */
	protected boolean backFaced() {
		// For a negative rotation the remainder stays negative: -180 gives -180, which lies
		// outside 90 to 270.
		int rotation = chart.getAspect().getRotation() % 360;
		boolean back = (rotation > 90) && (rotation < 270);
		// != acts as exclusive or: a rotation of 180 with an inverted depth axis gives false.
		return back != chart.getAxes().getDepth().getInverted();
	}

	/**
	 * Replaces the points with a sample grid of numX by numZ points.
	 */
	protected void createValues(int numX, int numZ) {
		clear();
		beginUpdate();
		for (int x = 1; x <= numX; x++)
			for (int z = 1; z <= numZ; z++)
				add(x, Math.sin(x * Math.PI / numX) * Math.cos(z * Math.PI / numZ), z, "", Color.EMPTY);
		endUpdate();

		// The sizes are set after the points are added.
		iNumXValues = numX;
		iNumZValues = numZ;
	}

	/**
	 * A sample grid of numValues by numValues points.
	 */
	protected void addSampleValues(int numValues) {
		createValues(numValues, numValues);
	}

	/**
	 * Places each point on the grid by the rank of its x and z values among the distinct ones,
	 * and sets the grid size from their counts.
	 */
	protected void fillGridIndex() {
		int count = getCount();
		double[] xs = distinctValues(vxValues.value, count);
		double[] zs = distinctValues(vzValues.value, count);

		iNumXValues = xs.length;
		iNumZValues = zs.length;

		// 0 when there are no points.
		FXStartIndex = (xs.length > 0) ? Utils.round(xs[0]) : 0;
		FZStartIndex = (zs.length > 0) ? Utils.round(zs[0]) : 0;

		// Square, with the larger count on each side, so both ranks fit. Three x values and five z
		// values give size 5.
		gridIndex = new GridIndex(Math.max(iNumXValues, iNumZValues));

		// Every value is in its distinct array, so binarySearch returns its exact rank; the + 1
		// makes positions start at 1. Points sharing an (x, z) pair overwrite each other, and the
		// last one stays.
		for (int t = 0; t < count; t++)
			gridIndex.setIndex(Arrays.binarySearch(xs, vxValues.value[t]) + 1,
					Arrays.binarySearch(zs, vzValues.value[t]) + 1, t);
	}

	/**
	 * count must not exceed values.length, since copyOf pads with zeros beyond it. For example,
	 * {3, 1, 3, 2} gives {1, 2, 3}.
	 */
	private static double[] distinctValues(double[] values, int count) {
		double[] sorted = Arrays.copyOf(values, count);
		Arrays.sort(sorted);

		int n = 0;
		for (int t = 0; t < count; t++)
			if ((n == 0) || (sorted[t] != sorted[n - 1]))
				sorted[n++] = sorted[t];

		return Arrays.copyOf(sorted, n);
	}

	public void doBeforeDrawChart() {
		super.doBeforeDrawChart();
		// Runs after the base preparation, so the grid matches the points about to be drawn.
		fillGridIndex();
	}

	/**
	 * The point index of each grid position, by x and z counted from 1; -1 where the grid has no
	 * point, or the position is outside the grid.
	 */
	public static final class GridIndex {

		/**
		 * Column(-1) has no cells, so every lookup in it returns -1.
		 */
		private static final Column NONE = new Column(-1);

		private final Column[] columns;

		GridIndex(int size) {
			// One extra slot so positions 1 to size index directly; slot 0 stays unused.
			columns = new Column[size + 1];
			for (int x = 0; x <= size; x++)
				columns[x] = new Column(size);
		}

		/**
		 * The number of positions along each side.
		 */
		public int size() {
			return columns.length - 1;
		}

		/**
		 * The cells of column x.
		 */
		public Column getPCells(int x) {
			return ((x >= 0) && (x < columns.length)) ? columns[x] : NONE;
		}

		void setIndex(int x, int z, int index) {
			// No bounds check: x and z must lie between 0 and size.
			columns[x].cells[z] = index;
		}
	}

	/**
	 * The point indexes of one grid column, by z.
	 */
	public static final class Column {

		private final int[] cells;

		Column(int size) {
			cells = new int[size + 1];
			// -1 marks a position with no point.
			Arrays.fill(cells, -1);
		}

		public int getCells(int z) {
			return ((z >= 0) && (z < cells.length)) ? cells[z] : -1;
		}
	}
}
