/*
 * Declares the operations a painter listener offers: resetting, refreshing, repainting, releasing,
 * taking two point lists, and looking up the edge view of a StateNode or the painter of a
 * Connection.
 */
package chart.view;

import java.util.ArrayList;

import engine.Connection;
import engine.StateNode;
import chart.view.AxisGridLayer.AxisHost;

public interface PainterListener {

    void reset();

    PainterListener withPoints(ArrayList first, ArrayList second);

    void setStyle(Object style);

    void refresh();

    EdgeView getEdgeView(StateNode node);

    PainterComponent findPainter(Connection cnn);

    void repaint();

    void release();

    AxisHost getGraph();
}
