/*
 * Stores a two-dimensional grid of ten-component point vectors read from a serial stream, and
 * solves for the point where two chosen components take given values. The constructor runs
 * readFrom and then prepare, so edge copies, derived values and bounds are ready before any query.
 * solve maps the phase codes to component indices, finds a cell with GridIndexFinder and hands it
 * to solveCell. solveCell either matches a corner, interpolates directly, or brackets a root that
 * RootFinder finds by calling evaluate back. Non-leaf grids send lastRow and evalPair to their
 * parent, and the four work vectors are overwritten by every evalCell call.
 */
package app.gridsearch;

import java.io.IOException;

import app.formula.RootFinder;
import app.serial.SerialReader;
import engine.Resolver;
import engine.SimState;

/**
 * A 2d grid of data points with spline interpolation inside the grid cells.
 */
class GridSpline implements RootFinder.ScalarFunction {
	/** Grid to delegate to when this is not a leaf grid (this grid if none was given). */
	private GridSpline parent;
	/** Neighbouring grid used to refine a solution. */
	private GridSpline neighbor;
	
	/** Is a leaf grid? */
	private boolean leaf;
	/** Is a solution refined using the neighbouring grid? */
	private boolean hasDerivs;
	
	/** Index of the X axis this grid.*/
	private int xDim;
	/** Index of the Y axis this grid.*/
	private int yDim;
	
	/** The grid containing the data points.*/
	private double[][][] grid;
	/** Bounds computed from the grid data (first variant).*/
	private double[] slopesU;
	/** Bounds computed from the grid data (second variant).*/
	private double[] slopesV;
	
	/** Copy of the edge data points of the X axis.*/
	private double[] edgeX;
	/** Copy of the edge data points of the Y axis.*/
	private double[] edgeY;
	/** Copy of component 1 along the first column of the grid. */
	private double[] valuesX;
	/** Copy of component 2 along the first column of the grid. */
	private double[] derivX;
	/** Copy of component 2 along the second column of the grid. */
	private double[] derivY;
	
	/** Scratch vector for cell evaluation. */
	private final double[] workA = GridUtils.createNaNValues();
	/** Scratch vector for cell evaluation. */
	private final double[] workB = GridUtils.createNaNValues();
	/** Scratch vector for cell evaluation. */
	private final double[] workC = GridUtils.createNaNValues();
	/** Scratch vector for cell evaluation. */
	private final double[] workD = GridUtils.createNaNValues();
	
	/**
	 * Read the specifier of this spline grid from the module input.
	 * @param isp module input
	 * @param parent reference to parent, null if this is a top-level grid
	 * @param previous neighbouring grid
	 */
	public GridSpline(SerialReader isp, GridSpline parent, GridSpline previous) {
		// Any Throwable from reading is caught, including index errors from malformed data. Its
		// stack trace is printed and it is rethrown as an IllegalStateException carrying the
		// cause.
		try {
			readFrom(isp, parent, previous);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new IllegalStateException("Invalid grid data", e);
		}
		// Runs only after a successful read, because it needs grid, xDim, yDim and leaf to be set.
		prepare();
	}
	
	/**
	 * Compute the bounds, the derived values and the edge copies of this grid.
	 */
	private void prepare() {
		// The bounds read by readFrom are replaced here by values computed from the point data.
		slopesU = GridUtils.computeBounds(true, grid);
		slopesV = GridUtils.computeBounds(false, grid);
		
		// All rows have the same column count because readFrom gives each one yl columns. With
		// zero rows this loop is skipped, but grid[0] further down then throws outside the
		// constructor's try block.
		for (int ix = grid.length - 1; ix >= 0; ix--) {
			for (int iy = grid[0].length - 1; iy >= 0; iy--) {
				GridUtils.computeDerived(grid[ix][iy]);
			}
		}
		
		// copy the edge coordinates
		int xl = grid.length;
		// Holds the xDim component of column 0 for each row, which readFrom set from the stream's
		// X boundaries unless a parameter code overwrote it.
		edgeX = new double[xl];
		for (int i = 0; i < xl; i++) {
			edgeX[i] = grid[i][0][xDim];
		}
		
		int yl = grid[0].length;
		// Holds the yDim component of each column in row 0.
		edgeY = new double[yl];
		for (int i = 0; i < yl; i++) {
			edgeY[i] = grid[0][i][yDim];
		}
		
		// Only leaf grids fill these arrays, and evalPair searches them. Reading column 1 needs at
		// least two columns, and readFrom already requires that for leaf grids.
		if (leaf) {
			xl = grid.length;
			valuesX = new double[xl];
			derivX = new double[xl];
			derivY = new double[xl];
			for (int i = 0; i < xl; i++) {
				valuesX[i] = grid[i][0][1];
				derivX[i] = grid[i][0][2];
				derivY[i] = grid[i][1][2];
			}
		}
	}
	
