/*
 * The small set of drawing calls the chart code uses, so the layers never touch a canvas directly.
 * Several method names differ from what they do, as their own comments state. Callers rely on
 * those comments rather than on the names.
 */
package app.axis;

/**
 * Drawing surface for the chart layers, axes and process lines; app.text.CanvasRenderer draws on
 * an Android canvas. Colours are boxed ARGB ints.
 */
public interface Renderer {

    /**
     * Dashed thick stroke (despite the name).
     */
    void setAntiAlias(boolean antiAlias);

    void clear();

    /**
     * Sets the drawing colour, a boxed ARGB int; null means transparent.
     */
    void setPaint(Object value);

    int getStringWidth(Object font, String text);

    /**
     * Takes a Polygon's float vertices, whereas fillPolyline and drawPolyline take int arrays such
     * as Polygon.getRoundedXValues and getRoundedYValues return.
     */
    void drawPolygon(Polygon polygon);

    void fillPolygon(Polygon polygon);

    /**
     * Fills the closed shape of the first count points.
     */
    void fillPolyline(int[] x, int[] y, int count);

    /**
     * Strokes the open line through the points.
     */
    void drawPolyline(int[] x, int[] y, int count);

    /**
     * Dashed stroke, thick when fill is true.
     */
    void setFilled(boolean fill);

    void drawLine(float x1, float y1, float x2, float y2);

    void drawRect(float x, float y, float width, float height);

    void drawImage(Object image, float x, float y, float width, float height);

    void drawText(String text, float x, float y);

    /**
     * Reads the rectangle by its edges, so a zero-width box from Rectangle.intersect draws nothing
     * visible.
     */
    void fillRect(Rectangle rect);

    void save();

    void translate(float x, float y);

    void restore();

    /**
     * True turns the drawing a quarter turn counter-clockwise for vertical text, false turns it
     * back.
     */
    void setVisible(boolean visible);

    /**
     * Returns a Rectangle, the same type setClip takes.
     */
    Rectangle getClipRect();

    /**
     * Limits later drawing to the rectangle.
     */
    void setClip(Rectangle rect);

    /**
     * Solid stroke, thick when smooth is true.
     */
    void setSmooth(boolean smooth);

    /**
     * Takes the text size and scale of a font paint; a boxed ARGB int sets the colour instead.
     */
    void setColor(Object color);
}
