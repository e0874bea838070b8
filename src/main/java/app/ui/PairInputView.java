/*
 * Edits the minimum and maximum of two axes in one dialog. show builds the view, which lays out a
 * two-row table with a status row below it and fills the table from the axes. Each edit calls
 * updateStatus, which checks all four fields and shows the first problem it finds. When the dialog
 * callback arrives with which equal to 0, handleResult either reports that problem or writes both
 * ranges back to the axes.
 */
package app.ui;

import app.axis.Axis;
import app.axis.InputUtils;
import app.formula.SymbolLabels;
import app.strings.LanguageStrings;
import app.text.AlertDialogHelper;
import app.ui.controls.ContainerView;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;

import com.zalvadex.thermonator.views.ViewUtils;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

public class PairInputView extends LinearLayout implements NumericEditText.EditListener {
    
    private ContainerView labelA;
    private ContainerView labelB;
    private ContainerView unitA;
    private ContainerView unitB;
    private NumericEditText valueA1;
    private NumericEditText valueA2;
    private NumericEditText valueB1;
    private NumericEditText valueB2;
    private ErrorFieldRow statusView;
    /**
     * Log-scale flags of axis b and axis a, copied in bindInputs; when one is set, updateStatus
     * rejects a minimum of zero or below for that axis.
     */
    private boolean secondEnabled;
    private boolean firstEnabled;
    /**
     * buildLayout must run before bindInputs, because bindInputs writes into the views that
     * buildLayout creates.
     */
    private PairInputView(Context context, Axis a, Axis b) {
        super(context);
        setOrientation(1);
        buildLayout();
        bindInputs(a, b);    }
    
