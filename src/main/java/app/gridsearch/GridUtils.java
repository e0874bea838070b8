/*
 * Helpers for the grid search's 10-slot value vectors, in which slots 1, 2 and 3 are stored as
 * natural logs. They convert vectors to SimState fields and read fields back out, rank two
 * variable indexes to decide which one takes precedence, and compute per-slot bounds over a grid's
 * boundary. They also build text dumps of a cell's four corner vectors for error messages.
 * typeName maps slot numbers to short names, and codeToIndex maps external codes to slot numbers.
 */
package app.gridsearch;

import engine.SimState;

abstract class GridUtils
{
	/**
	 * Copies the first 10 slots and allocates dest when it is null; src must hold at least 10.
	 */
	public static double[] copyValues(final double[] src, double[] dest)
	{
		if (dest == null)
		{
			dest = new double[10];
		}

		System.arraycopy(src, 0, dest, 0, 10);
		return dest;
	}

	public static SimState createParams(final double[] values)
	{
		final SimState sp = new SimState();
		fillParams(sp, values);
		return sp;
	}

	public static double[] createNaNValues()
	{
		return filledArray(Double.NaN);
	}

	public static double[] filledArray(double value)
	{
		final double[] array = new double[10];

		for (int i = 0; i < 10; i++)
		{
			array[i] = value;
		}

		return array;
	}

	/**
	 * Slots 1 to 3 are logs and are exponentiated here, and density is the reciprocal of velocity:
	 * a velocity slot of ln 4 gives velocity 4 and density 0.25.
	 */
	public static void fillParams(final SimState sp, final double[] values)
	{
		sp.stage = 0;
		sp.xCoord = values[0];
		sp.pressure = Math.exp(values[1]);
		sp.temperature = Math.exp(values[2]);
		sp.velocity = Math.exp(values[3]);
		sp.density = 1.0 / sp.velocity;
		sp.altitude = values[4];
		sp.sound = values[5];
		sp.wind = values[6];
		sp.normalX = values[7];
		sp.normalY = values[8];
		sp.posE = values[9];
	}

	/**
	 * Writes slots 2 to 6 into one of two field sets chosen by isFirstSide; slots 2 and 3 are logs
	 * as in fillParams, and coordN and coordO are reciprocals.
	 */
	public static void fillSideParams(final SimState sp, final double[] values, final boolean isFirstSide)
	{
		sp.stage = 0;

		if (isFirstSide)
		{
			sp.mixJ = Math.exp(values[2]);
			sp.coordL = Math.exp(values[3]);
			sp.coordN = 1.0 / sp.coordL;
			sp.coordP = values[4];
			sp.coordR = values[5];
			sp.coordT = values[6];
		}
		else
		{
			sp.mixK = Math.exp(values[2]);
			sp.coordM = Math.exp(values[3]);
			sp.coordO = 1.0 / sp.coordM;
			sp.coordQ = values[4];
			sp.coordS = values[5];
			sp.coordU = values[6];
		}
	}

	/**
	 * Replaces slot 6 with slot 4 minus the product of the un-logged slots 1 and 3: with slot 1 =
	 * ln 2, slot 3 = ln 3 and slot 4 = 10, slot 6 becomes 4.
	 */
	public static final void computeDerived(final double[] values)
	{
		values[6] = values[4] - Math.exp(values[1]) * Math.exp(values[3]);
	}

