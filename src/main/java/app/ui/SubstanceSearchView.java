/*
 * Runs a searchable substance list inside a dialog. Each edit of the search field refilters the
 * catalog by substring on normalized search keys and installs a new list adapter, showing a
 * not-found label when nothing matches. Rows are recycled ResultRow views bound per item. Their
 * buttons call back into the owning view to toggle a favorite in the DisplaySettings, to pick the
 * substance, or to open its info screen with the id as an extra. Picking reports the id to the
 * SelectionCallback and then clicks the Button saved by show, so show must have run before a row
 * is picked.
 */
package app.ui;

import app.favorites.DisplaySettings;
import app.favorites.FavoriteList;
import app.dialog.InfoHelper;
import app.formula.FormulaCatalog;
import app.formula.FormulaEntry;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.AlertDialogHelper;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.IconView;
import app.ui.controls.NumericEditText;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.activities.XSustInfoActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import java.util.ArrayList;

public class SubstanceSearchView extends LinearLayout implements NumericEditText.EditListener {
    /**
     * Receives the picked id from selectItem.
     */
    private final SubstanceMenu.SelectionCallback listener;
    /**
     * Button returned by showCustomDialog when show built the dialog. It is null until then, and
     * selectItem clicks it after reporting a pick.
     */
    private Button dialog;
    /**
     * Read once at construction. It decides whether buildLayout adds the linked row, and it is
     * handed to each adapter so rows can apply isAllowed.
     */
    private final boolean featureEnabled;
    private ContainerView emptyLabel;
    private NumericEditText searchInput;
    private ListView resultList;

    /**
     * Wraps one set of filter results; filter creates a new adapter on each call.
     */
    private static class ResultAdapter extends ArrayAdapter<FormulaEntry> {
        boolean flag;
        SubstanceSearchView owner;
        DisplaySettings settings;

        ResultAdapter(Context context, ArrayList<FormulaEntry> rows, SubstanceSearchView searchView, DisplaySettings settings, boolean flag) {
            super(context, 0, rows);
            this.owner = searchView;
            this.settings = settings;
            this.flag = flag;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // Recycled views are cast straight to ResultRow, which works because this adapter only
            // returns ResultRow views. Binding runs on every call, since a recycled row still
            // carries the previous item's id, favorite state and label.
            ResultRow row = (ResultRow) convertView;
            if (row == null) {
                row = new ResultRow(parent.getContext(), owner);
            }
            row.bind((FormulaEntry) getItem(index), settings, flag);
            return row;
        }
    }

    private static class ResultRow extends LinearLayout {
        ClickableRow favoriteButton;
        /**
         * Whether the bound id is currently a favorite. toggleItem writes the opposite of this
         * value.
         */
        boolean isSupported;
        /**
         * Id of the bound entry, read by the info, favorite and select handlers.
         */
        int itemId;
        ContainerView nameLabel;
        ClickableRow selectButton;

        ResultRow(Context context, final SubstanceSearchView owner) {
            super(context);
            setOrientation(HORIZONTAL);
            ContainerView helpLabel = ViewUtils.addTextView(this, "");
            ViewUtils.attachTextButton(helpLabel, view -> openInfo(view), "?", true, 17);
            favoriteButton = ViewUtils.addButton(this, view -> onToggle(owner, view), -1);
            nameLabel = ViewUtils.addTextView(this, "");
            // The select button is attached to the name label, and the label's parent gets layout
            // weight 1 so it takes the spare width.
            selectButton = ViewUtils.addCloseButton(nameLabel, view -> onSelect(owner, view), 17);
            ViewUtils.setHorizontalMargins(helpLabel, 0, 0);
            ViewUtils.setLayoutWeight((View) nameLabel.getParent(), 1.0f);
        }

        private void openInfo(View view) {
            SubstanceSearchView.openInfo(this);
        }

        private void onToggle(SubstanceSearchView owner, View view) {
            owner.toggleItem(this);
        }

        private void onSelect(SubstanceSearchView owner, View view) {
            owner.selectItem(this);
        }

