/*
 * The activity runs a three-step form over tracked connection data. start checks that data exists
 * and passes a type index in the intent. setupContent creates the reusable views. Each resume
 * keeps only stage-type-1 ranges, builds the layout once and hands every view to a fresh
 * BoardController. The controller talks back through the BoardView callbacks here: icon lookups,
 * messages, section visibility and the list of sum editors. Spinner selections, field edits and
 * clicks are forwarded to the controller, and the apply button commits changes and can finish the
 * activity.
 */
package com.zalvadex.thermonator.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.AlertDialogHelper;
import app.text.ThemeColors;
import app.proof.BoardController;
import app.proof.ProofText;
import app.ui.controls.ClickableRow;
import app.ui.controls.CodeSpinner;
import app.ui.controls.ContainerView;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.IconView;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.Connection;
import engine.MomentSumEditor;

import java.util.ArrayList;

public class XIntercWizardActivity extends XActivity implements View.OnClickListener, BoardController.BoardView, NumericEditText.EditListener, CodeSpinner.SelectionListener {

    /**
     * firstLabel and firstChart sit side by side in the top chart row. Both, together with
     * secondChart, are passed to each new controller in onResumeExtra.
     */
    private ContainerView firstLabel;
    private IconView firstChart;

    private IconView secondChart;
    /**
     * Parallel per-row arrays sized by createRows. Index i of inputLabels, inputItems, rowLabels,
     * rowValues, rowNames and rowInputs all belong to row i. rowSubInputs and rowSubFields hold
     * two entries per row, at 2*i and 2*i+1.
     */
    private ContainerView[] inputLabels, rowLabels, rowValues, rowNames, rowSubInputs;
    private CodeSpinner[] inputItems;
    private NumericEditText[] rowInputs, rowSubFields;
    private ContainerView firstStepLabel, secondStepLabel, totalLabel, sumLabel;
    private ClickableRow runButton, helpButton;
    private LinearLayout mainLayout, scrollLayout;
    private ErrorFieldRow toolbarBuilder;
    private LinearLayout resultList;

    private ContainerView stepThreeLabel, plusLabel, minusLabel, checkBox, resultLabel, resultFormula, emptyLabel;
    private ViewGroup resultContainer, stepThreeContainer, thirdStepContainer;
    /**
     * Null until the first onResumeExtra and replaced on every later one. Each listener callback
     * checks for null before forwarding.
     */
    private BoardController controller;
    /**
     * True only while refreshState runs applyChanges with hapticFeedback set. showMessage drops
     * messages during that window.
     */
    private boolean isRefreshing = false;

    /**
     * Maps a type index and series flag to a drawable resource id. Indexes 1 and 2 share an id in
     * both modes, and any index outside 0..5 falls through both switches and returns -1. In series
     * mode the id is fixed per index. Otherwise each index has two ids, chosen by
     * ThemeColors.hasDarkText, so the icon follows the theme's text colour.
     */
    public static int getIconRes(Context context, int typeIndex, boolean isSeries) {
        int res = -1;
        if (isSeries) {
            switch (typeIndex) {
                case 0:
                    res = 2131165464;
                    break;
                case 1:
                case 2:
                    res = 2131165458;
                    break;
                case 3:
                    res = 2131165461;
                    break;
                case 4:
                    res = 2131165452;
                    break;
                case 5:
                    res = 2131165455;
                    break;
            }
        } else {
            switch (typeIndex) {
                case 0:
                    boolean dk0 = ThemeColors.hasDarkText(context);
                    if (dk0) {
                        res = 2131165462;
                    } else {
                        res = 2131165463;
                    }
                    break;
                case 4:
                    boolean dk = ThemeColors.hasDarkText(context);
                    if (dk) {
                        res = 2131165450;
                    } else {
                        res = 2131165451;
                    }
                    break;
                case 1:
                case 2:
                    boolean dark1 = ThemeColors.hasDarkText(context);
                    if (dark1) {
                        res = 2131165456;
                    } else {
                        res = 2131165457;
                    }
                    break;
                case 3:
                    boolean dk2 = ThemeColors.hasDarkText(context);
                    if (dk2) {
                        res = 2131165459;
                    } else {
                        res = 2131165460;
                    }
                    break;
                case 5:
                    boolean dk1 = ThemeColors.hasDarkText(context);
                    if (dk1) {
                        res = 2131165453;
                    } else {
                        res = 2131165454;
                    }
                    break;
            }
        }
        return res;
    }

