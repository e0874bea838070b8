package app.gridsearch;

import app.formula.RootFinder;
import app.util.DoubleFormat;
import app.util.Log;
import engine.SimState;

/* 
 Dados los indices de una celda de la malla y un valor, busca sobre los lados de la
 celda el vertice donde la coordenada indicada toma ese valor.
 */

abstract class CrossSearch {

	/**
	 * Scratch buffer shared by every call of gatherNeighbours, so its rows are overwritten on the
	 * next call; callers must read them before searching another side.
	 */
	private static final double[][] neig = new double[4][];
	/**
	 * Output rows for findCrossSides: it returns this array itself, so the next call overwrites
	 * the two crossings it holds.
	 */
	private static final double[][] swap1 = { GridUtils.createNaNValues(), GridUtils.createNaNValues() };

	/**
	 * Scratch pair handed to grid.evalPair by interpolateMaybeSaturated; it is reused, so its
	 * contents last only until the next evaluation.
	 */
	private static final double[][] swap2 = { GridUtils.createNaNValues(), GridUtils.createNaNValues() };

	/**
	 * Only the four sides of the cell itself are searched here; the side codes 5 and 6 name the
	 * columns to the left and two to the right.
	 */
	private static final int[] sides = { 1, 2, 3, 4 };

	/**
	 * Fills out with the vertex on the given side where coordinate vertIndex equals value, and
	 * returns out, or null when the side does not span that value or the interpolation fails.
	 */
	static double[] getCrossSide(final double[] out, final int sidemark, final int[] ij, final int vertIndex,
			final double value, final int staticIndex, final GridSpline grid) {

		final double[][] neig = gatherNeighbours(sidemark, ij, grid.getGrid());
		if (neig == null)
			return null;

		final double low = neig[1][vertIndex];
		final double high = neig[2][vertIndex];
		// A side whose two ends share the same value in vertIndex cannot be interpolated along
		// that coordinate, so it is rejected before any division by their difference.
		if (low == high || !RootFinder.isBetween(value, low, high))
			return null;

		if (resolveCross(out, isEdgeNearBoundary(grid, sidemark, ij[0]), neig[0], neig[1], neig[2], neig[3],
				vertIndex, value, staticIndex, grid) == null) {
			System.out.println("--- ERROR --- CSustDataSeearch.getCrossSide() Indexes[" + ij[0] + "," + ij[1]
					+ "]   Vert1 " + vertIndex + " (" + DoubleFormat.toText(value) + ")   Vert2 " + staticIndex
					+ "\n     " + GridUtils.formatCellAt(grid.getGrid(), ij, 1, vertIndex, staticIndex));
			return null;
		}
		return out;
	}

	/*
	 * Recorre los lados de la celda [i][j] y devuelve los dos primeros vertices donde
	 * la coordenada indicada cruza el valor dado, o null si no hay dos cruces.
	 */
	static double[][] findCrossSides(final int[] ij, final int lastSide, final double staticValue,
			final GridSpline grid) {

		// The first crossing goes into swap1[0] and the second into swap1[1]; a side without a
		// crossing does not advance cruzIndex, so its row is reused by the next side.
		double[][] cruz = swap1;
		int cruzIndex = 0;
		for (int s : sides) {
			// A staticIndex of -1 is not a valid index, so every coordinate of the crossing vertex
			// is computed.
			double[] res = getCrossSide(cruz[cruzIndex], s, ij, lastSide, staticValue, -1, grid);
			if (res != null) {
				cruzIndex++;
				if (cruzIndex == 2)
					return cruz;
			}
		}
		return null;
	}

	/**
	 * With reverse set, returns the curve parameter in [0,1] at which coordinate i reaches given;
	 * otherwise returns the value of coordinate i at parameter given. Coordinates 1 and 2 use a
	 * cubic with end slope high[i] - low[i]; the others use a straight secant.
	 */
	private static double interpolateCoord(boolean reverse, int i, double[] low, double[] medium, double[] high,
			double given) {

		final boolean isX = (i == 1 || i == 2);
		if (reverse) {
			if (!isX)
				return RootFinder.secantPoint(medium[i], 0, high[i], 1, given);
			else
				return RootFinder.inverseCubicInterpolate(0.0, medium[i], (high[i] - low[i]), 1.0, high[i], 0.0, given,
						false);
		} else {
			if (!isX)
				return RootFinder.secantPoint(0, medium[i], 1, high[i], given);
			else
				return RootFinder.cubicInterpolate(0.0, medium[i], (high[i] - low[i]), 1.0, high[i], 0.0, given, false);
		}
	}