        void bind(FormulaEntry item, DisplaySettings settings, boolean flag) {
            itemId = item.getEntryId();
            isSupported = settings.hasFavorite(itemId);
            // The icon is the favorite or unfavorite drawable, chosen from the current favorite
            // state.
            favoriteButton.applyBackground(ViewUtils.getButtonBackground(selectButton, isSupported ? R.drawable.ic_favorite : R.drawable.ic_unfavorite, true), false);
            // The favorite and select buttons are both disabled when isAllowed rejects the id
            // under the feature flag, so such a substance can be neither picked nor starred from
            // this row.
            boolean allowed = SubstanceMenu.isAllowed(itemId, flag);
            favoriteButton.setEnabled(allowed);
            String alias = item.getAlias();
            String label = item.getLabel();
            // With an alias the text is the label, two spaces and the parenthesized alias. The
            // label part is drawn at 1.2 times size and the remainder in italics. With no alias
            // the italic span covers nothing.
            String extra = alias == null ? "" : "  " + LanguageStrings.parenthesize(alias);
            SpannableStringBuilder text = new SpannableStringBuilder(label + extra);
            text.setSpan(new RelativeSizeSpan(1.2f), 0, label.length(), 33);
            text.setSpan(new StyleSpan(2), label.length(), text.length(), 33);
            nameLabel.setText(text);
            selectButton.setEnabled(allowed);
        }
    }

    private SubstanceSearchView(Context context, SubstanceMenu.SelectionCallback callback) {
        super(context);
        this.listener = callback;
        featureEnabled = ViewUtils.isFeatureEnabled(301);
        setOrientation(VERTICAL);
        buildLayout();
    }

    /**
     * Normalizes the query with the catalog's helper, then keeps each entry whose search key
     * contains it. An empty query matches every entry, because any string contains the empty
     * string. The not-found text is always set but is visible only when there are no results; the
     * list is then GONE.
     */
    private void filter(String text) {
        String query = FormulaCatalog.normalizeKey(text);
        ArrayList<FormulaEntry> entries = FormulaCatalog.loadEntries();
        ArrayList<FormulaEntry> results = new ArrayList<>(entries.size());
        for (FormulaEntry entry : entries) {
            if (entry.getSearchKey().contains(query)) {
                results.add(entry);
            }
        }
        boolean empty = results.isEmpty();
        // The new adapter reads favorite state from the current DisplaySettings.
        resultList.setAdapter(new ResultAdapter(getContext(), results, this, XApp.d(), featureEnabled));
        resultList.setVisibility(empty ? 8 : 0);
        emptyLabel.setVisible(empty);
        String message = LanguageStrings.quoteDouble(query) + ": " + LanguageStrings.notFoundLabel;
        emptyLabel.setTextStr(message);
    }

