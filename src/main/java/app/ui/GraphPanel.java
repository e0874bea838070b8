/*
 * Lays out the chart screen: a toolbar above a weighted area holding a SketchView with one
 * SketchTextView to its left, plus a menu button beside the other SketchTextView below. The menu
 * button builds a popup from the current DeviceState flags, and onMenuItemClick dispatches the
 * choice by group id: auto zoom, per-variable log scale, help, range entry and resolution.
 * updateSketches fits the ranges of both SketchTextView axes around the selected connection's
 * endpoints and the selected states. addToPath adds the screen rectangles of some of the panel's
 * views to a highlight path, chosen by an id code.
 */
package app.ui;

import app.axis.Axis;
import app.axis.AxisUtils;
import app.axis.Point;
import app.favorites.DeviceState;
import app.favorites.FavoriteList;
import app.favorites.ScheduleController;
import app.favorites.Selection;
import app.formula.SymbolLabels;
import app.strings.LanguageStrings;
import app.text.AlertDialogHelper;
import app.text.ViewTags;
import app.ui.controls.ClickableRow;
import app.util.HtmlUtil;
import chart.view.PlotUtils;
import engine.Connection;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;

public class GraphPanel extends LinearLayout implements View.OnClickListener, MenuItem.OnMenuItemClickListener, ControlPanelView.ActionListener {
    private final ToolbarView toolbar;
    private final SketchView graf;
    private final SketchTextView primaryView;
    private final SketchTextView secondaryView;
    private final ClickableRow menuButton;
    /**
     * Container below the toolbar that holds both rows. It is exposed through getGrafReglas.
     */
    private LinearLayout rulesLayout;

    public static void showHelp(Context context, String prefixMessage, boolean zoomOnly) {
        Spanned message = buildHelpText(zoomOnly);
        AlertDialogHelper.showSpannedMessage(context, 0, prefixMessage, message);
    }

    /**
     * With zoomOnly, only the pinch section is returned. Otherwise four bold-headed sections are
     * joined by double line breaks. HTML tags from HtmlUtil are turned into styled text by
     * Html.fromHtml.
     */
    private static Spanned buildHelpText(boolean zoomOnly) {
        String autoZoomHeader = LanguageStrings.autoZoomLabel;
        String zoomSelectInstructions = (LanguageStrings.formatNameValue(LanguageStrings.selectLabel, LanguageStrings.menuLabel + LanguageStrings.quoteDoubleWithSpace(LanguageStrings.zoomLabel, false))) + ".";
        String dragScalesHeader = LanguageStrings.scrollScalesLabel;
        String dragInstructions = LanguageStrings.dragRulerHint + ".";
        String zoomScalesHeader = LanguageStrings.zoomScalesHint;
        String zoomInstructions = LanguageStrings.pinchRulerHint + ".";
        String logScaleHeader = LanguageStrings.logScaleLabel;
        String idealGasHeader = LanguageStrings.idealGasLawHint + ":";
        String lineBreak = HtmlUtil.lineBreak();

        String body = "";
        if (zoomOnly) {
            body = HtmlUtil.bold(zoomScalesHeader) + lineBreak + zoomInstructions;
        } else {
            body = HtmlUtil.bold(autoZoomHeader) + lineBreak + zoomSelectInstructions + HtmlUtil.lineBreaks(2);
            body += HtmlUtil.bold(dragScalesHeader) + lineBreak + dragInstructions + HtmlUtil.lineBreaks(2);
            body += HtmlUtil.bold(zoomScalesHeader) + lineBreak + zoomInstructions + HtmlUtil.lineBreaks(2);
            // The ideal gas law Pv proportional to T, written in logarithms, is why the P, v and T
            // axes each offer a log scale.
            body += HtmlUtil.bold(logScaleHeader) + lineBreak + idealGasHeader + lineBreak + HtmlUtil.spaces(5) + "log(P) + log(v) = K + log(T)";
        }

        return Html.fromHtml(body);
    }
    
    public GraphPanel(Context context) {
        super(context);
        toolbar = new ToolbarView(context);
        // Both SketchTextViews are created before the SketchView because its constructor takes
        // them.
        primaryView = new SketchTextView(context, true);
        secondaryView = new SketchTextView(context, false);
        graf = new SketchView(context, primaryView, secondaryView);
        menuButton = new ClickableRow(context, null, this, null, -1, true);
        menuButton.setPadding(0, 0, 0, 0);
        menuButton.setTrianglePopup(true);
        // Focusable in touch mode lets each view take focus when touched.
        graf.setFocusable(true);
        graf.setFocusableInTouchMode(true);
        primaryView.setFocusable(true);
        primaryView.setFocusableInTouchMode(true);
        secondaryView.setFocusable(true);
        secondaryView.setFocusableInTouchMode(true);
        buildLayout();
    }