	/**
	 * Evaluate the grid at the given value without cross checking. Uses a simple dual spline
	 * interpolation.
	 * @param scratch where to store the results
	 * @param lx index of the X or X' interval
	 * @param ly index of the Y or Y' interval
	 * @param dim the fixed dimension
	 * @param x value along the fixed dimension
	 * @return the scratch data
	 */
	private double[] evalSegment(double[] scratch, int lx, int ly, int dim, double x) {
		// A negative interval index uses rows 0 and 1 with no outer neighbours and the edge flag
		// false.
		if (lx < 0) {
			return CrossSearch.resolveCross(scratch, false, null, grid[0][ly], grid[1][ly], null, dim, x, -1, this);
		} else {
			boolean flag = CrossSearch.isEdgeNearBoundary(this, 1, lx);
			
			// Outer neighbours are passed only when they exist. With five rows and lx = 3, vc is
			// row 2 and vd is null, because 3 < 3 is false.
			double[] vc = lx > 0 ? grid[lx - 1][ly] : null;
			double[] vd = lx < grid.length - 2 ? grid[lx + 2][ly] : null;
			
			return CrossSearch.resolveCross(scratch, flag, vc, grid[lx][ly], grid[lx + 1][ly], vd, dim, x, -1, this);
		}
	}
	
	/**
	 * Find the point of the cell where two variables take the given values.
	 * @param ffix first variable
	 * @param xfix value of the first variable
	 * @param fiy second variable
	 * @param yfix value of the second variable
	 * @param index the expected index
	 * @return the result vector, or null if impossible
	 */
	private double[] solveCell(int ffix, double xfix, int fiy, double yfix, int[] index) {
		// Tries the four cell corners in order: (ix,iy), (ix,iy+1), (ix+1,iy), (ix+1,iy+1). The
		// first corner whose two fixed components both match approximately is returned through
		// copyValues, with no interpolation.
		double[] ra;
		ra = grid[index[0]][index[1]];
		if (RootFinder.approxEquals(ra[ffix], xfix) && RootFinder.approxEquals(ra[fiy], yfix)) return GridUtils.copyValues(ra, null);
		ra = grid[index[0]][index[1] + 1];
		if (RootFinder.approxEquals(ra[ffix], xfix) && RootFinder.approxEquals(ra[fiy], yfix)) return GridUtils.copyValues(ra, null);
		ra = grid[index[0] + 1][index[1]];
		if (RootFinder.approxEquals(ra[ffix], xfix) && RootFinder.approxEquals(ra[fiy], yfix)) return GridUtils.copyValues(ra, null);
		ra = grid[index[0] + 1][index[1] + 1];
		if (RootFinder.approxEquals(ra[ffix], xfix) && RootFinder.approxEquals(ra[fiy], yfix)) return GridUtils.copyValues(ra, null);
		
		// one of the variables is the interpolation axis
		if (ffix == 1) {
			return evalCell(null, xfix, fiy, yfix, index);
		}
		if (fiy == 1) {
			return evalCell(null, yfix, ffix, xfix, index);
		}
		
		// solve for the axis value with the root finder
		boolean swap = fiy == GridUtils.combineTypes(this, ffix, fiy);
		double[] xd = new double[1];
		double l;
		double h;
		SecantPointData data;
		if (swap) {
			data = new SecantPointData(leaf, grid, index, fiy, yfix, ffix, xfix);
		} else {
			data = new SecantPointData(leaf, grid, index, ffix, xfix, fiy, yfix);
		}
		// The default bracket is component 1 at the cell's two X corners, (ix,iy) and (ix+1,iy).
		l = grid[index[0]][index[1]][1];
		h = grid[index[0] + 1][index[1]][1];
		
		// When findCrossSides returns two points, the bracket shrinks to their component 1 values,
		// widened by a factor of 1e-6 and clamped to the cell. For example, cl = 2.0 and ch = 3.0
		// give l = 1.999998 and h = 3.000003, and if the cell starts at 2.0, l is clamped to 2.0.
		double[][] crossCheck = CrossSearch.findCrossSides(index, data.firstIndex, data.firstValue, this);
		if (crossCheck != null) {
			// narrow the bracket to the crossing
			double cl = crossCheck[0][1];
			double ch = crossCheck[1][1];
			
			if (cl < ch) {
				l = cl * 0.999999;
				h = ch * 1.000001;
			} else {
				l = ch * 0.999999;
				h = cl * 1.000001;
			}
			if (l < grid[index[0]][index[1]][1]) l = grid[index[0]][index[1]][1];
			if (h > grid[index[0] + 1][index[1]][1]) h = grid[index[0] + 1][index[1]][1];
		}
			
		// Searches [l, h] for the root of evaluate action 1 and puts it in xd[0]. A true return is
		// treated as no solution, so the method returns null.
		if (RootFinder.solveBracketed(this, 1, xd, 1.0, false, data, l, h))
			return null;
		if (swap) return evalCell(null, xd[0], fiy, yfix, index);
		else return evalCell(null, xd[0], ffix, xfix, index);
	}
	