    /**
     * Static help dialog listing the search rules, built without a search view. Its titled button
     * opens the shared info panel.
     */
    public static void showHelpDialog(final Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium);
        String title = LanguageStrings.addPeriods(ThermoLabels.helpLabel);
        ViewUtils.addTextView(container, title);
        LinearLayout invisible = ViewUtils.addVerticalColumn(container, false);
        ViewUtils.styleTitledCard(invisible, LanguageStrings.rememberLabel);
        String hint = ThermoLabels.searchHint + ": \n   - " + ThermoLabels.valueLabel + LanguageStrings.parenthesizeWithSpace(ThermoLabels.secondRule.trim(), false) + "\n   - " + ThermoLabels.thirdRule + LanguageStrings.parenthesizeWithSpace(ThermoLabels.fourthRule.trim(), false) + "\n   - " + ThermoLabels.otherNamesLabel;
        ViewUtils.addTextView(invisible, hint);
        String buttonText = LanguageStrings.addPeriods(ThermoLabels.helpButtonLabel);
        ContainerView helpText = ViewUtils.addTextView(invisible, buttonText);
        ViewUtils.attachTitledButton(helpText, view -> openHelpPage(context, view), "?", -1);
        String dialogTitle = LanguageStrings.searchLabel;
        String dialogButton = LanguageStrings.acceptLabel;
        AlertDialogHelper.showCustomDialog(context, dialogTitle, container, dialogButton, null, null, -1);
    }

    /**
     * Stores the returned Button in dialog before any row can be clicked, then focuses the search
     * field and asks the input method manager to show the keyboard.
     */
    public static void show(final Context context, SubstanceMenu.SelectionCallback callback) {
        SubstanceSearchView view = new SubstanceSearchView(context, callback);
        String title = LanguageStrings.searchLabel + ": " + ThermoLabels.substanceLabel;
        view.dialog = AlertDialogHelper.showCustomDialog(context, title, view, LanguageStrings.cancelLabel, null, null, -1);
        view.searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view.searchInput, 1);
    }

    /**
     * Passes the row's id under the TIPO extra to the info activity.
     */
    public static void openInfo(ResultRow row) {
        Intent intent = new Intent(row.getContext(), (Class<?>) XSustInfoActivity.class);
        intent.putExtra("TIPO", row.itemId);
        XActivity.startIntentSafely(row.getContext(), intent);
    }

    private void buildLayout() {
        Context context = getContext();
        LinearLayout root = ViewUtils.addVerticalColumn(this, false);
        setPadding(0, ViewUtils.defaultPadding, 0, 0);
        setOrientation(VERTICAL);
        LinearLayout column = ViewUtils.addVerticalColumn(root, false);
        ViewUtils.setMargins(column, ViewUtils.defaultPadding, 0, ViewUtils.defaultPadding, 0);
        // Without the feature, an extra linked row with the add label appears above the search
        // field.
        if (!featureEnabled) {
            ViewUtils.addLinkedRow(column, ThermoLabels.addLabel, true, false, 0, ViewUtils.marginMedium);
        }
        LinearLayout searchRow = ViewUtils.addHorizontalLayout(column, false);
        ContainerView searchLabel = ViewUtils.addTextView(searchRow, LanguageStrings.searchLabel);
        ViewUtils.setViewGravity(searchLabel, 17);
        ViewUtils.setMargins(searchLabel, 0, 0, ViewUtils.marginMedium, 0);
        searchInput = ViewUtils.addScrollableText(searchRow, "", -1);
        searchInput.setSingleLine(true);
        // Edits reach onEditStateChanged, which reruns filter with the field's text.
        searchInput.setXEditTextListener(this);
        ViewUtils.setPaddingOrKeep(searchInput, ViewUtils.marginSmall, 0, ViewUtils.marginSmall, 0);
        ViewUtils.setLayoutWeight(searchInput, 1.0f);
        ViewUtils.attachTextButton(searchInput, view -> onHelpClick(context, view), "?", true, 17);
        ViewUtils.setLayoutWeight((View) searchInput.getParent(), 1.0f);
        LinearLayout resultBox = ViewUtils.addVerticalColumn(column, false);
        ViewUtils.styleDefaultCard(resultBox);
        resultBox.setPadding(ViewUtils.marginSmall, ViewUtils.marginSmall, ViewUtils.marginMedium, ViewUtils.marginSmall);
        // Gives the result box a height of six times iconSize, so the list scrolls inside it.
        ViewUtils.setSizeDp(resultBox, -1.0f, ViewUtils.iconSize * 6.0f);
        emptyLabel = ViewUtils.addTextView(resultBox, "");
        // The list starts with no adapter and shows nothing until the first edit triggers filter.
        resultList = new ListView(context);
        resultBox.addView(resultList);
    }

    private static void openHelpPage(Context context, View view) {
        InfoHelper.showInfoPanel(context);
    }

    private static void onHelpClick(Context context, View view) {
        showHelpDialog(context);
    }

    /**
     * Writes the opposite of the row's favorite state, then invalidates the list so the visible
     * rows rebind and their icons update. If FavoriteList.isAbsent(225) is false it stops there;
     * otherwise it also shows a dialog with the favorites hint and a toggle view for 225.
     */
    public void toggleItem(ResultRow row) {
        Context context = getContext();
        XApp.d().toggleFavorite(row.itemId, !row.isSupported);
        XApp.b(context);
        resultList.invalidateViews();
        if (!FavoriteList.isAbsent(225)) {
            return;
        }
        ViewGroup scroll = ViewUtils.createScrollContainer(context, null, false);
        LinearLayout column = ViewUtils.addVerticalColumn(scroll, false);
        column.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);
        column.setOrientation(VERTICAL);
        LinearLayout infoRow = ViewUtils.addHorizontalLayout(column, false);
        new IconView(infoRow, R.drawable.ic_favorite, true, false);
        String hint = LanguageStrings.replaceXxxQuoted(LanguageStrings.favoriteSubstancesHint, ThermoLabels.substanceLabel, true);
        ViewUtils.addTextView(infoRow, hint);
        FavoriteList.addToggleView(column, 225);
        String title = LanguageStrings.favoritesLabel;
        String acceptLabel = LanguageStrings.acceptLabel;
        AlertDialogHelper.showCustomDialog(context, title, scroll, acceptLabel, null, null, -1);
    }

    /**
     * Requires show to have set dialog. The id goes to the callback with no Stream and fromMenu
     * true, the same form a menu pick uses.
     */
    public void selectItem(ResultRow row) {
        listener.onSelected(row.itemId, null, true);
        dialog.performClick();
    }

    @Override
    public void onEditStateChanged(NumericEditText edit) {
        // Each state change passes the field's current text to filter.
        filter(edit.getTextStr());
    }

    @Override
    public boolean onEditTouch(NumericEditText edit, MotionEvent event) {
        return true;
    }
}