    private void buildLayout() {
        this.setOrientation(VERTICAL);
        Context context = this.getContext();
        // The gap is two pixel units, the left column is two icon sizes wide, and the bottom row
        // is one icon size high.
        int pixelUnit = (int) (2.0F * ViewUtils.pixelUnit);
        int usedIconSize = Math.round(2.0F * ViewUtils.iconSize);
        int rowHeight = Math.round(ViewUtils.iconSize);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(-1, -2);
        this.addView(toolbar, firstParams);
        ViewUtils.setMargins(toolbar, 0, 0, 0, ViewUtils.marginSmall);
        this.rulesLayout = new LinearLayout(context);
        this.rulesLayout.setOrientation(VERTICAL);
        firstParams = new LayoutParams(-1, -2);
        // Weight 1 gives rulesLayout all the height left after the toolbar.
        firstParams.weight = 1.0F;
        this.addView(this.rulesLayout, firstParams);
        LinearLayout topRow = new LinearLayout(context);
        topRow.setOrientation(HORIZONTAL);
        firstParams = new LayoutParams(-1, -1);
        firstParams.weight = 1.0F;
        this.rulesLayout.addView(topRow, firstParams);
        firstParams = new LayoutParams(usedIconSize, -1);
        firstParams.rightMargin = pixelUnit;
        topRow.addView(secondaryView, firstParams);
        firstParams = new LayoutParams(-2, -1);
        // Gravity 119 is Gravity.FILL. With weight 1, the SketchView takes all width left after
        // the secondary column.
        firstParams.gravity = 119;
        firstParams.weight = 1.0F;
        topRow.addView(graf, firstParams);
        LinearLayout bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(HORIZONTAL);
        // The bottom row has a fixed height and weight 0, so the top row gets the rest of
        // rulesLayout.
        firstParams = new LayoutParams(-1, rowHeight);
        firstParams.weight = 0.0F;
        firstParams.topMargin = pixelUnit;
        this.rulesLayout.addView(bottomRow, firstParams);
        firstParams = new LayoutParams(usedIconSize, -1);
        firstParams.rightMargin = pixelUnit;
        // The menu button matches the secondary view's width and margin, so the two left columns
        // line up.
        bottomRow.addView(menuButton, firstParams);
        firstParams = new LayoutParams(-1, -1);
        firstParams.gravity = 119;
        bottomRow.addView(primaryView, firstParams);
    }
    
    @Override
    public void updateSketches() {
        Selection selection = XApp.getTrackerA().getSelection();
        if (selection == null) {
            return;
        }
        // Holds up to four points: both ends of the selected connection and each selected state.
        ArrayList points = new ArrayList<>();
        if (selection.getSelectedItem() != null) {
            Connection connection = selection.getSelectedItem();
            points.add(connection.getStart().getProps2());
            points.add(connection.getEnd().getProps2());
        }
        if (selection.getPrimary() != null) {
            points.add(selection.getPrimary().getProps2());
        }
        if (selection.getSecondary() != null) {
            points.add(selection.getSecondary().getProps2());
        }
        Axis[] axes = new Axis[]{this.primaryView.getSketch(), this.secondaryView.getSketch()};
        // Each axis gets bounds around the points, then adjustRange under that axis's log setting,
        // then setRange.
        for (int i = 0; i < 2; ++i) {
            Axis axis = axes[i];
            Point bounds = PlotUtils.computeBounds(axis, null, points, null, null);
            bounds = AxisUtils.adjustRange(axis, axis.isLogScale(), bounds.x, bounds.y, bounds);
            axis.setRange(bounds.x, bounds.y, false);
        }
    }

    public void setLabel(int resolution) {
        // The menu button shows the label of the current resolution.
        this.menuButton.setText(SymbolLabels.compositeLabel(resolution));
    }

    public void addToPath(int type, Rect rect, Path path, Path.Direction direction) {
        // Type 632 is handled entirely by the toolbar, and any type other than 632, 633 and 638
        // adds nothing.
        if (type != 632) {
            RectF rectF;
            switch (type) {
                case 633:
                    ViewUtils.getScreenRect(this.graf, rect);
                    // Type 633 sets rect to a corner region of the sketch. With an icon size of
                    // 48, left = right − 96 and the bottom moves up 72. The path gets the whole
                    // sketch and the toolbar's tools button.
                    rect.left = rect.right - (int) (2.0F * ViewUtils.iconSize);
                    rect.bottom -= (int) (1.5D * ViewUtils.iconSize);
                    rectF = new RectF(ViewUtils.getScreenRect(this.graf, null));
                    path.addRect(rectF, direction);
                    rectF = new RectF(ViewUtils.getScreenRect(toolbar.getButtonTools(), null));
                    path.addRect(rectF, direction);
                    break;
                default:
                    break;
                case 638:
                    // Type 638 sets rect to the menu button and adds it and both SketchTextViews
                    // to the path. The same id is passed to FavoriteList when the range dialog
                    // opens.
                    ViewUtils.getScreenRect(this.menuButton, rect);
                    rectF = new RectF(ViewUtils.getScreenRect(this.menuButton, null));
                    path.addRect(rectF, direction);
                    rectF = new RectF(ViewUtils.getScreenRect(this.primaryView, null));
                    path.addRect(rectF, direction);
                    rectF = new RectF(ViewUtils.getScreenRect(this.secondaryView, null));
                    path.addRect(rectF, direction);
                    break;
            }
        } else {
            toolbar.addHighlightPath(type, rect, path, direction);
        }
    }

