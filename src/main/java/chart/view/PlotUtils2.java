package chart.view;

import java.util.ArrayList;

import app.axis.Axis;
import app.axis.Point;
import app.steam.SteamState;
import engine.Parameters;
import engine.Resolver;
import engine.SimState;

public abstract class PlotUtils2 {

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
        PlotUtils2.clampValue(axis, state.getFieldByIndex(1));
        axis.setOverrideRange(state.describeUnit(axis.getIndex()), value, secondValue, axis.isLogScale());
    }


}
