/*
 * Finds the grid cell where the iso-line of one variable (varIndex at target) reaches a given
 * value of a second variable (otherIndex at altTarget), on a grid of value vectors indexed
 * [row][column]. create first lets normalizeVars choose which variable traces the line.
 * locateIndexes then finds a boundary cell the line enters, and findIndexes follows the line from
 * cell to cell. At each step CrossSearch fills the shared values scratch array at a crossing, and
 * the otherIndex values where the line enters (reqValue) and leaves (prevValue) the current cell
 * are compared with altTarget. The walk stops with execType -1 once altTarget lies between them,
 * and fails at the grid edge or at an iteration cap.
 */
package app.gridsearch;

import app.formula.RootFinder;
import app.util.Log;

class GridIndexFinder
{
	private static final int EMPTY_ORDER[] = {};
	/**
	 * Each order leaves out the side the line entered the current cell by, so the walk never goes
	 * back out through its entry side.
	 */
	private static final int ORDER_1_3_4[] = {1, 3, 4};
	private static final int ORDER_2_3_4[] = {2, 3, 4};
	private static final int ORDER_3_1_2[] = {3, 1, 2};
	private static final int ORDER_4_1_2[] = {4, 1, 2};

	/**
	 * Scratch vector that the CrossSearch calls fill in place; values[otherIndex] and
	 * values[varIndex] are read right after each call.
	 */
	private final double values[];
	private GridSpline model;
	private int varIndex, otherIndex;
	private double target, altTarget;
	private double[][][] grid;
	private int[] indexes;
	/**
	 * The side of the current cell the line entered by, set by applyStep and advanceStep.
	 */
	private int prevDir;
	/**
	 * otherIndex value where the line leaves the current cell; reqValue holds the value where it
	 * enters.
	 */
	private double prevValue;
	/**
	 * 0 means no exit side was found, 1 to 4 is the side the line leaves by, and -1 means
	 * altTarget was bracketed.
	 */
	private int execType;
	private double reqValue;
	private int[] nextOrder;

	private GridIndexFinder(final GridSpline model, final int varIndex, double target, int otherIndex, double altTarget, int[] indexes)
	{
		values = GridUtils.createNaNValues();

		this.model = model;
		this.varIndex = varIndex;
		this.otherIndex = otherIndex;
		this.target = target;
		this.altTarget = altTarget;
		this.grid = model.getGrid();
		// Row and column of the cell's low corner, changed in place through the whole search and
		// handed back by getIndexes.
		this.indexes = (indexes == null ? new int[2] : indexes);
		this.prevDir = 0;
		this.reqValue = Double.NaN;
		this.execType = 0;
		this.prevValue = Double.NaN;
		this.nextOrder = EMPTY_ORDER;

		// Must run after the targets are stored, because it may swap them along with their
		// variables.
		normalizeVars(model);
	}

	/**
	 * Tries each side in nextOrder for an exit crossing. If the crossing lands exactly on target
	 * for varIndex, refineIndex gets a chance to pick a side whose neighbour values strictly
	 * straddle target. When no side crosses, execType 0 and a NaN prevValue tell findIndexes to
	 * stop.
	 */
	private int findStepIndex()
	{
		for (final int dir : nextOrder)
		{
			final double[] other = CrossSearch.getCrossSide(values, dir, indexes, varIndex, target, otherIndex, model);
			if (other != null)
			{
				execType = dir;
				prevValue = values[otherIndex];

				if (target == values[varIndex])
				{
					return refineIndex();
				}

				return dir;
			}
		}

		execType = 0;
		prevValue = Double.NaN;
		return 0;
	}

	private int refineIndex()
	{
		for (final int dir : nextOrder)
		{
			final double[][] frame = CrossSearch.gatherNeighbours(dir, indexes, model.getGrid());
			if (!RootFinder.isStrictlyBetween(target, frame[1][varIndex], frame[2][varIndex]))
				continue;

			final double[] other = CrossSearch.getCrossSide(values, dir, indexes, varIndex, target, otherIndex, model);
			if (other != null)
			{
				execType = dir;
				prevValue = values[otherIndex];

				return dir;
			}
		}

		// Falls back to the side findStepIndex already chose when no side qualifies.
		return execType;
	}