	/**
	 * Returns four vertices along a grid line: [1] and [2] are the ends of the side, [0] and [3]
	 * the next vertices beyond them, or null past the grid edge. Sides 1, 2, 5 and 6 run down
	 * columns j, j+1, j-1 and j+2; sides 3 and 4 run along rows i+1 and i. The caller must ensure
	 * i+1 and j+1 exist, since only some cases check them.
	 */
	static double[][] gatherNeighbours(int side, int[] ij, double[][][] matr) {

		switch (side) {

		case 1:
			final int col = ij[1];
			neig[0] = (ij[0] > 0) ? matr[ij[0] - 1][col] : null;
			neig[1] = matr[ij[0]][col];
			neig[2] = matr[ij[0] + 1][col];
			neig[3] = (ij[0] < matr.length - 2) ? matr[ij[0] + 2][col] : null;
			return neig;

		case 2:
			final int colRight = ij[1] + 1;
			if (colRight >= matr[0].length)
				return null;
			neig[0] = (ij[0] > 0) ? matr[ij[0] - 1][colRight] : null;
			neig[1] = matr[ij[0]][colRight];
			neig[2] = matr[ij[0] + 1][colRight];
			neig[3] = (ij[0] < matr.length - 2) ? matr[ij[0] + 2][colRight] : null;
			return neig;

		case 3:
			final int rowDown = ij[0] + 1;
			if (rowDown >= matr.length)
				return null;
			neig[0] = (ij[1] > 0) ? matr[rowDown][ij[1] - 1] : null;
			neig[1] = matr[rowDown][ij[1]];
			neig[2] = matr[rowDown][ij[1] + 1];
			neig[3] = (ij[1] < matr[0].length - 2) ? matr[rowDown][ij[1] + 2] : null;
			return neig;

		case 4:
			neig[0] = (ij[1] > 0) ? matr[ij[0]][ij[1] - 1] : null;
			neig[1] = matr[ij[0]][ij[1]];
			neig[2] = matr[ij[0]][ij[1] + 1];
			neig[3] = (ij[1] < matr[0].length - 2) ? matr[ij[0]][ij[1] + 2] : null;
			return neig;

		case 5:
			final int colLeft = ij[1] - 1;
			if (colLeft < 0)
				return null;
			neig[0] = (ij[0] > 0) ? matr[ij[0] - 1][colLeft] : null;
			neig[1] = matr[ij[0]][colLeft];
			neig[2] = matr[ij[0] + 1][colLeft];
			neig[3] = (ij[0] < matr.length - 2) ? matr[ij[0] + 2][colLeft] : null;
			return neig;

		case 6:
			final int col2 = ij[1] + 2;
			if (col2 >= matr[0].length)
				return null;
			neig[0] = (ij[0] > 0) ? matr[ij[0] - 1][col2] : null;
			neig[1] = matr[ij[0]][col2];
			neig[2] = matr[ij[0] + 1][col2];
			neig[3] = (ij[0] < matr.length - 2) ? matr[ij[0] + 2][col2] : null;
			return neig;

		default:
			return null;
		}
	}

