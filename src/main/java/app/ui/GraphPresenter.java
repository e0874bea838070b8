/*
 * Binds one Schematic to a SketchView by acting as the schematic's painter listener. The
 * constructor registers this presenter on the schematic, which then calls back for node and wire
 * views, resets, repaints and splits. Node views and wire painters are created on demand against
 * the current graph, and setGraph rebinds every existing view when the graph changes. withPoints
 * moves a selection of nodes and wires out of this schematic into a new one.
 */
package app.ui;

import com.zalvadex.thermonator.XApp;

import java.util.ArrayList;

import chart.view.EdgeView;
import chart.view.PainterComponent;
import chart.view.PainterListener;
import engine.Connection;
import engine.Schematic;
import engine.StateNode;

class GraphPresenter implements PainterListener
{
    private final Schematic project;
    /**
     * Not final: setGraph replaces it and setStyle clears it, so views created after setStyle get
     * a null graph.
     */
    private SketchView graph;

    GraphPresenter(SketchView graf, Schematic proy)
    {
        this.graph = graf;
        this.project = proy;

        // From here on, this object is the schematic's listener; no schematic method is called on
        // it before this line.
        project.setListener(this);
    }

    /**
     * Moves the selection to a new schematic: each wire in ld and then each node in sel is removed
     * here with both flags false, and the same objects are added to a fresh schematic sharing this
     * one's units and settings.
     */
    @Override public PainterListener withPoints(ArrayList sel, ArrayList ld)
    {
        for (Connection conn : (ArrayList<Connection>) ld)
        {
            project.removeWire(conn, false, false);
        }

        for (StateNode node : (ArrayList<StateNode>) sel)
        {
            project.removeNode(node, false, false);
        }

        Schematic nuevo = new Schematic(project.getUds(), project.getSettings());

        nuevo.addAll(sel, ld);
        // Recalculated only after addAll, so the new schematic solves with the moved nodes and
        // wires in place.
        nuevo.recalculate();

        XApp.getTrackerB().addChain(nuevo, false);

        // The new schematic's own listener is returned, not this presenter.
        return nuevo.getListener();
    }

    @Override public void setStyle(Object proy)
    {
        // Any object other than this presenter's schematic detaches the schematic and keeps the
        // graph; only the same schematic clears the graph reference.
        if (proy != project)
        {
            project.detach();
            return;
        }

        if (graph == null) { return; }

        graph = null;
    }

    @Override public void reset()
    {
        // Resets the view of every node first and then of every wire.
        ArrayList<StateNode> nodos = project.getNodes();

        for (StateNode node : nodos)
        {
            node.getView().reset();
        }

        ArrayList<Connection> wires = project.getWires();

        for (Connection cables : wires)
        {
            cables.getView().reset();
        }
    }




    /**
     * Each wire's painter is reset; only the chart's series (stages with a sub-unit) are solved
     * again across the chart and get their route back.
     */
    @Override public void refresh()
    {
        for (Connection cables : (ArrayList<Connection>) project.getWires())
        {
            cables.getView().resetPainter();
        }
    }




    @Override public EdgeView getEdgeView(StateNode objetivo)
    {
        // A new view is built on each call, bound to whatever graph is current at that moment.
        return new ElementView(graph, objetivo);
    }

    @Override public PainterComponent findPainter(Connection lado)
    {
        return new ProcesoView(graph, lado);
    }

    @Override public void repaint() { }


    @Override public void release() { }

    @Override public String toString() { return project.label(true); }


    @Override public SketchView getGraph() { return graph; }

    /**
     * Every node and wire view is pointed at the new graph, so views built earlier follow the
     * change.
     */
    public void setGraph(SketchView f)
    {
        graph = f;

        for (StateNode node : (ArrayList<StateNode>) project.getNodes())
        {
            node.getView().setGraf(f);
        }

        for (Connection conn : (ArrayList<Connection>) project.getWires())
        {
            conn.getView().setGraf(f);
        }
    }

}