	/**
	 * Recurses once so that firstType <= secondType, which makes the result symmetric. Type 1
	 * always wins. For a leaf model the precedence is 0, 3, 5, 4, 2. Otherwise, or when a leaf
	 * pair matches none of those, it is 2, 3, 5, 4, 6, 7, 8, 9, 0, with -1 when neither type is
	 * listed. Example: (4, 0) gives 0 for a leaf model and 4 otherwise.
	 */
	public static int combineTypes(final GridSpline model, final int firstType, final int secondType)
	{
		if (firstType > secondType)
			return combineTypes(model, secondType, firstType);

		final int mixed = -1;

		if (firstType == 1 || secondType == 1)
			return 1;

		if (model.isLeaf())
		{
			if (firstType == 0 || secondType == 0)
				return 0;

			if (firstType == 3 || secondType == 3)
				return 3;

			if (firstType == 5 || secondType == 5)
				return 5;

			if (firstType == 4 || secondType == 4)
				return 4;

			if (firstType == 2 || secondType == 2)
				return 2;
		}

		if (firstType == 2 || secondType == 2)
			return 2;

		if (firstType == 3 || secondType == 3)
			return 3;

		if (firstType == 5 || secondType == 5)
			return 5;

		if (firstType == 4 || secondType == 4)
			return 4;

		if (firstType == 6 || secondType == 6)
			return 6;

		if (firstType == 7 || secondType == 7)
			return 7;

		if (firstType == 8 || secondType == 8)
			return 8;

		if (firstType == 9 || secondType == 9)
			return 9;

		if (firstType == 0 || secondType == 0)
			return 0;

		return mixed;
	}

	public static String formatValue(final int index, final double value)
	{
		return typeName(index) + " " + value;
	}

	/**
	 * Null data prints "---"; a negative idx2 or idx3 leaves that column out.
	 */
	public static String formatRow(final double[] data, final int idx1, final int idx2, final int idx3)
	{
		if (data == null)
			return "---";

		String s = formatValue(idx1, data[idx1]);
		if (idx2 >= 0)
		{
			s += "\t" + formatValue(idx2, data[idx2]);
		}

		if (idx3 >= 0)
		{
			s += "\t" + formatValue(idx3, data[idx3]);
		}

		return s;
	}

	/**
	 * Picks the corner labels by which slots agree. Slot 1 shared within (d0,d1) and within
	 * (d2,d3), plus slot 2 shared across (d0,d2) and across (d1,d3), gives the MatrixPT labels.
	 * Slots 1 and 2 both shared within each pair give the saturation labels. Any other pattern
	 * gives no labels.
	 */
	public static String formatCell(final int[] idx, final double[] d0, final double[] d1, final double[] d2, final double[] d3, final int idx1,
		final int idx2, final int idx3)
	{
		final boolean hasAll = (idx != null && d0 != null && d1 != null && d2 != null && d3 != null);
		final boolean hasTp = (hasAll && d0[1] == d1[1] && d2[1] == d3[1]);
		final boolean hasPt = (hasTp && d0[2] == d2[2] && d1[2] == d3[2]);
		final boolean hasSat = (hasTp && d0[2] == d1[2] && d2[2] == d3[2]);

		final String type = (hasPt ? "MatrixPT" : (hasSat ? "SATURATION" : "Cuatro verts"));
		final String l0 = (hasPt ? "TopLeft   " : (hasSat ? "TopLiq   " : ""));
		final String l1 = (hasPt ? "TopRight  " : (hasSat ? "TopGas   " : ""));
		final String l2 = (hasPt ? "BotLeft   " : (hasSat ? "BotLiq   " : ""));
		final String l3 = (hasPt ? "BotRight  " : (hasSat ? "BotGas   " : ""));

		return (idx != null ? "Index[" + idx[0] + "," + idx[1] + "] " : "") + type + "\n      " + l0 + formatRow(d0, idx1, idx2, idx3)
			+ "\n      " + l1 + formatRow(d1, idx1, idx2, idx3) + "\n      " + l2 + formatRow(d2, idx1, idx2, idx3) + "\n      " + l3
			+ formatRow(d3, idx1, idx2, idx3);
	}

	/**
	 * Puts row indexes[0]+1 first, as d0 and d1, to match the Top labels; indexes[0]+1 and
	 * indexes[1]+1 must lie inside the grid.
	 */
	public static String formatCellAt(final double[][][] values, final int[] indexes, final int idx1, final int idx2, final int idx3)
	{
		return formatCell(indexes, values[(indexes[0] + 1)][indexes[1]], values[(indexes[0] + 1)][(indexes[1] + 1)], values[indexes[0]][indexes[1]],
			values[indexes[0]][(indexes[1] + 1)], idx1, idx2, idx3);
	}

