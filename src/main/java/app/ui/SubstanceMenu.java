/*
 * Builds the substance picker popup and the rule that decides which substances can be chosen.
 * showMenu assembles fixed items for info and search, nested catalog groups and the user's
 * favorites. Each substance item is a checkable entry in group 101 and is checked when its id
 * equals selectedId. Choosing one sends its id to the SelectionCallback with no Stream and
 * fromMenu true, while the search item opens SubstanceSearchView with the same callback. isAllowed
 * gates items by feature 301, and the search rows use it too.
 */
package app.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.PopupMenu;

import app.favorites.DisplaySettings;
import app.formula.FluidTables;
import app.formula.FormulaCatalog;
import app.formula.FormulaEntry;
import app.formula.Stream;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.ui.controls.ClickableRow;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.activities.XSustInfoActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;

public abstract class SubstanceMenu {

    /**
     * Adapts a menu click to the callback. The item id is the substance id, because
     * addCheckableItem uses the substance id as the item id.
     */
    private static class CallbackMenuItemListener implements MenuItem.OnMenuItemClickListener {
        SelectionCallback callback;

        public CallbackMenuItemListener(SelectionCallback cb) {
            callback = cb;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            callback.onSelected(item.getItemId(), null, true);
            return true;
        }
    }

    public interface SelectionCallback {
        void onSelected(int index, Stream lens, boolean fromMenu);
    }

    /**
     * Disabled items stay visible, and allowed only controls whether they can be picked. An item
     * is checked when its id equals selectedId.
     */
    private static void addCheckableItem(Menu menu, int substanceId, String label, int selectedId, MenuItem.OnMenuItemClickListener listener, boolean allowed) {
        MenuItem item = ViewUtils.addMenuItem(listener, menu, 101, substanceId, label);
        item.setCheckable(true);
        item.setEnabled(allowed);
        if (substanceId == selectedId) {
            item.setChecked(true);
        }
    }

    /**
     * Adds each favorite id at the menu's top level, labelled by its formula. When the feature is
     * off, favorites in the third category are shown disabled.
     */
    private static void addCodeItems(Menu menu, MenuItem.OnMenuItemClickListener listener, int selectedId, boolean hasThirdCategory) {
        DisplaySettings settings = XApp.d();
        ArrayList<Integer> favorites = settings.getFavorites();
        for (int substanceId : favorites) {
            String label = FormulaCatalog.formulaOf(substanceId);
            boolean allowed = isAllowed(substanceId, hasThirdCategory);
            addCheckableItem(menu, substanceId, label, selectedId, listener, allowed);
        }
    }

    /**
     * A null title puts items straight into the given menu instead of a new submenu. When
     * hasThirdCategory is false, the target first gets an upgrade item that opens the premium
     * screen and entry 9501, which stays enabled, and every catalog entry after them is added
     * disabled.
     */
    private static void addSubmenuItems(Menu menu, Context context, MenuItem.OnMenuItemClickListener listener, String title, ArrayList<FormulaEntry> entries, int selectedId, boolean hasThirdCategory) {
        Menu targetMenu = (title == null) ? menu : menu.addSubMenu(title);

        if (!hasThirdCategory) {
            String upgradeTitle = ThermoLabels.addLabel;
            ViewUtils.addMenuItem(item -> showUpgrade(context, item), targetMenu, -1, -1, ViewUtils.formatTitle(upgradeTitle) + "...");
            addCheckableItem(targetMenu, 9501, FormulaCatalog.labelFor(9501, false), selectedId, listener, true);
        }
        for (FormulaEntry entry : entries) {
            String alias = entry.getAlias();
            // An alias, when present, is appended in parentheses after the label.
            String label = entry.getLabel() + (alias == null ? "" : LanguageStrings.parenthesizeWithSpace(alias, false));
            addCheckableItem(targetMenu, entry.getEntryId(), label, selectedId, listener, hasThirdCategory);
        }
    }

    public static void showMenu(ClickableRow anchor, boolean includePreset, int selectedId, SelectionCallback callback) {
        Context context = anchor.getContext();
        PopupMenu popup = new PopupMenu(context, anchor);
        Menu menu = popup.getMenu();

        if (includePreset) {
            ViewUtils.addMenuItem(item -> openSustInfo(context, item), menu, -1, -1, ThermoLabels.infoLabel + "...");
        }
        ViewUtils.addMenuItem(item -> openSearch(context, callback, item), menu, -1, -1, LanguageStrings.searchLabel + "...");

        CallbackMenuItemListener listener = new CallbackMenuItemListener(callback);
        // Only the last catalog group and the favorites depend on this flag. The other groups pass
        // true, so their entries are enabled and get no upgrade item.
        boolean hasThirdCategory = ViewUtils.isFeatureEnabled(301);

        SubMenu favMenu = menu.addSubMenu(ThermoLabels.firstRestrictionLabel);
        addCheckableItem(favMenu, 9200, ThermoLabels.customSubstanceLabel, selectedId, listener, true);
        String pureTitle = ThermoLabels.pureGroupLabel;
        ArrayList<FormulaEntry> pureEntries = FormulaCatalog.filterEntries(true, false, false, false);
        addSubmenuItems(favMenu, context, listener, pureTitle, pureEntries, selectedId, true);

        // This group has a null title, so its entries land directly in the favorites submenu after
        // the pure-group submenu.
        addSubmenuItems(favMenu, context, listener, null, FormulaCatalog.filterEntries(false, true, false, false), selectedId, true);
        addSubmenuItems(menu, context, listener, ThermoLabels.assumptionHeading, FormulaCatalog.filterEntries(false, false, true, false), selectedId, true);
        addSubmenuItems(menu, context, listener, ThermoLabels.addLabel, FormulaCatalog.filterEntries(false, false, false, true), selectedId, hasThirdCategory);
        addCodeItems(menu, listener, selectedId, hasThirdCategory);
        popup.show();
    }

    /**
     * Returns true for every id when the feature is on, and always for 9501. Otherwise it returns
     * false exactly for third-category ids. For example, with the feature off, a third-category id
     * gives false and its item is disabled.
     */
    public static boolean isAllowed(int substanceId, boolean hasThirdCategory) {
        if (hasThirdCategory || substanceId == 9501) {
            return true;
        }
        return !FluidTables.isThirdCategory(substanceId);
    }

    private static boolean openSustInfo(Context context, MenuItem item) {
        XActivity.launchActivityFromContext(context, XSustInfoActivity.class);
        return true;
    }

    /**
     * Search reuses the caller's callback, so a pick made in search reaches the same handler as a
     * pick from this menu.
     */
    private static boolean openSearch(Context context, SelectionCallback callback, MenuItem item) {
        SubstanceSearchView.show(context, callback);
        return true;
    }

    private static boolean showUpgrade(Context context, MenuItem item) {
        ViewUtils.openPremium(context);
        return true;
    }
}
