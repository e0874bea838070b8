package chart.view;

import java.util.ArrayList;
import java.util.Iterator;

import app.axis.ChartColors;
import app.axis.Renderer;
import app.formula.StatePoint;
import app.steam.SteamState;
import engine.Connection;
import engine.Schematic;
import engine.SimState;

/**
 * Owns six series built by createSeries: a primary and secondary pair plus four border series
 * whose paths together outline the filled region; every method except the setters below assumes
 * createSeries has run, since series and the border fields start null.
 */
public class GraphLayer {

    private Schematic primarySeries;
    private Schematic secondarySeries;

    /// the left series that represents the left border of the graph layer
    private Schematic leftSeries;
    /// the left second series that represents the left border of the graph layer
    private Schematic leftSecondarySeries;
    /// the right series that represents the right border of the graph layer
    private Schematic rightSeries;
    /// the right second series that represents the right border of the graph layer
    private Schematic rightSecondarySeries;

    /// holds references to all the series
    private ArrayList series;

    /// enables the rendering of the graph
    private boolean enabled = true;

    /// determines if the (if present) extra series should be displayed
    private boolean extrasVisible = false;

    /// determines if the labels of the series should be shown
    private boolean showLabels = false;

    /// auxiliar coords arrays (used to reduce creation/gc of temporal arrays)
    private int[] xCoords = new int[40];
    private int[] yCoords = new int[40];

    /// colors used for the filling and stroke
    private Object fillColor;
    private Object strokeColor;

