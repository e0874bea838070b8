/*
 * Draws one process connection as a child view of a SketchView and turns touches on its arrows
 * into edits of that connection. The view's bounds follow the painter's transform rectangle, but
 * drawing and hit-testing happen in the parent's coordinates, so onDraw and onTouchEvent both
 * shift by the view's own position. A tap on the arrows acts according to the current tool mode
 * and then selects the connection. A drag rebuilds a state under the finger and moves the
 * connection to it, when the mode flag allows and enough time has passed.
 */
package app.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.axis.Point;
import app.axis.Rectangle;
import app.favorites.DeviceState;
import app.favorites.ScheduleController;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.AlertDialogHelper;
import app.text.CanvasRenderer;
import app.text.Navigator;
import app.ui.controls.ControlImages;
import chart.view.AxisGridLayer;
import chart.view.PainterComponent;
import chart.view.PlotUtils;
import chart.view.RoutePainter;
import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.activities.XBalanEnerActivity;
import engine.Connection;
import engine.SimState;

public class ProcesoView extends View implements PainterComponent {

	/**
	 * Margin added around the arrows' bounds before the touch-down hit test; it starts as NaN.
	 */
	public static float lGen = Float.NaN;

	/**
	 * Time of the last accepted press or drag step, used to space out drag moves.
	 */
	private long lastEventTime;
	private final int[] parentLocation = new int[2];
	private final Point dragPoint = new Point();

	private final RoutePainter painter = new RoutePainter(this);
	private final CanvasRenderer drawer = new CanvasRenderer(null, this);
	private SketchView parent;
	private final Connection cic;

	/**
	 * The parent's addView runs before updateLayout so that getLayoutParams can return the
	 * parameters the RelativeLayout assigns to its child.
	 */
	ProcesoView(SketchView graf, Connection cic) {
		super(graf.getContext());
		this.parent = graf;
		this.cic = cic;
		graf.addView(this);
		cic.setView(this);
		updateLayout();
		painter.updateStyle();
	}

