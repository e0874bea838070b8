/*
 * Declares the calls a painter host receives: resetting, measuring between a parent and a child
 * SteamState, taking x, y and k values, updating layout, enabling its GUI and receiving its
 * AxisHost.
 */
package chart.view;

import app.steam.SteamState;
import engine.ParamCodes;
import chart.view.AxisGridLayer.AxisHost;

public interface PainterHost extends ParamCodes.HasParamProps {

    void reset();

    void measure(SteamState parent, SteamState child);

    void setValues(double x, double y, double k);

    public abstract void updateLayout();

    public abstract void setEnableGUI(boolean enable);

    public abstract void setEstAmb(Object state);

    public abstract void setGraf(AxisHost value);
}
