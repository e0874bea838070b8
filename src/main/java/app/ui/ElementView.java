/*
 * Draws one state node of a diagram as a round marker inside a SketchView and turns touches on it
 * into edits of that node. The marker is centred on the node's coordinates converted to pixels,
 * and it is tinted when the node is the primary or secondary selection. On press, the current edit
 * mode picks the action: remove the node, reverse its connections, split it, or start a drag.
 * Moves during a drag become new states that go to Resolver. Release ends the gesture and, in one
 * mode, merges the node into a nearby one. initDimensions must run before any instance is built,
 * since the constructor sizes the view from radius.
 */
package app.ui;

import app.axis.ChartColors;
import app.axis.Point;
import app.dialog.PageCarouselView;
import app.favorites.FavoriteList;
import app.favorites.ModeController;
import app.favorites.Selection;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.AlertDialogHelper;
import app.text.Navigator;
import app.text.ThemeColors;
import chart.view.AxisGridLayer;
import chart.view.EdgeView;
import chart.view.PlotUtils;
import engine.Connection;
import engine.Resolver;
import engine.SimState;
import engine.StateNode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;

public class ElementView extends View implements EdgeView {
    /**
     * Receives the move and release events of the current gesture. It holds this view for a plain
     * drag, the view of the new node after a split, and null otherwise.
     */
    private ElementView draggedView = null;
    private final StateNode props;
    private SketchView parent;
    private final Paint paint;
    /**
     * Time of the last move that was applied. It throttles position updates through
     * Navigator.isIntervalElapsed.
     */
    private long lastEventTime;
    private final Rect textBounds = new Rect();
    /**
     * Scratch buffers reused on every move event, so a drag allocates nothing per event.
     */
    private final int[] location = new int[2];
    private final Point touchOffset = new Point();
    
    /**
     * Radius in pixels. The view is a square 2*radius wide, and the node's point sits at its
     * centre.
     */
    public static float radius;
    private static float strokeWidth;
    private static float textSize;
    /**
     * Copy of the node's state taken when a drag begins, passed to Resolver.resolve as the
     * starting state.
     */
    private final SimState selectionHolder = new SimState();
    
    public static float getDrawTextSize() {
        return textSize;
    }