	/**
	 * Evaluate the cell at the given value without cross checking. Uses a simple dual spline
	 * interpolation.
	 * @param scratch where to store the results
	 * @param x value of the first dimension
	 * @param ffix first fixed variable dimension
	 * @param xfix value of the first fixed variable
	 * @param index the cell index
	 * @return the scratch data
	 */
	private double[] evalCell(double[] scratch, double x, int ffix, double xfix, int[] index) {
		double[] va;
		double[] vb;
		double[] vc;
		double[] vd;
		
		// The four vertices come from getCrossVertices codes 5, 1, 2 and 6, and are written into
		// workA to workD. combine must use them before the next evalCell call overwrites them.
		va = CrossSearch.getCrossVertices(workA, 5, 1, x, -1, grid, index, this);
		vb = CrossSearch.getCrossVertices(workB, 1, 1, x, -1, grid, index, this);
		vc = CrossSearch.getCrossVertices(workC, 2, 1, x, -1, grid, index, this);
		vd = CrossSearch.getCrossVertices(workD, 6, 1, x, -1, grid, index, this);
		
		return combine(scratch, ffix, xfix, va, vb, vc, vd);
	}
	
	/**
	 * Interpolate between the given vertices without cross checking.
	 * @param va where to store the results
	 * @param ffix the fixed variable dimension
	 * @param xfix value of the fixed variable
	 * @param vb vertex data values
	 * @param vc vertex data values
	 * @param vd vertex data values
	 * @param ve vertex data values
	 * @return the scratch data
	 */
	private double[] combine(double[] va, int ffix, double xfix, double[] vb, double[] vc, double[] vd, double[] ve) {
		return CrossSearch.resolveCross(va, false, vb, vc, vd, ve, ffix, xfix, -1, this);
	}
	
	/**
	 * Evaluate the secant function.
	 * @param action the action to perform
	 * @param x the value
	 * @param bdata the data object
	 * @return the remaining error, or NaN for an unknown action
	 */
	@Override
	public double evaluate(int action, double x, Object bdata) {
		// RootFinder callback whose action matches the code passed to solveBracketed: 1 comes from
		// solveCell and 2 from refineTangent. Each case returns the target minus the interpolated
		// value, so the root is where they agree. For example, a target of 5.0 and an interpolated
		// 4.2 give 0.8.
		switch (action) {
		case 1: // error at a fixed pair of variables
			SecantPointData pdata = (SecantPointData) bdata;
			
			evalCell(pdata.scratch, x, pdata.firstIndex, pdata.firstValue, pdata.indices);
			return pdata.secondValue - pdata.scratch[pdata.secondIndex]; 
		case 2: // error at a fixed value along the vertices
			SecantValueData vdata = (SecantValueData) bdata;
			
			// Interpolates along the four stored vertices with component 3 fixed at x, then
			// compares the component named by index.
			CrossSearch.finishInterpolation(vdata.scratch, vdata.valuesA, vdata.valuesB, vdata.valuesC, vdata.valuesD, 3, x, -1, this);
			return vdata.value - vdata.scratch[vdata.index];
		default: // bad action code
			return Double.NaN;
		}
	}
	
