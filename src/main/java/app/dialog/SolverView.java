/*
 * Lets the user choose one of two modes and one property, enter a value, and see the two resulting
 * states side by side. The constructor builds the controls, then bindSolver loads the project from
 * tracker B and runs a first solve. After that, value edits call recalculate, which solves the
 * requested state and a companion at the same pressure in the other mode. Successful results are
 * stored for refreshFields to read back when the selection changes; failures replace the table
 * with a message.
 */
package app.dialog;

import app.steam.SteamState;

import app.favorites.ScheduleController;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.text.AlertDialogHelper;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.IconView;
import app.ui.controls.NumericEditText;
import app.ui.controls.ViewBinder;

import app.formula.StatePoint;
import app.formula.SymbolLabels;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.prefs.XPrefsShowPropsActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.Resolver;
import engine.SimState;

public class SolverView extends LinearLayout implements NumericEditText.EditListener, View.OnClickListener
{
  /**
   * The selectors' codes are indexes into these arrays; codeValues also fixes the order of the
   * property menu.
   */
  private final static int[] modeValues = {0, 1};
  private final static int[] codeValues = {101, 102, 103, 108, 109, 104, 105};

  private StatePoint solver;


  private TextView            title;
  private ClickableRow modeSpinner;
  private ClickableRow codeSpinner;
  private NumericEditText    valueInput;

  private TextView descriptionView;
  private ClickableRow helpButton;

  private ContainerView messageView;
  private IconView divider;
  private ResultTable resultTable;

  /**
   * Names aligned by index with modeValues and codeValues, filled in initNames before buildLayout
   * creates the selectors from them.
   */
  private final String[] modeNames = new String[modeValues.length];
  private final String[] codeNames = new String[codeValues.length];

  private final SteamState unitFormatter;

  /**
   * The last shown results: resultA holds the state whose xCoord is 0, resultB the other;
   * refreshFields reads one of them according to the selected mode.
   */
  private final SimState resultA;
  private final SimState resultB;


  // LIFETIME -------------------------------------------------------------------------------------------------------------------------------------------------------

  public SolverView(Context context)
  {
    super(context);

    unitFormatter = new SteamState();
    resultA       = new SimState();
    resultB       = new SimState();

    setOrientation(VERTICAL);
    // Order matters: the names must exist before buildLayout builds the selectors, and bindSolver
    // needs every control because it calls refreshFields and recalculate.
    initNames();
    buildLayout();
    bindSolver(XApp.getTrackerB());
  }


  // MANAGE FIELDS --------------------------------------------------------------------------------------------------------------------------------------------------

  private void refreshFields()
  {
    // Changing mode or property only redisplays the stored result for that choice; no solve runs
    // until the value itself is edited.
    int             mode  = modeValues[modeSpinner.getCode()];
    int             code  = codeValues[codeSpinner.getCode()];

    modeSpinner.setText(modeNames[modeSpinner.getCode()]);
    codeSpinner.setText(codeNames[codeSpinner.getCode()]);
    descriptionView.setText(unitFormatter.getUnitLabel(code));

    helpButton.setVisible((code==109) || (code==104) || (code==105));

    SimState current = (mode==0) ? resultA : resultB;

    // Code 1 while filling in, so the edit listener does not recalculate
    valueInput.setCode(1); valueInput.setDouble(current.getValue(code)); valueInput.setCode(00000);
  }


  /**
   * solve returning true is treated as failure and shown as a message naming the mode given by
   * xCoord. The companion state takes the other mode: requesting mode 0 gives a mode 1 companion,
   * and mode 1 gives a mode 0 one.
   */
  private void recalculate()
  {
    int mode  = modeValues[modeSpinner.getCode()];
    int code  = codeValues[codeSpinner.getCode()];

    double val = valueInput.getDouble();
    SimState state;
    SimState other;

    // Projects that are not of the third category get an explanatory message instead of a solve.
    if (!solver.isThirdCategory())
    {
      showResult(null, null, null, solver.formatLabel(true)+": "+LanguageStrings.addPeriods(ThermoLabels.section9202Intro));
      return;
    }

    state        = new SimState();
    state.phase  = Resolver.encodeMove(code, 106);
    state.setValue(code, val);
    state.setValue(106, mode);

    if (solver.solve(state, unitFormatter))
    {
      showResult(null, null, null, ThermoLabels.invalidStateLabel+": "+LanguageStrings.addPeriods((state.xCoord==0) ? ThermoLabels.firstModeLabel : ThermoLabels.secondModeLabel));
      return;
    }

    other        = new SimState();
    other.phase  = Resolver.encodeMove(101, 106);
    other.setValue(101, state.pressure);
    other.setValue(106, (mode==0) ? 1 : 0);

    if (solver.solve(other, unitFormatter))
    {
      showResult(null, null, null, ThermoLabels.invalidStateLabel+": "+LanguageStrings.addPeriods((other.xCoord==0) ? ThermoLabels.firstModeLabel : ThermoLabels.secondModeLabel));
      return;
    }

    // Whichever mode was requested, the state with xCoord 0 goes in the first column, matching the
    // first and second mode titles that showResult gives the table.
    if (state.xCoord==0) showResult(state, other, unitFormatter, null);
    else showResult(other, state, unitFormatter, null);
  }