    /**
     * The view is added to the parent before updateLayout runs, because updateLayout casts
     * getLayoutParams() to RelativeLayout params, which the parent supplies.
     */
    ElementView(final SketchView parent, StateNode props1) {
        super(parent.getContext());
        this.parent = parent;
        this.props = props1;
        parent.addView(this);
        ViewUtils.setSizeDp(this, radius * 2, radius * 2);
        props1.setView(this, false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        updateLayout();
    }

    public static void initDimensions(Context context) {
        radius = ViewUtils.dpToPx(context, 12);
        strokeWidth = ViewUtils.dpToPx(context, 1);
        textSize = ViewUtils.dpToPx(context, 18);
    }

    @Override
    public void updateLayout() {
        Point locProps = this.getLocProps();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Margins move the top-left corner up and left by radius so the circle's centre lands on
        // the node. For example, a point (100, 50) with radius 24 gives margins 76 and 26.
        params.leftMargin = (int) (locProps.x - radius);
        params.topMargin = (int) (locProps.y - radius);
        setLayoutParams(params);
    }

    @Override
    public void setDragged(boolean dragged) {
    }

    @Override
    public void measure(SteamState before, SteamState after) {
    }

    @Override
    public void setValues(double deltaX, double deltaY, double deltaZ) {
    }

    @Override
    public EdgeView getCEstDragged() {
        return draggedView;
    }

    @Override
    public Point getLocProps() {
        // The pixel position is recomputed from the node's stored coordinates on each call, so it
        // follows zooming or rescaling of the parent's axes.
        return PlotUtils.toPixelPoint(parent, props.getProps2());
    }

    @Override
    public StateNode getProps() {
        return props;
    }

    @Override
    public void setHighlighted(boolean highlighted) {
    }

    @Override
    public boolean isSelected() {
        Selection selection = XApp.getTrackerA().getSelection();
        // Compared by identity, so only this exact node object counts as selected.
        return props == selection.getPrimary() || props == selection.getSecondary();
    }

    @Override
    public void reset() {
    }

    public void beginDrag(MotionEvent event) {
        draggedView = this;
        lastEventTime = event.getEventTime();
        // The pre-drag state is saved before the node becomes the selection. The parent is then
        // invalidated so every marker redraws its highlight.
        selectionHolder.copyFrom(props.getProps2());
        XApp.getTrackerA().getSelection().select(props);
        ((View) getParent()).invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Repositioning on each draw keeps the marker on its node when the axes change without a
        // touch.
        updateLayout();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isSelected() ? ThemeColors.lightColorB : ThemeColors.lightColorC);
        // The circle is inset by the stroke width so its outline stays inside the view's bounds.
        canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        String str = props.label(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((Integer) ChartColors.selectedColor);
        paint.setColor(isSelected() ? (Integer) ChartColors.selectedColor : 0xFFAAAAAA);
        paint.setColor(isSelected() ? (Integer) ChartColors.selectedColor : ThemeColors.lightColorD);
        paint.setTextSize(textSize);
        paint.getTextBounds(str, 0, str.length(), textBounds);
        // The label is roughly centred. With radius 24 and text bounds 20×14, x = 24 − 10 − 2 = 12
        // and the baseline y = 24 + 7 = 31.
        canvas.drawText(str, radius - textBounds.width() / 2 - 2, radius + textBounds.height() / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor((Integer) ChartColors.selectedColor);
        paint.setColor(isSelected() ? (Integer) ChartColors.selectedColor : 0xFFAAAAAA);
        paint.setColor(isSelected() ? (Integer) ChartColors.selectedColor : ThemeColors.lightColorD);
        canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view detached by setGraf(null), or disabled through setEnableGUI, ignores touches.
        if (parent == null || !isEnabled()) {
            return false;
        }
        // The masked action codes are MotionEvent's down (0), up (1) and move (2).
        switch (event.getAction() & 255) {
            case 0:
                draggedView = null;
                // the current edit mode decides what a touch on the node does
                ModeController mode = XApp.getTrackerA().getModeController();
                if (mode.getMode() == 120) {
                    // Delete mode removes the node through tracker B and starts no drag.
                    XApp.getTrackerB().removeItem(this.props);
                    return true;
                }
                if (mode.getMode() == 160) {
                    // Each process is reversed with its adjacent ones; one that an earlier one's
                    // reversal has already turned (both processes of a state inside a chain or a
                    // cycle) is not turned back. The loop runs over a snapshot, since a reversal
                    // takes a link out of the live link list and puts it back first.
                    ArrayList<Connection> leaving = new ArrayList<>();
                    // Records which links start at this node before any reversal changes the
                    // directions.
                    for (Object obj : this.props.getLinks())
                        if (((Connection) obj).getStart() == this.props) leaving.add((Connection) obj);
                    for (Object obj : this.props.getLinks().toArray()) {
                        Connection conn = (Connection) obj;
                        // A link is reversed only if its current direction still matches the
                        // record. A link recorded as leaving whose start is no longer this node
                        // has already been turned, so the test is false and it is skipped.
                        if (leaving.contains(conn) == (conn.getStart() == this.props))
                            conn.getDescriptor().tryRemove(conn, true, new AlertDialogHelper(getContext()));
                    }
                    return true;
                }
                if (mode.getMode() == 190) {
                    // A split in this mode needs at least two links. Otherwise carousel page 224
                    // is shown and nothing changes.
                    if (this.props.getLinks().size() < 2) {
                        PageCarouselView.show(getContext(), 224, true);
                        return true;
                    }
                    ArrayList<Connection> group = XApp.getTrackerB().getAllSegments();
                    String id = Resolver.firstUnusedIdWith(group, null);
                    // The second id is chosen with the first excluded, so the two new ids differ.
                    // On success, the rest of the gesture drags the new node's view.
                    StateNode split = this.props.getDescriptor().split(id, Resolver.firstUnusedIdWith(group, id), this.props, 10, true);
                    if (split != null) {
                        this.draggedView = (ElementView) split.getView();
                        this.draggedView.beginDrag(event);
                    }
                    return true;
                } else {
                    if (mode.getMode() == 140) {
                        // Splitting a node that has two or more links requires feature 304.
                        // Without it, a confirmation dialog appears, whose action code 100 leads
                        // to onConfirmResult.
                        if ((this.getProps().getLinks().size() >= 2) && !ViewUtils.isFeatureEnabled(304)) {
                            final ElementView self = this;
                            AlertDialogHelper.showHtmlMessageWithListener(getContext(), 5, ThermoLabels.premiumTitle,
                                    LanguageStrings.addPeriods(LanguageStrings.premiumRequiredMessage) + "\n" + LanguageStrings.confirmActionQuestion,
                                    (ctx, button, action) -> self.onConfirmResult(ctx, button, action), 100);
                            return true;
                        }
                        ArrayList<Connection> group2 = XApp.getTrackerB().getAllSegments();
                        // Unlike the split above, this one takes a single new id and the mode's
                        // sub-mode.
                        StateNode split2 = this.props.getDescriptor().split(Resolver.firstUnusedIdWith(group2, null), null, this.props, mode.getSubMode(), true);
                        if (split2 != null) {
                            this.draggedView = (ElementView) split2.getView();
                            this.draggedView.beginDrag(event);
                        }
                        return true;
                    }
                    // Every other mode drags this node itself.
                    this.draggedView = this;
                    beginDrag(event);
                }
                return true;
            case 1:
                // The release is forwarded to the split-off view first, so that view runs this
                // same release handling for its own node.
                if (this.draggedView != null && this.draggedView != this) {
                    this.draggedView.onTouchEvent(event);
                }
                FavoriteList.setCurrentId(633, true, getContext());
                mode = XApp.getTrackerA().getModeController();
                boolean doneDrag = true;
                if (mode.getMode() == 180) {
                    StateNode nearest = this.props.findNearest(radius * 2.0F);
                    // No node within two radii, or a true result from mergeInto, shows page 223
                    // and leaves the mode active. Any other result notifies listeners with code 6.
                    if (nearest == null ? true : this.props.mergeInto(nearest, null)) {
                        doneDrag = false;
                        PageCarouselView.show(getContext(), 223, false);
                    } else {
                        doneDrag = true;
                        XApp.getTrackerA().notifyListeners(6);
                    }
                }
                if (doneDrag) {
                    // The default mode is restored after a normal release or a successful merge.
                    mode.restoreDefault(XApp.getTrackerB());
                }
                this.draggedView = null;
                ((View) getParent()).invalidate();
                return true;
            case 2:
                if (this.draggedView != null && this.draggedView != this) {
                    this.draggedView.onTouchEvent(event);
                } else if (this.draggedView == this && XApp.getTrackerA().getModeController().resolveFlagAlt(true) && Navigator.isIntervalElapsed(this.lastEventTime, event.getEventTime())) {
                    this.lastEventTime = event.getEventTime();
                    ((View) getParent()).getLocationOnScreen(this.location);
                    // Subtracting the parent's screen origin from the raw screen position gives
                    // the touch point within the sketch.
                    this.touchOffset.setLocation(event.getRawX() - this.location[0], event.getRawY() - this.location[1]);
                    SimState alt = PlotUtils.createSeriesFromPoint(true, this.parent, this.touchOffset, this.props.getSettings());
                    // A position with no solvable state is skipped, and the node stays where it
                    // was.
                    if (alt.isUnsolved()) {
                        return true;
                    }
                    // When resolve returns false, the new state is offered to tracker B as a new
                    // group joined to this node.
                    if (!Resolver.resolve(this.props, this.selectionHolder, this.touchOffset, alt, false)) {
                        XApp.getTrackerB().tryAddGroup(this.props, alt, null);
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * Only button 0 counts. Action 100 is the code passed when the dialog was opened.
     */
    private void onConfirmResult(Context context, int button, int action) {
        if (button != 0) {
            return;
        }
        if (action == 100) {
            ViewUtils.openPremium(getContext());
        }
    }

    @Override
    public void setEnableGUI(boolean enabled) {
        setEnabled(enabled);
    }
    
    @Override
    public void setEstAmb(Object view) {
        // Every refresh goes through the node's descriptor, except when the given object is this
        // node.
        if (view != this.props) {
            this.props.getDescriptor().refreshAll();
        }
    }
    
    @Override
    public void setGraf(AxisGridLayer.AxisHost host) {
        // Moves the view from one sketch to another. The same host does nothing; a null host
        // leaves it detached.
        if (host == parent) {
            return;
        }
        SketchView old = this.parent;
        if (old != null) {
            old.removeView(this);
        }
        parent = (SketchView) host;
        if (parent != null) {
            parent.addView(this);
        }
    }

    @Override
    public String toString() {
        return props.toString();
    }

}