    /**
     * Creates the views that do not depend on the row count. The containers set to null here are
     * assigned later by buildLayout, and thirdStepContainer and stepThreeContainer must exist
     * before setSolved or setHintsVisible is called.
     */
    private void createViews() {
        firstChart = new IconView(this);
        firstLabel = new ContainerView(this);

        secondChart = new IconView(this);

        toolbarBuilder = new ErrorFieldRow(this, null);
        // The apply button comes from the toolbar row, and onClick recognises it by reference.
        runButton = toolbarBuilder.getOrCreateOkButton(this, LanguageStrings.applyLabel);

        // Fixed starting text of the balance row. totalLabel, minusLabel and plusLabel start empty
        // and are handed to the controller.
        sumLabel = new ContainerView(this, Gravity.START, "\u2211\u0394H" + LanguageStrings.bracket(ThermoLabels.reactionLabel) + " = 0");
        totalLabel = new ContainerView(this);
        thirdStepContainer = null;

        checkBox = new ContainerView(this, ThermoLabels.helpLabel);
        minusLabel = new ContainerView(this);
        plusLabel = new ContainerView(this);
        helpButton = null;
        stepThreeContainer = null;
        // Shown by showList whenever it receives no sums.
        emptyLabel = new ContainerView(this, Gravity.START, ThermoLabels.emptyHint);
        resultContainer = null;
        resultLabel = new ContainerView(this, ThermoLabels.resultTerm + ": ");
        resultFormula = new ContainerView(this, Gravity.START, "\u2211m = \u2211m" + LanguageStrings.bracket(LanguageStrings.initialSuffixImperial) + " \u2212 \u2211m" + LanguageStrings.bracket(LanguageStrings.finalSuffixImperial) + " = 0");
    }

    /**
     * Allocates and configures the per-row views, with the row count taken from
     * ProofText.getCaseCode for the type. With a count of 3, the sub arrays hold 6 entries and row
     * 1 uses slots 2 and 3. Every numeric field gets this activity as its listener, so edits
     * arrive in onEditStateChanged.
     */
    private void createRows(int typeIndex) {
        int count = ProofText.getCaseCode(typeIndex, true, false, false);

        inputLabels = new ContainerView[count];
        inputItems = new CodeSpinner[count];
        rowLabels = new ContainerView[count];
        rowValues = new ContainerView[count];
        rowNames = new ContainerView[count];
        rowInputs = new NumericEditText[count];
        rowSubInputs = new ContainerView[2 * count];
        rowSubFields = new NumericEditText[2 * count];

        for (int i = 0; i < count; i++) {
            inputLabels[i] = new ContainerView(this, Gravity.END);
            inputItems[i] = new CodeSpinner(this, this);
            rowLabels[i] = new ContainerView(this);
            rowValues[i] = new ContainerView(this);
            rowNames[i] = new ContainerView(this, Gravity.END);
            rowInputs[i] = new NumericEditText(this, this);
            rowSubInputs[2 * i] = new ContainerView(this, Gravity.END);
            rowSubInputs[2 * i + 1] = new ContainerView(this, Gravity.END);
            rowSubFields[2 * i] = new NumericEditText(this, this);
            rowSubFields[2 * i + 1] = new NumericEditText(this, this);

            ViewUtils.makeBold(rowLabels[i]);
            rowInputs[i].configureWithListener(this, false);
            rowSubFields[2 * i].configureWithListener(this, false);
            rowSubFields[2 * i + 1].configureWithListener(this, false);
        }
    }