  // INTERFACE ------------------------------------------------------------------------------------------------------------------------------------------------------

  public static void show(Context context)
  {
    SolverView viewer = new SolverView(context);

    // The dialog has only an accept button and no result handler; the margins are applied after
    // showCustomDialog returns.
    AlertDialogHelper.showCustomDialog(context, ThermoLabels.stateTerm, viewer, LanguageStrings.acceptLabel, null, null, -1);
    int padding = ViewUtils.defaultPadding;
    ViewUtils.setHorizontalMargins(viewer, padding, padding);
  }


  private void initNames()
  {
    modeNames[0] = ThermoLabels.firstModeLabel;
    modeNames[1] = ThermoLabels.secondModeLabel;

    for (int i=codeValues.length-1; i>=0; i--) codeNames[i] = SymbolLabels.plainLabel(codeValues[i]);
  }


  private void bindSolver(ScheduleController model)
  {
    // unitFormatter is filled from the model before anything is displayed, since unit labels and
    // both solves read it.
    solver = model.getProject();

    title.setText(solver.formatName());

    model.copySettings(unitFormatter);

    SimState mirror;
    boolean        isReady = solver.isThirdCategory();

    // Controls are enabled only for third-category projects; other projects still go through
    // refreshFields and recalculate, which shows the explanatory message.
    modeSpinner.setEnabled(isReady);
    codeSpinner.setEnabled(isReady);

    valueInput.setEnabled(isReady);
    descriptionView.setEnabled(isReady);

    refreshFields();

    if (isReady)
    {
      mirror = solver.copyReference(unitFormatter);

      codeSpinner.setCode(0);
      // The start value is 1.0 when the reference pressure exceeds 1, otherwise half of it; for
      // example, pressure 0.6 gives 0.3 and pressure 5 gives 1.0.
      valueInput.setDouble((1<mirror.pressure) ? 1.0 : mirror.pressure/2.0);
    }

    // Runs whether or not the project is ready, so the first view shows either results or the
    // category message.
    recalculate();
  }


  // CONTROLS -------------------------------------------------------------------------------------------------------------------------------------------------------

