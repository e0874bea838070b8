/*
 * Computes and draws the route of a Connection on the AxisHost graph given by its descriptor's
 * style. computeRoute has CurveSubdivision fill the route points, the rounded pixel arrays, the
 * arrow polygons and the label position, and getTransform and refreshVisibility both trigger it.
 * updateStyle and updateBaseStyle choose the line colour and store it in currentStyle, which paint
 * and paintHandles then use. paint draws whatever the last computation left in the fields, and a
 * route with fewer than two points draws nothing. Stage type 9 draws each segment in its own
 * colour; other types draw one polyline clipped to the plot area, with a one-pixel halo.
 */
package chart.view;

import java.util.ArrayList;
import java.util.Iterator;

import app.axis.ChartColors;
import app.axis.Point;
import app.axis.Polygon;
import app.axis.Rectangle;
import app.axis.Renderer;
import app.steam.SteamState;
import app.util.Log;
import engine.CycleStage;
import engine.Connection;
import engine.EvalUtil;
import engine.SearchContext;
import engine.SimState;
import engine.SolverDiagnostics;
import chart.view.AxisGridLayer.AxisHost;

public class RoutePainter implements CurveSubdivision.ValueHolder {

    /**
     * Markers are drawn only when Log.enabled is also true.
     */
    public static boolean debugDraw = false;

    /**
     * This diamond around the origin is static and shared by every instance. paint moves it in
     * place, so it keeps its last position between calls.
     */
    private static Polygon debugPoint = new Polygon(
            new float[]{1, 0, -1, 0},
            new float[]{0, -1, 0, 1});

    /**
     * These static defaults are shared by every RoutePainter, including ones already constructed,
     * and setDefaults replaces all four at once. handleRadius is the margin getTransform adds
     * around the endpoints.
     */
    protected static double scale = 2;
    protected static int pointRadius = 5;
    protected static int labelOffset = 12;
    protected static int handleRadius = 7;

    /**
     * CurveSubdivision reads and writes this value through the ValueHolder interface while it
     * subdivides the curve.
     */
    private double weight = 1.23456789e9;
    /**
     * Entries are cast to SimState. For stage type 9, paint indexes this list with the same
     * indices as the route points.
     */
    private ArrayList anchors = new ArrayList();
    /**
     * The subdivision fills this list; after each successful computeRoute, xs and ys hold its
     * rounded coordinates and have its length.
     */
    private ArrayList routePoints = new ArrayList();
    private int[] xs = new int[0];
    private int[] ys = new int[0];
    /**
     * Stays at -1 until the first successful computeRoute.
     */
    private int graphType = -1;
    private double length = 0;
    /**
     * CurveSubdivision fills these arrows in place. endArrow changes only when the stage has a sub
     * unit.
     */
    private Polygon startArrow = new Polygon();
    private Polygon endArrow = new Polygon();
    private Point labelPosition = new Point(0, 0);
    /**
     * Null until updateStyle or updateBaseStyle sets it; it is the paint for the line and the
     * arrows.
     */
    private Object currentStyle;
    private PainterComponent host;

    public RoutePainter(PainterComponent host) {
        this.host = host;
    }

    /**
     * Returns false when the descriptor has no style or the subdivision yields NaN, and the
     * coordinates from the previous run then stay in place. graphType is passed before it is
     * refreshed, so the subdivision sees the type from the previous computation, which is -1 the
     * first time. New arrays are allocated on every run, so arrays handed out earlier by getCoords
     * keep their old values.
     */
    private boolean computeRoute() {
        double len;
        Connection props;
        AxisHost graph;
        props = (Connection) host.getProps();
        graph = props.getDescriptor().getStyle();
        if (graph == null) return false;
        len = CurveSubdivision.calculoSubdivisionCurva(props, anchors, routePoints, graphType, startArrow, labelPosition, this);
        if (Double.isNaN(len)) return false;
        graphType = graph.getTipoGraf();
        this.xs = new int[routePoints.size()];
        this.ys = new int[routePoints.size()];
        for (int i = routePoints.size() - 1; i >= 0; i--) {
            xs[i] = ((Point) routePoints.get(i)).getRoundedX();
            ys[i] = ((Point) routePoints.get(i)).getRoundedY();
        }
        length = len;
        if (host != null) {
            // Edge marks fill both arrows only when the stage has a sub unit; otherwise endArrow
            // keeps its previous shape.
            if (props.getStage().hasSubUnit()) {
                CurveSubdivision.calcularMarcasBorde(props, xs, ys, startArrow, endArrow);
            }
            host.isDirty();
        }
        return true;
    }

    public static void setDefaults(double scale, int pointRadius,
                                   int labelOffset, int handleRadius) {
        RoutePainter.scale = scale;
        RoutePainter.pointRadius = pointRadius;
        RoutePainter.labelOffset = labelOffset;
        RoutePainter.handleRadius = handleRadius;
    }

