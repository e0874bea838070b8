/*
 * Returns a new IF97 water model for id 9501 on each call, and null for every other id.
 */
package app.gridsearch;

import app.formula.StatePoint;

/**
 * Creates the table fluids, ids 9501 to 9512. Only water (9501) is built, from IAPWS-IF97; the
 * spline tables (format 6330) that the others read are not in the tree, so they give null, and
 * StatePoint.createPointWith logs the id and returns its fallback point.
 */
public class PointFactory {

	public static StatePoint create(int id) {
		return (id == 9501) ? new ExtraPoint() : null;
	}
}