	/**
	 * Solve for the state given by the two fixed variables of the phase.
	 * @param data the solution data
	 * @return true if no solution was found, with the error code stored in the stage
	 */
	boolean solve(SimState data) {
		// Stage codes used below: -3 when a non-leaf grid gets a zero index, -5 when no cell is
		// found, -6 when the cell has no solution, and 0 on success. A true return always comes
		// with a negative stage.
		data.stage = -1;
		
		int idx0 = GridUtils.codeToIndex(Resolver.decodeFirst(data.phase));
		int idx1 = GridUtils.codeToIndex(Resolver.decodeSecond(data.phase));
		
		// A leaf grid accepts any index pair. A non-leaf grid needs both indices to be nonzero.
		if (leaf || (idx0 != 0 && idx1 != 0)) {
			double x = GridUtils.getParam(idx0, data, true);
			double y = GridUtils.getParam(idx1, data, true);
			
			GridIndexFinder idx_iter = GridIndexFinder.create(this, idx0, x, idx1, y);
			if (idx_iter == null) {
				data.stage = -5;
				return true;
			}
			
			int[] index = idx_iter.getIndexes();
			double[] res = solveCell(idx0, x, idx1, y, index);
			if (res == null) {
				data.stage = -6;
				return true;
			}
			// The requested values are written back over the interpolated ones, so interpolation
			// error does not reach the output in these two components.
			res[idx0] = x;
			res[idx1] = y;
			
			GridUtils.fillParams(data, res);
			
			data.stage = 0;
			data.lateralB = Double.NaN;
			// count is the result of comparing the solution against the parameters of the leaf
			// grid's last-row point.
			data.count = Resolver.compareOutcome(GridUtils.createParams(lastRow()), data);
			
			if (leaf) {
				// Clamps xCoord to [0, 1]. For example, 1.02 becomes 1.
				if (data.xCoord < 0) data.xCoord = 0;
				else if (data.xCoord > 1) data.xCoord = 1;
				
				// Solve the cell at both sides as well.
				GridUtils.fillSideParams(data, solveCell(1, res[1], 0,   0, index), true);
				GridUtils.fillSideParams(data, solveCell(1, res[1], 0,   1, index), false);
				
				// The normals are kept only when xCoord sits exactly at an end of the range.
				if (data.xCoord != 0 && data.xCoord != 1) {
					data.normalX = Double.NaN;
					data.normalY = Double.NaN;
				}
			} else {
				// Non-leaf grids have no sides, so both sides are filled from a NaN vector.
				data.xCoord = Double.NaN;
				
				res = GridUtils.createNaNValues();
				GridUtils.fillSideParams(data, res, true);
				GridUtils.fillSideParams(data, res, false);
			}
			
			// Runs only when the stream set hasDerivs. The neighbouring grid then adjusts the
			// result for this cell.
			if (hasDerivs) {
				CrossSearch.refineBounds(neighbor, grid, data, index);
			}
			
			return false;
		} else {
			data.stage = -3;
			return true;
		}
	}
	
	/**
	 * Solve between the given vertices for a fixed variable value.
	 * @param va where to store the results
	 * @param vb vertex data values
	 * @param vc vertex data values
	 * @param vd vertex data values
	 * @param ve vertex data values
	 * @param ffix the fixed variable
	 * @param xfix the fixed value
	 * @return the vertex data of the solution, or null if not solvable
	 */
	double[] refineTangent(double[] va, double[] vb, double[] vc, double[] vd, double[] ve, int ffix, double xfix) {
		double[] xd = new double[1];
		SecantValueData data = new SecantValueData(ffix, xfix, vb, vc, vd, ve);
		
		// Brackets the root between component 3 of the two inner vertices, vc and vd, and solves
		// evaluate action 2. It returns null when no root is found.
		if (RootFinder.solveBracketed(this, 2, xd, 1, false, data, vc[3], vd[3])) return null;
		
		// Interpolates again at the root, with component 3 fixed, to produce the full vector.
		return combine(va, 3, xd[0], vb, vc, vd, ve);
	}
	
	
	