	/**
	 * Moves indexes one cell across the exit side and returns true when that would leave the grid.
	 * Sides 1 and 2 move the column down or up, sides 3 and 4 move the row up or down. The exit
	 * crossing becomes the entry value of the new cell.
	 */
	private boolean advanceStep()
	{
		switch (execType)
		{
			case 1:
			{
				int index = indexes[1];
				if (index < 1)
					return true;

				index--;
				indexes[1] = index;
				prevDir = 2;
				nextOrder = ORDER_1_3_4;
				break;
			}
			case 2:
			{
				int index = indexes[1];
				// Cell columns run from 0 to length-2, so moving up needs index <= length-3; with
				// 5 columns, index 3 is the last cell and 3 > 2 stops the walk.
				if (index > grid[0].length - 3)
					return true;

				index++;
				indexes[1] = index;
				prevDir = 1;
				nextOrder = ORDER_2_3_4;
				break;
			}
			case 3:
			{
				int index = indexes[0];
				if (index > grid.length - 3)
					return true;

				index++;
				indexes[0] = index;
				prevDir = 4;
				nextOrder = ORDER_3_1_2;
				break;
			}
			case 4:
			{
				int index = indexes[0];
				if (index < 1)
					return true;

				index--;
				indexes[0] = index;
				prevDir = 3;
				nextOrder = ORDER_4_1_2;
				break;
			}
			default:
			{
				return true;
			}
		}

		reqValue = prevValue;
		return false;
	}

	/**
	 * combineTypes decides which of the two variables traces the line; when it picks otherIndex,
	 * the variables swap and their targets swap with them, so each target stays paired with its
	 * variable.
	 */
	private void normalizeVars(final GridSpline model)
	{
		final int preferred = GridUtils.combineTypes(model, varIndex, otherIndex);
		if (preferred != varIndex)
		{
			final int index = varIndex;
			varIndex = otherIndex;
			otherIndex = index;

			final double val = target;
			target = altTarget;
			altTarget = val;
		}
	}

	/**
	 * Bisects along row i when i >= 0, otherwise along column j, for the point where var equals
	 * target. The ends are ordered first so that (i1,j1) holds the smaller edge value; only one
	 * coordinate moves, because the other is the same at both ends. Returns null when the end
	 * values do not bracket target.
	 */
	static int[] searchCell(final int i, final int j, final int var, final double target, final double[][][] grid)
	{
		// (i1, j1) is the low end of the bisection, (i2, j2) the high end
		int i1, j1, i2, j2;

		if (i >= 0)
		{
			final double edge = grid[i][0][var];
			if (target == edge)
				return new int[] {i, 0};

			final int cols = grid[0].length - 1;

			if (edge > grid[i][cols][var])
			{
				i1 = i;
				j1 = cols;

				i2 = i1;
				j2 = 0;
			}
			else
			{
				i1 = i;
				j1 = 0;

				i2 = i1;
				j2 = cols;
			}
		}
		else
		{
			final double edge = grid[0][j][var];
			if (target == edge)
				return new int[] {0, j};

			final int rows = grid.length - 1;

			if (edge > grid[rows][j][var])
			{
				i1 = rows;
				j1 = j;

				i2 = 0;
				j2 = j1;
			}
			else
			{
				i1 = 0;
				j1 = j;

				i2 = rows;
				j2 = j1;
			}
		}

		// Widens the bracket by a relative 1e-7 in the direction that fits the sign: target 100
		// gives minTarget 100.00001 and maxTarget 99.99999; target -100 gives -99.99999 and
		// -100.00001.
		final double minTarget = (target > 0 ? 1.0000001 * target : 0.9999999 * target);
		final double maxTarget = (target > 0 ? 0.9999999 * target : 1.0000001 * target);

		// Continues while the low end is at most minTarget and the high end is at least maxTarget,
		// that is, while target stays bracketed.
		while (!(grid[i1][j1][var] > minTarget) && !(grid[i2][j2][var] < maxTarget))
		{
			final int iMid = (i1 + i2) / 2;
			final int jMid = (j1 + j2) / 2;

			if (target == grid[iMid][jMid][var])
				return new int[] {iMid, jMid};

			if (Math.abs(i1 - i2) < 2 && Math.abs(j1 - j2) < 2)
			{
				if (i1 > i2)
				{
					i1 = i2;
				}

				if (j1 > j2)
				{
					j1 = j2;
				}

				// A cell is named by its low corner. A last-row or last-column index is returned
				// as the boundary point, and the caller steps it back into the grid.
				return new int[] {
					i1,
					j1
				};
			}
			else if (grid[iMid][jMid][var] > target)
			{
				i2 = iMid;
				j2 = jMid;
			}
			else
			{
				i1 = iMid;
				j1 = jMid;
			}
		}

		return null;
	}

