/*
 * Creates a new state node on an existing gas segment and joins it by a connection, either as a
 * fresh state or by merging into another existing segment. onResumeExtra rebuilds the whole form
 * each time: spinners for input mode, initial/final side, gas, target process and state type, a
 * name field, and a two-value numeric panel. Every text edit and spinner change re-runs
 * validateInputs or a field updater, so the error line and the enabled state of the accept button
 * follow the input live. submit repeats validation, lets the gas descriptor split off the new node
 * and checks it. It then removes a clashing existing connection, optionally merges the node into
 * the chosen segment, and finally notifies tracker B, selects the connection in tracker A, saves
 * and closes.
 */
package com.zalvadex.thermonator.activities;

import app.axis.InputUtils;
import app.favorites.ScheduleController;
import app.formula.SymbolLabels;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.AlertDialogHelper;
import app.text.ThemeColors;
import app.text.ViewTags;
import app.ui.ResultTable;
import app.ui.controls.ClickableRow;
import app.ui.controls.CodeSpinner;
import app.ui.controls.ContainerView;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;
import app.util.ArrayUtil;
import app.util.DoubleFormat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.Connection;
import engine.EvalUtil;
import engine.Resolver;
import engine.SimState;
import engine.SolverDiagnostics;
import engine.StateNode;

import java.util.ArrayList;

public class XProcNewActivity extends XActivity implements TextWatcher, View.OnClickListener, CodeSpinner.SelectionListener, TextView.OnEditorActionListener {
   /**
    * Holds the initial and final suffixes. They are read once, when the class is initialised, so
    * later changes to those LanguageStrings fields are not seen here.
    */
   private static final String[] labels = new String[]{LanguageStrings.initialSuffixImperial, LanguageStrings.finalSuffixImperial};
   private ClickableRow submitButton;
   private ContainerView errorText;
   private NumericEditText valueInput;
   private LinearLayout rootLayout;
   private ResultTable inputPanel;
   private ContainerView labelText;
   private CodeSpinner modeSpinner;
   private CodeSpinner labelSpinner;
   private CodeSpinner gasSpinner;
   private CodeSpinner processSpinner;
   private CodeSpinner stateSpinner;
   private String[] substanceNames;
   private ContainerView valueLabel;
   private TableRow valueRow;
   private TableRow paramRow;
   /**
    * Validates first; a null state or a missing gas stops here, leaving validateInputs' error
    * message on screen. The new node is split from the gas's descriptor using the typed name and
    * the mode code.
    */
   private void submit() {
      SimState state = this.validateInputs();
      StateNode gas = this.findSelectedGas(false);
      if(state != null && gas != null) {
         int code = this.modeSpinner.getCode();
         StateNode newNode = gas.getDescriptor().split(this.valueInput.getTextStr(), null, gas, code, true);
         String error = newNode.checkErrorDefault(state, true);
         if(error != null) {
            this.errorText.setTextStr(error);
            this.submitButton.setEnabled(false);
         } else {
            // Only the new node's first link is used for selection afterwards. When it is the sole
            // link, an existing connection is removed through the descriptor if its direction
            // matches the chosen side: it starts at the gas with side 1, or ends at the gas with
            // side 0.
            ArrayList links = newNode.getLinks();
            Connection connection = (Connection)links.get(0);
            if(links.size() == 1) {
               int position = this.labelSpinner.getSelectedItemPosition();
               if((connection.getStart() == gas && position == 1) || connection.getEnd() == gas && position == 0) {
                  connection.getDescriptor().tryRemove(connection, true, new AlertDialogHelper(this));
               }
            }

            // A position above 0 means an existing segment was chosen instead of "new". The new
            // node is merged into it; a true result disables the button and aborts before anything
            // is saved.
            if(this.processSpinner.getSelectedItemPosition() > 0) {
               StateNode target = this.findSelectedGas(true);
               if(newNode.mergeInto(target, new AlertDialogHelper(this))) {
                  this.submitButton.setEnabled(false);
                  return;
               }
            }

            XApp.getTrackerB().notifyObservers(6, null);
            XApp.getTrackerA().getSelection().selectItem(connection);
            XApp.saveData(this);
            this.finish();
         }
      }

   }

   /**
    * When an existing process is chosen, the panel is disabled with code -1. Otherwise the state
    * code is decoded into two codes and the one not matching the mode's secondary code is enabled.
    * Example: state (a, b) with mode code a enables b; with mode code b or any other, it enables
    * a.
    */
   private void updateDependentFields() {
      if(this.processSpinner.getSelectedItemPosition() > 0) {
         this.inputPanel.setEnabledForCode(false, false, -1);
      } else {
         int stateCode = this.stateSpinner.getCode();
         int firstCode = Resolver.decodeFirst(stateCode);
         int secondCode = Resolver.decodeSecond(stateCode);
         int modeCode = EvalUtil.toSecondaryCode(this.modeSpinner.getCode());
         boolean firstIsMode = true;
         if(modeCode != firstCode) {
            firstIsMode = false;
         }

         if(!firstIsMode) {
            secondCode = firstCode;
         }

         this.inputPanel.setEnabledForCode(true, false, secondCode);
      }
   }