	/*
	 * Interpolacion lineal entre med y high en la coordenada vertIndex al valor
	 * vertValue. Si staticIndex es valido, solo se calcula esa coordenada.
	 */
	private static double[] interpolateLinear(final double[] out, final double[] med, final double[] high,
			final int vertIndex, final double vertValue, final int staticIndex) {

		if (GridUtils.isTypeSix(vertIndex))
			return null;

		// A null out gets a new array of ten coordinates; otherwise out is filled in place and
		// returned.
		final double[] result = (out == null) ? new double[10] : out;

		// Without a valid single index all ten coordinates are interpolated, then the searched one
		// is set exactly so rounding does not move it off the requested value.
		if (!isValidIndex(staticIndex) || GridUtils.isTypeSix(staticIndex)) {
			// Se intentar interpolar todos los valores menos la coordenada vertIndex
			for (int otherIndex = 9; otherIndex >= 0; otherIndex--)
				result[otherIndex] = RootFinder.linearInterp(med[vertIndex], med[otherIndex], high[vertIndex],
						high[otherIndex], vertValue);

			// Reemplazar la coordenada original
			result[vertIndex] = vertValue;
			// Devolver actualizando los valores derivados
			GridUtils.computeDerived(result);
			return result;

		} else {
			result[staticIndex] = RootFinder.linearInterp(med[vertIndex], med[staticIndex], high[vertIndex],
					high[staticIndex], vertValue);
			// Devolver solo la coordenada indicada
			return result;
		}
	}

	/*
	 * Interpolacion con tres vertices en la coordenada vertIndex al valor vertCoord,
	 * a no ser que el valor coincida con alguno de los vertices. Si staticCoord es
	 * valido, solo se calcula esa coordenada.
	 */
	private static double[] interpolateTriangle(final double[] out, final double[] low, final double[] med,
			final double[] high, final int vertIndex, final double vertCoord, final int staticCoord) {

		if (GridUtils.isTypeSix(vertIndex))
			return null;

		// Returning a copy of a vertex that already matches the value avoids solving for a
		// parameter at an end where the curve slope may be zero.
		if (RootFinder.approxEquals(low[vertIndex], vertCoord))
			return GridUtils.copyValues(low, out);
		if (RootFinder.approxEquals(med[vertIndex], vertCoord))
			return GridUtils.copyValues(med, out);
		if (RootFinder.approxEquals(high[vertIndex], vertCoord))
			return GridUtils.copyValues(high, out);

		// De las coordenadas de los vertices, obtener el parametro en la curva

		final double neutralValue = interpolateCoord(true, vertIndex, low, med, high, vertCoord);
		if (!Double.isNaN(neutralValue)) {
			// Aproximar los valores con el parametro encontrado

			final double[] vertNeutral = (out == null) ? new double[10] : out;
			if (!isValidIndex(staticCoord)) {
				// Se intentar interpolar todos los valores menos la coordenada vertIndex
				for (int otherIndex = 9; otherIndex >= 0; otherIndex--)
					vertNeutral[otherIndex] = interpolateCoord(false, otherIndex, low, med, high, neutralValue);

				// Reemplazar la coordenada original
				vertNeutral[vertIndex] = vertCoord;
				// Devolver actualizando los valores derivados
				GridUtils.computeDerived(vertNeutral);
				return vertNeutral;

			} else {
				vertNeutral[staticCoord] = interpolateCoord(false, staticCoord, low, med, high, neutralValue);
				// Devolver solo la coordenada indicada
				return vertNeutral;
			}
		} else
			return null;
	}

	/*
	 * Interpolacion cuadratica con tres vertices en la coordenada vertIndex al valor
	 * vertValue. Si staticIndex es valido, solo se calcula esa coordenada.
	 */
	private static double[] interpolateQuadratic(final double[] out, final double[] low, final double[] med,
			final double[] high, final int vertIndex, final double vertValue, final int staticIndex) {

		if (GridUtils.isTypeSix(vertIndex))
			return null;

		// The vertices sit at parameters 0, 1 and 2, so deltaT is a parameter on that scale and is
		// reused for every other coordinate.
		final double deltaT = RootFinder.chooseStep(low[vertIndex], 0.0, med[vertIndex], 1.0, high[vertIndex], 2.0,
				vertValue);
		if (Double.isNaN(deltaT))
			return null;

		final double[] result = (out == null) ? new double[10] : out;
		
		if (!isValidIndex(staticIndex)) {
			// Se intentar interpolar todos los valores menos la coordenada vertIndex
			for (int otherIndex = 9; otherIndex >= 0; otherIndex--)
				result[otherIndex] = RootFinder.dekkerStep(low[otherIndex], 0.0, med[otherIndex], 1.0, high[otherIndex],
						2.0, deltaT);

			// Reemplazar la coordenada original
			result[vertIndex] = vertValue;
			// Devolver actualizando los valores derivados
			GridUtils.computeDerived(result);
			return result;

		} else {
			// Devolver solo la coordenada indicada
			result[staticIndex] = RootFinder.dekkerStep(low[staticIndex], 0.0, med[staticIndex], 1.0, high[staticIndex], 2.0,
					deltaT);

			return result;
		}
	}

