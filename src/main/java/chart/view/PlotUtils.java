package chart.view;

import java.util.ArrayList;

import app.axis.Axis;
import app.axis.Point;
import app.formula.StatePoint;
import app.steam.SteamState;
import engine.Parameters;
import engine.Resolver;
import engine.SimState;

/**
 * Utils for the plot layer. Contains methods to convert pixel coords to units
 * and vice-versa.
 */
public abstract class PlotUtils {

    /**
     *  Creates a point at the given values of the current axes of the graph
     */
    public static SimState createSeriesAt(boolean init, AxisGridLayer.AxisHost plotter, double x, double y, StatePoint desc, SteamState seriesDefaultSettings) {
        // The point is cleared so values other than the two axis values start from their reset
        // state before solving.
        SimState point = new SimState();
        point.clear();

        int xKind = plotter.getAxis(true).getIndex();
        int yKind = plotter.getAxis(false).getIndex();

        // The phase records which two quantities were fixed, taken from the current x and y axis
        // indices.
        point.phase = Resolver.encodeMove(xKind, yKind);
        point.setValue(xKind, x);
        point.setValue(yKind, y);

        // solve the point with the descriptor
        if (init && desc != null) {
            desc.solve(point, seriesDefaultSettings);
        }
        return point;
    }

    /**
     * Creates a point from pixel coords.
     */
    public static SimState createSeriesFromPixels(boolean seriesCreation, AxisGridLayer.AxisHost plotter, float x, float y, StatePoint desc) {
        // convert the x, y to user coords(in this kind)
        Point p = pixelToValue(plotter, x, y, null);
        // The host's own unit system is used as the default settings when solving.
        return createSeriesAt(seriesCreation, plotter, p.x, p.y, desc, plotter.getUds());
    }

    /**
     * Creates a point from a pixel point.
     */
    public static SimState createSeriesFromPoint(boolean seriesCreation, AxisGridLayer.AxisHost plotter, Point p, StatePoint desc) {
        return createSeriesFromPixels(seriesCreation, plotter, p.x, p.y, desc);
    }

    /**
     * Convert a pixel coord to user coord.
     *
     * @param point point to fill, or null to create a new one
     * @return user point
     */
    public static Point pixelToValue(AxisGridLayer.AxisHost plotter, float pixelX, float pixelY, Point point) {
        if (plotter == null) {
            return null;
        }
        if (point == null) {
            point = new Point();
        }
        // get the value of the minimum point and the max point
        Axis xAxe = plotter.getAxis(true);
        Axis yAxe = plotter.getAxis(false);

        int xLen = plotter.getWidth();
        int yLen = plotter.getHeight();

        double xMin = xAxe.getMin();
        double xMax = xAxe.getMax();
        double yMin = yAxe.getMin();
        double yMax = yAxe.getMax();

        double value = 0;
        if (xAxe.isLogScale()) {
            // Log mapping: with xMin 1, xMax 1000 and width 300, pixelX 100 gives 10^(100 * 3 /
            // 300) = 10.
            value = xMin * Math.pow(10, pixelX * Math.log10(xMax / xMin) / xLen); // value + (pixel*delta)
        } else {
            value = xMin + pixelX * (xMax - xMin) / xLen;
        }

        // calculate the user coord and the value of the point.
        point.x = (float) value;

        if (yAxe.isLogScale()) {
            value = yMin * Math.pow(10, (yLen - pixelY) * Math.log10(yMax / yMin) / yLen); // value + (pixel*delta)
        } else {
            value = yMin + (yLen - pixelY) * (yMax - yMin) / yLen;
        }

        point.y = (float) value;
        return point;
    }