    private void bindInputs(Axis a, Axis b) {
        firstEnabled = a.isLogScale();
        labelA.setText(SymbolLabels.plainLabel(a.getIndex()));
        valueA1.setDouble(a.getMin());
        valueA2.setDouble(a.getMax());
        unitA.setText(a.getUnits());
        secondEnabled = b.isLogScale();
        labelB.setText(SymbolLabels.plainLabel(b.getIndex()));
        valueB1.setDouble(b.getMin());
        valueB2.setDouble(b.getMax());
        unitB.setText(b.getUnits());
    }
    private void buildLayout() {
        // The table and the status row are added to this column, not directly to this view.
        LinearLayout column = ViewUtils.addVerticalColumn(ViewUtils.wrapInScrollContainer(this, false), false);
        setPadding(0, ViewUtils.defaultPadding, 0, 0);
        setOrientation(1);
        TableLayout table = TableUtils.createTable(column, false);
        // The header row has the same four columns as the data rows (label, minimum, maximum,
        // units), so the empty first and last cells keep the two headings over their value
        // columns; gravity 17 is Gravity.CENTER.
        TableRow headerRow = TableUtils.addRow(table, ViewUtils.matchParentParams());
        ViewUtils.addTextView(headerRow, "");
        ViewUtils.addLabelWithOptions(headerRow, LanguageStrings.minimumLabel, false, false).setGravity(17);
        ViewUtils.addLabelWithOptions(headerRow, LanguageStrings.maximumLabel, false, false).setGravity(17);
        ViewUtils.addTextView(headerRow, "");
        TableRow rowA = TableUtils.addRow(table, ViewUtils.matchParentParams());
        ViewUtils.setMargins(rowA, 0, ViewUtils.marginSmall, 0, ViewUtils.tinySpacing);
        labelA = ViewUtils.addTextView(rowA, "");
        valueA1 = ViewUtils.addScrollableText(rowA, "", -1);
        valueA2 = ViewUtils.addScrollableText(rowA, "", -1);
        unitA = ViewUtils.addTextView(rowA, "");
        TableRow rowB = TableUtils.addRow(table, ViewUtils.matchParentParams());
        ViewUtils.setMargins(rowB, 0, 0, 0, ViewUtils.marginLarge);
        labelB = ViewUtils.addTextView(rowB, "");
        valueB1 = ViewUtils.addScrollableText(rowB, "", -1);
        valueB2 = ViewUtils.addScrollableText(rowB, "", -1);
        unitB = ViewUtils.addTextView(rowB, "");
        statusView = new ErrorFieldRow(getContext(), column);
        // 8388613 is Gravity.END, which pushes each axis label against its value fields.
        labelA.setGravity(8388613);
        labelB.setGravity(8388613);
        // Registering this view as the listener routes every edit to onEditStateChanged and so to
        // updateStatus.
        valueA1.configureWithListener(this, true);
        valueA2.configureWithListener(this, true);
        valueB1.configureWithListener(this, true);
        valueB2.configureWithListener(this, true);
        ViewUtils.setHorizontalMargins(valueA1, ViewUtils.marginSmall, ViewUtils.tinySpacing);
        ViewUtils.setHorizontalMargins(valueA2, ViewUtils.tinySpacing, ViewUtils.marginSmall);
        ViewUtils.setHorizontalMargins(valueB1, ViewUtils.marginSmall, ViewUtils.tinySpacing);
        ViewUtils.setHorizontalMargins(valueB2, ViewUtils.tinySpacing, ViewUtils.marginSmall);
        // Only the label and unit columns stretch, so extra width goes to the outer columns.
        table.setColumnStretchable(0, true);
        table.setColumnStretchable(3, true);
    }    private void updateStatus() {
        double a1 = InputUtils.parseText(valueA1);
        double a2 = InputUtils.parseText(valueA2);
        double b1 = InputUtils.parseText(valueB1);
        double b2 = InputUtils.parseText(valueB2);
        String status = !Double.isNaN(a1) ? Double.isNaN(a2) ? labelA.getTextStr() + " " + LanguageStrings.maximumLabel + ": " + LanguageStrings.invalidNumberLabel : Double.isNaN(b1) ? labelB.getTextStr() + " " + LanguageStrings.minimumLabel + ": " + LanguageStrings.invalidNumberLabel : !Double.isNaN(b2) ? firstEnabled && a1 <= 0.0 ? labelA.getTextStr() + ": " + LanguageStrings.logScalePositiveHint : !secondEnabled || !(b1 <= 0.0) ? null : labelB.getTextStr() + ": " + LanguageStrings.logScalePositiveHint : labelB.getTextStr() + " " + LanguageStrings.maximumLabel + ": " + LanguageStrings.invalidNumberLabel : labelA.getTextStr() + " " + LanguageStrings.minimumLabel + ": " + LanguageStrings.invalidNumberLabel;
        // The error flag and text stored here are what handleResult later reads through getIsError
        // and getErrorInfo.
        if (status == null) statusView.setError(false, ""); else statusView.setError(true, status); statusView.setVisible(status!=null);
    }
    public static void show(final Context hostContext, final Axis a, final Axis b) {
        final PairInputView content = new PairInputView(hostContext, a, b);
        AlertDialogHelper.showCustomDialog(hostContext, LanguageStrings.rangesLabel, content, LanguageStrings.acceptLabel, LanguageStrings.cancelLabel, (ctx, which, extra) -> PairInputView.handleResult(content, hostContext, a, b, ctx, which, extra), -1);
    }    private static void handleResult(PairInputView content, Context hostContext, Axis a, Axis b, Context ctx, int which, int extra) {
        // Nothing happens unless which is 0. If an error is pending, the axes stay unchanged and
        // the error text is shown under the invalid-ranges heading; otherwise axis a gets its new
        // range, then axis b.
        if (which == 0) if (content.statusView.getIsError())
            AlertDialogHelper.showMessage(hostContext, 2, LanguageStrings.addPeriods(LanguageStrings.invalidScaleRangesLabel) + "\n   - " + content.statusView.getErrorInfo()); else {
            a.setRange(content.valueA1.readValue(true), content.valueA2.readValue(true), false);
            b.setRange(content.valueB1.readValue(true), content.valueB2.readValue(true), false);
        }
    }

    @Override
    public void onEditStateChanged(NumericEditText target) { updateStatus(); }

    @Override
    public boolean onEditTouch(NumericEditText target, MotionEvent event) {
        return true;
    }
}