	/*
	 * Interpolacion con cuatro vertices en la coordenada vertIndex al valor
	 * vertValue; si falta un vertice extremo se usa la interpolacion lineal o
	 * cuadratica. Si staticIndex es valido, solo se calcula esa coordenada.
	 */
	private static double[] interpolateCubic(final double[] out, final double[] low, final double[] med,
			final double[] high, final double[] high2, final int vertIndex, final double vertValue,
			final int staticIndex) {
		
		if (GridUtils.isTypeSix(vertIndex))
			return null;
		
			// Missing neighbours at the grid edge reduce the order: no vertex on either side gives
			// linear, one missing side gives quadratic on the three remaining.
			if (low == null) {
				if (high2 == null)
					return interpolateLinear(out, med, high, vertIndex, vertValue, staticIndex);
				else
					return interpolateQuadratic(out, med, high, high2, vertIndex, vertValue, staticIndex);
			} else if (high2 == null)
				return interpolateQuadratic(out, low, med, high, vertIndex, vertValue, staticIndex);

			if (RootFinder.approxEquals(low[vertIndex], vertValue))
				return GridUtils.copyValues(low, out);
			if (RootFinder.approxEquals(med[vertIndex], vertValue))
				return GridUtils.copyValues(med, out);
			if (RootFinder.approxEquals(high[vertIndex], vertValue))
				return GridUtils.copyValues(high, out);
			if (RootFinder.approxEquals(high2[vertIndex], vertValue))
				return GridUtils.copyValues(high2, out);

			// The four vertices are placed at parameters 0 to 3; the parameter where vertIndex
			// reaches vertValue is found once and every other coordinate is then evaluated at it.
			final double deltaT = RootFinder.interpolateInY(low[vertIndex], 0.0, med[vertIndex], 1.0, high[vertIndex],
					2.0, high2[vertIndex], 3.0, vertValue);

			if (Double.isNaN(deltaT))
				return null;

			final double[] result = (out == null) ? new double[10] : out;
			
			if (!isValidIndex(staticIndex)) {

				// Se intentar interpolar todos los valores menos la coordenada vertIndex
				for (int otherIndex = 9; otherIndex >= 0; otherIndex--)
					result[otherIndex] = RootFinder.interpolateInX(low[otherIndex], 0.0, med[otherIndex], 1.0,
							high[otherIndex], 2.0, high2[otherIndex], 3.0, deltaT);

				// Reemplazar la coordenada original
				result[vertIndex] = vertValue;
				// Devolver actualizando los valores derivados
				GridUtils.computeDerived(result);
				return result;
			} else {
				// Devolver solo la coordenada indicada
				result[staticIndex] = RootFinder.interpolateInX(low[staticIndex], 0.0, med[staticIndex], 1.0,
						high[staticIndex], 2.0, high2[staticIndex], 3.0, deltaT);
				return result;
			}
	}

	/*
	 * Si el valor esta entre low y high interpola con tres vertices (zero, low,
	 * high); si no, interpola linealmente entre low y high.
	 */
	private static double[] interpolateVertex(final double[] out, final double[] zero, final double[] low,
			final double[] high, final double[] extra, final int vertIndex, final double vertValue,
			final int staticIndex) {

		// extra is not used by either interpolation below; a non-null value is only logged.
		if (extra != null)
			Log.logWithDepth("Error Vert3!=null", 3, true);

		if (RootFinder.isBetween(vertValue, low[vertIndex], high[vertIndex]))
			return interpolateTriangle(out, zero, low, high, vertIndex, vertValue, staticIndex);
		else
			return interpolateLinear(out, low, high, vertIndex, vertValue, staticIndex);
	}