    public void applyState(DeviceState state, ScheduleController schedule) {
        // The toolbar and the sketch are bound to the same state and schedule.
        toolbar.bindSession(state, schedule);
        this.graf.attachModel(state, schedule);
    }
    
    public SketchView getGraf() {
        return graf;
    }

    public LinearLayout getGrafReglas() {
        return rulesLayout;
    }
    
    @Override
    public void onClick(View view) {
        if (view == menuButton) {
            // The popup is rebuilt on each click, so check marks show the flags and resolution as
            // they are now.
            PopupMenu popup = new PopupMenu(getContext(), menuButton);
            DeviceState state = XApp.getTrackerA();
            int resolution = state.getResolution();
            boolean isLogP = state.getFlag(101);
            boolean isLogT = state.getFlag(102);
            boolean isLogV = state.getFlag(103);
            Menu menu = popup.getMenu();

            ViewUtils.addPopupMenuItemAuto(this, popup, 101, LanguageStrings.zoomLabel);
            SubMenu subMenu = popup.getMenu().addSubMenu(LanguageStrings.installedVersionLabel);
            ViewUtils.addSubMenuItem(this, subMenu, 103, -1, "\u2139 " + LanguageStrings.helpLabel + "...");
            ViewUtils.addSubMenuItem(this, subMenu, 104, -1, LanguageStrings.rangesLabel + "...");
            // The item ids 101 to 103 equal the flag ids read above, so onMenuItemClick uses the
            // item id directly as the flag id.
            MenuItem logPItem = ViewUtils.addSubMenuItem(this, subMenu, 102, 101, "P log.");
            logPItem.setCheckable(true);
            if (isLogP) {
                logPItem.setChecked(true);
            }
            MenuItem logTItem = ViewUtils.addSubMenuItem(this, subMenu, 102, 102, "T log.");
            logTItem.setCheckable(true);
            if (isLogT) {
                logTItem.setChecked(true);
            }
            MenuItem logVItem = ViewUtils.addSubMenuItem(this, subMenu, 102, 103, "v log.");
            logVItem.setCheckable(true);
            if (isLogV) {
                logVItem.setChecked(true);
            }
            // Resolution items use the ids in ViewTags.subsetIds. The exclusive group-checkable
            // setting makes them behave as radio buttons.
            for (int resId : ViewTags.subsetIds) {
                MenuItem item = ViewUtils.addMenuItem(this, menu, 105, resId, SymbolLabels.compositeLabel(resId));
                item.setCheckable(true);
                if (resId == resolution) {
                    item.setChecked(true);
                }
            }
            menu.setGroupCheckable(105, true, true);
            popup.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getGroupId()) {
            case 101:
                // Auto zoom rescales both axes of the sketch.
                this.graf.getSketch().getAxis(true).updateScale(false, false, true);
                this.graf.getSketch().getAxis(false).updateScale(false, false, true);

                return false;
            case 102:
                int resId = item.getItemId();
                // The popup does not toggle checkable items itself, so isChecked still reports the
                // state shown and its negation is the requested state.
                boolean isChecked = !item.isChecked();
                String info = XApp.getTrackerB().copySettings(null).describeUnit(resId);
                // Turning a log scale on is refused with a message whenever describeUnit returns
                // text. Turning one off is always applied.
                if (isChecked && info != null) {
                    AlertDialogHelper.showMessage(getContext(), 0, info);
                } else {
                    XApp.getTrackerA().setFlag(resId, isChecked);
                }
                return false;
            case 103:
                showHelp(this.getContext(), LanguageStrings.installedVersionLabel, false);
                return false;
            case 104:
                PairInputView.show(this.getContext(), this.graf.getAxis(false), this.graf.getAxis(true));
                FavoriteList.setCurrentId(638, true, this.getContext());
                return false;
            case 105:
                // The item id is itself the resolution value.
                XApp.getTrackerA().setResolution(item.getItemId());
                return false;
        }
        return false;
    }
}