  private void buildLayout()
  {
    LinearLayout wrapper;
    LinearLayout line;

    ViewGroup scroller;
    LinearLayout box;
    LinearLayout column;
    LinearLayout textBox;
    ContainerView legend;
    ContainerView titleText;
    ContainerView buttonText;

    scroller = ViewUtils.wrapInScrollContainer(this, false);
    wrapper = ViewUtils.addVerticalColumn(scroller, false);
    setPadding(0, ViewUtils.defaultPadding, 0, 0);

    this.setOrientation(VERTICAL);

    legend = ViewUtils.addTextView(wrapper, LanguageStrings.addPeriods(ThermoLabels.initialSuffixImperial));
    ViewUtils.setMargins(legend, 0, 0, 0, ViewUtils.marginMedium);

    column = ViewUtils.addVerticalColumn(wrapper, false);
    ViewUtils.setPaddingOrKeep(column, 0,  0,  0, ViewUtils.marginMedium);

    box = ViewUtils.addVerticalColumn(column, false);

    titleText = ViewUtils.styleTitledCard(box, LanguageStrings.rememberLabel);
    textBox = ViewUtils.addVerticalColumn(box, false);

    ViewUtils.addTextView(textBox, LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(ThermoLabels.solveXLabel, "X"+LanguageStrings.parenthesizeWithSpace(ThermoLabels.valueLabel, false), false, true)));
    buttonText = ViewUtils.addTextView(textBox, LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(ThermoLabels.solveYLabel, ThermoLabels.tipsLabel, true, true)));
    ViewUtils.addCloseButton(buttonText, this::openPrefs, 17);

    new ViewBinder(660, titleText, legend, textBox);

    line = ViewUtils.addHorizontalLayout(wrapper, false);
    ViewUtils.setMargins(line, 0, 0, 0, ViewUtils.marginMedium);

    title = ViewUtils.addPaddedLabel(line, "", false);
    ViewUtils.setHorizontalMargins(title, 0, ViewUtils.marginMedium);
    modeSpinner = ViewUtils.createSelector(line, this, modeNames[0], 0);

    line = ViewUtils.addHorizontalLayout(wrapper, false);
    ViewUtils.setMargins(line, 0, 0, 0, ViewUtils.marginMedium);
    codeSpinner = ViewUtils.createSelector(line, this, codeNames[0], 0);
    valueInput  = ViewUtils.addScrollableText(line, "1", -1);
    valueInput.setGravity(17);
    valueInput.setMinEms(3);
    valueInput.configureWithListener(this, false);
    // Code 0 is the only state in which onEditStateChanged solves.
    valueInput.setCode(0);
    ViewUtils.setHorizontalMargins(valueInput, ViewUtils.marginMedium, ViewUtils.marginMedium);

    // Placeholder text, replaced by the unit label on the first refreshFields.
    descriptionView = ViewUtils.addTextView(line, "bar");

    ViewUtils.addWeightedSpace(line, 1);
    helpButton = ViewUtils.addHelpButton(line, this::openHelp);
    // Stays hidden until refreshFields selects a property that offers help.
    helpButton.setVisibility(GONE);

    line = ViewUtils.addHorizontalLayout(wrapper, false);
    divider = new IconView(line, 2131165405);
    ViewUtils.setHorizontalMargins(divider, 0, ViewUtils.marginSmall);
    messageView = ViewUtils.addTextView(line, "");

    // Starts empty; showResult fills it once both solves succeed.
    resultTable = new ResultTable(wrapper);
  }


  // EVENTS ---------------------------------------------------------------------------------------------------------------------------------------------------------

  private void openPrefs(View view)
  {
    XActivity.launchActivityFromContext(getContext(), XPrefsShowPropsActivity.class);
  }


  private void openHelp(View view)
  {
    HelpDialogs.showCodedDialog(getContext(), SymbolLabels.descriptionOf(codeValues[codeSpinner.getCode()]),
            LanguageStrings.addPeriods(LanguageStrings.propertyValuesBookOnlyHint),
            42, -1);
  }


  private boolean onModeSelected(int selection, MenuItem item)
  {
    // Only the index and labels change, and the value field is reloaded from the stored result
    // without solving.
    modeSpinner.setCode(selection);
    refreshFields();
    return true;
  }


  private boolean onCodeSelected(int selection, MenuItem item)
  {
    codeSpinner.setCode(selection);
    refreshFields();
    return true;
  }


  private void showResult(SimState resultA, SimState resultB, SteamState unitFormatter, String message)
  {
    if (message==null)
    {
      divider.setVisibility(GONE);
      messageView.setVisibility(GONE);
      resultTable.setVisibility(VISIBLE);
      resultTable.populate(ThermoLabels.firstModeLabel, resultA, ThermoLabels.secondModeLabel, resultB, unitFormatter);
      // The parameters shadow the fields of the same names; copyFrom stores the shown results in
      // the fields that refreshFields reads.
      this.resultA.copyFrom(resultA);
      this.resultB.copyFrom(resultB);
    }
    else
    {
      // On a message the stored results keep their previous values, so switching selection still
      // shows the last successful solve.
      divider.setVisibility(VISIBLE);
      messageView.setVisibility(VISIBLE);
      messageView.setText(message);
      resultTable.setVisibility(GONE);
    }
  }


  // SYSTEM EVENTS --------------------------------------------------------------------------------------------------------------------------------------------------

  @Override
  public  void onEditStateChanged(NumericEditText source)
  {
    // Edits made while refreshFields holds the code at 1 are ignored.
    if (source.getCode() == 0) recalculate();
  }


  @Override
  public boolean onEditTouch(NumericEditText source, MotionEvent event)
  {
    return true;
  }


  @Override
  public void onClick(final View view)
  {
    PopupMenu menu;
    Menu      submenu;

    // Each lambda captures its own index through the per-iteration local selection; clicks on any
    // other view are ignored.
    if (view == modeSpinner)
    {
      menu    = new PopupMenu(getContext(), modeSpinner);
      submenu = menu.getMenu();

      for (int i=0; i<modeValues.length; i++)
      {
        int selection = i;

        ViewUtils.addMenuItem((MenuItem item) -> onModeSelected(selection, item), submenu, -1, -1, modeNames[i]);
      }

      menu.show();
    }
    else if (view == codeSpinner)
    {
      menu    = new PopupMenu(getContext(), codeSpinner);
      submenu = menu.getMenu();

      for (int i=0; i<codeValues.length; i++)
      {
        int selection = i;

        ViewUtils.addMenuItem((MenuItem item) -> onCodeSelected(selection, item), submenu, -1, -1, codeNames[i]);
      }

      menu.show();
    }
  }
}