   /**
    * Position 0 ("new") shows the name label and input and the type row, and removes the parameter
    * row. Any other choice hides the name widgets while keeping their space (visibility 4),
    * removes the type row and shows the parameter row. The panel is then reloaded from the
    * selected node.
    */
   private void updateVisibility() {
      int position = this.processSpinner.getSelectedItemPosition();
      boolean isNew = true;
      if(position != 0) {
         isNew = false;
      }

      this.valueLabel.setVisibility(isNew ? 0 : 4);
      this.valueInput.setVisibility(isNew ? 0 : 4);
      this.valueRow.setVisibility(isNew ? 0 : 8);
      this.paramRow.setVisibility(isNew ? 8 : 0);
      StateNode node = this.findSelectedGas(true);
      this.inputPanel.updateValues(node, null);
      this.updateDependentFields();
   }

   /**
    * The side label shows the opposite suffix: side 0 shows the final suffix, side 1 the initial
    * one.
    */
   private void updateGasChoices() {
      int position = this.labelSpinner.getSelectedItemPosition();
      int labelIndex;
      if(position == 0) {
         labelIndex = 1;
      } else {
         labelIndex = 0;
      }

      this.labelText.setText(labels[labelIndex] + ": ");
      String selectedName = this.gasSpinner.getSelectedItem().toString();
      ArrayList segments = XApp.getTrackerB().getAllSegments();
      // The index lookup relies on substanceNames having been built in the same order as
      // getAllSegments in onResumeExtra. If the name is not found (-1), no segment is skipped.
      int selectedIndex = ArrayUtil.indexOfString(selectedName, this.substanceNames);
      ArrayList<String> choices = new ArrayList<>(segments.size());
      // "new" is always choice 0, followed by every segment except the selected gas. The selection
      // is reset to 0 after the labels are replaced.
      choices.add(LanguageStrings.newLabel);

      for(int i = 0; i < segments.size(); ++i) {
         if(i != selectedIndex) {
            choices.add(((StateNode)segments.get(i)).label(true));
         }
      }

      this.processSpinner.setLabels(choices, 0);
   }

   /**
    * Each check writes its own message to the error line and disables the accept button. They run
    * in a fixed order: both numbers parse, the gas exists, the name is non-empty and unused, no
    * link already joins the gas and the target, no branching, and the solver accepts the values.
    * Only full success clears the error, enables the button and returns the state.
    */
   private SimState validateInputs() {
      InputUtils.NumericField[] fields = this.inputPanel.getControls(true);
      int firstCode = fields[0].getCode();
      int secondCode = fields[1].getCode();
      double firstValue = DoubleFormat.parseDouble(fields[0].getTextStr(), true);
      double secondValue = DoubleFormat.parseDouble(fields[1].getTextStr(), true);
      // A NaN from parsing marks that field as bad. Both NaN branches fall through to the final
      // disable-and-return-null at the end.
      if(Double.isNaN(firstValue)) {
         this.errorText.setTextStr(SymbolLabels.descriptionOf(firstCode) + ": " + LanguageStrings.enteringValueErrorLabel);
      } else if(Double.isNaN(secondValue)) {
         this.errorText.setTextStr(SymbolLabels.descriptionOf(secondCode) + ": " + LanguageStrings.enteringValueErrorLabel);
      } else {
         StateNode gas = this.findSelectedGas(false);
         if(gas == null) {
            String gasName = this.gasSpinner.getSelectedItem().toString();
            this.errorText.setTextStr(LanguageStrings.replaceXxx(LanguageStrings.notExistLabel, gasName));
            this.submitButton.setEnabled(false);
            return null;
         }

         String name = this.valueInput.getTextStr();
         if(name == null || name.length() < 1) {
            StringBuilder builder = new StringBuilder();
            builder.append(LanguageStrings.dataNotEnteredLabel).append(": ").append(LanguageStrings.secondRule);
            builder.append(LanguageStrings.parenthesize(this.labelText.getTextStr()));
            this.errorText.setTextStr(builder.toString());
            this.submitButton.setEnabled(false);
            return null;
         }

         for(Object item : gas.getDescriptor().getNodes()) {
            if(((StateNode)item).label(false).equals(name)) {
               this.errorText.setTextStr(LanguageStrings.enteringDataErrorLabel + ": " + LanguageStrings.repeatedNameLabel);
               this.submitButton.setEnabled(false);
               return null;
            }
         }

         // With "new" selected, findSelectedGas(true) returns the gas itself, so this loop then
         // looks for a connection from the gas to itself.
         StateNode target = this.findSelectedGas(true);
         ArrayList links = gas.getLinks();
         for(Object item : links) {
            Connection connection = (Connection)item;
            if((gas == connection.getStart() && target == connection.getEnd()) || (gas == connection.getEnd() && target == connection.getStart())) {
               this.errorText.setTextStr(LanguageStrings.replaceXxx(LanguageStrings.alreadyExistsLabel, connection.label(true)));
               this.submitButton.setEnabled(false);
               return null;
            }
         }

         // Two or more links always count as branching. With exactly one, the new node may only go
         // on the free side. Example: a link that starts at the gas blocks side 0 and allows side
         // 1.
         boolean unsupported = links.size() >= 2;
         if(links.size() == 1) {
            Connection connection = (Connection)links.get(0);
            int position = this.labelSpinner.getSelectedItemPosition();
            unsupported = (connection.getStart() == gas && position == 0) || (connection.getEnd() == gas && position == 1);
         }

         if(unsupported) {
            this.errorText.setTextStr(ThermoLabels.branching + ": " + LanguageStrings.featureComingSoonLabel);
            this.submitButton.setEnabled(false);
            return null;
         }

         // The solver gets both entered values plus the move encoded from their two codes. A true
         // result from solve is treated as failure and reported through the diagnostics text.
         SimState state = new SimState();
         state.setValue(firstCode, firstValue);
         state.setValue(secondCode, secondValue);
         state.phase = Resolver.encodeMove(firstCode, secondCode);
         if(gas.getSettings().solve(state, gas.getUds())) {
            this.errorText.setTextStr(SolverDiagnostics.describeValues(false, state, null, gas));
            this.submitButton.setEnabled(false);
            return null;
         }

         this.errorText.setTextStr("");
         this.submitButton.setEnabled(true);
         return state;
      }

      this.submitButton.setEnabled(false);
      return null;
   }