    @Override
    public void setValue(double weight) {
        this.weight = weight;
    }

    @Override
    public double getValue() {
        return weight;
    }

    /**
     * Returns the area the route covers, in coordinates local to the graph. It returns null when
     * there is no style, when either endpoint is busy, when an endpoint view's point no longer
     * contains the pixel of its state, or when computeRoute fails. As a side effect it recomputes
     * the route, arrows and label position.
     */
    public Rectangle getTransform() {
        Connection props;
        int x, y;
        AxisHost graph;
        Rectangle bounds;
        Rectangle rt;
        Point p1, p2;
        int stageType;

        props = (Connection) host.getProps();
        graph = props.getDescriptor().getStyle();
        if (graph == null) return null;
        p1 = props.getStart().getView().getLocProps();
        p2 = props.getEnd().getView().getLocProps();
        if (props.getStart().isBusy() || props.getEnd().isBusy()
                || !p1.containsPixel(PlotUtils.toPixelPoint(graph, props.getStart().getProps2()))
                || !p2.containsPixel(PlotUtils.toPixelPoint(graph, props.getEnd().getProps2()))) {
            return null;
        }
        if (!computeRoute()) return null;
        // The box starts from the two endpoint points and grows by handleRadius so the handles fit
        // inside it.
        bounds = Rectangle.create(p1.x, p1.y, 0.0F, 0.0F);
        bounds.includePoint(p2.x, p2.y);
        x = y = handleRadius;
        bounds.inflate(x, y);
        stageType = props.getStage().getStageType();
        // For stage type 9 the box covers the child states' pixels, skipping any null result,
        // instead of the route points. When the stage and graph types are not compatible, it
        // covers only the endpoints.
        if (stageType == 9) {
            Point rp;
            // include the pixel position of every child state
            for (Iterator it = props.getStage().childStates.iterator(); it.hasNext(); ) {
                rp = PlotUtils.toPixelPoint(graph, (SimState) it.next());
                if (rp != null) bounds.includePoint(rp.x, rp.y);
            }
        } else if (!CurveSubdivision.isGraphTypeCompatible(props.getStage().getStageType(), graph.getTipoGraf())) {
        } else {
            for (int i = xs.length - 1; i >= 0; i--) {
                bounds.includePoint(xs[i], ys[i]);
            }
        }
        bounds.inflate(1.0F, 1.0F);
        // The box is shifted into graph space, intersected with the plot rectangle, and shifted
        // back, which clips it to the plot area. With the graph at (100, 50), a local box starting
        // at y = -4 is shifted to 46, clipped to 50, and starts at 0 once shifted back.
        rt = Rectangle.create(graph.getXgraf(), graph.getYgraf(), graph.getWidth(), graph.getHeight());
        bounds.translate(graph.getXgraf(), graph.getYgraf());
        bounds = rt.intersect(bounds);
        bounds.translate(-graph.getXgraf(), -graph.getYgraf());
        return bounds;
    }

