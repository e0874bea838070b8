/*
 * Main screen that hosts a navigation drawer, a content area with a chart above a control panel
 * (side by side in landscape) and a full-size MenuBubble overlay. On each resume it takes the
 * shared settings from XApp, attaches itself to the two trackers those settings expose and replays
 * a fixed series of notifications so the views pull current state. Tracker callbacks are routed by
 * numeric code to the chart or the side panel. The two action bar items open popup menus, and
 * onMenuItemClick dispatches the chosen codes to activities, dialogs or share actions. Callbacks
 * check that the views exist, since setupContent builds them separately from the tracker wiring.
 */
package com.zalvadex.thermonator;

import androidx.drawerlayout.widget.DrawerLayout;

import app.favorites.DeviceState;
import app.favorites.DisplaySettings;
import app.favorites.FavoriteList;
import app.favorites.ScheduleController;
import app.favorites.Selection;

import app.dialog.SolverView;

import app.ui.ControlPanelView;
import app.ui.GraphPanel;
import app.ui.MenuBubble;
import app.ui.SketchView;

import app.thermo.MolarMassView;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.text.Navigator;
import app.text.ThemeColors;
import app.text.UpdateChecker;

import com.zalvadex.thermonator.activities.XBalanEnerActivity;
import com.zalvadex.thermonator.activities.XBalancesActivity;
import com.zalvadex.thermonator.activities.XCalculationsActivity;
import com.zalvadex.thermonator.activities.XExerActivity;
import com.zalvadex.thermonator.activities.XHelpActivity;
import com.zalvadex.thermonator.activities.XIntercWizardListActivity;
import com.zalvadex.thermonator.activities.XInterpolationActivity;
import com.zalvadex.thermonator.activities.XSummaryActivity;
import com.zalvadex.thermonator.prefs.XPrefsAboutActivity;
import com.zalvadex.thermonator.prefs.XPrefsAnalSistActivity;
import com.zalvadex.thermonator.prefs.XPrefsAppActivity;
import com.zalvadex.thermonator.prefs.XPrefsEstAmbActivity;
import com.zalvadex.thermonator.prefs.XPrefsEstRefActivity;
import com.zalvadex.thermonator.prefs.XPrefsShowPropsActivity;
import com.zalvadex.thermonator.prefs.XPrefsUdsActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.StateNode;

import startup.hooks.checks.IntegrityCheck;

