/*
 * A horizontal toolbar of three clickable rows: one opens the exercise screen, one shows the
 * current substance and opens a substance menu, and one opens a tools popup for picking an editing
 * mode, an info page or the cycle wizard. bindSession must run before any click or callback,
 * because those paths read deviceState and scheduleController. Mode choices go out through the
 * device state's mode controller, and state change 7 relabels the tools button. Substance choices
 * go to the schedule controller, and its property 2 relabels the substance button. Changing
 * substance while segments exist first passes through a confirmation dialog.
 */
package app.ui;

import app.favorites.DeviceState;
import app.favorites.FavoriteList;
import app.favorites.ModeController;
import app.favorites.ScheduleController;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import app.text.AlertDialogHelper;
import app.text.Navigator;
import app.text.ViewTags;

import app.ui.controls.ClickableRow;

import app.dialog.PageCarouselView;

import app.formula.FluidTables;
import app.formula.FormulaCatalog;
import app.formula.Stream;
import app.formula.StatePoint;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.form.LabelTable;

import engine.EvalUtil;

import com.zalvadex.thermonator.activities.XCicloWizardListActivity;
import com.zalvadex.thermonator.activities.XDevicesActivity;
import com.zalvadex.thermonator.activities.XExerActivity;
import com.zalvadex.thermonator.activities.XProcEquationsActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;

/**
 * Acts as its own listener for clicks, menu items, device state, schedule changes and substance
 * selection, so each callback dispatches on the source view, group or id that triggered it.
 */