    /**
     * Returns true only when the chosen style differs from the current one, so the first call
     * returns true while currentStyle is still null. Stages with a sub unit defer to
     * updateBaseStyle.
     */
    public boolean updateStyle() {
        Connection props;
        props = ((Connection) host.getProps());
        if (props.getStage().hasSubUnit()) {
            return updateBaseStyle();
        }
        Object o;
        boolean result;
        // The colour is picked from the stage's heatQ and the connection's units among the four
        // heat colours.
        o = CurveSubdivision.leerExtSUTIL(
                props.getStage().heatQ,
                props.getUds(), ChartColors.noHeatColor, ChartColors.zeroHeatColor,
                ChartColors.heatInColor, ChartColors.heatOutColor);
        if (!o.equals(currentStyle)) {
            currentStyle = o;
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Acts only on stages with a sub unit. It sets the host's visibility first and then recomputes
     * the route; other stages are left untouched.
     */
    public void refreshVisibility() {
        Connection props;
        props = (Connection) host.getProps();
        if (props.getStage().hasSubUnit()) {
            host.setVisible(EvalUtil.reportIfApplicable(props));
            computeRoute();
        }
    }

    /**
     * Returns the live field arrays, not copies. The parameter shadows the field xs.
     */
    public int[] getCoords(boolean xs) {
        return (xs ? this.xs : this.ys);
    }

    public Polygon getArrows(boolean firstArrow) {
        return (firstArrow ? startArrow : endArrow);
    }

    public Point getLabelPosition() {
        return labelPosition;
    }

    public boolean isSimple() {
        return !((Connection) host.getProps()).getStage().hasSubUnit();
    }

    /**
     * Returns false with the style unchanged when the stage has no sub unit. A sub unit that is
     * enabled or visible gets disabledColor. Stage types not listed, such as 8, keep the previous
     * style, so the method then returns false.
     */
    public boolean updateBaseStyle() {
        SearchContext entry;
        Connection props;
        Object prevStyle;
        props = (Connection) host.getProps();
        entry = props.getStage().getSubUnit();
        if (entry == null) {
            return false;
        }
        prevStyle = currentStyle;
        if (entry.isEnabled() || entry.isVisible()) {
            currentStyle = ChartColors.disabledColor;
        } else {
            switch (props.getStage().getStageType()) {
                case 1:
                    currentStyle = ChartColors.stateColor1;
                    break;
                case 2:
                    currentStyle = ChartColors.stateColor2;
                    break;
                case 3:
                    currentStyle = ChartColors.stateColor3;
                    break;
                case 4:
                    currentStyle = ChartColors.stateColor4;
                    break;
                case 5:
                    currentStyle = ChartColors.stateColor5;
                    break;
                case 6:
                case 7:
                    currentStyle = ChartColors.stateColor6And7;
                    break;
                case 11:
                    currentStyle = ChartColors.stateColor11;
                    break;
            }
        }
        return (currentStyle != null && !currentStyle.equals(prevStyle));
    }

    /**
     * Draws the route offset by (deltaX, deltaY), using the fields set by the last computeRoute
     * and currentStyle. The render hint depends on the stage: antialiasing for special types,
     * filling for lossy ones, and smoothing otherwise, each switched on when the graph is ready.
     */
    public void paint(Renderer g, float deltaX, float deltaY) {
        Connection props;
        Rectangle area;
        Point p1;
        int count;
        int start, end;
        int[] x, y;
        int i, j, max;
        props = (Connection) host.getProps();
        AxisHost graph;
        CycleStage stage;
        boolean flag;
        graph = props.getDescriptor().getStyle();
        if (graph == null) return;
        stage = props.getStage();
        flag = graph.isReady();
        if (stage.isSpecialType()) {
            g.setAntiAlias(flag);
        } else if (!stage.isLossless()) {
            g.setFilled(flag);
        } else {
            g.setSmooth(flag);
        }
        // Undone by the matching translate at the end, or before the early return for fewer than
        // two points.
        g.translate(-deltaX, -deltaY);
        count = this.xs.length;
        if (count < 2) {
            g.translate(deltaX, deltaY);
            return;
        }
        area = Rectangle.create(0, 0, graph.getWidth(), graph.getHeight());
        // Each segment's colour comes from the xCoord difference between the anchors at i and i -
        // 1, so the anchors list must be at least as long as the route. The paint is reset to
        // currentStyle before the handles are drawn.
        if (stage.getStageType() == 9) {
            for (i = 1; i < count; i++) {
                if (!CurveSubdivision.segmentOverlapsRect(xs[i - 1], ys[i - 1], xs[i], ys[i], area)) {
                    g.setPaint(CurveSubdivision.leerExtSUTIL(
                            ((SimState) anchors.get(i)).xCoord - ((SimState) anchors.get(i - 1)).xCoord,
                            props.getUds(), ChartColors.noHeatColor, ChartColors.zeroHeatColor,
                            ChartColors.heatInColor, ChartColors.heatOutColor));
                    g.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i]);
                }
            }
            g.setPaint(currentStyle);
        } else {
            // find the first and last points of the route that lie in the visible area
            start = -1;
            end = count;
            if (area.contains(xs[0], ys[0])) start = 0;
            for (i = 1; i < count && start < 0; i++) {
                if (area.clipLine(xs[i - 1], ys[i - 1], xs[i], ys[i])) {
                    start = i - 1;
                }
            }
            if (area.contains(xs[count - 1], ys[count - 1])) end = count - 1;
            for (i = count - 2; i > -1 && end > count - 1; i--) {
                if (area.clipLine(xs[i], ys[i], xs[i + 1], ys[i + 1])) {
                    end = i + 1;
                }
            }
            max = end - start + 1;
            x = new int[max];
            y = new int[max];
            // The visible run is copied, so the halo shifts below never touch xs and ys. An end
            // that lies outside the area is replaced by the point where its segment enters the
            // area, unless clipping yields NaN.
            if (start > 0 || end < count) {
                System.arraycopy(xs, start, x, 0, max);
                System.arraycopy(ys, start, y, 0, max);
                p1 = new Point();
                if (start > 0) {
                    area.clipLineInto(p1, x[0], y[0], x[1], y[1]);
                    if (!Double.isNaN(p1.x)) {
                        x[0] = p1.getRoundedX();
                        y[0] = p1.getRoundedY();
                    }
                }
                if (end < count - 1) {
                    area.clipLineInto(p1, x[max - 1], y[max - 1], x[max - 2], y[max - 2]);
                    if (!Double.isNaN(p1.x)) {
                        x[max - 1] = p1.getRoundedX();
                        y[max - 1] = p1.getRoundedY();
                    }
                }
            }
            // The halo offsets the line by (1,0), then (1,1), then (0,1), and the last loop
            // returns the copy to (0,0) before the real line is drawn on top. It is drawn only for
            // enabled stages without a sub unit.
            if ((isSimple() && host.isEnabled())) {
                // outline: repeat the line shifted by one pixel
                g.setPaint(ChartColors.haloColor);
                for (j = 0; j < max; j++) {
                    x[j] += 1;
                }
                g.drawPolyline(x, y, max);
                for (j = 0; j < max; j++) {
                    y[j] += 1;
                }
                g.drawPolyline(x, y, max);
                for (j = 0; j < max; j++) {
                    x[j] -= 1;
                }
                g.drawPolyline(x, y, max);
                for (j = 0; j < max; j++) {
                    y[j] -= 1;
                }
            }
            // The start-arrow halo is drawn before the line. The render hint is then set again
            // because paintHandles switches on smoothing.
            paintHandles(g, true);
            if (stage.isSpecialType()) {
                g.setAntiAlias(flag);
            } else if (!stage.isLossless()) {
                g.setFilled(flag);
            } else {
                g.setSmooth(flag);
            }
            // A disabled connection draws its line in the halo colour.
            g.setPaint(host.isEnabled() ? currentStyle : ChartColors.haloColor);
            g.drawPolyline(x, y, max);
        }
        // The after-line handles are drawn for stage type 9 as well.
        paintHandles(g, false);
        if (debugDraw && Log.enabled) {
            g.setPaint(ChartColors.debugColor);
            for (i = 1; i < count; i++) {
                Polygon pol = debugPoint;
                // The shared diamond is moved relative to its current position so that its centre
                // lands on point i.
                pol.translate(xs[i] - pol.getRoundedXValues()[1], ys[i] - pol.getRoundedYValues()[0]);
                g.drawText(String.valueOf(i), xs[i], ys[i]);
                g.drawPolygon(pol);
            }
        }
        // Undoes the opening translate.
        g.translate(deltaX, deltaY);
    }