public class XMainActivity extends XActivity implements ScheduleController.Observer, DeviceState.ChangeListener, MenuBubble.OutlineSource, MenuItem.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    private ListView menuList;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private LinearLayout contentLayout;
    private MenuBubble graphView;
    private GraphPanel chartView;
    private SketchView chartController;
    private ControlPanelView sideView;

    private DisplaySettings appData;
    /**
     * Tracker instances stored by the last onResumeExtra; both callbacks ignore events from any
     * other instance, such as trackers from a settings object replaced by resetAll.
     */
    private DeviceState tracker1;
    private ScheduleController tracker2;

    /**
     * Optional entry read from the launching intent. When extraName is set, the results popup
     * offers item 207, which launches extraClass.
     */
    private String extraName;
    private Class extraClass;

    /**
     * Reachable only from the sixth drawer entry, which exists only while a debugger is attached.
     */
    private void resetAll(){
        //Reinicia todo
        XApp.initAppOrLoad(this, true);
        // Installs default settings without reading the saved file, then clears the current id to
        // -1 and unsets the favorites 201 through 224 and 300 through 303. Calling onResumeExtra
        // afterwards is what attaches this activity to the trackers of the new settings object,
        // since the old ones stop matching tracker1 and tracker2 only after reassignment there.
        FavoriteList.setCurrentId(-1, false, this);
        for(int i = 201; i <= 224; i++)
            FavoriteList.setFavorite(this, i, false);
        FavoriteList.setFavorite(this, 300, false);
        FavoriteList.setFavorite(this, 301, false);
        FavoriteList.setFavorite(this, 302, false);
        FavoriteList.setFavorite(this, 303, false);
        onResumeExtra();
        onRestart();
    }

    private void openBlog(){
        // For language id 1 the blog opens directly; for any other language it opens a translated
        // address whose XXX placeholder is filled by replaceXxx with Navigator.getLanguage2().
        if(Navigator.getLanguageId() == 1){
            Navigator.openUrl(this, "https://thermo-blog.example/");
            return;
        }
        Navigator.openUrl(this, LanguageStrings.replaceXxx("https://thermo-blog.example/?_x_tr_sl=es&_x_tr_tl=XXX", Navigator.getLanguage2()));
    }

    @Override
    protected void initViews() {
        // The full title goes to the activity, but the action bar title is blanked, so only the
        // icon shows there. The icon variant follows the dark mode setting, and any failure while
        // loading it is ignored.
        this.setTitle(XApp.getAppTitle(true));
        if(getActionBar() != null){
            getActionBar().setTitle("");
            try {
                Drawable icon = ContextCompat.getDrawable(this, XApp.getData().isDarkMode(this) ? R.drawable.vivo64 : R.drawable.vivo64_n);
                if(icon != null) getActionBar().setIcon(icon);
            } catch (Throwable e){}
        }
    }

    private void initContentLayout(ViewGroup form) {
        // The vertical container is padded on the start, top and end sides, with zero bottom
        // padding. The chart is added before the side panel, so in portrait it sits on top. Its
        // real height is set later by updateChartLayout.
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, 0);
        form.addView(contentLayout, ViewUtils.matchParentParams());

        chartView = new GraphPanel(this);
        // Inner graph view of the panel; it is kept so that a result notification can invalidate
        // its children.
        chartController = chartView.getGraf();
        contentLayout.addView(chartView);
        chartView.setLayoutParams(ViewUtils.matchWidthParams());
        ViewUtils.setPaddingOrKeep(chartView, 0, 0, 0, ViewUtils.defaultPadding);

        sideView = new ControlPanelView(this, chartView);
        contentLayout.addView(sideView);
        sideView.setLayoutParams(ViewUtils.matchParentParams());
    }

    private RelativeLayout createDrawerLayout() {
        // The drawer gets three children in this order: the content RelativeLayout, the MenuBubble
        // overlay filling the drawer, and the menu panel. Only the panel carries START gravity, so
        // it is the one that slides in from the start edge.
        drawerLayout = new DrawerLayout(this);
        DrawerLayout.LayoutParams drawLayoutParams = new DrawerLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        drawLayoutParams.gravity = Gravity.START;

        menuList = new ListView(this);
        menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        menuList.setOnItemClickListener(this);

        // One extra slot holds the restart entry while a debugger is attached. The positions of
        // the entries must stay in step with the switch in onItemClick.
        String[] elems = new String[Navigator.isDebuggerAttached() ? 6 : 5];
        elems[0] = LanguageStrings.helpLabel;
        elems[1] = LanguageStrings.videosLabel + LanguageStrings.parenthesizeWithSpace("Youtube", false);
        elems[2] = LanguageStrings.solvedExercisesWebLabel;
        elems[3] = LanguageStrings.preferencesLabel;
        elems[4] = LanguageStrings.sendFeedbackLabel;
        if (Navigator.isDebuggerAttached()) elems[5] = "DEBUG: Restart";
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, elems);
        menuList.setAdapter(adapter);

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        // A clickable panel consumes touches, so taps on empty drawer space do not reach the views
        // behind it.
        panel.setClickable(true);
        panel.setBackgroundColor(ThemeColors.backgroundColor);
        panel.addView(menuList, ViewUtils.matchParentParams());

        RelativeLayout niceContentLayout = new RelativeLayout(this);
        drawerLayout.addView(niceContentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        graphView = new MenuBubble(drawerLayout.getContext(), this);
        drawerLayout.addView(graphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        drawerLayout.addView(panel, drawLayoutParams);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);

        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(true);
            //noinspection ConstantConditions
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Returned empty for initContentLayout to fill.
        return niceContentLayout;
    }

    /**
     * Returns early until the views exist. In portrait the chart spans the full width and takes
     * its height from computeSize(this, false); in landscape it spans the full height and takes
     * its width from computeSize(this, true).
     */
    protected void updateChartLayout() {
        if(contentLayout == null)
            return;

        if(contentLayout.getOrientation() == LinearLayout.VERTICAL){
            chartView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, appData.computeSize(this, false)));
        } else {
            chartView.setLayoutParams(new LinearLayout.LayoutParams(appData.computeSize(this, true), LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onStateChanged(DeviceState tracker, int arrange) {
        // Only codes 1, 2, 5 and 6 are acted on here, so codes 3, 4 and 7, which onResumeExtra
        // also sends, have no effect in this method.
        if(tracker != tracker1 || sideView == null) return;
        switch (arrange){
            case 1:
                sideView.updateButtons(tracker);
                break;
            case 2:
                chartView.setLabel(tracker.getResolution());
                break;
            case 6:
                sideView.onResult(tracker);
                chartController.invalidateChildren();
                break;
            case 5:
                sideView.applyContext(tracker);
                break;
        }
    }

    @Override
    public void addAnchorOutline(int id, Rect resultRect, Path outline, Path.Direction direction) {
        switch (id) {
            case 630:
            case 631:
            case 640:
                // Anchors on the start edge of the content area. 630 and 640 move down by three
                // icon sizes, and the rectangle collapses to a point that becomes the outline
                // before being widened by two icon sizes. With iconSize 48 and a content top-left
                // at (0, 100), id 630 gives the point (0, 244) and the rectangle from 0 to 96 at y
                // 244.
                ViewUtils.getScreenRect(contentLayout, resultRect);
                if(id == 630 || id == 640)
                    resultRect.top += (int)(ViewUtils.iconSize * 3.0f);
                resultRect.bottom = resultRect.top;
                resultRect.right = resultRect.left;
                outline.addRect(new RectF(resultRect), direction);
                resultRect.right = resultRect.left + (int)(ViewUtils.iconSize * 2.0f);
                break;

            //Grafica
            case 632:
            case 633:
            case 638:
                // The chart panel and the side panel build the outlines for their own ids.
                chartView.addToPath(id, resultRect, outline, direction);
                break;

            case 634:
                sideView.buildClipPath(id, resultRect, outline, direction);
                break;

            case 635:
            case 636:
            case 637:
            case 639:
                // Mirror of the start-edge case on the end edge: 635 and 637 move in by one icon
                // size, and the rectangle then extends two icon sizes back toward the start. With
                // a right edge of 1080 and iconSize 48, id 635 puts the point at x 1032 and the
                // left edge at 936.
                ViewUtils.getScreenRect(contentLayout, resultRect);
                if(id == 635 || id == 637)
                    resultRect.right -= (int)(ViewUtils.iconSize);
                resultRect.bottom = resultRect.top;
                resultRect.left = resultRect.right;
                outline.addRect(new RectF(resultRect), direction);
                resultRect.left = resultRect.right - (int)(ViewUtils.iconSize * 2.0f);
                break;
        }
    }

    @Override
    public void onChanged(ScheduleController tracker, int state, Object data) {
        if(tracker != tracker2)
            return;
        // State 2 pushes project data to the side panel; states 1 and 4 to 7 push a fresh settings
        // copy. Other states are ignored, and nothing is pushed before the panel exists.
        switch (state){
            case 2:
                if(sideView != null)
                    sideView.applySustainInfo(tracker2.getProject());
                break;
            case 1:
                if(sideView != null)
                    sideView.setUds(tracker2.copySettings(null));
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if(sideView != null) sideView.setUds(tracker2.copySettings(null));
                break;
        }
    }

    //region Ciclo de vida
    @Override
    protected void onResumeExtra() {
        try {
            // getDataOrLoad guarantees the settings exist even if this runs before any init.
            // attachTo and addObserver receive the previously held tracker and return the instance
            // that is stored, and the callbacks compare against that stored instance.
            appData = XApp.getDataOrLoad(this);
            tracker1 = XApp.getTrackerA().attachTo(this, tracker1);
            tracker2 = XApp.getTrackerB().addObserver(this, tracker2);
            appData.getLevelSettings().setListener(graphView);

            // The extra entry is overwritten only when the intent carries a name, so an earlier
            // value survives an intent that has none.
            String eName = getIntent().getStringExtra("extraName");
            if(eName != null){
                extraName = eName;
                extraClass = (Class)getIntent().getSerializableExtra("extraClass");
            }

            if (chartView != null) {
                chartView.applyState(tracker1, tracker2);
            }

            FavoriteList.setCurrentId(appData.getLevelSettings().getCurrentId(), false, this);

            //region Enganches de motores
            tracker2.notifyObservers(1, null);
            tracker2.notifyObservers(2, null);
            tracker2.notifyObservers(6, null);

            tracker1.notifyListeners(2);
            tracker1.notifyListeners(3);
            tracker1.notifyListeners(4);
            tracker1.notifyListeners(5);
            tracker1.notifyListeners(6);
            tracker1.notifyListeners(7);
            //endregion

            updateChartLayout();
        } catch (Exception e){
            // Any failure while rebinding is reported through Navigator rather than allowed to end
            // the activity.
            Navigator.reportError(this, e);
        }
    }

    @Override
    protected void setupContent() {
        // createDrawerLayout must run first, since it creates both drawerLayout and the
        // RelativeLayout that initContentLayout fills.
        initContentLayout(createDrawerLayout());
        setContentView(drawerLayout);
    }

    @Override
    protected void onPortraitChanged(boolean isPortrait) {
        if(contentLayout == null)
            return;
        // Nothing changes when the layout already matches the requested orientation. In landscape
        // the side panel gets start padding to separate it from the chart beside it.
        boolean current = contentLayout.getOrientation() == LinearLayout.VERTICAL;
        if(current == isPortrait)
            return;

        contentLayout.setOrientation(isPortrait ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        ViewUtils.setPaddingOrKeep(sideView, isPortrait ? 0 : ViewUtils.defaultPadding, 0, 0, 0);
        updateChartLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer toggle in step with configuration changes.
        if(drawerToggle != null) drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IntegrityCheck.verify(this);
        try {
            // Shared settings are initialized before the base class onCreate runs, and a failure
            // in either is reported instead of rethrown.
            XApp.initApp(this);
            super.onCreate(savedInstanceState);
        } catch (Exception ex) {
            Navigator.reportError(this, ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Ids 100 and 200 are also used by onOptionsItemSelected to find the on-screen views
            // that anchor the two popups.
            MenuItem expItem = menu.add(0, 100, 0, "");
            expItem.setIcon(ViewUtils.loadTintedIcon(this, R.drawable.img_experiment_b));
            expItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            MenuItem optionsItem = menu.add(0, 200, 0, "");
            optionsItem.setIcon(ViewUtils.loadTintedIcon(this, R.drawable.img_menu_b));
            optionsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            return super.onCreateOptionsMenu(menu);
        } catch (Exception ex) {
            Navigator.reportError(this, ex);
            return false;
        }
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    @Override
    public void onItemClick(AdapterView adapt, View view, int position, long l) {
        if (adapt == menuList) {
            drawerLayout.closeDrawers();
            Class param = null;
            // Cases follow the entry order of the drawer list; the two web entries return early
            // because they open a page instead of an activity.
            switch (position) {
                case 0:
                    param = XHelpActivity.class;
                    break;
                case 1: //Youtube
                    Navigator.openUrl(this, "https://www.youtube.com/channel/UC0000000000000000000000/");
                    return;
                case 2: //Ejemplos
                    openBlog();
                    return;
                case 3:
                    param = XPrefsAppActivity.class;
                    break;
                case 4:
                    param = XPrefsAboutActivity.class;
                    break;
                case 5:
                    resetAll();
                    break;
            }
            if(param != null) launchActivity(this, param);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Dispatch reads the item's group id rather than its item id, so a click matches only if
        // the code reaches the menu item as its group. Cases that break out launch toLaunch and
        // return false.
        int i = item.getGroupId();
        Class toLaunch = null;
        switch (i) {
            case 350:
                launchActivity(this, XSummaryActivity.class);
                return true;
            case 351:
                launchActivity(this, XCalculationsActivity.class);
                FavoriteList.setCurrentId(636, true, this);
                return true;
            case 352:
                launchActivity(this, XBalancesActivity.class);
                return true;
            case 366: Navigator.shareViewAsImage(this, contentLayout, true); return true;
            case 367: Navigator.shareText(this, "Thermonator" + " - " + ThermoLabels.appDescription + "\n" + "https://play.google.com/store/apps/details?id=com.zalvadex.thermonator", false, true); return true;
            case 361: //Compartir Summary
                Intent compSum = new Intent(this, XSummaryActivity.class);
                // The summary screen receives 13 as its Share value, while the calculations and
                // balances screens receive 1.
                compSum.putExtra("Share", 1 + 12);
                startIntentSafely(this, compSum);
                return true;
            case 362: //Compartir Calculations
                Intent compCalcs = new Intent(this, XCalculationsActivity.class);
                compCalcs.putExtra("Share", 1);
                startIntentSafely(this, compCalcs);
                return true;
            case 363: //Compartir Balances
                Intent compBalances = new Intent(this, XBalancesActivity.class);
                compBalances.putExtra("Share", 1);
                startIntentSafely(this, compBalances);
                return true;
            case 364: { //Compartir Seleccion
                // Shares the selected item's text if there is one. Otherwise it shares the primary
                // description followed by the secondary one, using whichever is present. With no
                // selection at all, nothing is shared, but the click is still reported as handled.
                Selection sel = XApp.getTrackerA().getSelection();
                if(sel.getSelectedItem() != null){
                    Navigator.shareText(this, tracker1.getSelection().getSelectedItem().toShareText(tracker2.copySettings(null), tracker1.getPaletteParams(), tracker1.getLevelParams()), true, true);
                } else if(sel.getPrimary() != null || sel.getSecondary() != null){
                    StateNode primary = sel.getPrimary();
                    String text = "";
                    if(primary != null)
                        text = "" + tracker1.getSelection().getPrimary().describe(tracker2.copySettings(null), tracker1.getPaletteParams());
                    Navigator.shareText(this, sel.getSecondary() != null ? text + tracker1.getSelection().getSecondary().describe(tracker2.copySettings(null), tracker1.getPaletteParams()) : text, true, true);
                }
                return true;
            }
            case 365: //Compartir grafica
                Navigator.shareViewAsImage(this, chartView.getGrafReglas(), true);
                FavoriteList.setCurrentId(639, true, this);
                return true;
            case 101:
                toLaunch = XExerActivity.class;
                break;
            case 102:
                launchActivity(this, XPrefsShowPropsActivity.class);
                FavoriteList.setCurrentId(637, true, this);
                return false;
            case 103:
                toLaunch = XPrefsUdsActivity.class;
                break;
            case 104: //Analysis
                toLaunch = XPrefsAnalSistActivity.class;
                break;
            case 105: //Referenciales
                launchActivity(this, XPrefsEstRefActivity.class);
                FavoriteList.setCurrentId(635, true, this);
                return false;
            case 106: //Entornos
                toLaunch = XPrefsEstAmbActivity.class;
                break;
            case 201: //Converter
                MolarMassView.showDialog(this);
                return true;
            case 202: //Interpolator
                launchActivity(this, XInterpolationActivity.class);
                return true;
            case 203: //Ecuation Solver
                SolverView.show(this);
                return true;
            case 204: //Balans Ener Wizard
                XBalanEnerActivity.launch(this, null);
                return true;
            case 205: //Interc List Wizard
                launchActivity(this, XIntercWizardListActivity.class);
                return true;
            case 206: //Premium
                ViewUtils.openPremium(this);
                return false;
            case 207: //Launch Extra
                // Item 207 is offered only when extraName is set, which happens together with
                // extraClass in onResumeExtra.
                launchActivity(this, extraClass);
                return true;
            default:
                return false;
        }
        launchActivity(this, toLaunch);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item == null) return false;
        // The drawer toggle gets the first chance at the click, so the home button opens the
        // drawer before the ids below are checked.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
            return true;

        int i = item.getItemId();
        switch (i) {
            case 100:
                View viewTask = findViewById(100);
                // The anchor view may not be found; the click is then consumed without showing
                // anything.
                if(viewTask == null) return true;
                PopupMenu popupTask = new PopupMenu(this, viewTask);
                ViewUtils.addPopupMenuItemAuto(this, popupTask, 101, LanguageStrings.newExerciseLabel);
                ViewUtils.addPopupMenuItemAuto(this, popupTask, 102, ThermoLabels.tipsLabel);
                ViewUtils.addPopupMenuItemAuto(this, popupTask, 103, LanguageStrings.unitsLabel);
                ViewUtils.addPopupMenuItemAuto(this, popupTask, 104, ThermoLabels.exampleTopicLabel);
                ViewUtils.addPopupMenuItemAuto(this, popupTask, 105, ThermoLabels.referenceHeader);
                ViewUtils.addPopupMenuItemAuto(this, popupTask, 106, ThermoLabels.referenceStateLabel);
                popupTask.show();
                return true;

            case 200: //Results
                View viewResults = findViewById(200);
                if(viewResults == null) return true;
                PopupMenu popupResults = new PopupMenu(this, viewResults);
                SubMenu resultados = popupResults.getMenu().addSubMenu(LanguageStrings.resultsLabel);
                ViewUtils.addSubMenuItem(this, resultados, 350, -1, LanguageStrings.summaryLabel);
                ViewUtils.addSubMenuItem(this, resultados, 351, -1, LanguageStrings.calculationsLabel);
                ViewUtils.addSubMenuItem(this, resultados, 352, -1, ThermoLabels.balancesLabel);
                SubMenu compartibles = popupResults.getMenu().addSubMenu(LanguageStrings.shareLabel);
                ViewUtils.addSubMenuItem(this, compartibles, 361, -1, LanguageStrings.summaryLabel);
                ViewUtils.addSubMenuItem(this, compartibles, 362, -1, LanguageStrings.calculationsLabel);
                ViewUtils.addSubMenuItem(this, compartibles, 363, -1, ThermoLabels.balancesLabel);
                MenuItem itSelection = ViewUtils.addSubMenuItem(this, compartibles, 364, -1, LanguageStrings.selectionLabel);
                // Selection sharing is disabled while no primary selection exists.
                if(tracker1.getSelection().getPrimary() == null) itSelection.setEnabled(false);
                ViewUtils.addSubMenuItem(this, compartibles, 365, -1, ThermoLabels.graphLabel);
                ViewUtils.addSubMenuItem(this, compartibles, 366, -1, LanguageStrings.screenLabel);
                ViewUtils.addSubMenuItem(this, compartibles, 367, -1, "Thermonator");
                ViewUtils.addPopupMenuItemAuto(this, popupResults, 201, LanguageStrings.unitConverterLabel);
                ViewUtils.addPopupMenuItemAuto(this, popupResults, 202, ThermoLabels.interpolationLabel);
                ViewUtils.addPopupMenuItemAuto(this, popupResults, 203, ThermoLabels.stateTerm);
                ViewUtils.addPopupMenuItemAuto(this, popupResults, 204, ThermoLabels.andWord);
                ViewUtils.addPopupMenuItemAuto(this, popupResults, 205, ThermoLabels.heatExchangerLabel);
                // Inserted before the premium entry, and only when an extra class was supplied.
                if(extraName != null) ViewUtils.addPopupMenuItemAuto(this, popupResults, 207, extraName);
                ViewUtils.addPopupMenuItemAuto(this, popupResults, 206, LanguageStrings.premiumLabel);
                popupResults.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator after restoration, so the icon matches whether the drawer is
        // open.
        if (drawerToggle != null) drawerToggle.syncState();
        ViewUtils.warmUp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplaySettings uds = XApp.getData();

        if (sideView != null) {
            // When the side panel's primary-ready flag disagrees with the inverted setting, the
            // activity is recreated so the views are rebuilt for the current setting.
            boolean isInverted = uds.isInverted();
            if (sideView.isPrimaryReady() != isInverted) {
                this.recreate();
            }
        }

        if(contentLayout != null)
            UpdateChecker.checkForUpdates(contentLayout.getContext(), appData, null, false);
    }
    //endregion
}
