/*
 * Declares a painter host that can be dragged, highlighted and invalidated, and reports a point.
 */
package chart.view;

import app.axis.Point;

public interface EdgeView extends PainterHost {

    void setDragged(boolean dragged);

    void invalidate();

    EdgeView getCEstDragged();

    Point getLocProps();

    void setHighlighted(boolean highlighted);
}