    /**
     * Builds the view tree into mainLayout: a chart column, then an interactive column holding
     * steps 1 to 3. The early return makes it run once. After the first call firstChart has a
     * parent, so later resumes reuse the same views and arrays instead of adding duplicates.
     */
    private void buildLayout(int typeIndex) {
        if (firstChart.getParent() != null) {
            return;
        }

        // The top chart is twice the base icon size, and secondChart uses 1.7 times that,
        // truncated to int. A base of 48 gives 96 and 163.
        int iconSize = (int) (((float) ViewUtils.iconSize) * 2.0f);
        int sectionGap = ViewUtils.marginLarge;
        int compactGap = ViewUtils.marginXLarge;
        // The arrays must exist before the loops below index them.
        createRows(typeIndex);

        LinearLayout rootContainer = ViewUtils.addVerticalColumn(mainLayout, false);
        int verticalPadding = ViewUtils.defaultPadding;
        ViewUtils.setPaddingOrKeep(rootContainer, 0, 0, verticalPadding, verticalPadding);
        
        ViewUtils.addPaddedLabel(rootContainer, ProofText.getCaseLabel(typeIndex, true), false);
        scrollLayout = ViewUtils.addHorizontalLayout(rootContainer, false);
        scrollLayout.setLayoutParams(ViewUtils.matchParentParams());

        LinearLayout chartsColumn = ViewUtils.addVerticalColumn(scrollLayout, false);
        chartsColumn.setLayoutParams(ViewUtils.wrapContentParams());

        LinearLayout topChartRow = ViewUtils.addHorizontalLayout(chartsColumn, false);
        ViewUtils.setMargins(topChartRow, 0, ViewUtils.marginSmall, 0, ViewUtils.marginMedium);
        topChartRow.setGravity(Gravity.CENTER);
        topChartRow.addView(firstChart);
        firstChart.setFixedSize(-1, iconSize);
        
        ViewGroup firstStepCol = ViewUtils.addVerticalColumn(topChartRow, false);
        ViewUtils.setMargins(firstStepCol, ViewUtils.marginMedium, 0, 0, 0);
        firstStepCol.addView(firstLabel);

        chartsColumn.addView(secondChart);
        secondChart.setFixedSize(-1, (int) ((double) iconSize * 1.7d));

        LinearLayout interactiveColumn = ViewUtils.addVerticalColumn(mainLayout, false);
        firstStepLabel = ViewUtils.addPaddedLabel(interactiveColumn, "1. " + LanguageStrings.selectLabel + ": " + ThermoLabels.reactionLabel, true);
        ViewUtils.setPaddingOrKeep(firstStepLabel, 0, 0, 0, -1);
        
        LinearLayout selectionList = ViewUtils.addVerticalColumn(interactiveColumn, false);
        ViewUtils.setHorizontalMargins(selectionList, compactGap, 0);
        ViewUtils.addTextView(selectionList, ThermoLabels.variablesLabel + ".");

        // One row per spinner, with its end-aligned label to the left.
        for (int j = 0; j < inputLabels.length; j++) {
            ViewGroup inputRow = ViewUtils.addHorizontalLayout(selectionList, false);
            ViewUtils.setHorizontalMargins(inputRow, ViewUtils.marginLarge, 0);
            inputRow.addView(inputLabels[j]);
            inputRow.addView(inputItems[j]);
            ViewUtils.setHorizontalMargins(inputLabels[j], 0, ViewUtils.marginSmall);
            ViewUtils.setSizeDp(inputItems[j], -1.0f, ViewUtils.iconSize);
        }

        secondStepLabel = ViewUtils.addPaddedLabel(interactiveColumn, "2. " + LanguageStrings.detailsLabel + ": " + ThermoLabels.andWord, true);
        ViewUtils.setMargins(secondStepLabel, 0, sectionGap, 0, 0);
        
        LinearLayout productList = ViewUtils.addVerticalColumn(interactiveColumn, false);
        ViewUtils.setHorizontalMargins(productList, compactGap, 0);
        ViewGroup summaryRow = ViewUtils.addHorizontalLayout(productList, false);
        ViewUtils.setMargins(summaryRow, 0, ViewUtils.marginSmall, 0, 0);
        
        ContainerView sumHeader = new ContainerView(this, ThermoLabels.balanceLabel + ":", true);
        summaryRow.addView(sumHeader);
        summaryRow.addView(sumLabel);
        ViewUtils.setHorizontalMargins(sumHeader, 0, ViewUtils.marginMedium);
        
        ViewGroup reactionRowContainer = ViewUtils.addHorizontalLayout(productList, false);
        ViewUtils.setMargins(reactionRowContainer, 0, ViewUtils.marginSmall, 0, 0);
        ContainerView reactionHeader = new ContainerView(this, ThermoLabels.reactionLabel + ":", true);
        reactionRowContainer.addView(reactionHeader);
        ViewUtils.setHorizontalMargins(reactionHeader, 0, ViewUtils.marginMedium);
        
        TableLayout reactionTable = TableUtils.createTable(productList);
        
        // Each reaction entry takes two table rows. The first is a header holding the bold label
        // and value, spanning 6 columns. The second is an input row of exactly six cells: name,
        // main field, then a label and field for each of the two sub-inputs. That cell count is
        // why the header span is 6.
        for (int k = 0; k < rowNames.length; k++) {
            TableRow rowHeader = TableUtils.addRow(reactionTable);
            ViewUtils.setMargins(rowHeader, 0, ViewUtils.marginSmall, 0, 0);
            ViewGroup labelCol = ViewUtils.addHorizontalLayout(rowHeader, false);
            TableUtils.setSpan(labelCol, 6);
            labelCol.addView(rowLabels[k]);
            labelCol.addView(rowValues[k]);
            ViewUtils.setMargins(rowLabels[k], 0, 0, ViewUtils.marginMedium, 0);
            
            TableRow inputRowContainer = TableUtils.addRow(reactionTable);
            ViewUtils.setMargins(inputRowContainer, ViewUtils.marginLarge, ViewUtils.marginSmall, 0, 0);
            inputRowContainer.addView(rowNames[k]);
            inputRowContainer.addView(rowInputs[k]);
            inputRowContainer.addView(rowSubInputs[2 * k]);
            inputRowContainer.addView(rowSubFields[2 * k]);
            inputRowContainer.addView(rowSubInputs[2 * k + 1]);
            inputRowContainer.addView(rowSubFields[2 * k + 1]);
            
            ViewUtils.setHorizontalMargins(rowNames[k], 0, ViewUtils.marginSmall);
            ViewUtils.setHorizontalMargins(rowSubInputs[2 * k], ViewUtils.marginMedium, ViewUtils.marginSmall);
            ViewUtils.setHorizontalMargins(rowSubInputs[2 * k + 1], ViewUtils.marginMedium, ViewUtils.marginSmall);
            ViewUtils.setPaddingDp(rowInputs[k], 0);
            ViewUtils.setPaddingDp(rowSubFields[2 * k], 0);
            ViewUtils.setPaddingDp(rowSubFields[2 * k + 1], 0);
        }

        ViewGroup resultRowContainer = ViewUtils.addHorizontalLayout(productList, false);
        ViewUtils.setMargins(resultRowContainer, 0, ViewUtils.marginSmall, 0, 0);
        ContainerView resultHeader = new ContainerView(this, LanguageStrings.resultLabel + ":", true);
        resultRowContainer.addView(resultHeader);
        ViewUtils.setHorizontalMargins(resultHeader, 0, ViewUtils.marginMedium);
        resultRowContainer.addView(totalLabel);

        // setSolved shows or hides this container. It holds the check text, the minus and plus
        // labels and the help button, whose click opens the proof text in onClick.
        thirdStepContainer = ViewUtils.addHorizontalLayout(productList, false);
        ViewGroup checkContainer = ViewUtils.addVerticalColumn(thirdStepContainer, false);
        checkContainer.addView(checkBox);
        ViewUtils.makeBold(checkBox);
        checkContainer.addView(minusLabel);
        ViewUtils.setHorizontalMargins(minusLabel, ViewUtils.marginLarge, 0);
        checkContainer.addView(plusLabel);
        ViewUtils.setHorizontalMargins(plusLabel, ViewUtils.marginLarge, 0);
        helpButton = ViewUtils.attachTextButton(checkContainer, this, "?", true, 48);

        // setHintsVisible toggles this section, and showList fills resultList inside it.
        stepThreeContainer = ViewUtils.addVerticalColumn(interactiveColumn, false);
        stepThreeLabel = ViewUtils.addPaddedLabel(stepThreeContainer, "3. " + LanguageStrings.detailsLabel + ": " + ThermoLabels.resultTerm, true);
        ViewUtils.setMargins(stepThreeLabel, 0, sectionGap, 0, 0);
        ViewGroup finalColumn = ViewUtils.addVerticalColumn(stepThreeContainer, false);
        ViewUtils.setHorizontalMargins(finalColumn, compactGap, 0);
        finalColumn.addView(emptyLabel);

        resultContainer = ViewUtils.addHorizontalLayout(finalColumn, false);
        ViewUtils.setMargins(resultContainer, 0, ViewUtils.marginSmall, 0, 0);
        resultContainer.addView(resultLabel);
        ViewUtils.makeBold(resultLabel);
        resultContainer.addView(resultFormula);
        ViewUtils.setHorizontalMargins(resultFormula, ViewUtils.marginMedium, 0);
        
        resultList = ViewUtils.addVerticalColumn(finalColumn, false);
    }