	static double[] getCrossVertices(final double[] out, final int sideMark, final int vertIndex, final double value,
			final int staticIndex, double[][][] matr, int[] ij, final GridSpline grid) {

		double[] v0 = null;
		double[] v1 = null;
		double[] v2 = null;
		double[] v3 = null;

		switch (sideMark) {
		case 1:
			v0 = (ij[0] > 0) ? matr[ij[0] - 1][ij[1]] : null;
			v1 = matr[ij[0]][ij[1]];
			v2 = matr[ij[0] + 1][ij[1]];
			v3 = (ij[0] < matr.length - 2) ? matr[ij[0] + 2][ij[1]] : null;
			break;

		case 2:
			v0 = (ij[0] > 0) ? matr[ij[0] - 1][ij[1] + 1] : null;
			v1 = matr[ij[0]][ij[1] + 1];
			v2 = matr[ij[0] + 1][ij[1] + 1];
			v3 = (ij[0] < matr.length - 2) ? matr[ij[0] + 2][ij[1] + 1] : null;
			break;

		case 3:
			v0 = (ij[1] > 0) ? matr[ij[0] + 1][ij[1] - 1] : null;
			v1 = matr[ij[0] + 1][ij[1]];
			v2 = matr[ij[0] + 1][ij[1] + 1];
			v3 = (ij[1] < matr[0].length - 2) ? matr[ij[0] + 1][ij[1] + 2] : null;
			break;

		case 4:
			v0 = (ij[1] > 0) ? matr[ij[0]][ij[1] - 1] : null;
			v1 = matr[ij[0]][ij[1]];
			v2 = matr[ij[0]][ij[1] + 1];
			v3 = (ij[1] < matr[0].length - 2) ? matr[ij[0]][ij[1] + 2] : null;
			break;

		case 5:
			final int colLeft = ij[1] - 1;
			if (colLeft < 0)
				return null;
			v0 = (ij[0] > 0) ? matr[ij[0] - 1][colLeft] : null;
			v1 = matr[ij[0]][colLeft];
			v2 = matr[ij[0] + 1][colLeft];
			v3 = (ij[0] < matr.length - 2) ? matr[ij[0] + 2][colLeft] : null;
			break;

		case 6:
			final int col2 = ij[1] + 2;
			if (col2 >= matr[0].length)
				return null;
			v0 = (ij[0] > 0) ? matr[ij[0] - 1][col2] : null;
			v1 = matr[ij[0]][col2];
			v2 = matr[ij[0] + 1][col2];
			v3 = (ij[0] < matr.length - 2) ? matr[ij[0] + 2][col2] : null;
			break;

		default:
			return null;
		}
		
		// A side that is flat in vertIndex would make the interpolation divide by zero.
		if (v1[vertIndex] == v2[vertIndex])
			return null;

		return resolveCross(out, isEdgeNearBoundary(grid, sideMark, ij[0]), v0, v1, v2, v3, vertIndex, value,
				staticIndex, grid);
	}

	/**
	 * Near the boundary of a leaf grid only the three-vertex or linear interpolation is used;
	 * elsewhere a non-leaf grid first tries the saturation-aware path and falls back to the plain
	 * cubic when it returns null.
	 */
	static double[] resolveCross(double[] out, boolean isTopEdge, double[] v0, double[] v1, double[] v2,
			double[] v3, int vertIndex, double value, int staticIndex, GridSpline grid) {

		if (isTopEdge)
			return interpolateVertex(out, v0, v1, v2, v3, vertIndex, value, staticIndex);

		if (!grid.isLeaf()) {
			double[] result = interpolateMaybeSaturated(out, v0, v1, v2, v3, vertIndex, value, staticIndex, grid);
			if (result != null)
				return (GridUtils.copyValues(result, out));
		}
		return finishInterpolation(out, v0, v1, v2, v3, vertIndex, value, staticIndex, grid);
	}

