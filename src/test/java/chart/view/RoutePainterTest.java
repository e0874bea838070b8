/*
 * Builds a one-process nitrogen schematic, attaches small implementations of the chart's host,
 * marker and line interfaces, and asks RoutePainter for the route of the process on a 400 by 300
 * plot. process() sets the Plot as the schematic's listener before recalculating, then creates the
 * markers and the line, whose constructors register themselves on their node or connection.
 * assertRouteOnCurve checks the route pixel by pixel against states solved on the same curve.
 * Units are a new SteamState with trySetTemp(40), and the fluid is created directly from 9211
 * without loading the app.
 */
package chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.axis.Axis;
import app.axis.AxisUtils;
import app.axis.Point;
import app.axis.Rectangle;
import app.formula.StatePoint;
import app.steam.SteamState;
import engine.Connection;
import engine.ParamCodes;
import engine.Resolver;
import engine.Schematic;
import engine.SimState;
import engine.StateNode;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A process line on the chart: two nitrogen states (perfect gas, start units: closed system, bar,
// K) joined by a process, drawn by RoutePainter, which has CurveSubdivision put points on the
// process curve between the two end states. The chart, the state markers and the process view are
// stand-ins doing what SketchView, GraphPresenter, ElementView and ProcesoView do for them.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoutePainterTest {

    /**
     * Plot size in pixels; the route checks compare against these constants, not against a plot's
     * width and height fields.
     */
    private static final int WIDTH = 400, HEIGHT = 300;

    private SteamState uds;
    private StatePoint fluid;

    // What SketchTextView gives a ruler's axis.
    private static class Ruler implements AxisUtils.AxisView {
        /**
         * The name starts empty and changes only through setName, and the axis texts carry no
         * units.
         */
        private String name = "";
        @Override public String getName() { return name; }
        @Override public void setName(String name) { this.name = name; }
        @Override public void notifyLayout() { }
        @Override public void notifyRepaint() { }
        /**
         * Every character counts as 6 pixels, a fixed width for the axis's text measurements.
         */
        @Override public int measureWidth(String text, boolean bold) { return 6 * text.length(); }
        @Override public void showError(String message) { }
        @Override public String getNameShort() { return ""; }
        @Override public String getUnidades() { return ""; }
    }

    // SketchView's part (the plot and its two axes) and GraphPresenter's (a view per state and
    // per process, all on this plot).
    private class Plot implements AxisGridLayer.AxisHost, PainterListener {
        /**
         * Chart type code: Resolver.decodeSecond gives the x axis's property and decodeFirst the y
         * axis's.
         */
        final int kind;
        final Axis x = new Axis(true, new Ruler()), y = new Axis(false, new Ruler());
        /**
         * Mutable so a test can make the plot look not yet laid out by setting both to 0.
         */
        int width = WIDTH, height = HEIGHT;

        Plot(int kind, double xMin, double xMax, double yMin, double yMax) {
            this.kind = kind;
            // The test's ranges fix the pixel scale; y from 0 to 5 over 300 pixels is 1/60 per
            // pixel.
            x.configure(Resolver.decodeSecond(kind), null, xMin, xMax, false);
            y.configure(Resolver.decodeFirst(kind), null, yMin, yMax, false);
        }

        @Override public Axis getAxis(boolean isX) { return isX ? x : y; }
        @Override public SteamState getUds() { return uds; }
        /**
         * No other states are on the plot, and each call returns a fresh empty list.
         */
        @Override public ArrayList getEstadosAll() { return new ArrayList(); }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public boolean isReady() { return true; }
        @Override public int getTipoGraf() { return kind; }
        @Override public int getXgraf() { return 0; }
        @Override public int getYgraf() { return 0; }
        /**
         * The plot makes no series and returns null.
         */
        @Override public Schematic createSeries(SimState data, int pKind, boolean right, boolean border) { return null; }

        @Override public void reset() { }
        @Override public PainterListener withPoints(ArrayList first, ArrayList second) { return this; }
        @Override public void setStyle(Object style) { }
        @Override public void refresh() { }
        /**
         * Each call makes a new view, and its constructor registers it on the node or connection,
         * so the latest one answers for it.
         */
        @Override public EdgeView getEdgeView(StateNode node) { return new Marker(this, node); }
        @Override public PainterComponent findPainter(Connection cnn) { return new Line(cnn); }
        @Override public void repaint() { }
        @Override public void release() { }
        @Override public AxisGridLayer.AxisHost getGraph() { return this; }
    }

    // ElementView's part: the marker sits on the pixel of its state.
    private static class Marker implements EdgeView {
        final Plot plot;
        final StateNode node;

        Marker(Plot plot, StateNode node) {
            this.plot = plot;
            this.node = node;
            // Registered with false as the second argument; node.getView() is how the painter
            // reaches the marker.
            node.setView(this, false);
        }

        /**
         * The pixel is computed fresh from the node's current properties, so it follows any change
         * of state.
         */
        @Override public Point getLocProps() { return PlotUtils.toPixelPoint(plot, node.getProps2()); }
        @Override public ParamCodes.ParamProps getProps() { return node; }
        @Override public void setDragged(boolean dragged) { }
        @Override public void invalidate() { }
        @Override public EdgeView getCEstDragged() { return null; }
        @Override public void setHighlighted(boolean highlighted) { }
        @Override public void reset() { }
        @Override public void measure(SteamState parent, SteamState child) { }
        @Override public void setValues(double x, double y, double k) { }
        @Override public void updateLayout() { }
        @Override public void setEnableGUI(boolean enable) { }
        @Override public void setEstAmb(Object state) { }
        @Override public void setGraf(AxisGridLayer.AxisHost value) { }
    }

    // ProcesoView's part: it owns the painter and answers for its connection.
    private static class Line implements PainterComponent {
        final Connection connection;
        /**
         * Field initializers run before the constructor body, so the painter is built while
         * connection is still null; updateStyle runs only after the connection is set and the view
         * attached.
         */
        final RoutePainter painter = new RoutePainter(this);

        Line(Connection connection) {
            this.connection = connection;
            connection.setView(this);
            painter.updateStyle();
        }

        @Override public ParamCodes.ParamProps getProps() { return connection; }
        @Override public RoutePainter getPainter() { return painter; }
        @Override public boolean isEnabled() { return true; }
        @Override public boolean isSelected() { return false; }
        @Override public boolean isDirty() { return false; }
        @Override public void setEnabled(boolean enabled) { }
        @Override public void invalidate() { }
        @Override public Object getImageError() { return null; }
        @Override public void updateSelection(boolean selected, boolean repaint) { }
        @Override public void setBounds(int x, int y, int width, int height, int dx, int dy) { }
        @Override public int getImageSize(boolean isX) { return 0; }
        @Override public void setVisible(boolean visible) { }
        @Override public void openEditor(boolean available) { }
        @Override public void resetPainter() { }
        @Override public void reset() { }
        @Override public void measure(SteamState parent, SteamState child) { }
        @Override public void setValues(double x, double y, double k) { }
        @Override public void updateLayout() { }
        @Override public void setEnableGUI(boolean enable) { }
        @Override public void setEstAmb(Object state) { }
        @Override public void setGraf(AxisGridLayer.AxisHost value) { }
    }

    @Before
    public void units() {
        uds = new SteamState();
        // trySetTemp(40) is the only setting changed from a new SteamState; everything else keeps
        // its default.
        uds.trySetTemp(40);
        fluid = StatePoint.createPoint(9211);
    }

    // A state fixed by P and one more property, solved by the fluid.
    private SimState state(double p, int code, double value) {
        SimState s = new SimState();
        // The move built from 101 and code is set before the values; solve must return false,
        // which the tests take as success.
        s.phase = Resolver.encodeMove(101, code);
        s.pressure = p;
        s.setValue(code, value);
        assertFalse(fluid.solve(s, uds));
        return s;
    }

    // Two states and the process between them on the plot, with their views, as
    // SketchView.syncProcesos makes them.
    private Connection process(Plot plot, int type, SimState a, SimState b) {
        Schematic cycle = new Schematic(uds, fluid);
        StateNode n1 = new StateNode("1", a, cycle);
        StateNode n2 = new StateNode("2", b, cycle);
        Connection c = new Connection(type, 1.0, n1, n2);
        // The plot becomes the listener before recalculate, so anything the recalculation reports
        // reaches it.
        cycle.setListener(plot);
        cycle.recalculate();
        // Markers are attached before the line, so both end states already have views when Line's
        // constructor sets up the painter.
        plot.getEdgeView(n1);
        plot.getEdgeView(n2);
        plot.findPainter(c);
        return c;
    }

    // Every route point inside the plot, the ends on the two states' pixels, and each point's
    // value on the chart matching the process curve there (within two pixels).
    private void assertRouteOnCurve(Plot plot, Connection c, int curveCode) {
        RoutePainter painter = c.getView().getPainter();
        // getTransform gives the repaint bounds; null means no route was laid out, as the
        // zero-size test shows.
        Rectangle bounds = painter.getTransform();
        assertNotNull(bounds);
        int[] xs = painter.getCoords(true), ys = painter.getCoords(false);
        // More than four points, since a straight chord would have only its two ends.
        assertTrue("a curve, not a chord: " + xs.length + " points", xs.length > 4);
        for (int i = 0; i < xs.length; i++) {
            // Every point must lie in the full plot and in the repaint bounds, edges included.
            assertTrue("point " + i + " in the plot", xs[i] >= 0 && xs[i] <= WIDTH && ys[i] >= 0 && ys[i] <= HEIGHT);
            assertTrue("point " + i + " in the repaint bounds", bounds.contains(xs[i], ys[i]));
        }
        Point start = PlotUtils.toPixelPoint(plot, c.getStart().getProps2());
        Point end = PlotUtils.toPixelPoint(plot, c.getEnd().getProps2());
        // The ends must match the states' pixels to within one pixel of rounding.
        assertEquals(start.x, xs[0], 1);
        assertEquals(start.y, ys[0], 1);
        assertEquals(end.x, xs[xs.length - 1], 1);
        assertEquals(end.y, ys[ys.length - 1], 1);

        // The process holds the curve's property: the state solved at that property and the
        // point's x value lies on the same pixel row.
        double held = c.getStart().getProps2().getValue(curveCode);
        int xCode = plot.x.getIndex();
        // One pixel's worth of y: on the 0 to 5 range of the P-v plot, (5 - 0) / 300 is about
        // 0.0167, so two pixels allow about 0.033.
        double yPerPixel = (plot.y.getMax() - plot.y.getMin()) / HEIGHT;
        // Interior points only, since the ends were checked against the states' pixels above.
        for (int i = 1; i < xs.length - 1; i++) {
            // The pixel is turned back into chart values, a state is solved from the held property
            // and that x, and its y must fall on the same pixel row.
            Point value = PlotUtils.pixelToValue(plot, xs[i], ys[i], null);
            SimState on = new SimState();
            on.phase = Resolver.encodeMove(curveCode, xCode);
            on.setValue(curveCode, held);
            on.setValue(xCode, value.x);
            assertFalse(fluid.solve(on, uds));
            assertEquals("point " + i, on.getValue(plot.y.getIndex()), value.y, 2 * yPerPixel);
        }

        // The arrow, the tap target of ProcesoView, sits on the line inside the plot.
        Rectangle arrow = painter.getArrows(true).getBounds(null);
        // The arrow must have area, and its top-left corner must lie inside the plot; only that
        // corner is tested.
        assertTrue(arrow.getWidth() > 0 && arrow.getHeight() > 0);
        assertTrue(Rectangle.create(0, 0, WIDTH, HEIGHT).contains(arrow.left, arrow.top));
    }

    @Test
    public void isotherm_onAPvChart_followsPvConstant() {
        // 300 K from 1 to 4 bar: v = R T / P, from 0.89 to 0.22 m3/kg.
        Plot pv = new Plot(1013, 0, 1, 0, 5);
        // Type 3, holding code 102 along the curve, the same code state() used to fix both ends at
        // 300.
        Connection c = process(pv, 3, state(1.0, 102, 300.0), state(4.0, 102, 300.0));
        assertRouteOnCurve(pv, c, 102);
    }

    @Test
    public void isobar_onATsChart_followsTheExponential() {
        // 1 bar from 300 to 600 K: T grows as exp(s / cp).
        SimState a = state(1.0, 102, 300.0), b = state(1.0, 102, 600.0);
        // The s range is widened by a fifth of ds on each side so both ends sit inside the plot,
        // and y from 250 to 650 covers 300 to 600.
        double ds = b.sound - a.sound;
        Plot ts = new Plot(1025, a.sound - 0.2 * ds, b.sound + 0.2 * ds, 250, 650);
        // Type 1, holding code 101, the property fixed at 1 bar in both states.
        Connection c = process(ts, 1, a, b);
        assertRouteOnCurve(ts, c, 101);
    }

    @Test
    public void aPlotNotYetLaidOut_drawsNothing() {
        Plot pv = new Plot(1013, 0, 1, 0, 5);
        // Both sizes set to 0 give a plot not yet laid out; the painter must then leave the
        // transform null and the coordinate array empty instead of failing.
        pv.width = pv.height = 0;
        Connection c = process(pv, 3, state(1.0, 102, 300.0), state(4.0, 102, 300.0));
        assertNull(c.getView().getPainter().getTransform());
        assertEquals(0, c.getView().getPainter().getCoords(true).length);
    }
}