    /**
     * Opens the activity only when the tracker returns a non-null, non-empty range list; otherwise
     * it shows an alert. The type index travels in the "TIPO" extra, which onResumeExtra reads
     * back.
     */
    public static void start(Context context, int typeIndex) {
        ArrayList<Connection> elements = XApp.getTrackerB().collectRanges(null, false);
        if (elements != null && !elements.isEmpty()) {
            Intent intent = new Intent(context, XIntercWizardActivity.class);
            intent.putExtra("TIPO", typeIndex);
            XActivity.startIntentSafely(context, intent);
        } else {
            AlertDialogHelper.showMessage(context, 0, ThermoLabels.invalidStateLabel + LanguageStrings.parenthesizeWithSpace(ThermoLabels.cycleTypeLabel, false) + ": " + LanguageStrings.noDataAvailableLabel);
        }
    }

    @Override
    protected void initViews() {
    }

    /**
     * With userAction, applies the controller's pending changes. hapticFeedback is copied into
     * isRefreshing for the duration of the call, so showMessage stays silent, and is reset
     * afterwards. The activity finishes when hapticFeedback is set and applyChanges did not return
     * true. With userAction false, stopped stays false, so hapticFeedback alone finishes it.
     * onClick calls this with both flags true.
     */
    public void refreshState(boolean userAction, boolean hapticFeedback) {
        boolean stopped = false;
        if (userAction) {
            isRefreshing = hapticFeedback;
            stopped = controller.applyChanges();
            isRefreshing = false;
        }
        if (hapticFeedback && !stopped) {
            finishWithFlag(userAction);
        }
    }