    /**
     * Convert a point in coordinate from plote to screen coordinate.
     *
     * @param x coordinate X of origin.
     * @param y coordinate Y of origin.
     * @return pixel screen coordinate relative to the plot container.
     */
    public static Point valueToPixel(AxisGridLayer.AxisHost plotter, double x, double y) {
        if (plotter == null) {
            return null;
        }
        // get the value of the minimum point and the max point
        Axis xAxe = plotter.getAxis(true);
        Axis yAxe = plotter.getAxis(false);

        int xLen = plotter.getWidth();
        int yLen = plotter.getHeight();

        double xMin = xAxe.getMin();
        double xMax = xAxe.getMax();
        double yMin = yAxe.getMin();
        double yMax = yAxe.getMax();

        float xCoord = 0;
        if (xAxe.isLogScale()) {
            if (x <= 0) {
                xCoord = -Integer.MAX_VALUE;
            } else {
                xCoord = (float) (xLen * Math.log10(x / xMin) / Math.log10(xMax / xMin));
            }
        } else {
            xCoord = (float) ((xLen * (x - xMin)) / (xMax - xMin));
        }

        float yCoord = 0;
        if (yAxe.isLogScale()) {
            if (y <= 0) {
                yCoord = Integer.MAX_VALUE;
            } else {
                yCoord = (float) (yLen - (yLen * Math.log10(y / yMin) / Math.log10(yMax / yMin)));
            }
        } else {
            yCoord = (float) (yLen - ((yLen * (y - yMin)) / (yMax - yMin)));
        }

        // squeeze huge coordinates (e.g. from logarithmic axes) into a small range
        if (xCoord > 10000) {
            xCoord = 10000 + (int) Math.log(xCoord);
        } else if (xCoord < -10000) {
            xCoord = (int) Math.log(-xCoord) - 10000;
        }
        if (yCoord > 10000) {
            yCoord = 10000 + (int) Math.log(yCoord);
        } else if (yCoord < -10000) {
            yCoord = (int) Math.log(-yCoord) - 10000;
        }

        return new Point(xCoord, yCoord);
    }

    /**
     * Transform the point from user values to pixels in the layer.
     *
     * @param value point
     * @return the pixel point
     */
    public static Point toPixelPoint(AxisGridLayer.AxisHost plotter, SimState value) {
        if (plotter == null) {
            return null;
        }
        // The point is read at the indices of the current axes, so the result follows whichever
        // quantities the axes show.
        double xCoord = value.getValue(plotter.getAxis(true).getIndex());
        double yCoord = value.getValue(plotter.getAxis(false).getIndex());

        return PlotUtils.valueToPixel(plotter, xCoord, yCoord);
    }

    // lower clip limit depending on the axis quantity and the unit system
    public static void clampValue(Axis axis, int unitPrefs) {
        switch (axis.getIndex()) {
            case 101:
            case 103:
                axis.setClipMin(0.0);
                break;
            case 102:
                switch (unitPrefs) {
                    case 11:
                    case 13:
                        axis.setClipMin(0.0);
                        break;
                    case 14:
                        axis.setClipMin(-459.67);
                        break;
                    case 12:
                        axis.setClipMin(-273.15);
                        break;
                    default:
                        axis.setClipMin(-1E30);
                        break;
                }
                break;
            default:
                axis.setClipMin(-1E30);
        }
    }

    /**
     * Takes the axis minimum and maximum from the union of the states, or from the parameter
     * snapshots plus the optional annotation when the list is null or empty.
     */
    public static Point computeBounds(Axis axis, Point bounds,
                                      ArrayList states, Parameters p, SimState testAnotation) {
        SimState min, max;
        int i;

        min = new SimState();
        max = new SimState();
        Resolver.resetBounds(min, max);
        if (states != null && states.size() > 0) {
            Resolver.unionAll(min, max, states);
        } else {
            p.fillSnapshot(true, min);
            p.fillSnapshot(false, max);
            if (testAnotation != null) Resolver.unionInto(min, max, testAnotation);
        }
        i = axis.getIndex();
        // A null bounds gets a new Point; otherwise the given one is overwritten and returned,
        // with x as the minimum and y as the maximum.
        if (bounds == null) bounds = new Point();
        bounds.setLocation(min.getValue(i), max.getValue(i));
        return bounds;
    }

    public static String formatValue(Axis axis, Parameters p, boolean unitName, boolean format) {
        int i;
        i = axis.getIndex();
        return axis.applyRange(p.getValue(true, i), p.getValue(false, i), unitName, format);
    }

    /**
     * Clamps the axis first using field 1 of the state as the unit setting, then sets the override
     * range.
     */
    public static void applyMeasure(Axis axis, SteamState state, double value, double secondValue) {
        PlotUtils.clampValue(axis, state.getFieldByIndex(1));
        axis.setOverrideRange(state.describeUnit(axis.getIndex()), value, secondValue, axis.isLogScale());
    }
}