	private static double[] interpolateMaybeSaturated(double[] out, double[] v0, double[] v1, double[] v2, double[] v3,
			int vertIndex, double vertValue, int saturIndex, GridSpline grid) {
		if (grid.isLeaf())
			return null;

		// When every neighbouring pair is saturated, the ordinary interpolation is used instead.
		if (isSaturatedPair(v0, v1) && isSaturatedPair(v1, v2) && isSaturatedPair(v2, v3))
			return null;

		// Evaluar los dos puntos sobre la coordenada fija y elegir, segun haya o no
		// saturacion, entre que vertices se debe interpolar.
		int fixedIndex = (v1[1] == v2[1]) ? 1 : 2;

		double[][] satur = grid.evalPair(swap2, fixedIndex, v1[fixedIndex]);
		if (satur == null)
			return null;

		if (RootFinder.isBetween(vertValue, satur[0][vertIndex], satur[1][vertIndex]))
			return finishInterpolation(out, null, satur[0], satur[1], null, vertIndex, vertValue, saturIndex, grid);

		double[] pivot = satur[0];
		if (satur[0][vertIndex] == satur[1][vertIndex]) {
			// With both saturation points equal in vertIndex, the side of the value picks the
			// pivot; for coordinate 1 the comparison is reversed.
			if ((vertIndex == 1) ? vertValue < satur[0][vertIndex] : !(vertValue < satur[0][vertIndex]))
				pivot = satur[1];
		} else
			pivot = (Math.abs(vertValue - satur[0][vertIndex]) < Math.abs(vertValue - satur[1][vertIndex])) ? satur[0]
					: satur[1];

		double quasiSaturNum = pivot[0];
		// An extreme pivot is placed first in verts, any other pivot last, so the vertices stay
		// ordered along the side.
		boolean extremeSatur = (quasiSaturNum == 1.0 && fixedIndex == 1) || (quasiSaturNum == 0.0 && fixedIndex == 2);
		final double[][] verts = new double[5][];
		int length = 0;
		if (extremeSatur)
			verts[length++] = pivot;
		if (v0 != null && v0[0] == quasiSaturNum)
			verts[length++] = v0;
		if (v1[0] == quasiSaturNum)
			verts[length++] = v1;
		if (v2[0] == quasiSaturNum)
			verts[length++] = v2;
		if (v3 != null && v3[0] == quasiSaturNum)
			verts[length++] = v3;
		if (!extremeSatur)
			verts[length++] = pivot;

		// When fewer than two vertices share the pivot's coordinate 0, the condition is widened to
		// those within 1.0 of it.
		if (length < 2) {
			length = 0;
			if (extremeSatur)
				verts[length++] = pivot;
			if (v0 != null && v0[0] - quasiSaturNum < 1.0)
				verts[length++] = v0;
			if (v1[0] - quasiSaturNum < 1.0)
				verts[length++] = v1;
			if (v2[0] - quasiSaturNum < 1.0)
				verts[length++] = v2;
			if (v3 != null && v3[0] - quasiSaturNum < 1.0)
				verts[length++] = v3;
			if (!extremeSatur)
				verts[length++] = pivot;
		}

		if (length < 2)
			System.out.println("Error interpolarVerticesMaybeSatur()\n\tNo hay vertice en zona");

		// Quitar el punto de saturacion si repite la otra coordenada de su vecino
		final int altIndex = (fixedIndex == 1) ? 2 : 1;
		// Two vertices equal in the other coordinate would give a zero-length step, so the pivot's
		// duplicate neighbour is dropped.
		if (extremeSatur && verts[0][altIndex] == verts[1][altIndex]) {
			for (int i = 0; i < length - 1; i++)
				verts[i] = verts[i + 1];
			verts[length - 1] = null;
			length--;
		} else if (!extremeSatur && verts[length - 2][altIndex] == verts[length - 1][altIndex]) {
			verts[length - 1] = null;
			length--;
		}

		if (length < 2) {
			if (!RootFinder.isBetween(vertValue, v1[vertIndex], v2[vertIndex]) && v0 != null
					&& !RootFinder.isBetween(vertValue, v0[vertIndex], v1[vertIndex]) && v3 != null
					&& !RootFinder.isBetween(vertValue, v2[vertIndex], v3[vertIndex]))
				return finishInterpolation(out, v0, v1, v2, v3, vertIndex, vertValue, saturIndex, grid);

			System.out.println("Error interpolarVerticesMaybeSatur()\n\tSatur=inVert, y no hay vertice en zona");
			return null;
		}
		// Ahora hay al menos dos vertices en donde se puede interpolar
		if (length == 2)
			return finishInterpolation(out, null, verts[0], verts[1], null, vertIndex, vertValue, saturIndex, grid);
		else
			return finishInterpolation(out, verts[0], verts[1], verts[2], verts[3], vertIndex, vertValue, saturIndex,
					grid);
	}