   /**
    * Reloads the panel texts and values from the selected node, then revalidates and re-enables
    * the matching field.
    */
   private void resetFromState() {
      StateNode node = this.findSelectedGas(true);
      this.inputPanel.setTexts(node.getUds());
      this.inputPanel.updateValues(node, null);
      this.validateInputs();
      this.updateDependentFields();
   }

   /**
    * Narrows the state-type spinner to the ids allowed for the mode's secondary code, with -1
    * passed as the initial code, then revalidates.
    */
   private void updateStateValues() {
      int modeCode = EvalUtil.toSecondaryCode(this.modeSpinner.getCode());
      int[] stateIds = ViewTags.filterIds(modeCode);
      this.stateSpinner.setCodes(stateIds, -1);
      this.validateInputs();
   }

   /**
    * Matches both spinner texts against every segment label; if several labels match, the last one
    * wins. With useProcess and a non-"new" choice it returns the process match, otherwise the gas
    * match; either may be null when nothing matches.
    */
   private StateNode findSelectedGas(boolean useProcess) {
      ScheduleController controller = XApp.getTrackerB();
      String gasName = this.gasSpinner.getSelectedItem().toString();
      String processName = this.processSpinner.getSelectedItem().toString();
      StateNode gas = null;
      StateNode process = null;

      for(StateNode node : (ArrayList<StateNode>)controller.getAllSegments()) {
         String label = node.label(true);
         if(label.equals(gasName)) {
            gas = node;
         }

         if(label.equals(processName)) {
            process = node;
         }
      }

      if(useProcess && this.processSpinner.getSelectedItemPosition() > 0) {
         return process;
      }

      return gas;
   }

   @Override
   protected void initViews() {
      String title = ThermoLabels.stateInputOption;
      this.setTitle(title);
   }

   /**
    * Dispatches by source spinner. Mode refreshes the state types, side and gas rebuild the
    * process choices, process toggles the visible rows, and state type reloads the panel.
    */
   @Override
   public void onSelectionChanged(CodeSpinner spinner, int position) {
      if(spinner == this.modeSpinner) {
         this.updateStateValues();
      } else if(spinner != this.labelSpinner && spinner != this.gasSpinner) {
         if(spinner == this.processSpinner) {
            this.updateVisibility();
         } else if(spinner == this.stateSpinner) {
            this.resetFromState();
         }
      } else {
         this.updateGasChoices();
      }

   }

