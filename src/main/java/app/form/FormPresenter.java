/*
 * Keeps a grid of numeric fields in step with a LinkageModel chosen by page index. The constructor
 * stores the field arrays and fills the unit hints and default summary values. Then selectPage
 * configures the model and sets which rows show and which inputs can be edited. Each edit comes
 * through onInputChanged, which maps the field to its row and kind. An unconfirmed edit goes into
 * the model, and refreshState rewrites the computed fields, validates, and updates the status and
 * the submit button. A confirmed edit with no error showing builds the result graph for the view.
 */
package app.form;

import app.axis.InputUtils;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.DoubleFormat;
import engine.Schematic;
import engine.SimState;

public class FormPresenter {
    /**
     * Callbacks the presenter drives: getItem supplies the page object for the listener, and
     * showResult or showError reports a graph build.
     */
    public interface FormView {
        void showError(String text);

        Object getItem(int ind);

        void showResult(Schematic result);

        void setResultVisible(boolean visible, boolean animate);
    }

    public FormView view;
    /**
     * When true, rows are hidden through their parent, and labels get a point prefix and a letter;
     * otherwise fields are hidden directly and labels end with a colon.
     */
    private boolean parentVisibility = false;
    private Schematic result = null;

    private LinkageModel model;

    /**
     * May be null; selectPage only notifies it when it is present.
     */
    private InputUtils.ValueSink pageListener;
    private InputUtils.NumericField[] labels;
    private InputUtils.NumericField[] primaryValues;
    private InputUtils.NumericField[] primaryInputs;
    private InputUtils.NumericField[] primaryHints;
    private InputUtils.NumericField[] secondaryValues;
    private InputUtils.NumericField[] secondaryInputs;
    private InputUtils.NumericField[] secondaryHints;

    private InputUtils.NumericField[] summaryValues;
    private InputUtils.NumericField[] summaryFields;

    /**
     * refreshState checks this field and the button for null, and handleChange checks this field
     * for null.
     */
    private InputUtils.ErrorDisplay status = null;
    private InputUtils.Enableable button = null;  // 仅在调用 setSubmitButton 后有值

    public FormPresenter(
            FormView form, boolean hasParentVisibility, int ind, SteamState steamState, StatePoint statePoint, InputUtils.ValueSink pageListener,
            InputUtils.NumericField[] labels, InputUtils.NumericField[] primaryValues, InputUtils.NumericField[] primaryInputs, InputUtils.NumericField[] primaryHints,
            InputUtils.NumericField[] secondaryValues, InputUtils.NumericField[] secondaryInputs, InputUtils.NumericField[] secondaryHints,
            InputUtils.NumericField[] summaryValues, InputUtils.NumericField[] summaryFields,
            InputUtils.ErrorDisplay displayText
    ) {
        view = form;
        model = new LinkageModel(ind, steamState, statePoint);
        parentVisibility = hasParentVisibility;

        this.pageListener = pageListener;
        this.labels = labels;
        this.primaryValues = primaryValues;
        this.primaryInputs = primaryInputs;
        this.primaryHints = primaryHints;
        this.secondaryValues = secondaryValues;
        this.secondaryInputs = secondaryInputs;
        this.secondaryHints = secondaryHints;
        this.summaryValues = summaryValues;
        this.summaryFields = summaryFields;
        status = displayText;

        // 默认值
        String primaryHint = steamState.getUnitLabel(101),
                secondaryHint = steamState.getUnitLabel(102);
        // The loop runs over primaryHints but also indexes secondaryHints, so that array must be
        // at least as long.
        for (int row = 0; row < this.primaryHints.length; ++row) {
            this.primaryHints[row].setTextStr(primaryHint);
            this.secondaryHints[row].setTextStr(secondaryHint);
        }
        // Both summary inputs start at 1.0, so summaryFields needs at least two elements.
        this.summaryFields[0].setTextStr(DoubleFormat.toText(1.0));
        this.summaryFields[1].setTextStr(DoubleFormat.toText(1.0));

        // Runs last because it reads the arrays and status assigned above.
        selectPage(ind);
    }

    /**
     * A confirmed edit builds the graph from the model as it stands, without storing this value,
     * but only when no error is showing. Any other edit, including a confirm while an error is
     * showing, stores the value and re-validates the form.
     */
    private void handleChange(boolean isConfirmed, boolean isPrimaryKey, boolean isSecondaryKey, boolean isSummaryKey, int ind, double value) {
        if (isConfirmed && (status == null || !status.getIsError())) {
            updateResult();
        } else {
            model.setValue(isPrimaryKey, isSecondaryKey, isSummaryKey, ind, value);
            refreshState();
        }
    }

