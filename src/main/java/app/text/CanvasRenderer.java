/*
 * Implements Renderer over an Android Canvas with one shared Paint whose style, color, width and
 * dash effect are changed call by call. Several Renderer methods act as stroke switches rather
 * than doing what their names say: setAntiAlias, setFilled and setSmooth pick a dashed or solid
 * stroke of the thick or medium width, save and restore set a width of 1 pixel or the thin width,
 * and setVisible rotates the canvas. Widths and dash lengths are converted from dp once in the
 * constructor. Paint state persists between calls, so most draw methods set the style they need
 * first.
 */
package app.text;

import app.axis.Polygon;
import app.axis.Rectangle;
import app.axis.Renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import com.zalvadex.thermonator.views.ViewUtils;

public class CanvasRenderer implements Renderer {
	private Canvas canvas;
    private final Path path;
    private final Rect bounds;
    private final Rectangle area;
	private final Paint paint;
	private final float thinStroke;
	private final float mediumStroke;
	private final float thickStroke;
	private final DashPathEffect dashEffect;

	public CanvasRenderer(Canvas canvas, View view) {
        this.path = new Path();
        this.bounds = new Rect();
        this.area = Rectangle.create(0, 0, 0, 0);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setColor(-16777216);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeJoin(Paint.Join.ROUND);
		this.thinStroke = ViewUtils.dpToPx(view.getContext(), 1.0f);
		this.mediumStroke = ViewUtils.dpToPx(view.getContext(), 1.5f);
		this.thickStroke = ViewUtils.dpToPx(view.getContext(), 3.0f);
		// Dash pattern of 6 dp on and 3 dp off, converted to pixels for this view's density.
		float[] dashIntervals = new float[] { ViewUtils.dpToPx(view.getContext(), 6.0f), ViewUtils.dpToPx(view.getContext(), 3.0f) };
		this.dashEffect = new DashPathEffect(dashIntervals, 0);
        
        // The canvas can be swapped later with setCanvas while the paint and cached objects are
        // kept.
        this.setCanvas(canvas);
	}

	@Override 
	public void setAntiAlias(boolean antiAlias) {
		this.paint.setPathEffect(this.dashEffect);
		this.paint.setStrokeWidth(this.thickStroke);
	}

	@Override 
	public void clear() {
		
	}

	@Override 
	public void setPaint(Object value) {
        // Null sets color 0, which is fully transparent; a non-Integer value throws
        // ClassCastException.
        int color = 0;
        if (value != null) {
            color = ((Integer) value).intValue();
        }
		this.paint.setColor(color);
	}

	@Override 
	public int getStringWidth(Object font, String text) {
		// Measures the tight glyph bounds at the paint's current text size; the font argument is
		// not used.
		Rect bounds = new Rect();
		this.paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}

	@Override 
	public void drawPolygon(Polygon polygon) {
		this.paint.setStyle(Paint.Style.STROKE);
		// The outline is closed back to the first point.
		this.drawPolygon(polygon.getRoundedXValues(), polygon.getRoundedYValues(), polygon.getPointCount(), true, false);
	}

	@Override 
	public void fillPolygon(Polygon polygon) {
		this.paint.setStyle(Paint.Style.FILL);
		this.drawPolygon(polygon.getRoundedXValues(), polygon.getRoundedYValues(), polygon.getPointCount(), true, true);
	}

	@Override 
	public void fillPolyline(int[] x, int[] y, int count) {
		this.paint.setStyle(Paint.Style.FILL);
		this.drawPolygon(x, y, count, true, true);
	}

	@Override 
	public void drawPolyline(int[] x, int[] y, int count) {
		this.paint.setStyle(Paint.Style.STROKE);
		this.drawPolygon(x, y, count, false, false);
	}

