/*
 * Shows one or two sets of simulation results side by side in a table, one row per property with
 * its label, a value per set and its unit. The one-argument constructor makes an empty table.
 * populate clears and rebuilds everything on each call, so it can be called again with new
 * results, and a null first title leaves the view empty.
 */
package app.dialog;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.steam.SteamState;

import app.formula.SymbolLabels;

import app.util.DoubleFormat;

import app.ui.controls.TableUtils;

import com.zalvadex.thermonator.views.ViewUtils;

import engine.SimState;

public class ResultTable extends LinearLayout
{
  private static final int cellPadding = ViewUtils.marginLarge;


  // LIFETIME -------------------------------------------------------------------------------------------------------------------------------------------------------

  public ResultTable(ViewGroup parent)
  {
    this(parent, null, null, null, null, null);
  }


  /**
   * Columns are the plain label, resultA's value, resultB's value only when resultB is non-null,
   * and the unit. resultA and unitFormatter are read every time, so they must not be null.
   */
  private static void addRow(int code, TableLayout table, SimState resultA, SimState resultB, SteamState unitFormatter)
  {
    TableRow row  = TableUtils.addRow(table);
    TextView view;
    String   text;

    view = ViewUtils.addTextView(row, SymbolLabels.plainLabel(code));
    view.setGravity(8388613);

    text = DoubleFormat.toText(resultA.getValue(code));
    view = ViewUtils.addTextView(row, text);
    view.setGravity(17);
    ViewUtils.setHorizontalMargins(view, cellPadding, cellPadding);

    if (resultB!=null)
    {
      text = DoubleFormat.toText(resultB.getValue(code));
      view = ViewUtils.addTextView(row, text);
      view.setGravity(17);
      ViewUtils.setHorizontalMargins(view, 0, cellPadding);
    }

    view = ViewUtils.addTextView(row, unitFormatter.getUnitLabel(code));
    view.setGravity(8388611);
  }


  public ResultTable(ViewGroup parent, String titleA, SimState resultA, String titleB, SimState resultB, SteamState unitFormatter)
  {
    super(parent.getContext());

    this.setOrientation(LinearLayout.VERTICAL);
    // The view attaches itself to parent before filling itself, so callers need not add it.
    parent.addView(this);
    populate(titleA, resultA, titleB, resultB, unitFormatter);
  }


  // METHODS --------------------------------------------------------------------------------------------------------------------------------------------------------

  public void populate(String titleA, SimState resultA, String titleB, SimState resultB, SteamState unitFormatter)
  {
    ViewGroup    scrollBox;
    LinearLayout box;
    TableLayout  table;
    TableRow     row;
    TextView     view;

    removeAllViews();
    // Returning right after removeAllViews is how a null first title empties the table, which the
    // one-argument constructor relies on.
    if (titleA==null) return;

    scrollBox = ViewUtils.wrapInScrollContainer(this, false);
    box      = ViewUtils.addVerticalColumn(scrollBox, false);
    scrollBox.setPadding(ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium);

    table = TableUtils.createTable(box);
    row   = TableUtils.addRow(table);
    // A leading spacer mirrors the label column of the value rows, so the titles sit above the
    // value columns.
    ViewUtils.addWeightedSpace(row, 0.0F);

    view = ViewUtils.addBoldLabel(row, titleA, true);
    view.setGravity(17);
    ViewUtils.setHorizontalMargins(view, cellPadding, cellPadding);

    if (titleB!=null)
    {
      view = ViewUtils.addBoldLabel(row, titleB, true);
      view.setGravity(17);
      ViewUtils.setHorizontalMargins(view, 0, cellPadding);
    }

    ViewUtils.addWeightedSpace(row, 0.0F);

    // This row order matches SolverView.codeValues, so the table lists properties in the same
    // order as that view's property selector.
    addRow(101, table, resultA, resultB, unitFormatter);
    addRow(102, table, resultA, resultB, unitFormatter);
    addRow(103, table, resultA, resultB, unitFormatter);
    addRow(108, table, resultA, resultB, unitFormatter);
    addRow(109, table, resultA, resultB, unitFormatter);
    addRow(104, table, resultA, resultB, unitFormatter);
    addRow(105, table, resultA, resultB, unitFormatter);
  }
}