	/**
	 * Return the first point of the last row of the leaf grid.
	 * @return the point values
	 */
	final double[] lastRow() {
		// Follows parent links until it reaches a leaf grid, then returns that grid's last row at
		// column 0.
		if (leaf) {
			return grid[grid.length - 1][0];
		} else {
			return parent.lastRow();
		}
	}

	
	/**
	 * Evaluate X' and Y' at the given value of (X or Y), without cross checking,
	 * at the deepest level in the grid.
	 * @param scratch where to store the resulting vectors, if null new vectors are generated
	 * @param dim the dimension to be fixed (X or Y)
	 * @param x the value along the dimension
	 * @return the computed vectors, or null if the value is beyond the grid
	 */
	double[][] evalPair(double[][] scratch, int dim, double x) {
		// Non-leaf grids hold no valuesX or derivX arrays, so the parent does the evaluation.
		if (!leaf) {
			// delegate to the parent grid
			return parent.evalPair(scratch, dim, x);
		}
		
		// beyond the last row
		if (x > grid[grid.length - 1][0][dim]) return null;
		
		// For dim 1, both intervals are searched in valuesX. For any other dim, they are searched
		// in derivX and derivY.
		int fi = dim == 1 ? 1 : 0;
		int lx = RootFinder.findInterval(x, fi == 1 ? valuesX : derivX);
		int ly = RootFinder.findInterval(x, fi == 1 ? valuesX : derivY);
		
		if (scratch == null) scratch = new double[][]{ GridUtils.createNaNValues(), GridUtils.createNaNValues() };
		
		// The first result interpolates down column 0 with interval lx, and the second down column
		// 1 with interval ly.
		evalSegment(scratch[0], lx, 0, dim, x);
		evalSegment(scratch[1], ly, 1, dim, x);
		return scratch;
	}

	
	
	/** DATA: Returns the grid. */
	final double[][][] getGrid() {
		return grid;
	}
	/** DATA: Returns the leaf flag. */
	boolean isLeaf() {
		return leaf;
	}

	
	
	
	/**
	 * Read the specifier of this spline grid from the module input.
	 * @param isp module input
	 * @param parent reference to parent, null if this is a top-level grid
	 * @param neighbor neighbouring grid
	 */
	public void readFrom(SerialReader isp, GridSpline parent, GridSpline neighbor) throws IOException {
		// The body is read only when the leading integer equals 6330. isp.check then receives the
		// value actually read, the trailing offset (-1 if it was not read) and 6330.
		int ver = isp.readInt();
		int off = -1;
		if (ver == 6330) {
			// A top-level grid becomes its own parent.
			this.parent = parent != null ? parent : this;
			this.neighbor = neighbor;
			
			leaf = isp.readBool();
			hasDerivs = isp.readBool();
			// Both axes must index a ten-component point vector, so they must lie in 0..9.
			xDim = checkIndex(isp.readInt(), 10);
			yDim = checkIndex(isp.readInt(), 10);
			
			// bounds
			int bl = checkSize(isp.readInt());
			// Both bound arrays have length bl and are read as floats. prepare replaces them
			// later.
			slopesU = new double[bl];
			for (int i = 0; i < bl; i++) {
				slopesU[i] = isp.readFloat();
			}
			slopesV = new double[bl];
			for (int i = 0; i < bl; i++) {
				slopesV[i] = isp.readFloat();
			}
			
			// grid boundaries
			int xl = checkSize(isp.readInt());
			double[] xx = new double[xl];
			for (int i = 0; i < xl; i++) {
				xx[i] = isp.readFloat();
			}
			int yl = checkSize(isp.readInt());
			double[] yy = new double[yl];
			for (int i = 0; i < yl; i++) {
				yy[i] = isp.readFloat();
			}
			
			// Threshold on component 3 that sets each point's component 0 below.
			double ratio = isp.readDouble();
			
			// parameter codes
			int pl = checkSize(isp.readInt());
			int[] pp = new int[pl];
			for (int i = 0; i < pl; i++) {
				pp[i] = checkIndex(isp.readInt(), 10);
			}
			
			// data points
			grid = new double[xl][][];
			for (int ix = 0; ix < xl; ix++) {
				grid[ix] = new double[yl][];
				
				for (int iy = 0; iy < yl; iy++) {
					// Each point gets its axis coordinates, then the listed components, which can
					// overwrite the axes, then its derived values, and finally component 0.
					// Component 0 is 0 when component 3 <= ratio, so ratio 0.5 with component 3 at
					// 0.5 gives 0.
					grid[ix][iy] = new double[10];
					
					grid[ix][iy][xDim] = xx[ix];
					grid[ix][iy][yDim] = yy[iy];
					
					for (int i = 0; i < pl; i++) {
						grid[ix][iy][pp[i]] = isp.readFloat();
					}
					GridUtils.computeDerived(grid[ix][iy]);
					grid[ix][iy][0] = grid[ix][iy][3] <= ratio ? 0 : 1;
				}
			}
			
			// extra data points
			int nl = isp.readInt();
			int nx;
			int ny;
			for (int i = 0; i < nl; i++) {
				nx = checkIndex(isp.readInt(), xl);
				ny = checkIndex(isp.readInt(), yl);
				grid[nx][ny][0] = isp.readDouble();
			}
			
			// Leaf grids force component 0 of the last row's first two points to 0 and 1. This
			// needs at least two columns, otherwise the index error is wrapped by the constructor.
			if (leaf) {
				grid[grid.length - 1][0][0] = 0;
				grid[grid.length - 1][1][0] = 1;
			}

			off = isp.readInt();
		}
		isp.check(this, ver, off, 6330);
	}
	