	/**
	 * Visits only the boundary: the first and last column of every row, then the first and last
	 * row. Interior points never affect the bounds, and corners are counted twice with no effect.
	 */
	public static double[] computeBounds(final boolean min, final double[][][] values)
	{
		final double[] bounds = newBoundsArray(min);

		for (int i = values.length - 1; i >= 0; i--)
		{
			updateBounds(min, bounds, values[i][0]);
		}

		for (int i = values.length - 1; i >= 0; i--)
		{
			updateBounds(min, bounds, values[i][(values[0].length - 1)]);
		}

		for (int i = values[0].length - 1; i >= 0; i--)
		{
			updateBounds(min, bounds, values[0][i]);
		}

		for (int i = values[0].length - 1; i >= 0; i--)
		{
			updateBounds(min, bounds, values[(values.length - 1)][i]);
		}

		return bounds;
	}

	public static String typeName(int index)
	{
		switch (index)
		{
			case 0:
				return "X";

			case 1:
				return "P";

			case 2:
				return "T";

			case 3:
				return "V";

			case 4:
				return "H";

			case 5:
				return "S";

			case 6:
				return "U";

			case 7:
				return "Cp";

			case 8:
				return "Cv";

			case 9:
				return "Kt";

			case 10:
				return "Z";

			case 11:
				return "G";

			case 12:
				return "F";

			case 13:
				return "Av";

			case 14:
				return "Cs";

			default:
				return "Error (tipo " + index + ")";
		}
	}

	/**
	 * Reverses fillParams: with frame set, slots 1 to 3 come back as logs to match the vector
	 * layout; an unknown index gives NaN.
	 */
	public static double getParam(final int index, final SimState sp, final boolean frame)
	{
		switch (index)
		{
			case 0:
				return sp.xCoord;

			case 1:
			{
				final double value = sp.pressure;
				return (frame ? Math.log(value) : value);
			}

			case 2:
			{
				final double value = sp.temperature;
				return (frame ? Math.log(value) : value);
			}

			case 3:
			{
				final double value = sp.velocity;
				return (frame ? Math.log(value) : value);
			}

			case 4:
				return sp.altitude;

			case 5:
				return sp.sound;

			case 6:
				return sp.wind;

			case 7:
				return sp.normalX;

			case 8:
				return sp.normalY;

			case 9:
				return sp.posE;

			default:
				return Double.NaN;
		}
	}

	/**
	 * Unknown codes give -1; results 10 to 14 have names in typeName, but getParam returns NaN for
	 * them.
	 */
	public static int codeToIndex(final int code)
	{
		switch (code)
		{
			case 101:
				return 1;

			case 102:
				return 2;

			case 103:
				return 3;

			case 104:
				return 4;

			case 105:
				return 5;

			case 106:
				return 0;

			case 109:
				return 6;

			case 111:
				return 7;

			case 112:
				return 8;

			case 300:
				return 10;

			case 310:
				return 12;

			case 312:
				return 11;

			case 322:
				return 9;

			case 324:
				return 13;

			case 325:
				return 14;
		}

		return -1;
	}

	static double[] newBoundsArray(final boolean min)
	{
		// The ±1e100 starting value is replaced by the first real value that updateBounds compares
		// against it.
		return filledArray((min ? 1.0E100 : -1.0E100));
	}

	public static final boolean isTypeSix(final int value)
	{
		return (value == 6);
	}

	/**
	 * For each slot, keeps the smaller value when isMin is set and the larger one otherwise; a NaN
	 * never replaces the bound, because both comparisons are false.
	 */
	private static void updateBounds(final boolean isMin, final double[] array, final double[] values)
	{
		if (isMin)
		{
			for (int i = 0; i < 10; i++)
			{
				if (array[i] > values[i])
				{
					array[i] = values[i];
				}
			}
		}
		else
		{
			for (int i = 0; i < 10; i++)
			{
				if (array[i] < values[i])
				{
					array[i] = values[i];
				}
			}
		}
	}
}
