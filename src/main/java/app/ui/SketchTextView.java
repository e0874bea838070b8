/*
 * A TextView hosts an Axis and gives it text measurement, repaint and error callbacks. Drawing
 * strokes a rounded frame, clips the canvas to it, then hands the canvas to the axis through the
 * CanvasRenderer. Touch handling follows one or two pointer ids and passes their coordinates to
 * the axis, with NaN standing for a missing second pointer. Unit and label text come from an
 * optional StateProvider, and each getter has a fallback for when none is set.
 */
package app.ui;

import com.zalvadex.thermonator.views.ViewUtils;

import app.axis.Axis;
import app.axis.AxisUtils.AxisView;
import app.formula.SymbolLabels;
import app.steam.SteamState.StateProvider;
import app.text.AlertDialogHelper;
import app.text.CanvasRenderer;
import app.text.ThemeColors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.TextView;

import chart.view.PlotUtils;

public class SketchTextView extends TextView implements AxisView {

	/**
	 * Shared by every instance and overwritten on each draw, so its contents only hold within one
	 * onDraw call.
	 */
	private static final RectF scratchRect = new RectF();

	private final Paint paint;

	private StateProvider udsProvider;
	private final Axis sketch;
	private final CanvasRenderer drawer;
	private String name;

	/**
	 * Pointer ids, not indices, so they stay valid as pointers come and go; -1 means no pointer is
	 * held.
	 */
	private int primaryPointer;
	private int secondaryPointer;

	public SketchTextView(Context context, boolean isSketchVertical) {
		super(context);
		drawer = new CanvasRenderer(null, this);

		name = "";
		udsProvider = null;
		primaryPointer = -1;
		secondaryPointer = -1;

		setClickable(true);
		setLongClickable(true);
		paint = drawer.getPaint();
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setTextSize(paint.getTextSize()
				* 0.9f * ViewUtils.pixelUnit);
		setBackgroundColor(Color.TRANSPARENT);
		sketch = new Axis(isSketchVertical, this);
		sketch.configure(101, null, 0.01, 10.0, false);
	}

	@Override
	public int measureWidth(String text, boolean isAxisLabel) {
		float textWidth;

		// For axis labels the ascent is used, which is negative, so subtracting the margin grows
		// its size: ascent -12 and marginSmall 4 give -16, returned as 16.
		if (isAxisLabel) {
			textWidth = paint.ascent();

			if (sketch.isVertical()) {
				textWidth -= ViewUtils.marginSmall;
			}
		} else {
			textWidth = paint.measureText(text);
		}
		return (int) Math.abs(textWidth);
	}

	@Override
	public void notifyRepaint() {
		// With no provider set, 11 is passed; otherwise field 1 of the current uds is used.
		PlotUtils.clampValue(
				sketch,
				udsProvider == null ? 11 : udsProvider.getUds().getFieldByIndex(
						1));
	}

	@Override
	public void notifyLayout() {
		invalidate();
		postInvalidate();
	}

	@Override
	public void showError(String msg) {
		AlertDialogHelper.showMessage(getContext(), 1, msg);
	}

	/**
	 * Returns null when no provider is set; otherwise the unit description for the axis's current
	 * index.
	 */
	public String getLogEnabledError() {
		if (udsProvider == null) {
			return null;
		} else {
			return udsProvider.getUds().describeUnit(sketch.getIndex());
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getNameShort() {
		return SymbolLabels.plainLabel(sketch.getIndex());
	}

	public Axis getSketch() {
		return sketch;
	}

	@Override
	public String getUnidades() {
		return udsProvider == null ? "" : udsProvider.getUds()
				.getUnitLabel(sketch.getIndex());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawer.setCanvas(canvas);
		float strokeWidth = ViewUtils.strokeWidth;
		RectF tmpRect = scratchRect;
		// Insetting by half the stroke keeps the whole stroke inside the view: width 200 and
		// stroke 4 give a rect from 2 to 198.
		tmpRect.set(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth
				/ 2, getHeight() - strokeWidth / 2);
		float radius = ViewUtils.iconSize / 2.0f;
		int frameColor = ThemeColors.pickColor(true);
		paint.setColor(frameColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setTextSize(getTextSize());
		canvas.drawRoundRect(tmpRect, radius, radius, paint);
		// Clipping after the frame is drawn keeps the axis content inside the rounded corners.
		ViewUtils.clipRoundRect(canvas, tmpRect, radius);
		sketch.paint(drawer, getWidth(), paint, frameColor);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A vertical axis is given the view's width and a horizontal one its height.
		sketch.setPixelLength(sketch.isVertical() ? (right - left)
				: (bottom - top));
	}

	// Tracks up to two pointers and forwards their positions to the axis.
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		int index;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			requestFocus();
			float xp;
			float xsp;
			float yp;
			float ysp;

			// With one pointer, the NaN second coordinates tell the axis that only one position is
			// valid.
			if (ev.getPointerCount() == 1) {
				primaryPointer = ev.getPointerId(0);
				secondaryPointer = -1;
				index = ev.findPointerIndex(primaryPointer);
				xp = ev.getX(index);
				yp = ev.getY(index);
				xsp = Float.NaN;
				ysp = Float.NaN;
			} else {
				// Ids are re-read from indices 0 and 1, so any third pointer is ignored.
				primaryPointer = ev.getPointerId(0);
				secondaryPointer = ev.getPointerId(1);
				index = ev.findPointerIndex(primaryPointer);
				xp = ev.getX(index);
				yp = ev.getY(index);
				index = ev.findPointerIndex(secondaryPointer);
				xsp = ev.getX(index);
				ysp = ev.getY(index);
			}
			sketch.setLayout(xp, yp, xsp, ysp);
			break;

		case MotionEvent.ACTION_MOVE: {
			int i = primaryPointer;
			// Moves are ignored until a down event has set a primary pointer.
			if (i >= 0) {
				i = secondaryPointer;
				index = ev.findPointerIndex(primaryPointer);
				if (i >= 0) {
					int indexSecond = ev.findPointerIndex(secondaryPointer);
					sketch.setDragLayout(ev.getX(index), ev.getY(index),
							ev.getX(indexSecond), ev.getY(indexSecond));
				} else {
					sketch.setDragLayout(ev.getX(index), ev.getY(index),
							Float.NaN, Float.NaN);
				}
			}
			break;
		}

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP: {
			// Gets the index of the pointer that is leaving; for ACTION_UP those bits are zero,
			// giving index 0.
			index = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int pointerId = ev.getPointerId(index);

			if (pointerId == primaryPointer) {
				// The secondary pointer, if any, becomes primary so a drag can go on with the
				// remaining finger.
				primaryPointer = secondaryPointer;
				secondaryPointer = -1;
			} else if (pointerId == secondaryPointer) {
				secondaryPointer = -1;
			}

			// The layout is re-anchored at the remaining pointer so the next move does not jump.
			if (primaryPointer >= 0) {
				index = ev.findPointerIndex(primaryPointer);
				sketch.setLayout(ev.getX(index), ev.getY(index), Float.NaN,
						Float.NaN);
			}
			break;
		}

		default:
			// Other actions, cancel among them, are reported as unhandled.
			return false;
		}
		return true;
	}

	@Override
	public void setName(String yLabel) {
		this.name = yLabel;
	}

	/**
	 * May be null; the getters above then fall back to null, an empty string or 11.
	 */
	public void setUdsGetter(StateProvider t) {
		udsProvider = t;
	}
}