	@Override
	public void updateLayout() {
		// Copies the painter's transform rectangle into margins and size, truncating each value to
		// int; for example a left of 12.7 gives a 12 px margin. Without a transform it only
		// requests a redraw.
		Rectangle r = painter.getTransform();
		if (r != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
					getLayoutParams();
			if (lp != null) {
				lp.leftMargin = (int) r.left;
				lp.topMargin = (int) r.top;
				lp.width = (int) r.getWidth();
				lp.height = (int) r.getHeight();
				setLayoutParams(lp);
			}
		} else {
			this.invalidate();
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void openEditor(boolean available) {
		if (available) {
			XBalanEnerActivity.launch(getContext(), cic);
		} else {
			AlertDialogHelper.showMessage(parent.getContext(), 0,
					ThermoLabels.processLabel + ": " + LanguageStrings.unavailableLabel);
		}
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void measure(SteamState ud0, SteamState ud1) {
		// Anchors are measured first so the layout that follows uses the new rectangle.
		painter.measureAnchors(ud0, ud1);

		updateLayout();
	}

	@Override
	public void setValues(double t, double ps, double pq) {
		cic.refresh(false, false);
	}

	@Override
	public Object getImageError() {
		return ControlImages.image;
	}

	@Override
	public RoutePainter getPainter() {
		return painter;
	}

	public Connection getProcCic() {
		return cic;
	}

	@Override
	public Connection getProps() {
		return cic;
	}

	@Override
	public void updateSelection(boolean forced, boolean enableSelect) {
		painter.updateStyle();
		updateLayout();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isSelected() {
		return cic == XApp.getTrackerA().getSelection().getSelectedItem();
	}

	@Override
	public void setBounds(int b, int v0, int v1, int v2, int t0, int t1) {
		// Reads fields 0 to 3 from a copy of the current settings and passes them unchanged to
		// setState, between the argument values, then stores the result as a snapshot.
		SteamState ud = XApp.getTrackerB().copySettings(null);
		int t = ud.getFieldByIndex(0);
		int p = ud.getFieldByIndex(1);
		int q = ud.getFieldByIndex(2);
		int x = ud.getFieldByIndex(3);
		ud.setState(b, v0, v1, v2, t, p, q, x, t0, t1);
		XApp.getTrackerB().snapshot(ud);
	}

	@Override
	public void resetPainter() {
		painter.refreshVisibility();
	}

	@Override
	public int getImageSize(boolean width) {
		return width ? ControlImages.image.getWidth() : ControlImages.image.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateLayout();

		// the painter works in parent coordinates
		canvas.translate(-getX(), -getY());
		drawer.setCanvas(canvas);
		painter.paint(drawer, 0, 0);
		// The inverse translation restores the canvas after painting in parent coordinates.
		canvas.translate(getX(), getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (parent == null || !isEnabled()) {
			return false;
		}
		// Adding the view position converts the touch into the parent's coordinates, which are the
		// painter's drawing space.
		float x = event.getX() + getX();
		float y = event.getY() + getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				// A press outside the arrows' bounds returns false, so the touch goes on to views
				// beneath.
				Rectangle ctrRct = painter.getArrows(true).getBounds(null);
				ctrRct.inflate(lGen, lGen);
				if (!ctrRct.contains(x, y)) {
					return false;
				}
				{
					final DeviceState ui = XApp.getTrackerA();
					final int mode = ui.getModeController().getMode();
					// Mode 120 removes the process and returns without changing the selection.
					if (mode == 120) {
						XApp.getTrackerB()
								.removeItem(cic);
						return true;
					}
					// Mode 160 asks the descriptor to remove the connection through a dialog
					// helper. Mode 171 builds a state at the touch point and connects it to this
					// connection. Both cases still select the connection below.
					if (mode == 160) {
						cic.getDescriptor().tryRemove(cic, true, new AlertDialogHelper(getContext()));
					} else if (mode == 171) {
						ScheduleController p = XApp.getTrackerB();
						Point pt = new Point(x, y);
						SimState pc = PlotUtils.createSeriesFromPoint(true, parent,
								pt, p.getProject());
						p.connect(pc, getProcCic());
					}
					// Recording the press time makes the first drag step wait a full interval.
					lastEventTime = event.getEventTime();
					ui.getSelection().selectItem(
							cic);
				}
			}
			return true;
			case MotionEvent.ACTION_MOVE: {
				final DeviceState ui = XApp.getTrackerA();
				// A move runs only when the alternate mode flag is set and the navigator interval
				// since the last accepted event has passed, which limits how often states are
				// rebuilt.
				if (ui.getModeController().resolveFlagAlt(false) &&
						Navigator.isIntervalElapsed(lastEventTime,
								event.getEventTime())) {
					lastEventTime = event.getEventTime();
					((View) getParent()).getLocationOnScreen(parentLocation);
					// Raw screen coordinates minus the parent's screen location give a point in
					// parent coordinates; for example, a raw x of 540 with the parent at x 40
					// gives 500.
					dragPoint.setLocation(
							event.getRawX() - parentLocation[0],
							event.getRawY() - parentLocation[1]);
					SimState props = PlotUtils.createSeriesFromPoint(true, parent,
							dragPoint, cic.getSettings());
					// The connection is moved only when the computed state is solved.
					if (!props.isUnsolved()) {
						XApp.getTrackerB().tryMoveNode(
								cic, props, null);
					}
				}
			}
		}
		// Moves and any other actions are also reported as consumed.
		return true;
	}

	@Override
	public void setEnableGUI(boolean enabled) {
		setEnabled(enabled);
	}

	@Override
	public void setEstAmb(Object est) {
		if (est != cic) {
			cic.getDescriptor().refreshAll();
		}
	}

	@Override
	public void setGraf(AxisGridLayer.AxisHost graf) {
		// Moves the view from its current host to the new one. Passing the same host does nothing,
		// and passing null only detaches the view.
		if (graf == parent) return;
		if (parent != null) {
			parent.removeView(this);
		}
		parent = (SketchView) graf;
		if (parent != null) {
			parent.addView(this);
		}
	}

	@Override
	public void setVisible(boolean vis) {
		setVisibility(vis ? VISIBLE : GONE);
	}

	@Override
	public String toString() {
		return cic.toString();
	}
}