	/**
	 * Linear scan along one boundary line (type 1: column 0, 2: last column, 4: row 0, 3: last
	 * row) for the first segment whose end values bracket target; returns that segment's lower
	 * point.
	 */
	private static int[] findEdge(final int type, final int var, double target, final double[][][] grid)
	{
		if (type == 1 || type == 2)
		{
			final int rows = grid.length - 1;
			final int j = (type == 1 ? 0 : grid[0].length - 1);

			for (int k = 0; k < rows; k++)
			{
				if (RootFinder.isBetween(target, grid[k][j][var], grid[(k + 1)][j][var]))
					return new int[] {k, j};
			}
		}

		if (type == 3 || type == 4)
		{
			final int i = (type == 4 ? 0 : grid.length - 1);
			final int cols = grid[0].length - 1;

			for (int k = 0; k < cols; k++)
			{
				if (RootFinder.isBetween(target, grid[i][k][var], grid[i][(k + 1)][var]))
					return new int[] {i, k};
			}
		}

		return null;
	}

	/**
	 * Tries the four boundary sides in the order 1, 2, 4, 3 when fromSide1 is set, otherwise 3, 4,
	 * 2, 1. A -1 in i makes searchCell scan a column, and a -1 in j makes it scan a row. The first
	 * side that yields a non-flat edge, a resolved crossing and a bracketed cell is used.
	 */
	private int[] locateIndexes(boolean fromSide1)
	{
		final int[] side = new int[4];
		final int[] i = new int[4];
		final int[] j = new int[4];

		// Determinar los bordes del espacio de valores
		if (fromSide1)
		{
			side[0] = 1;
			side[1] = 2;
			side[2] = 4;
			side[3] = 3;

			i[0] = i[1] = -1;
			i[3] = grid.length - 1;
			j[1] = grid[0].length - 1;
			j[2] = j[3] = -1;
		}
		else
		{
			side[0] = 3;
			side[1] = 4;
			side[2] = 2;
			side[3] = 1;

			i[0] = grid.length - 1;
			i[2] = i[3] = -1;
			j[0] = j[1] = -1;
			j[2] = grid[0].length - 1;
		}

		for (int k = 0; k < 4; k++)
		{
			final int[] next;

			if (usesDirectSearch(varIndex, side[k], grid))
			{
				next = searchCell(i[k], j[k], varIndex, target, grid);
			}
			else
			{
				next = findEdge(side[k], varIndex, target, grid);
			}

			if (next == null)
				continue;

			// Both searches return the boundary point itself; on the last column or last row that
			// index steps back by one so it names a real cell.
			switch (side[k])
			{
				case 2:
					next[1]--;
					break;

				case 3:
					next[0]--;
					break;
			}

			// An edge with equal varIndex values at both ends cannot place the crossing, so the
			// next side is tried.
			switch (side[k])
			{
				case 1:
				case 2:
					if (grid[next[0]][next[1]][varIndex] == grid[(next[0] + 1)][next[1]][varIndex])
						continue;
					break;

				case 3:
				case 4:
					if (grid[next[0]][next[1]][varIndex] == grid[next[0]][(next[1] + 1)][varIndex])
						continue;
					break;
			}

			indexes[0] = next[0];
			indexes[1] = next[1];

			// Recorrer lados
			applyStep(side[k]);

			// The line must cross at least two edges of the cell; otherwise the cell does not
			// straddle it.
			if (!isBracketed())
			{
				logError("ERROR: findIndexesFrameValue1(): Value out of indexes");
				return null;
			}

			if (Double.isNaN(reqValue))
			{
				logError("ERROR: findIndexesFrameValue1(): Value2 is NaN");
				return null;
			}

			return indexes;
		}

		return null;
	}