	// Filled shapes are drawn by clipping to the path; outlines are drawn as line segments.
	private void drawPolygon(int[] x, int[] y, int count, boolean closed, boolean fill) {
		// Emptiness is judged by the length of x, not by count.
		int fieldCount = x.length;

        if (fieldCount == 0) {
            return;
        }

        if (fill) {
            // The path object is reused across calls; rewind clears it while keeping its storage.
            // Only the first count points are added.
            this.path.rewind();
            this.path.incReserve(count * 2);
            this.path.moveTo(x[0], y[0]);
            for (int i = 1; i < count; i++) {
                this.path.lineTo(x[i], y[i]);
            }
            this.paint.setStyle(Paint.Style.FILL);
            // A rectangle from the origin to the canvas size, extended by the current clip bounds'
            // left and top, is drawn under the path clip, so only the polygon area is painted;
            // save and restore drop the path clip afterwards.
            this.canvas.getClipBounds(this.bounds);
            this.canvas.save();
            this.canvas.clipPath(this.path);
            this.canvas.drawRect(0, 0, this.canvas.getWidth() + this.bounds.left, this.canvas.getHeight() + this.bounds.top, this.paint);
            this.canvas.restore();
        } else {
            // Each segment takes four floats, x1, y1, x2, y2, and closing adds four more; the size
            // comes from x.length, not count. For 3 points closed the array has 16 floats:
            // segments 0 to 1 and 1 to 2 fill indexes 0 to 7, and the closing segment from point 2
            // to point 0 fills 12 to 15.
            int fieldCount2 = fieldCount * 4;
            if (closed) {
                fieldCount2 += 4;
            }
            float[] cache = new float[fieldCount2];
            for (int i = x.length - 2; i >= 0; i--) {
                cache[i * 4] = x[i];
                cache[(i * 4) + 1] = y[i];
                cache[(i * 4) + 2] = x[i + 1];
                cache[(i * 4) + 3] = y[i + 1];
            }
            if (closed){
                cache[fieldCount2 - 4] = x[x.length - 1];
                cache[fieldCount2 - 3] = y[x.length - 1];
                cache[fieldCount2 - 2] = x[0];
                cache[fieldCount2 - 1] = y[0];
            }
            this.canvas.drawLines(cache, this.paint);
        }
	}

	@Override 
	public void setFilled(boolean fill) {
		this.paint.setPathEffect(this.dashEffect);
		this.paint.setStrokeWidth(fill ? this.thickStroke : this.mediumStroke);
	}

	@Override 
	public void drawLine(float x1, float y1, float x2, float y2) {
		// Uses whatever style, width and effect were set last.
		canvas.drawLine(x1, y1, x2, y2, this.paint);
	}

	@Override 
	public void drawRect(float x, float y, float width, float height) {
		this.paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + width, y + height, this.paint);
	}

	@Override 
	public void drawImage(Object image, float x, float y, float width, float height) {
		this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawBitmap((Bitmap)image, x, y, this.paint);
	}

	@Override 
	public void drawText(String text, float x, float y) {
		this.paint.setStyle(Paint.Style.FILL);
		canvas.drawText(text, x, y, this.paint);
	}

	@Override 
	public void fillRect(Rectangle rect) {
		this.paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect.getLeft(), rect.getTop(), rect.getLeft() + rect.getWidth(), rect.getTop() + rect.getHeight(), this.paint);
	}

	@Override 
	public void save() {
		this.paint.setStrokeWidth(1);
	}

	@Override 
	public void translate(float x, float y) {
		canvas.translate(x, y);
	}

	@Override 
	public void restore() {
		this.paint.setStrokeWidth(this.thinStroke);
	}

	@Override 
	public void setVisible(boolean visible) {
		// true rotates by -90 degrees and false by 90 about the current origin, so one call of
		// each cancels out.
		canvas.rotate(visible ? -90 : 90);
	}

	@Override 
	public Rectangle getClipRect() {
		// The same Rectangle is returned on every call with right and bottom set to the canvas
		// size, so a caller holding it sees it change.
		this.area.right = canvas.getWidth();
		this.area.bottom = canvas.getHeight();
		return this.area;
	}

	@Override
	public void setClip(Rectangle rect) {
		canvas.clipRect(rect.left, rect.top, rect.right, rect.bottom);
	}

	@Override 
	public void setSmooth(boolean smooth) {
		// Same widths as setFilled, but solid, since the dash effect is removed.
		this.paint.setPathEffect(null);
		this.paint.setStrokeWidth(smooth ? this.thickStroke : this.mediumStroke);
	}
	
	@Override 
	public void setColor(Object color) {
		// Null changes nothing. An Integer sets the color; any other value is cast to Paint and
		// only its text size and horizontal scale are copied, keeping the current color.
		if (color == null) {
			return;
		}
		if (color instanceof Integer) {
			this.paint.setColor((Integer) color);
			return;
		}
		Paint paintValue = (Paint)color;
		this.paint.setTextSize(paintValue.getTextSize());
		this.paint.setTextScaleX(paintValue.getTextScaleX());
	}
	
	public Paint getPaint() {
		// Callers changing this paint affect every later draw.
		return this.paint;
	}

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Solid outline at the medium width, for the markers and guide lines drawn over the chart.
     */
    public void setStrokeStyle() {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(null);
        this.paint.setStrokeWidth(this.mediumStroke);
    }

    public void drawCircle(float x, float y, float radius) {
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, radius, this.paint);
    }

}