public class ToolbarView extends LinearLayout
        implements View.OnClickListener,
        MenuItem.OnMenuItemClickListener,
        DeviceState.ChangeListener,
        ScheduleController.Observer,
        SubstanceMenu.SelectionCallback {

    /**
     * Null until bindSession; set together with scheduleController.
     */
    private DeviceState deviceState;
    private ScheduleController scheduleController;

    // Children
    private ClickableRow exerButton;        // “Exercise”
    /**
     * Its text is the formula of the project's point id, set from onChanged.
     */
    private ClickableRow modeButton;        // fluid/formula button with triangle popup
    /**
     * Its text follows the current mode through refreshLabel.
     */
    private ClickableRow menuButton;        // actions/tools popup-menu

    /**
     * The children are created in the constructor, left to right in the order they appear.
     */
    public ToolbarView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        initViews();
    }

    // --- UI ---
    private void initViews() {
        // left: exercise
        exerButton = ViewUtils.addButton(this, this, 2131165417);
        ViewUtils.setMargins(exerButton, 0, 0, ViewUtils.marginSmall, 0);

        // middle: substance
        modeButton = new ClickableRow(this, this);
        modeButton.setTrianglePopup(true);
        FavoriteList.addRefreshListeners(modeButton);

        // filler
        ViewUtils.addSpace(this);

        // right: tools menu
        menuButton = new ClickableRow(this, this);
        menuButton.setTrianglePopup(true);
        FavoriteList.addRefreshListeners(menuButton);
    }

    /**
     * Only viewId 632 has an effect: minRect receives the substance button's screen rect, and the
     * same rect is appended to maxPath. Any other id leaves both arguments untouched.
     */
    public void addHighlightPath(final int viewId, final Rect minRect, final Path maxPath, final Path.Direction direction) {
        // 632: highlight around the substance button
        if (viewId == 632) {
            ViewUtils.getScreenRect(modeButton, minRect);
            final RectF rectf = new RectF(ViewUtils.getScreenRect(modeButton, null));
            maxPath.addRect(rectf, direction);
            maxPath.addRect(new RectF(), direction);
        }
    }

    // --- State ---
    @Override
    public void onStateChanged(DeviceState model, int what) {
        // Notifications from any object other than the currently bound state are ignored.
        if (model != deviceState) return;
        switch (what) {
            // Only change kind 7 matters here; every other kind is dropped.
            case 7:
                refreshLabel();
                break;
        }
    }

    // --- Bindings ---
    public ClickableRow getButtonTools() {
        return menuButton;
    }

    /**
     * Binds this toolbar to a DeviceState + ScheduleController, attaching as observer/listener.
     */
    public void bindSession(DeviceState newDeviceState, ScheduleController newScheduleController) {
        // The previous instance is passed along, and whatever attachTo returns becomes the bound
        // state; the schedule controller is bound the same way.
        deviceState = newDeviceState.attachTo(this, deviceState);
        scheduleController = newScheduleController.addObserver(this, scheduleController);
    }

    // --- ScheduleController.Observer ---
    @Override
    public void onChanged(ScheduleController model, int property, Object data) {
        if (model != scheduleController) return;
        if (property == 2) {
            modeButton.setText(FormulaCatalog.formulaOf(scheduleController.getProject().getPointId()));
        }
    }

    // --- View.OnClickListener ---
    @Override
    public void onClick(View view) {
        try {
            if (view == exerButton) {
                XActivity.launchActivityFromContext(getContext(), XExerActivity.class);
            } else if (view == modeButton) {
                // The current point id is passed with this as the callback, so the pick comes back
                // through onSelected.
                SubstanceMenu.showMenu(modeButton, true, scheduleController.getProject().getPointId(), this);
            } else if (view == menuButton) {
                // The popup is rebuilt on every click, so enabled states and titles reflect the
                // segments, ranges and feature flags at that moment.
                PopupMenu popup = new PopupMenu(menuButton.getContext(), menuButton);

                ArrayList segments = scheduleController.getAllSegments();
                ArrayList ranges = scheduleController.getAllRanges();
                int idGroup = 102;

                // Example: with no segments, select, move and clear are disabled, while message
                // stays enabled.
                boolean not_zero_segment = !segments.isEmpty();

                // Mode items; the first three need at least one segment
                ViewUtils.addPopupMenuItem(this, popup, idGroup, 100, LanguageStrings.selectLabel).setEnabled(not_zero_segment);
                ViewUtils.addPopupMenuItem(this, popup, idGroup, 110, LanguageStrings.moveLabel).setEnabled(not_zero_segment);
                ViewUtils.addPopupMenuItem(this, popup, idGroup, 120, LanguageStrings.clearLabel).setEnabled(not_zero_segment);
                ViewUtils.addPopupMenuItem(this, popup, idGroup, 130, ThermoLabels.messageLabel);

                // Submenu: info pages and process types
                SubMenu submenu = popup.getMenu().addSubMenu(ThermoLabels.reactionLabel);
                // Info items use groups 201 and 202, which onMenuItemClick maps straight to
                // activities; their item id is -1.
                ViewUtils.addSubMenuItem(this, submenu, 201, -1, "\u2139 " + ThermoLabels.devicesLabel + "...");
                ViewUtils.addSubMenuItem(this, submenu, 202, -1, "\u2139 " + LanguageStrings.equationsLabel + "...");
                // Each type becomes an item in group 103 with the type as its item id, which
                // onMenuItemClick routes to applyMode. Types 7 and 12 get a formatted title when
                // their feature flag is off, and type 7 is parenthesized for a third-category
                // project.
                int[] types = ViewTags.typeIds;
                for (int type : types) {
                    String title = EvalUtil.describeCode(type);
                    if (type == 7) {
                        if (!ViewUtils.isFeatureEnabled(101))
                            title = ViewUtils.formatTitle(title);
                        else if (scheduleController.getProject().isThirdCategory())
                            title = LanguageStrings.parenthesize(title);
                    } else if (type == 12 && !ViewUtils.isFeatureEnabled(202))
                        title = ViewUtils.formatTitle(title);
                    ViewUtils.addSubMenuItem(this, submenu, 103, type, title);
                }
                // Group 104 launches the cycle wizard whatever the item id.
                ViewUtils.addPopupMenuItem(this, popup, 104, 130, ThermoLabels.cycleWizardLabel + "...");
                ViewUtils.addPopupMenuItem(this, popup, 102, 180, ThermoLabels.plotLabel).setEnabled(!segments.isEmpty());
                ViewUtils.addPopupMenuItem(this, popup, 102, 160, ThermoLabels.tableLabel).setEnabled(!ranges.isEmpty());
                // Print and export stay listed when their feature is off, with a formatted title;
                // choosing them then opens a page dialog instead of setting a mode.
                ViewUtils.addPopupMenuItem(this, popup, 102, 171, ViewUtils.isFeatureEnabled(302) ? ThermoLabels.printLabel : ViewUtils.formatTitle(ThermoLabels.printLabel)).setEnabled(!ranges.isEmpty());
                ViewUtils.addPopupMenuItem(this, popup, 102, 190, ViewUtils.isFeatureEnabled(303) ? ThermoLabels.exportLabel : ViewUtils.formatTitle(ThermoLabels.exportLabel)).setEnabled(!ranges.isEmpty());

                popup.show();
            }
        } catch (Exception e) {
            // Any exception while building the popup or launching is reported instead of escaping
            // the click handler.
            Navigator.reportError(getContext(), e);
        }
    }

    // --- MenuItem.OnMenuItemClickListener ---
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        int dialog_id = -1;
        // Dispatch is by group first; the item id is read only in groups 101, 102 and 103.
        switch (menuItem.getGroupId()) {
            case 201:
                XActivity.launchActivityFromContext(getContext(), XDevicesActivity.class);
                return true;
            case 202:
                XActivity.launchActivityFromContext(getContext(), XProcEquationsActivity.class);
                return true;
            // In group 101 the item id is taken as a substance id with no detail and treated as
            // accepted.
            case 101:
                onSelected(id, null, true);
                return true;
            case 103:
                applyMode(id);
                return true;
            case 104:
                XActivity.launchActivityFromContext(getContext(), XCicloWizardListActivity.class);
                return true;
            case 102:
                // A locked print or export shows its page dialog with both flags true and returns
                // before any mode change.
                switch (id) {
                    case 171:
                        if (!ViewUtils.isFeatureEnabled(302)) {
                            dialog_id = 222;
                            PageCarouselView.showDialog(getContext(), dialog_id, true, true);
                            return true;
                        }
                        break;
                    case 190:
                        if (!ViewUtils.isFeatureEnabled(303)) {
                            dialog_id = 224;
                            PageCarouselView.showDialog(getContext(), dialog_id, true, true);
                            return true;
                        }
                        break;
                }

                // Example: table (160) sets dialog 221 and available stays true, so the dialog
                // opens with both flags false and mode 160 is set with submode -1. Select (100)
                // and move (110) leave dialog_id at -1, so only the mode is set.
                boolean available = true;
                switch (id) {
                    case 120:
                        dialog_id = 201;
                        break;
                    case 130:
                        dialog_id = 202;
                        break;
                    case 160:
                        dialog_id = 221;
                        break;
                    case 180:
                        dialog_id = 223;
                        break;
                    // For 171 and 190, reaching this point means the feature is enabled, because
                    // the locked case returned above.
                    case 171:
                        dialog_id = 222;
                        available = ViewUtils.isFeatureEnabled(302);
                        break;
                    case 190:
                        dialog_id = 224;
                        available = ViewUtils.isFeatureEnabled(303);
                        break;
                }
                if (dialog_id > 0)
                    PageCarouselView.showDialog(getContext(), dialog_id, !available, !available);
                if (available)
                    deviceState.getModeController().setMode(id, -1, scheduleController);
                return true;
            // Returning false leaves items from other groups unhandled here.
            default:
                return false;
        }
    }

    // --- SubstanceMenu.SelectionCallback ---
    @Override
    public void onSelected(final int id, final Stream detail, final boolean accepted) {
        // 9201 sets FavoriteList's current id to 632, the id addHighlightPath handles, and
        // handling then continues.
        if (id == 9201)
            FavoriteList.setCurrentId(632, true, getContext());
        // An accepted 9200 without detail opens the molecular weight view at once, before the
        // warning and same-fluid checks.
        if (accepted && id == 9200 && detail == null) {
            MolecularWeightView.show(getContext(), this);
            return;
        }

        // 102 identifies the substance change warning dialog
        if (!FavoriteList.isAbsent(102)) {
            handleAction(id, detail);
            return;
        }

        StatePoint prev = scheduleController.getProject();
        // Without a current project there is nothing to compare against or warn about.
        if (prev == null) {
            handleAction(id, detail);
            return;
        }

        // if is equal to previous substance, do nothing
        if (FluidTables.sameFluid(id, detail, prev.getPointId(), prev.createDetail()))
            return;

        // warn before changing substance when segments exist
        ArrayList segments = scheduleController.getSegments();
        // A null or empty segment list applies the change without asking.
        if (segments != null && !segments.isEmpty()) {
            String newSubstance = FormulaCatalog.formulaOf(id);
            String oldSubstance = FormulaCatalog.formulaOf(prev.getPointId());
            // The old formula is quoted in the first template and the new formula in the second
            // and third.
            String message =
                    LanguageStrings.replaceXxxQuoted(ThermoLabels.currentSubstanceMessage, oldSubstance, true) + ". " +
                            LanguageStrings.replaceXxxQuoted(ThermoLabels.newSubstanceMessage, newSubstance, true) + ".\n" +
                            LanguageStrings.replaceXxxQuoted(ThermoLabels.confirmSubstanceMessage, newSubstance, true);
            // The change is deferred: the captured id and detail are applied only through
            // onDialogResult.
            FavoriteList.showDialogWithText(getContext(), 102, false, (context, resultCode, requestCode) -> {
                onDialogResult(id, detail, context, resultCode, requestCode);
                }, LanguageStrings.warningLabel, message, true);
            return;
        }

        handleAction(id, detail);
    }

    // --- Helpers ---
    private void refreshLabel() {
        // The mode ids match the item ids of the tools popup. Mode 140 is the process-type mode
        // that applyMode sets with the type as submode, and mode 150 takes its title from
        // LabelTable using the submode.
        ModeController mode = deviceState.getModeController();
        String label = null;
        switch (mode.getMode()) {
            case 100:
                label = LanguageStrings.selectLabel;
                break;
            case 110:
                label = LanguageStrings.moveLabel;
                break;
            case 120:
                label = LanguageStrings.clearLabel;
                break;
            case 130:
                label = ThermoLabels.messageLabel;
                break;
            case 140:
                label = EvalUtil.describeCode(mode.getSubMode());
                break;
            case 180:
                label = ThermoLabels.plotLabel;
                break;
            case 171:
                label = ThermoLabels.printLabel;
                break;
            case 190:
                label = ThermoLabels.exportLabel;
                break;
            case 160:
                label = ThermoLabels.tableLabel;
                break;
            case 150:
                label = LabelTable.getTitle(mode.getSubMode());
                break;
            default:
                // An unknown mode keeps the current label rather than clearing it.
                return;
        }
        menuButton.setText(label);
    }

    private void handleAction(final int id, final Stream detail) {
        // Any other id, or 9200 with a detail, replaces the project.
        if (id == 9200 && detail == null) {
            MolecularWeightView.show(getContext(), this);
        } else {
            scheduleController.replaceProject(id, detail);
        }
    }

    /**
     * Result of the substance change warning: applies the selection when the dialog returns 0.
     */
    private void onDialogResult(int id, Stream detail, Context context, int resultCode, int requestCode) {
        // Any nonzero result code discards the selection.
        if (resultCode != 0)
            return;
        if (requestCode == 102) {
            handleAction(id, detail);
        }
    }

    /**
     * A locked or blocked type shows a dialog and returns without changing the mode. Otherwise the
     * type picks a page dialog, and mode 140 is set with the type as submode. Example: type 3
     * shows dialog 203 with false and then calls setMode(140, 3, ...). A type outside 1 to 5, 7
     * and 12 shows no dialog but still sets the mode.
     */
    private void applyMode(int id) {
        int dialog_id = -1;
        // Mode handling
        if (id == 7) {
            if (!ViewUtils.isFeatureEnabled(101)) {
                dialog_id = 204;
                PageCarouselView.showDialog(getContext(), dialog_id, true, true);
                return;
            } else if (scheduleController.getProject().isThirdCategory()) {
                AlertDialogHelper.showMessage(getContext(), 0,
                        ThermoLabels.page204Subtitle + ":\n   - " +
                                ThermoLabels.firstRestrictionLabel + "\n   - " +
                                ThermoLabels.assumptionHeading + "\n   - " +
                                ThermoLabels.customSubstanceTitle + "\n   - " +
                                ThermoLabels.fourthRestrictionLabel);
                return;
            }
        } else if (id == 12 && !ViewUtils.isFeatureEnabled(202)) {
            dialog_id = 205;
            PageCarouselView.showDialog(getContext(), dialog_id, true, true);
            return;
        } switch (id) {
            // Reaching case 7 here means feature 101 is enabled and the project is not third
            // category.
            case 7:
                dialog_id = 204;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                dialog_id = 203;
                break;
            case 12:
                dialog_id = 205;
                break;
        }
        if (dialog_id > 0)
            PageCarouselView.show(getContext(), dialog_id, false);
        deviceState.getModeController().setMode(140, id, scheduleController);
    }
}