	private int[] findIndexes()
	{
		if (indexes == null)
		{
			Log.errorFlagged("Error: dataIndexes=NULL", true);
			return null;
		}

		// Caps the walk, for example at 60 steps on a grid of 10 rows and 20 columns.
		final int maxIter = (grid.length + grid[0].length) * 2;

		for (int i = 0; i < maxIter; i++)
		{
			findStepIndex();

			if (execType == 0)
				return null;

			// The goal is reached when altTarget lies between the cell's entry and exit otherIndex
			// values.
			if (RootFinder.isBetween(altTarget, reqValue, prevValue))
			{
				execType = -1;
				return indexes;
			}

			if (advanceStep())
				return null;
		}

		Log.errorFlagged("\t*** Indexes not found: Max iterations ***", true);
		return null;
	}

	static GridIndexFinder create(final GridSpline model, final int varIndex, final double target, final int otherIndex, final double altTarget)
	{
		final GridIndexFinder locator = new GridIndexFinder(model, varIndex, target, otherIndex, altTarget, null);

		if (locator.locateIndexes(true) == null)
			return null;

		if (locator.findIndexes() == null)
			return null;

		return locator;
	}

	/**
	 * Bisection is used for vars 0, 1 and 2; every other var goes through findEdge's linear scan.
	 */
	private static boolean usesDirectSearch(final int var, final int side, final double[][][] grid)
	{
		return (var == 0 || var == 1 || var == 2);
	}

	/**
	 * Counts the edges of the cell whose two ends bracket target: the two edges that meet at the
	 * low corner and the two that meet at the opposite corner.
	 */
	private boolean isBracketed()
	{
		int count = 0;
		final double target = this.target;

		if (RootFinder.isBetween(target, grid[indexes[0]][indexes[1]][varIndex], grid[(indexes[0] + 1)][indexes[1]][varIndex]))
			count++;

		if (RootFinder.isBetween(target, grid[indexes[0]][indexes[1]][varIndex], grid[indexes[0]][(indexes[1] + 1)][varIndex]))
			count++;

		if (RootFinder.isBetween(target, grid[(indexes[0] + 1)][(indexes[1] + 1)][varIndex], grid[(indexes[0] + 1)][indexes[1]][varIndex]))
			count++;

		if (RootFinder.isBetween(target, grid[(indexes[0] + 1)][(indexes[1] + 1)][varIndex], grid[indexes[0]][(indexes[1] + 1)][varIndex]))
			count++;

		return (count >= 2);
	}

	/**
	 * Prints both targets and the cell's four corners, so indexes must name a valid cell.
	 */
	private void logError(String msg)
	{
		System.out.println((msg == null ? "" : msg + "\n   ")
			+ "Values:   " + GridUtils.formatValue(varIndex, target) + "   " + GridUtils.formatValue(otherIndex, altTarget) + "\n   "
			+ GridUtils.formatCellAt(grid, indexes, varIndex, otherIndex, -1));
	}

	/**
	 * Resolves the crossing on side dir of the current cell and stores its otherIndex value as
	 * reqValue. On failure reqValue becomes NaN and nextOrder is left as it was; on success the
	 * new order leaves out dir.
	 */
	private void applyStep(int dir)
	{
		prevDir = dir;
		final double[][] cell = CrossSearch.gatherNeighbours(dir, indexes, grid);
		final boolean handleChangedVar = CrossSearch.isEdgeNearBoundary(model, dir, indexes[0]);

		final double[] match = CrossSearch.resolveCross(values, handleChangedVar, cell[0], cell[1], cell[2], cell[3], varIndex, target,
			otherIndex, model);

		if (match == null)
		{
			reqValue = Double.NaN;
			return;
		}

		reqValue = values[otherIndex];

		switch (dir)
		{
			case 1:
				nextOrder = ORDER_2_3_4;
				break;

			case 2:
				nextOrder = ORDER_1_3_4;
				break;

			case 3:
				nextOrder = ORDER_4_1_2;
				break;

			case 4:
				nextOrder = ORDER_3_1_2;
				break;
		}
	}

	/**
	 * Returns the finder's own array, not a copy.
	 */
	final int[] getIndexes()
	{
		return indexes;
	}
}