	/*
	 * Interpola los vertices dados en la coordenada vertIndex al valor vertValue.
	 * En una hoja del spline las coordenadas 2 y 3 se interpolan sin logaritmo.
	 * Si el resultado sale de los limites de la malla se ajusta la coordenada 0.
	 */
	static double[] finishInterpolation(final double[] out, final double[] low, final double[] med,
			final double[] high, final double[] extra, final int vertIndex, final double vertValue,
			final int staticIndex, final GridSpline grid) {

		// Coordinates of the isTypeSix kind are handed to the grid's own tangent refinement
		// instead of the interpolation here.
		if (GridUtils.isTypeSix(vertIndex)) {
			return grid.refineTangent(out, low, med, high, extra, vertIndex, vertValue);
		}

		double save2a = 0;
		double save2b = 0;
		double save3a = 0;
		double save3b = 0;

		final double coordinate;

		// On a leaf, coordinates 2 and 3 of med and high hold logarithms; they are exponentiated
		// in place for the interpolation and must be restored afterwards, since these arrays are
		// the grid's own vertices.
		if (grid.isLeaf() && med[0] != high[0]) {
			// Pasar el valor buscado fuera del logaritmo si es la coordenada 2 o 3
			coordinate = (vertIndex == 2 || vertIndex == 3) ? Math.exp(vertValue) : vertValue;

			// Hacer la interpolacion directamente sobre los valores, sin logaritmo
			save2a = med[2];
			save2b = high[2];
			med[2] = Math.exp(save2a);
			high[2] = Math.exp(save2b);
			save3a = med[3];
			save3b = high[3];
			med[3] = Math.exp(save3a);
			high[3] = Math.exp(save3b);
		} else {
			coordinate = vertValue;
		}

		// Interpolacion cubica de la coordenada

		final double[] r = interpolateCubic(out, low, med, high, extra, vertIndex, coordinate, staticIndex);

		if (save2a != 0) {
			// Restaurar los valores originales
			med[2] = save2a;
			high[2] = save2b;
			med[3] = save3a;
			high[3] = save3b;
		}

		if (r == null)
			return null;
		// The test is also true for +0.0; storing 0 drops the sign of a negative zero.
		if (r[0] == -0.0) // evitar cualquier -0
			r[0] = 0;

		// volver al logaritmo si se interpolo sin el
		if (save2a != 0) {
			r[2] = Math.log(r[2]);

			// Coordinate 3 can interpolate to a non-positive value that has no logarithm; it is
			// then placed by the same fraction between the restored logarithms. For example, with
			// exp values 2 at med and 4 at high and r[3] = 3, delta is 0.5, giving the midpoint of
			// the two logs.
			if (r[3] > 0.0)
				r[3] = Math.log(r[3]);
			else {
				// sin logaritmo posible, interpolar linealmente entre los valores originales
				double delta = (r[3] - Math.exp(high[3])) / (Math.exp(med[3]) - Math.exp(high[3]));
				r[3] = high[3] + delta * (med[3] - high[3]);
			}

			if (!GridUtils.isTypeSix(vertIndex))
				GridUtils.computeDerived(r);
		}

		double[] ultima = grid.lastRow();
		// A result past the last row in coordinate 1 or 2 gets coordinate 0 forced to 1 or 0,
		// depending on coordinate 3 against that row.
		if ((r[1] > ultima[1]) || r[2] > ultima[2])// si toco los limites
			r[0] = (r[3] > ultima[3]) ? 1 : 0;

		return r;
	}

	/**
	 * A negative index, such as -1, means all coordinates are computed.
	 */
	private static final boolean isValidIndex(int i) {
		return (i >= 0) && !GridUtils.isTypeSix(i);
	}

	static boolean isEdgeNearBoundary(GridSpline grid, int sideMark, int iIndex) {
		// Only sides 1 and 2 of the second-to-last row of a leaf grid count as the boundary edge.
		return grid.isLeaf() && iIndex == grid.getGrid().length - 2 && (sideMark == 1 || sideMark == 2);
	}

