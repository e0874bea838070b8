/*
 * Hosts a chart made of an axis grid, a graph layer for the project's curves, and child views for
 * processes and state points, which addView keeps in a fixed stacking order. Changes from the
 * schedule controller and the device state arrive through onChanged and onStateChanged. These
 * mostly set a dirty flag and invalidate, and the next onDraw refreshes the grid lines, the graph
 * layer and each painter child's layout once before painting. A press on the chart creates a node
 * or a leaf in the matching tool mode and hands the rest of the gesture to the new node's view.
 * attachModel has to run before touch handling or event callbacks, because they read project and
 * toolbar.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;

import app.axis.AxisUtils;
import app.axis.Axis;
import app.axis.ChartColors;
import app.axis.Point;
import app.favorites.DeviceState;
import app.favorites.ScheduleController;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.CanvasRenderer;
import app.text.ThemeColors;
import chart.view.AxisGridLayer;
import chart.view.EdgeView;
import chart.view.GraphLayer;
import chart.view.PainterComponent;
import chart.view.PainterHost;
import chart.view.PlotUtils;
import engine.CycleStage;
import engine.Connection;
import engine.EvalUtil;
import engine.Schematic;
import engine.SearchContext;
import engine.SimState;
import engine.StateNode;

public class SketchView extends RelativeLayout implements View.OnLayoutChangeListener, AxisGridLayer.AxisHost,
		AxisUtils.AxisCallback, SteamState.StateProvider, DeviceState.ChangeListener, ScheduleController.Observer {

	/**
	 * Cleared once the zoom hint is shown, so the hint appears at most once per gesture; each
	 * press sets it again.
	 */
	private boolean allowTap = true;
	private ScheduleController project;
	private DeviceState toolbar;
	private final AxisGridLayer sketch;
	/**
	 * The one object passed to every copySettings call in this class, so getUds hands out the same
	 * instance on each call.
	 */
	private final SteamState udsState = new SteamState();
	private final GraphLayer renderer = new GraphLayer(ChartColors.domeFillColor, ChartColors.domeLineColor);
	private final CanvasRenderer canvasPainter = new CanvasRenderer(null, this);
	/**
	 * Node view created by the current press; the moves and the release of that gesture are
	 * forwarded to it.
	 */
	private ElementView pressedChild = null;
	/**
	 * Starts true so the first draw builds the grid lines and the child layouts.
	 */
	private boolean dirty = true;
	/**
	 * Reused target for the reference state that drawMeasureOverlay marks.
	 */
	private final SimState hitResult = new SimState();

	public SketchView(Context context, SketchTextView xLabels, SketchTextView yLabels) {
		super(context);
		setWillNotDraw(false);
		this.sketch = new AxisGridLayer(this, xLabels.getSketch(), yLabels.getSketch());
		xLabels.setUdsGetter(this);
		yLabels.setUdsGetter(this);
		addOnLayoutChangeListener(this);
		setBackgroundColor(0xFFFFFFE5);
		this.renderer.createSeries(this);
		this.renderer.setShowLabels(true);
		this.renderer.setExtrasVisible(true);
	}

	public void attachModel(DeviceState ui, ScheduleController modelElements) {
		// Passes the previously attached objects along with this view, and keeps what each call
		// returns.
		this.toolbar = ui.attachTo(this, toolbar);
		this.project = modelElements.addObserver(this, project);
	}

	/**
	 * Does the refresh at most once per batch of changes. It walks children from last to first,
	 * and only PainterHost children lay themselves out again. Returns whether any work was done.
	 */
	private boolean updateIfDirty() {
		if (!dirty) {
			return false;
		}
		dirty = false;
		sketch.updateGridLines();
		renderer.refresh();
		int n = this.getChildCount();
		for (int i = n - 1; i >= 0; i--) {
			View c = this.getChildAt(i);
			if (c instanceof PainterHost) {
				((PainterHost) c).updateLayout();
			}
		}
		return true;
	}

	private void markDirty() {
		dirty = true;
		invalidate();
	}

	/**
	 * An axis is recomputed only when the toolbar flag at its index differs from its current
	 * log-scale state; a redraw is scheduled in either case.
	 */
	private void syncToolState() {
		Axis x = sketch.getAxis(true);
		if (toolbar.getFlag(x.getIndex()) != x.isLogScale()) {
			x.computeAndApply(toolbar.getFlag(x.getIndex()), false, false, false);
		}
		Axis y = sketch.getAxis(false);
		if (toolbar.getFlag(y.getIndex()) != y.isLogScale()) {
			y.computeAndApply(toolbar.getFlag(y.getIndex()), false, false, false);
		}
		markDirty();
	}

	private void refreshGrid() {
		sketch.hasOverflow(project.getPlot(), toolbar, false);
		markDirty();
	}

	private void applySust() {
		renderer.attachChart(getSust());
		refreshGrid();
	}

	private void applyUds() {
		SteamState settings = getUds();
		renderer.applySettings(settings);
		sketch.layoutAxes(settings, project.getPlot());
		markDirty();
	}

	/**
	 * First removes each painter child whose connection descriptor is not in the list, walking
	 * backwards so that removals don't shift indices still to be visited. Then, for each
	 * schematic, it reuses or creates a presenter, builds views for the nodes and wires that have
	 * none, and binds the presenter to this chart. Returns true if any view was removed or
	 * created.
	 */
	private boolean syncProcesos(ArrayList procScs) {
		boolean recalc = false;
		int n = this.getChildCount();
		for (int i = n - 1; i >= 0; i--) {
			View c = this.getChildAt(i);
			if (c instanceof PainterHost) {
				if (!procScs.contains(((PainterHost) c).getProps().getDescriptor())) {
					removeView(c);
					recalc = true;
				}
			}
		}
		for (Object obj : procScs) {
			Schematic project = (Schematic) obj;
			GraphPresenter presenter = (GraphPresenter) project.getListener();
			if (presenter == null) {
				presenter = new GraphPresenter(this, project);
			}
			ArrayList props = project.getNodes();
			int index = 0;
			while (index < props.size()) {
				StateNode props2 = (StateNode) props.get(index);
				if (props2.getView() == null) {
					presenter.getEdgeView(props2);
					recalc = true;
				}
				++index;
			}
			props = project.getWires();
			index = 0;
			while (index < props.size()) {
				Connection cic = (Connection) props.get(index);
				if (cic.getView() == null) {
					presenter.findPainter(cic);
					recalc = true;
				}
				++index;
			}
			presenter.setGraph(this);
		}
		return recalc;
	}

	public AxisGridLayer getSketch() {
		return sketch;
	}

	public StatePoint getSust() {
		return project.getProject();
	}

	@Override
	public SteamState getUds() {
		return project.copySettings(udsState);
	}

	@Override
	public int getTipoGraf() {
		return sketch.getKind();
	}

	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * A chart kind change redoes the axis setup with the current settings and plot, so it needs a
	 * full dirty redraw; a grid mode change only needs a repaint.
	 */
	private void setTipoGraf(int type) {
		sketch.setKind(type, getUds(), project.getPlot(), toolbar);
		markDirty();
	}

	private void setTipoGrid(int type) {
		sketch.setMode(type);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until attachModel has supplied a project.
		if (project == null) return;
		updateIfDirty();
		canvasPainter.setCanvas(canvas);

		// Paints in this order: curves, reference marker, grid, profile marker, selection guides,
		// labels, and finally a one-pixel frame, so later items sit on top.
		renderer.paint(canvasPainter, true, project.getProject().isThirdCategory());
		drawMeasureOverlay(true);
		sketch.drawGrid(canvasPainter, getWidth(), getHeight());
		drawMeasureOverlay(false);

		drawSelectionGuides();
		canvasPainter.getPaint().setStrokeWidth(ViewUtils.strokeWidth);
		sketch.drawLabels(canvasPainter, getWidth(), getHeight(), true, null, null);
		canvasPainter.setColor(ChartColors.frameColor);
		canvasPainter.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}

	/**
	 * Takes the dragged view of the primary selected node, or of the secondary node when the
	 * primary has none, and draws a crosshair through its point. Each line stops two radii short
	 * of the point, and a circle of three radii surrounds it. For example, with a radius of 10 and
	 * x at 100, the left line ends at 80 and the right one starts at 120.
	 */
	private void drawSelectionGuides() {
		StateNode n1 = toolbar.getSelection().getPrimary();
		StateNode n2 = toolbar.getSelection().getSecondary();
		EdgeView v = null;
		if (n1 != null) {
			v = n1.getView().getCEstDragged();
		}
		if (v == null && n2 != null) {
			v = n2.getView().getCEstDragged();
		}
		if (v != null) {
			Point q = v.getLocProps();
			canvasPainter.setColor(ThemeColors.pickColor(true));
			canvasPainter.setStrokeStyle();
			float r3 = ElementView.radius * 3;
			canvasPainter.drawLine(1, q.y, q.x - 2 * ElementView.radius, q.y);
			canvasPainter.drawLine(q.x + 2 * ElementView.radius, q.y, getWidth() - 1, q.y);
			canvasPainter.drawLine(q.x, 1, q.x, q.y - 2 * ElementView.radius);
			canvasPainter.drawLine(q.x, q.y + 2 * ElementView.radius, q.x, getHeight() - 1);
			canvasPainter.drawCircle(q.x, q.y, r3);
		}
	}

	private void drawMeasureOverlay(boolean current) {
		// With current true, the reference state under the present settings is marked, but only
		// for third-category projects; with current false, the project's profile is always marked.
		if (!current || project.getProject().isThirdCategory()) {
			ScheduleController project = this.project;
			SimState o = current ? project.getProject().copyReferenceTo(hitResult, project.copySettings(udsState)) : project.getProfile();
			Point q = PlotUtils.toPixelPoint(this, o);
			canvasPainter.setColor(current ? ChartColors.frameColor : 0xFF009B00);
			canvasPainter.setStrokeStyle();
			canvasPainter.drawCircle(q.x, q.y, ElementView.radius / 3);
		}
	}

	@Override
	public Axis getAxis(boolean x) {
		return sketch.getAxis(x);
	}

	@Override
	public int getXgraf() {
		return (int) getX();
	}

	@Override
	public int getYgraf() {
		return (int) getY();
	}

	/**
	 * A pointer counts as outside only when its x exceeds the width or its y exceeds the height.
	 * When every pointer is inside, the zoom help is shown and further hints are blocked until the
	 * next press.
	 */
	private void handleMultiTouch(MotionEvent event) {
		final int count = event.getPointerCount();
		if (count >= 2 && allowTap) {
			MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
			boolean inside = true;
			for (int i = 0; i < count; i++) {
				event.getPointerCoords(i, coords);
				if (coords.x > getWidth() || coords.y > getHeight()) {
					inside = false;
				}
			}
			// every pointer lies inside the view
			if (inside) {
				GraphPanel.showHelp(getContext(), LanguageStrings.zoomLabel, true);
				allowTap = false;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			// Returning true on the press is what makes this view receive the rest of the gesture.
			case MotionEvent.ACTION_DOWN: {
				allowTap = true;
				pressedChild = null;
				final float x = event.getX();
				final float y = event.getY();
				final ScheduleController project = this.project;
				SimState state = PlotUtils.createSeriesFromPoint(
						true, this, new Point(x, y), project.getProject());
				StateNode pc = null;
				// Mode 130 adds a free node at the touch state. Mode 140 adds a leaf of the
				// sub-mode type and uses its end node. When no node results, nothing is selected
				// or dragged.
				final int mode = toolbar.getModeController().getMode();
				if (mode == 130) {
					pc = project.addNode(state, false);
				} else if (mode == 140) {
					int type = toolbar.getModeController().getSubMode();
					Connection cic = project.addLeaf(type, state, false);
					if (cic != null) {
						pc = cic.getEnd();
					}
				}
				if (pc != null) {
					toolbar.getSelection().select(pc);
					pressedChild = (ElementView) pc.getView();
					pressedChild.beginDrag(event);
				}
				return true;
			}
			case MotionEvent.ACTION_MOVE:
				// Moves with more than one pointer only show the zoom hint and are not forwarded
				// to the dragged node.
				if (event.getPointerCount() > 1) {
					handleMultiTouch(event);
				} else if (pressedChild != null) {
					pressedChild.onTouchEvent(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pressedChild != null) {
					pressedChild.onTouchEvent(event);
					// After release, whether the node's GUI is enabled follows the mode
					// controller's flag.
					pressedChild.setEnableGUI(
							toolbar.getModeController().resolveFlag(true)
					);
				}
				pressedChild = null;
				break;
		}
		// Only the press is reported as consumed.
		return false;
	}

	@Override
	public void onScaleChanged(Axis axis) {
		ScheduleController p = this.project;
		if (p == null) return;
		p.setRange(axis.getIndex(),
				axis.getMin(), axis.getMax());
		markDirty();
	}

	@Override
	public boolean shouldAutoScale(int axisIndex) {
		return project.getSegments().isEmpty();
	}

	@Override
	public Point computeScale(boolean x, Point range, int axisIndex, boolean linear, boolean reset) {

		// Auto scaling is used when the project has no segments or a reset is requested, and it
		// bounds the axis by the project's envelope. Otherwise the bounds come from the props of
		// every node that getAllSegments returns.
		boolean auto = project.getSegments().isEmpty() || reset;
		ArrayList uds = auto ? null : project.getAllSegments();
		ArrayList props = null;
		if (!auto) {
			props = new ArrayList(uds.size());
			for (Object o : uds) {
				props.add(((StateNode) o).getProps2());
			}
		}
		Axis gx = sketch.getAxis(x);
		Point r = PlotUtils.computeBounds(gx, range, props,
				auto ? project.getProject().copyEnvelope(null, project.copySettings(udsState)) : null, null);
		return r;
	}

	@Override
	public Schematic createSeries(SimState props, int tipo, boolean caliente, boolean clean) {
		final ScheduleController p = this.project;
		SteamState ud = p == null ? SteamState.getAltDefault(false) : p.copySettings(udsState);
		StatePoint sust = p == null ? StatePoint.fallbackPoint : p.getProject();
		Schematic cicSelected = new Schematic(true, null, ud, sust, null);
		String nS1 = ThermoLabels.stateLabel + ": 0";
		String nS2 = ThermoLabels.stateLabel + ": 1";
		StateNode pt1 = new StateNode(nS1, props, cicSelected);
		new ElementView(this, pt1).setVisibility(View.GONE);
		StateNode pt2 = new StateNode(nS2, props, cicSelected);
		new ElementView(this, pt2).setVisibility(View.GONE);
		CycleStage curveSS = new CycleStage(tipo, 0, 1, pt1, pt2);
		SearchContext prop = new SearchContext();
		curveSS.setSubUnit(prop);
		Connection cic = new Connection(curveSS, pt1, pt2);
		ProcesoView ps = new ProcesoView(this, cic);
		if (caliente) {
			if (clean) {
				EvalUtil.applyViewState(ps, false, true);
			}
		} else if (clean) {
			EvalUtil.applyViewState(ps, true, true);
		}
		new GraphPresenter(this, cicSelected);
		EvalUtil.reportIfApplicable(cic);
		return cicSelected;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
							   int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only a change of this view's own bounds marks it dirty.
		if (v == this && (left != oldLeft || top != oldTop ||
				right != oldRight || bottom != oldBottom)) {
			markDirty();
		}
	}

	@Override
	public void onChanged(ScheduleController source, int event, Object value) {
		if (source != project) {
			return;
		}
		// Event 1 applies the settings, 2 attaches the project point, 3 refreshes the grid, 6
		// syncs the process views, 7 redraws, and 8 rescales both axes; other events are ignored.
		switch (event) {
			case 1:
				applyUds();
				break;
			case 2:
				applySust();
				break;
			case 5: {
				// Event 5 applies the reading's time and bounds to the graph layer, then continues
				// into event 3's grid refresh.
				ScheduleController.Reading ev = (ScheduleController.Reading) value;
				renderer.applyTransform(ev.time, ev.low, ev.high);
			}
			// falls through: a new range also refreshes the grid
			case 3:
				refreshGrid();
				break;
			case 6: {
				if (syncProcesos(project.getSegments())) {
					markDirty();
				}
				break;
			}
			case 7:
				markDirty();
				break;
			case 8:
				// A null value lets each axis update its own scale. A list instead fits each axis
				// to the list's bounds, after AxisUtils adjusts them for that axis's scale.
				if (value == null) {
					sketch.getAxis(true).updateScale(false, false, true);
					sketch.getAxis(false).updateScale(false, false, true);
				} else {
					ArrayList list = (ArrayList) value;
					Axis[] axes = {
						sketch.getAxis(true),
						sketch.getAxis(false),
					};
					for (Axis axis : axes) {
						Point range = PlotUtils.computeBounds(axis, null, list, null, null);
						Point adjusted = AxisUtils.adjustRange(axis, axis.isLogScale(), range.x, range.y, range);
						axis.setRange(adjusted.x, adjusted.y, false);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Requests a repaint of every child without a new layout.
	 */
	public void invalidateChildren() {
		int n = this.getChildCount();
		for (int i = n - 1; i >= 0; i--) {
			View c = this.getChildAt(i);
			c.invalidate();
		}
	}

	/**
	 * Returns one view per node from getAllSegments, in the same order.
	 */
	@Override
	public ArrayList<EdgeView> getEstadosAll() {
		ArrayList<StateNode> elementos = project.getAllSegments();
		ArrayList<EdgeView> views = new ArrayList<>(elementos.size());
		for (StateNode p : elementos) {
			views.add(p.getView());
		}
		return views;
	}

	public ArrayList<PainterComponent> getProcesosAll() {
		ArrayList<Connection> segmentos = project.getAllRanges();
		ArrayList<PainterComponent> views = new ArrayList<>(segmentos.size());
		for (Connection p : segmentos) {
			views.add(p.getView());
		}
		return views;
	}

	@Override
	public void addView(View v) {
		if (indexOfChild(v) >= 0) return;
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		final int count = getChildCount();
		int i = 0;
		while (i < count && getChildAt(i) instanceof ProcesoView) {
			i++;
		}
		if (v instanceof ProcesoView) {
			// The two-argument addView inserts at the index and does not re-enter this override.
			addView(v, i);
		} else {
			while (i < count && getChildAt(i) instanceof ElementView) {
				i++;
			}
			if (v instanceof ElementView) {
				addView(v, i);
			} else {
				if (getChildAt(i) instanceof SketchView) {
					++i;
				}
				addView(v, i);
			}
		}
	}

	@Override
	public void onStateChanged(DeviceState ui, int event) {
		if (ui != toolbar) return;
		switch (event) {
			case 2:
				setTipoGraf(toolbar.getResolution());
				break;
			case 3:
				setTipoGrid(toolbar.getStepSize());
				break;
			case 4:
				syncToolState();
				break;
			default:
				break;
		}
	}
}