    /**
     * Returns null when every checked input is filled and numeric. Otherwise it returns the first
     * problem as a message plus that row's label, e.g. invalidNumberLabel, then ": ", then the
     * row's primaryValues text. Only inputs the model allows editing are checked, the primary
     * before the secondary in each row, then the visible enabled summary fields.
     */
    private String buildErrorMessage() {
        String errorMessage = null,
                errorLabel = null;

        // The errorMessage test in the loop condition stops the scan at the first problem found.
        for (int row = 0; errorMessage == null && row < LinkageModel.DEFAULT_LEVEL; ++row) {
            if (model.isAllowed(row, true)) {
                String text = primaryInputs[row].getTextStr();
                if (text == null || text.equals("")) {
                    errorMessage = LanguageStrings.inputValueLabel;
                } else if (DoubleFormat.isNotNumber(primaryInputs[row].getTextStr())) {
                    errorMessage = LanguageStrings.invalidNumberLabel;
                }
                if (errorMessage != null) {
                    errorLabel = primaryValues[row].getTextStr();
                }
            }

            // Skipped once the primary input of the same row has already failed.
            if (errorMessage == null && model.isAllowed(row, false)) {
                String text = secondaryInputs[row].getTextStr();
                if (text == null || text.equals("")) {
                    errorMessage = LanguageStrings.inputValueLabel;
                } else if (DoubleFormat.isNotNumber(secondaryInputs[row].getTextStr())) {
                    errorMessage = LanguageStrings.invalidNumberLabel;
                }
                if (errorMessage != null) {
                    errorLabel = secondaryValues[row].getTextStr();
                }
            }
        }

        for (int row = 0; errorMessage == null && row < summaryFields.length; ++row) {
            if (summaryFields[row].isVisible()) {
                if (summaryFields[row].isEnabled()) {
                    String text = summaryFields[row].getTextStr();
                    if (text == null || text.equals("")) {
                        errorMessage = LanguageStrings.inputValueLabel;
                    } else if (DoubleFormat.isNotNumber(summaryFields[row].getTextStr())) {
                        errorMessage = LanguageStrings.invalidNumberLabel;
                    }
                    if (errorMessage != null) {
                        errorLabel = summaryValues[row].getTextStr();
                    }
                }
            }
        }

        return errorMessage != null ? ((errorMessage + ": ") + errorLabel) : errorMessage;
    }

    /**
     * Rewrites the row and summary labels from LabelTable for the current variant; rows past
     * getLimit and summary rows past getDimension keep their old text.
     */
    private void refreshValues() {
        int ind = model.getVariant();
        for (int row = 0; row < model.getLimit(); ++row) {

            if (parentVisibility) {
                // With parentVisibility, row 0 gets pointPrefix, then the letter for row 0, then
                // its primary label passed through parenthesizeWithSpace.
                labels[row].setTextStr(
                        (ThermoLabels.pointPrefix + LabelTable.getLetter(row)) +
                                LanguageStrings.parenthesizeWithSpace(LabelTable.getPrimaryLabel(ind, row), false));
            } else {
                labels[row].setTextStr(LabelTable.getPrimaryLabel(ind, row) + ": ");
            }

            primaryValues[row].setTextStr(LabelTable.getSecondaryLabel(ind, row));
            secondaryValues[row].setTextStr(LabelTable.getQuaternaryLabel(ind, row));
        }

        for (int row = 0; row < model.getDimension(); ++row) {
            summaryValues[row].setTextStr(LabelTable.getTertiaryLabel(ind, row));
        }
    }

    /**
     * configure must run first, since isAllowed, getLimit and getDimension below read the page it
     * sets.
     */
    private void selectPage(int ind) {
        model.configure(ind);
        if (pageListener != null) {
            pageListener.setValue(view.getItem(ind), true);
        }

        // Every row up to DEFAULT_LEVEL is updated, so rows left over from a larger page are
        // hidden rather than left showing.
        for (int row = 0; row < LinkageModel.DEFAULT_LEVEL; ++row) {
            // Inputs the model does not allow are disabled; refreshState fills them with computed
            // values.
            primaryInputs[row].setEnabled(model.isAllowed(row, true));
            secondaryInputs[row].setEnabled(model.isAllowed(row, false));

            boolean visibility = row < model.getLimit();
            setVisibility(labels[row], visibility);
            setVisibility(primaryValues[row], visibility);
            setVisibility(primaryInputs[row], visibility);
            setVisibility(primaryHints[row], visibility);
            setVisibility(secondaryValues[row], visibility);
            setVisibility(secondaryInputs[row], visibility);
            setVisibility(secondaryHints[row], visibility);
        }

        for (int row = 0; row < summaryValues.length; ++row) {
            setVisibility(summaryValues[row], row < model.getDimension());
            setVisibility(summaryFields[row], row < model.getDimension());
        }

        // refreshState fills the computed fields and the status, then refreshValues writes the
        // labels for the new page.
        refreshState();

        refreshValues();
    }