	/**
	 * Check that a size read from the module input is not negative.
	 * @param value the size
	 * @return the size
	 */
	private static int checkSize(int value) throws IOException {
		// Zero is accepted, so empty arrays are allowed here.
		if (value < 0) throw new IOException("Invalid size: " + value);
		return value;
	}
	
	/**
	 * Check that an index read from the module input lies within the given length.
	 * @param value the index
	 * @param length the number of elements
	 * @return the index
	 */
	private static int checkIndex(int value, int length) throws IOException {
		// Valid indices are 0 to length - 1. For example, with length 10, the value 10 is
		// rejected.
		if (value < 0 || value >= length) throw new IOException("Index out of range: " + value);
		return value;
	}

	
	/**
	 * Interface between a grid spline and the generic root finder that stored the grid indexes
	 * and interpolation vertices. This is used for solving using a fixed second variable.
	 */
	private class SecantPointData {
		/** The grid object. */
		public double[][][] grid;
		/** The cell index. */
		public int[] indices;
		/** The variable code of the first variable. */
		public int firstIndex;
		/** The value of the first variable. */
		public double firstValue;
		/** The variable code of the fixed (second) variable. */
		public int secondIndex;
		/** The value of the second (fixed) variable. */
		public double secondValue;
		/** Helper vector. */
		public double[] scratch;

		/**
		 * Holds the cell and the two fixed variables for evaluate action 1. firstIndex is fixed
		 * inside evalCell, and secondIndex gives the residual target.
		 */
		public SecantPointData(boolean leaf, double[][][] grid, int[] indices, int index0, double value0, int index1, double value1) {
			this.grid = grid;
			this.indices = indices;

			// On leaf grids, the pair is reversed when index0 is 2 or index1 is 0, so index1
			// becomes the variable fixed in evalCell.
			if (leaf && (index0 == 2 || index1 == 0)) {
				this.firstIndex = index1;
				this.firstValue = value1;
				this.secondIndex = index0;
				this.secondValue = value0;
			} else {
				this.firstIndex = index0;
				this.firstValue = value0;
				this.secondIndex = index1;
				this.secondValue = value1;
			}
			
			scratch = GridUtils.createNaNValues();
		}
		
		@Override
		public String toString() {
			// Text shows both fixed pairs and the cell for diagnostics.
			return "CData_secanteErrorP: Calcular " + GridUtils.formatValue(firstIndex, firstValue) + "   " + GridUtils.formatValue(secondIndex, secondValue) +
				"\n   " + GridUtils.formatCellAt(grid, indices, 1, firstIndex, secondIndex);
		}
	}
	
	/**
	 * Interface between a grid spline and the generic root finder that stored the grid indexes
	 * and interpolation vertices. This is used for solving using a fixed T variable.
	 */
	private class SecantValueData {
		public int index;
		public double value;
		public double[] valuesA;
		public double[] valuesB;
		public double[] valuesC;
		public double[] valuesD;
		public double[] scratch;
		
		/**
		 * Holds the four vertices, the compared component and its target value for evaluate action
		 * 2. Each instance has its own scratch vector.
		 */
		public SecantValueData(int index, double value, double[] valuesA, double[] valuesB, double[] valuesC, double[] valuesD) {
			this.index = index;
			this.value = value;
			this.valuesA = valuesA;
			this.valuesB = valuesB;
			this.valuesC = valuesC;
			this.valuesD = valuesD;
			
			scratch = GridUtils.createNaNValues();
		}
		
		@Override
		public String toString() {
			// Text shows the target pair and the four vertices for diagnostics.
			return "CData_secanteErrorV: Calcular " + GridUtils.formatValue(index, value) + 
				"\n   " + GridUtils.formatCell(null, valuesA, valuesB, valuesC, valuesD, 1, 3, index);
		}
	}
}