    /**
     * Creates the layer.
     *
     * @param fillColor background color of the series.
     * @param strokeColor Stroke color of the series.
     */
    public GraphLayer(Object fillColor, Object strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    /**
     * Specifies whether a serie is painted or not.
     */
    private void setSeriesVisible(boolean visible, Schematic serie) {
        // Walks every wire of the series; wires without a view are skipped, so visibility only
        // reaches wires that already have one.
        for (Iterator schematic = serie.getWires().iterator(); schematic.hasNext();) {
            Connection connection = (Connection) schematic.next();
            if (connection.getView() != null) {
                connection.getView().setVisible(visible);
            }
        }
    }

    /**
     * Updates the view of each serie.
     */
    public void refresh() {
        // Only series with a listener are refreshed; series is null until createSeries, so calling
        // this earlier throws.
        for (Iterator found = series.iterator(); found.hasNext();) {
            Schematic schematic = (Schematic) found.next();
            if (schematic.getListener() != null) {
                schematic.getListener().refresh();
            }
        }
    }

    /**
     * Creates the primary, secondary and border series through the host.
     */
    public void createSeries(AxisGridLayer.AxisHost host) {
        // One shared point is reused for all six calls, so each call sees whatever xCoord was last
        // set; the four border series are all created with xCoord 1.
        SimState point = StatePoint.fallbackPoint.copyLastState(SteamState.getAltDefault(false));
        point.phase = 1026;

        point.xCoord = 0;
        // The boolean arguments are passed as right and border: the primary is the non-right,
        // non-border series at kind 11, the secondary its right counterpart.
        this.primarySeries = host.createSeries(point, 11, false, false);
        point.xCoord = 1;
        this.secondarySeries = host.createSeries(point, 11, true, false);

        // Border series use kind 1 for the left pair and 3 for the right pair, each created once
        // with right false and once with right true.
        this.leftSeries = host.createSeries(point, 1, false, true);
        this.rightSeries = host.createSeries(point, 3, false, true);
        this.leftSecondarySeries = host.createSeries(point, 1, true, true);
        this.rightSecondarySeries = host.createSeries(point, 3, true, true);

        // The list order here is the order refresh, applyTransform and applySettings visit the
        // series.
        this.series = new ArrayList();
        this.series.add(this.primarySeries);
        this.series.add(this.secondarySeries);
        this.series.add(this.leftSeries);
        this.series.add(this.rightSeries);
        this.series.add(this.leftSecondarySeries);
        this.series.add(this.rightSecondarySeries);
    }

    /**
     * @param renderer drawing layer
     * @param primaryOn true to draw the border series.
     * @param secondaryOn true to draw the primary and secondary series.
     */
    public void paint(Renderer renderer, boolean primaryOn, boolean secondaryOn) {

        // nothing is drawn while the layer is disabled
        if (!this.enabled) {
            return;
        }

        // get the wire paths and painters
        RoutePainter rightPainter = ((Connection) this.rightSeries.getWires().get(0)).getView().getPainter();
        // Each painter is read from the first wire of its series, so every border series must hold
        // at least one wire with a view or this throws.
        RoutePainter leftPainter = ((Connection) this.leftSeries.getWires().get(0)).getView().getPainter();
        // Note the crossed names: leftSecondaryPainter comes from rightSecondarySeries and
        // rightSecondaryPainter from leftSecondarySeries; the coordinate arrays below are named to
        // match the series, not the painters.
        RoutePainter leftSecondaryPainter = ((Connection) this.rightSecondarySeries.getWires().get(0)).getView().getPainter();
        RoutePainter rightSecondaryPainter = ((Connection) this.leftSecondarySeries.getWires().get(0)).getView().getPainter();

        // copy the x coordinates of each series
        int[] rightXCoords = rightPainter.getCoords(true);
        int[] leftXCoords = leftPainter.getCoords(true);
        int[] rightSecondaryXCoords = leftSecondaryPainter.getCoords(true);
        int[] leftSecondaryXCoords = rightSecondaryPainter.getCoords(true);

        // copy the y coordinates of each series
        int[] rightYCoords = rightPainter.getCoords(false);
        int[] leftYCoords = leftPainter.getCoords(false);
        int[] rightSecondaryYCoords = leftSecondaryPainter.getCoords(false);
        int[] leftSecondaryYCoords = rightSecondaryPainter.getCoords(false);

        // number of points of the polygon that joins all the border series
        int gLen = leftXCoords.length + rightSecondaryXCoords.length + leftSecondaryXCoords.length + rightXCoords.length;

        // resize the dynamic arrays if needed
        if (this.xCoords.length != gLen) {
            this.xCoords = new int[gLen];
            this.yCoords = new int[gLen];
        }

        // Right and left paths are copied forward, then the two secondary paths are appended in
        // reverse so the outline walks back along the other side instead of crossing itself.
        int pos = 0;
        // render the right series in the shape
        System.arraycopy(rightXCoords, 0, this.xCoords, 0, rightXCoords.length);
        System.arraycopy(rightYCoords, 0, this.yCoords, 0, rightXCoords.length);
        pos += rightXCoords.length;

        // render the left series in the shape
        System.arraycopy(leftXCoords, 0, this.xCoords, pos, leftXCoords.length);
        System.arraycopy(leftYCoords, 0, this.yCoords, pos, leftXCoords.length);
        pos += leftXCoords.length;

        // render the right secondary series inverted in the shape
        for (int i = rightSecondaryXCoords.length - 1; i >= 0; i--) {
            this.xCoords[pos] = rightSecondaryXCoords[i];
            this.yCoords[pos] = rightSecondaryYCoords[i];
            pos++;
        }

        // render the left secondary series inverted in the shape
        for (int i = leftSecondaryXCoords.length - 1; i >= 0; i--) {
            this.xCoords[pos] = leftSecondaryXCoords[i];
            this.yCoords[pos] = leftSecondaryYCoords[i];
            pos++;
        }

        // The stroke paint is replaced by the fill paint before any drawing, so only fillColor
        // reaches the region filled below.
        renderer.setPaint(strokeColor);
        renderer.setClip(renderer.getClipRect());

        renderer.setPaint(fillColor);
        renderer.fillPolyline(this.xCoords, this.yCoords, pos);

        // restore() is called before each optional pass so those passes start from the renderer's
        // saved state rather than the clip set above.
        if (primaryOn) {
            renderer.restore();
            renderer.setPaint(ChartColors.strokeColor); // border color rendering
            renderer.drawPolyline(rightXCoords, rightYCoords, rightXCoords.length);
            renderer.drawPolyline(leftXCoords, leftYCoords, leftXCoords.length);
            renderer.drawPolyline(rightSecondaryXCoords, rightSecondaryYCoords, rightSecondaryXCoords.length);
            renderer.drawPolyline(leftSecondaryXCoords, leftSecondaryYCoords, leftSecondaryXCoords.length);
        }

        if (secondaryOn) {
            renderer.restore();
            renderer.setPaint(ChartColors.strokeColor); // border color rendering

            // draw the coords
            RoutePainter wire = ((Connection) this.primarySeries.getWires().get(0)).getView().getPainter();
            int[] xCoord = wire.getCoords(true);
            int[] yCoord = wire.getCoords(false);

            renderer.drawPolyline(xCoord, yCoord, xCoord.length);

            // draw the coords
            wire = ((Connection) this.secondarySeries.getWires().get(0)).getView().getPainter();
            xCoord = wire.getCoords(true);
            yCoord = wire.getCoords(false);

            renderer.drawPolyline(xCoord, yCoord, xCoord.length);
        }
    }

    /**
     * Moves every series by the given offsets and factor.
     */
    public void applyTransform(double offsetX, double offsetY, double factor) {
        for (Iterator schematic = this.series.iterator(); schematic.hasNext();) {
            ((Schematic) schematic.next()).moveBy(offsetX, offsetY, factor);
        }
    }

    /**
     * The requested flag is only stored; actual visibility of the primary and secondary wires
     * follows whether the primary descriptor's settings are labeled, and stays unchanged while
     * createSeries has not run.
     */
    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
        if (this.primarySeries != null) {
            StatePoint def = this.primarySeries.getDescriptor().getSettings();
            boolean b = (def != null && def.isThirdCategory());

            this.setSeriesVisible(b, this.primarySeries);
            this.setSeriesVisible(b, this.secondarySeries);
        }
    }

    /**
     * Unlike setShowLabels this has no null check, so it requires createSeries to have run.
     */
    public void setExtrasVisible(boolean visible) {
        this.extrasVisible = visible;

        this.setSeriesVisible(visible, this.leftSeries);
        this.setSeriesVisible(this.extrasVisible, this.leftSecondarySeries);
        this.setSeriesVisible(this.extrasVisible, this.rightSeries);
        this.setSeriesVisible(this.extrasVisible, this.rightSecondarySeries);
    }

    /**
     * Context is only assigned after the series exist; labels are re-evaluated afterwards because
     * their visibility depends on the new chart settings.
     */
    public void attachChart(StatePoint chart) {
        if (this.primarySeries != null) {

            this.primarySeries.setContext(chart);
            this.secondarySeries.setContext(chart);

            this.leftSecondarySeries.setContext(chart);
            this.leftSeries.setContext(chart);

            this.rightSecondarySeries.setContext(chart);
            this.rightSeries.setContext(chart);

            this.setShowLabels(this.showLabels);
        }
    }

    public void applySettings(SteamState settings) {
        for (Iterator schematic = this.series.iterator(); schematic.hasNext();) {
            ((Schematic) schematic.next()).setUds(settings);
        }
    }
}