    /**
     * Stages with a sub unit fill the start arrow, and the end arrow unless the stage type is 11,
     * but only after the line and only when enabled. A diagnosed issue draws the error image
     * instead. Otherwise the start arrow gets a halo before the line and a fill and outline after
     * it.
     */
    protected void paintHandles(Renderer g, boolean beforeLine) {
        AxisHost graph;
        Connection props;
        props = ((Connection) host.getProps());
        graph = props.getDescriptor().getStyle();
        Object color;
        Polygon pol;

        if (graph == null) return;

        if (props.getStage().hasSubUnit()) {
            if (!host.isEnabled()) return;
            if (beforeLine) return;
            g.setSmooth(graph.isReady());
            g.setPaint(currentStyle);
            g.fillPolygon(startArrow);
            if (props.getStage().getStageType() != 11) {
                g.fillPolygon(endArrow);
            }
            return;
        }
        if (SolverDiagnostics.hasIssue(props)) {
            if (!beforeLine) {
                Point p = getLabelPosition();
                // Both width and height come from getImageSize(true), so the image is drawn
                // square, centred on the label position.
                int w = host.getImageSize(true);
                int h = host.getImageSize(true);
                g.drawImage(host.getImageError(),
                        p.x - w / 2, p.y - h / 2, w, h);
            }
            return;
        }


        g.setSmooth(graph.isReady());
        pol = getArrows(true);
        if (beforeLine) {
            g.setPaint(ChartColors.haloColor);
            // The arrow is shifted to (0,1), then (1,0), and the last translate brings it back to
            // (0,0).
            pol.translate(0, 1);
            g.drawPolygon(pol);
            pol.translate(1, -1);
            g.drawPolygon(pol);
            pol.translate(-1, 0);
        } else {
            color = host.isEnabled() ? currentStyle : ChartColors.haloColor;
            // An enabled, selected arrow is filled with selectedColor but still outlined in the
            // line colour.
            g.setPaint(host.isEnabled() && host.isSelected() ? ChartColors.selectedColor : color);
            g.fillPolygon(pol);
            g.setPaint(color);
            g.drawPolygon(pol);
        }
    }

    /**
     * Copies every anchor into target with the descriptor's scale factor. The local scale shadows
     * the static field of the same name.
     */
    public void measureAnchors(SteamState parent, SteamState target) {
        double scale;
        scale = host.getProps().getDescriptor().getSettings().getScaleFactor();
        for (Iterator it = anchors.iterator(); it.hasNext(); ) {
            target.copyPropsFrom((SimState) it.next(), parent, scale);
        }
    }


}