	/**
	 * A missing vertex counts as saturated, as do two vertices equal in coordinate 0 within 1e-10;
	 * otherwise both must lie strictly between 0 and 1.
	 */
	private static boolean isSaturatedPair(final double[]a, final double [] b) {
		if (a == null || b == null)
			return true;
		if (Math.abs(a[0]-b[0])<1e-10)
			return true;
		if (!(a[0] > 0.0 && a[0] < 1.0))
			return false;
		if (!(b[0] > 0.0 && b[0] < 1.0))
			return false;
		return true;
	}
	
	/**
	 * Only cells within two rows or columns of the grid edge are adjusted; the state is blended
	 * with a fresh solution from the grid, weighted by how far the point sits inside the cell, and
	 * left unchanged when that solution is unsolved.
	 */
	static void refineBounds(GridSpline grid, double[][][] matr, SimState s, int[] ij) {
		if (grid == null)
			return;
		if (ij[0] >= 2 && ij[0] <= matr.length - 4 && ij[1] >= 2 && ij[1] <= matr[0].length - 4)
			return;

		SimState otherSy = new SimState(s);
		grid.solve(otherSy);
		if (otherSy.isUnsolved())
			return;

		double percent, percentMin;
		if (ij[0] != 0 && ij[0] != matr.length - 2 && ij[1] != 0 && ij[1] != matr[0].length - 2) {

			final double logPres = Math.log(s.pressure);
			final double logTemp = Math.log(s.temperature);

			final double[] corner = matr[ij[0]][ij[1]];
			final double[] farCorner = matr[ij[0] + 1][ij[1] + 1];
			// distancia total vertical y horizontal de la celda
			final double totalHeight = farCorner[1] - corner[1];
			final double totalWidth = farCorner[2] - corner[2];

			if (ij[0] == 0)
				percentMin = (logPres - corner[1]) / totalHeight;
			else if (ij[0] != matr.length - 1)
				percentMin = 1;
			else
				percentMin = (farCorner[1] - logPres) / totalHeight;

			if (ij[1] == 0)
				percent = (logTemp - corner[2]) / totalWidth;
			else if (ij[1] == matr[0].length - 1)
				percent = (farCorner[2] - logTemp) / totalWidth;
			else
				percent = 1;

			// percentMin is clamped to [0,1], then averaged with percent. For example, percentMin
			// 1 and percent 0.6 give a weight of 0.8 for s.
			if (percentMin < 0)
				percentMin = 0;
			else if (percentMin > 1)
				percentMin = 1;

			if (percent < 0)
				percent = percent / 2;
			else if (percent > 1)
				percent = (percentMin + 1) / 2;
			else
				percent = (percentMin + percent) / 2;

			// A weight of 1 keeps the value in s and 0 takes the one from otherSy; pressure,
			// temperature and velocity are blended on their logarithms.
			s.pressure = getWeightedValue(percent, s.pressure, otherSy.pressure, true);
			s.temperature = getWeightedValue(percent, s.temperature, otherSy.temperature, true);
			s.velocity = getWeightedValue(percent, s.velocity, otherSy.velocity, true);

			s.altitude = getWeightedValue(percent, s.altitude, otherSy.altitude, false);
			s.sound = getWeightedValue(percent, s.sound, otherSy.sound, false);
			s.wind = getWeightedValue(percent, s.wind, otherSy.wind, false);
			s.normalX = getWeightedValue(percent, s.normalX, otherSy.normalX, false);
			s.normalY = getWeightedValue(percent, s.normalY, otherSy.normalY, false);
		} else {
			// Cells on the first or last row or column take the grid solution unchanged.
			s.copyFrom(otherSy);
		}
	}

	/**
	 * Blending on logarithms gives a weighted geometric mean: factor 0.5 between 100 and 400 gives
	 * 200, where linear blending would give 250. The log branch needs both values positive.
	 */
	private static double getWeightedValue(double factor, double d1, double d2, boolean isLog) {
		// ponderar sobre el logaritmo natural o linealmente
		if (isLog)
			return Math.exp(Math.log(d1) * factor + (1 - factor) * Math.log(d2));
		else
			return d1 * factor + (1 - factor) * d2;
	}
}