    @Override
    public Integer getSummary(boolean isSuccess, boolean hasProduct, boolean isErrorState) {
        return ErrorFieldRow.iconResFor(isSuccess, hasProduct, isErrorState);
    }

    @Override
    public Integer getSlot(int typeIndex, boolean isSeries) {
        return getIconRes(this, typeIndex, isSeries);
    }

    @Override
    public void showMessage(String msg) {
        if (!isRefreshing) {
            AlertDialogHelper.showMessage(this, 1, msg);
        }
    }

    @Override
    public void setSolved(boolean solved) {
        thirdStepContainer.setVisibility(solved ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setHintsVisible(boolean visible) {
        stepThreeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelectionChanged(CodeSpinner spinner, int position) {
        if (controller != null) {
            controller.onItemChanged(spinner);
        }
    }

    @Override
    public void showList(ArrayList sums) {
        boolean isEmpty = (sums == null || sums.isEmpty());
        emptyLabel.setVisible(isEmpty);
        resultContainer.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
        resultList.removeAllViews();
        
        if (!isEmpty) {
            TableLayout container = TableUtils.createTable(resultList);
            
            // The raw list is cast unchecked, so any entry that is not a MomentSumEditor throws
            // ClassCastException here.
            for (MomentSumEditor sumEditor : (ArrayList<MomentSumEditor>) sums) {
                int elemCount = sumEditor.getElementCount();
                NumericEditText[] sumFields = new NumericEditText[elemCount];
                TableRow headerRow = TableUtils.addRow(container);
                ViewUtils.setMargins(headerRow, 0, ViewUtils.marginSmall, 0, 0);
                
                // The span of 100 lets the header stretch across however many columns the content
                // row uses. That is two cells per element, so 3 elements give 6 cells.
                LinearLayout headerForm = ViewUtils.addHorizontalLayout(headerRow, false);
                ((TableRow.LayoutParams) headerForm.getLayoutParams()).span = 100;
                
                ContainerView sumTitle = new ContainerView(this, Gravity.START, sumEditor.getTitle() + ": ", true);
                headerForm.addView(sumTitle);
                ViewUtils.setHorizontalMargins(sumTitle, 0, ViewUtils.marginMedium);
                
                ContainerView sumResult = new ContainerView(this, Gravity.START);
                headerForm.addView(sumResult);
                
                ViewGroup contentRow = TableUtils.addRow(container);
                ViewUtils.setMargins(contentRow, ViewUtils.marginLarge, ViewUtils.marginSmall, 0, 0);
                
                // Element 0 is laid out before the loop with the same steps as the rest, so
                // sumFields[k] always matches getElement(k).
                Connection firstEl = sumEditor.getElement(0);
                contentRow.addView(new ContainerView(this, Gravity.CENTER, "m" + LanguageStrings.bracket(firstEl.label(false))));
                
                sumFields[0] = new NumericEditText(this, Gravity.CENTER);
                sumFields[0].configureWithListener(this, false);
                sumFields[0].setDouble(firstEl.getParams().getScaleFactor());
                ViewUtils.setPaddingDp(sumFields[0], 0);
                
                contentRow.addView(sumFields[0]);
                ViewUtils.setHorizontalMargins(sumFields[0], ViewUtils.marginSmall, ViewUtils.marginMedium);
                
                for (int k = 1; k < elemCount; k++) {
                    Connection nextEl = sumEditor.getElement(k);
                    contentRow.addView(new ContainerView(this, Gravity.CENTER, "m" + LanguageStrings.bracket(nextEl.label(false))));
                    
                    sumFields[k] = new NumericEditText(this, Gravity.CENTER);
                    sumFields[k].configureWithListener(this, false);
                    sumFields[k].setDouble(nextEl.getParams().getScaleFactor());
                    ViewUtils.setPaddingDp(sumFields[k], 0);
                    
                    contentRow.addView(sumFields[k]);
                    ViewUtils.setHorizontalMargins(sumFields[k], ViewUtils.marginSmall, ViewUtils.marginMedium);
                }
                
                sumEditor.bind(sumResult, sumFields);
            }
        }
    }

    @Override
    public void onEditStateChanged(NumericEditText editText) {
        if (controller != null) {
            controller.onTouch(editText);
        }
    }

    @Override
    public boolean onEditTouch(NumericEditText editText, MotionEvent e) {
        return true;
    }

    @Override
    protected void onResumeExtra() {
        ArrayList<Connection> baseData = XApp.getTrackerB().collectRanges(null, true);
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // visited.
        for (int d = baseData.size() - 1; d >= 0; d--) {
            if (baseData.get(d).getParams().getStageType() != 1) {
                baseData.remove(baseData.get(d));
            }
        }
        
        CodeSpinner[] items = inputItems;
        // On the first resume the spinner array does not exist yet, so nothing is cleared. Later
        // resumes empty the existing spinners before the new controller receives them.
        int spinnerCount = items != null ? items.length : 0;
        if (spinnerCount > 0) {
            for (int s = spinnerCount - 1; s >= 0; s--) {
                inputItems[s].clear();
            }
        }
        
        // Gives -1 when the extra is absent.
        int type = getIntent().getIntExtra("TIPO", -1);
        setTitle(ProofText.getCaseLabel(type, true));
        buildLayout(type);
        
        controller = new BoardController(type, baseData, this, firstChart, firstLabel,
                secondChart, toolbarBuilder, firstStepLabel, inputLabels, inputItems, secondStepLabel, totalLabel,
                rowLabels, rowValues, rowNames, rowInputs, rowSubInputs, rowSubFields, minusLabel,
                plusLabel, stepThreeLabel, runButton);
    }

    @Override
    protected void setupContent() {
        createViews();
        mainLayout = ViewUtils.setupContentLayout(this, toolbarBuilder, true);
    }

    @Override
    protected void onPortraitChanged(boolean isPortrait) {
        LinearLayout layout = mainLayout;
        int orientation = isPortrait ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        layout.setOrientation(orientation);
        
        int padding = isPortrait ? ViewUtils.marginLarge : 0;
        ViewUtils.setPaddingOrKeep(scrollLayout, padding, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == runButton) {
            refreshState(true, true);
        } else if (v == helpButton) {
            AlertDialogHelper.showSpannedMessage(this, 0, ThermoLabels.helpLabel, Html.fromHtml(ProofText.buildProofText(true)));
        } else {
            if (controller != null) {
                controller.onTouch(v);
            }
        }
    }

    @Override
    public void setName(String name) {
    }
}