   @Override
   protected void onResumeExtra() {
      // The form is rebuilt from scratch on each resume, so the spinners pick up segments added or
      // renamed elsewhere. The default name is the first unused id.
      this.rootLayout.removeAllViews();
      ArrayList segments = XApp.getTrackerB().getAllSegments();
      this.substanceNames = new String[segments.size()];

      for(int i = 0; i < segments.size(); ++i) {
         this.substanceNames[i] = ((StateNode)segments.get(i)).label(true);
      }

      String defaultName = Resolver.firstUnusedId(segments);
      TableLayout table = TableUtils.createTable(this.rootLayout, false);
      TableRow modeRow = TableUtils.addRow(table);
      ViewUtils.addPaddedLabel(modeRow, ThermoLabels.stateInputOption + ": ", false);
      int[] typeIds = ViewTags.typeIds;
      String[] typeNames = new String[typeIds.length];

      for(int i = typeIds.length - 1; i >= 0; --i) {
         typeNames[i] = EvalUtil.describeCode(ViewTags.typeIds[i]);
      }

      this.modeSpinner = new CodeSpinner(modeRow, this, ViewTags.typeIds, typeNames);
      // The mode starts at code 1. The side spinner starts at 0, and the gas spinner at its last
      // entry, at the end of this method.
      this.modeSpinner.setCode(1, false);
      TableRow gasRow = TableUtils.addRow(table);
      this.labelSpinner = new CodeSpinner(gasRow, this, null, labels);
      this.gasSpinner = new CodeSpinner(gasRow, this, null, this.substanceNames);
      TableRow processRow = TableUtils.addRow(table);
      this.labelText = ViewUtils.addLabel(processRow, labels[1] + ": ", -1);
      this.labelText.setGravity(8388613);
      // Initially lists the segment names. updateGasChoices replaces these with "new" plus the
      // other segments once the side or gas selection changes.
      this.processSpinner = new CodeSpinner(processRow, this, null, this.substanceNames);
      this.valueLabel = ViewUtils.addLabel(processRow, "   " + LanguageStrings.secondRule, -1);
      this.valueLabel.setGravity(8388613);
      this.valueInput = ViewUtils.addScrollableText(processRow, defaultName, -1);
      this.valueInput.addTextChangedListener(this);
      // Node names are limited to 3 characters.
      ViewUtils.setMaxLength(this.valueInput, 3);
      this.valueRow = TableUtils.addRow(table);
      ContainerView typeLabel = ViewUtils.addLabel(this.valueRow, LanguageStrings.typeLabel + ": ", -1);
      typeLabel.setGravity(8388613);
      this.stateSpinner = new CodeSpinner(this, this);
      this.paramRow = TableUtils.addRow(table);
      TableLayout paramTable = TableUtils.createTable(this.paramRow, true);
      // The numeric panel starts with codes 101 and 102. Text watchers on both of its fields
      // re-run validation on every keystroke.
      this.inputPanel = ResultTable.create(this, null, this, new int[]{101, 102}, false, true, true, true, true, paramTable);
      InputUtils.NumericField[] fields = this.inputPanel.getControls(true);
      ((TextView)fields[0]).addTextChangedListener(this);
      ((TextView)fields[1]).addTextChangedListener(this);
      this.errorText = ViewUtils.addLabel(this.rootLayout, "", -1);
      this.errorText.setTextColor(ThemeColors.accentColor);
      this.errorText.setPadding(0, (int)ViewUtils.dpToPx(this, 5.0F), 0, (int)ViewUtils.dpToPx(this, 5.0F));
      ViewGroup buttonBar = ViewUtils.addHorizontalLayout(this.rootLayout, false);
      ViewUtils.addSpace(buttonBar);
      this.submitButton = new ClickableRow(this, null, this, LanguageStrings.acceptLabel, -1, true);
      buttonBar.addView(this.submitButton);
      ViewUtils.setLayoutWeight(this.submitButton, 0.0F);
      ViewUtils.setMargins(this.submitButton, 0, ViewUtils.marginMedium, ViewUtils.marginLarge, ViewUtils.marginMedium);
      ViewUtils.setSizeDp(this.submitButton, -1.0F, ViewUtils.iconSize);
      this.labelSpinner.setCode(0, false);
      AbsSpinner spinner = this.gasSpinner;
      spinner.setSelection(spinner.getAdapter().getCount() - 1, false);
   }

   @Override
   protected void setupContent() {
      this.rootLayout = ViewUtils.createScrollRootLayout(this);
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public void onClick(View view) {
      if(view == this.submitButton) {
         this.submit();
      }

   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      NumericEditText[] fields = (NumericEditText[])this.inputPanel.getControls(true);
      if(ArrayUtil.indexOfRef(view, fields) >= 0) {
         // Only the panel's numeric fields are handled, and the event is always consumed. A null
         // event (an editor action) or any action other than key-up (1) submits, so a key press
         // does not submit twice.
         if(event == null || event.getAction() != 1) {
            this.submit();
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      // Covers the name field and both numeric fields, keeping the error line and the accept
      // button in step with each edit.
      this.validateInputs();
   }

}