    private void setVisibility(InputUtils.NumericField element, boolean visibility) {
        if (parentVisibility) {
            element.setVisibleParent(visibility);
        } else {
            element.setVisible(visibility);
        }
    }

    /**
     * Keeps the built graph. When the model returns null, the graph error is shown instead and the
     * result view is not touched.
     */
    public void updateResult() {
        result = model.buildGraph();
        if (result == null) {
            view.showError(ThermoLabels.graphErrorLabel);
        } else {
            view.showResult(result);
            view.setResultVisible(false, true);
        }
    }

    /**
     * Only rows below getLimit get computed values, and empty text is the fallback when a pressure
     * or temperature cannot be formatted.
     */
    public void refreshState() {
        for (int row = 0; row < model.getLimit(); ++row) {
            SimState resultPoint = model.getNode(row);

            if (!model.isAllowed(row, true)) {
                primaryInputs[row].setTextStr(DoubleFormat.toTextOr(resultPoint.pressure, ""));
            }
            if (!model.isAllowed(row, false)) {
                secondaryInputs[row].setTextStr(DoubleFormat.toTextOr(resultPoint.temperature, ""));
            }
        }

        // Input errors take precedence over model.describe(). The form is ready only when both
        // give null, and then the status shows the ready label as a non-error.
        String message = buildErrorMessage();
        if (message == null) {
            message = model.describe();
        }
        boolean ready = message == null;
        if (ready) {
            message = ThermoLabels.readyToApplyLabel;
        }

        if (status != null) status.setError(!ready, message);
        if (button != null) button.setEnabled(ready);
    }

    /**
     * Matches the source by reference against each input field; a source that matches none returns
     * without touching the model.
     */
    public void onInputChanged(Object source, boolean done) {
        boolean isPrimaryKey = false, isSecondaryKey = false, isSummaryKey = false;
        int ind = -1;
        double value = 0;

        // An unmatched source reads every slot compared here, so the primary and secondary input
        // arrays need five elements and summaryFields needs two.
        if (source == primaryInputs[0]) {
            ind = 0;
            value = primaryInputs[0].getDouble();
            isPrimaryKey = true;
        } else if (source == primaryInputs[1]) {
            ind = 1;
            value = primaryInputs[1].getDouble();
            isPrimaryKey = true;
        } else if (source == primaryInputs[2]) {
            ind = 2;
            value = primaryInputs[2].getDouble();
            isPrimaryKey = true;
        } else if (source == primaryInputs[3]) {
            ind = 3;
            value = primaryInputs[3].getDouble();
            isPrimaryKey = true;
        } else if (source == primaryInputs[4]) {
            ind = 4;
            value = primaryInputs[4].getDouble();
            isPrimaryKey = true;
        }
        else if (source == secondaryInputs[0]) {
            ind = 0;
            value = secondaryInputs[0].getDouble();
            isSecondaryKey = true;
        } else if (source == secondaryInputs[1]) {
            ind = 1;
            value = secondaryInputs[1].getDouble();
            isSecondaryKey = true;
        } else if (source == secondaryInputs[2]) {
            ind = 2;
            value = secondaryInputs[2].getDouble();
            isSecondaryKey = true;
        } else if (source == secondaryInputs[3]) {
            ind = 3;
            value = secondaryInputs[3].getDouble();
            isSecondaryKey = true;
        } else if (source == secondaryInputs[4]) {
            ind = 4;
            value = secondaryInputs[4].getDouble();
            isSecondaryKey = true;
        }
        else if (source == summaryFields[0]) {
            ind = 0;
            value = summaryFields[0].getDouble();
            isSummaryKey = true;
        }
        else if (source == summaryFields[1]) {
            ind = 1;
            value = summaryFields[1].getDouble();
            isSummaryKey = true;
        }
        else return;

        handleChange(done, isPrimaryKey, isSecondaryKey, isSummaryKey, ind, value);
    }

    /**
     * Passes both flags unchanged to the model's solveParameter.
     */
    public double getAmount(boolean isHeat, boolean isInlet) {
        return model.solveParameter(isHeat, isInlet);
    }

    public String getError() {
        return model.getError();
    }

    /**
     * Returns the model's variant, the same index refreshValues uses for labels.
     */
    public int getCount() {
        return model.getVariant();
    }

    /**
     * Refreshes at once so the new button's enabled state matches the current validation.
     */
    public void setSubmitButton(InputUtils.Enableable target) {
        button = target;
        refreshState();
    }
}
