/*
 * Edits a short name for each segment that tracker B collects, offers sequential numbering, and
 * writes the names back when accepted. buildUi fills three index-aligned lists with each segment,
 * its error mark and its input field. Every edit runs updateLabels to mark empty or repeated names
 * and gate the OK button, and the accept choice runs apply. The private constructor makes open the
 * entry point, and open stores the OK button only after the rows exist.
 */
package app.dialog;

import app.strings.LanguageStrings;

import android.content.Context;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TextView;

import app.favorites.DeviceState;
import app.text.AlertDialogHelper;
import app.text.ThemeColors;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.NumericEditText;
import app.ui.controls.TableUtils;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.StateNode;

import java.util.ArrayList;

public class LabelEditor extends LinearLayout implements MenuItem.OnMenuItemClickListener
{
  @FunctionalInterface
  public interface ResultCallback
  {
    void onResult(DeviceState project);
  }


  /**
   * May be null; apply calls it only after a rename with no errors, passing tracker A.
   */
  private final ResultCallback listener;

  /**
   * Entry i of each list belongs to the same table row, and every method reads all three by that
   * shared index.
   */
  private final ArrayList items       = new ArrayList<>();
  private final ArrayList valueViews = new ArrayList<>();
  private final ArrayList inputViews = new ArrayList<>();

  private Button okButton;

// LIFECYCLE ------------------------------------------------------------------------------------------------------------------------------------------------------

  private LabelEditor(Context context, ResultCallback listener)
  {
    super(context);

    this.listener = listener;

    // HORIZONTAL + 1 equals LinearLayout.VERTICAL, so the editor stacks its content in a column.
    setOrientation(HORIZONTAL + 1);
    buildUi();
  }


  // USER CHOICE HANDLING -------------------------------------------------------------------------------------------------------------------------------------------

  // Marks empty or repeated names; the OK button is enabled only when nothing is marked.
  private void updateLabels()
  {
    StringBuilder results = new StringBuilder();
    String label;
    String value;

    for (int i = 0; i<inputViews.size(); i++)
    {
      value = ((NumericEditText) inputViews.get(i)).getTextStr();

      // A name with surrounding spaces is replaced by its trimmed text and the pass ends there,
      // leaving marks and the button unchanged until updateLabels runs again.
      if (!value.equals(value.trim()))
      {
        ((NumericEditText) inputViews.get(i)).setTextStr(value.trim());
        return;
      }

      label = "";

      if (value.isEmpty()) label = LanguageStrings.emptyLabel;
      else
      {
        // Each name is checked against every other row. Example: names 1, 1, 2 mark rows 0 and 1
        // as repeated and leave row 2 clear, so OK is disabled.
        for (int j = 0; j<inputViews.size(); j++)
        {
          if (i == j) continue;
          if (value.equals(((NumericEditText) inputViews.get(j)).getTextStr())) label = LanguageStrings.repeatedLabel;
        }
      }

      ((ContainerView) valueViews.get(i)).setTextStr(label);
      results.append(label);
    }

    // okButton is assigned in open after the constructor built the rows, so calls made before then
    // leave the button untouched.
    if (okButton!=null) okButton.setEnabled(results.toString().isEmpty());
  }


  /**
   * type 101 gives digits from 1, 102 capitals from A and 103 lowercase from a. The values are
   * written starting at row first and wrapping to row 0. Example: three rows, type 101, first 1
   * gives row 1 = 1, row 2 = 2, row 0 = 3.
   */
  private void fillSequence(int type, int first)
  {
    int n  = inputViews.size();
    int next;
    int i;
    int selected;
    String[] values;

    values = new String[n];

    switch (type)
    {
      case 101:
        next = 1;
        for (i = 0; i<n; i++) values[i] = String.valueOf(next++);
        break;

      case 102:
        next = (byte) 'A';
        for (i = 0; i<n; i++) values[i] = Character.toString((char) (next++));
        break;

      case 103:
        next = (byte) 'a';
        for (i = 0; i<n; i++) values[i] = Character.toString((char) (next++));
        break;
    }

    // Fill cyclically, starting at the chosen row
    selected = first;

    for (i = 0; i<n; i++)
    {
      ((NumericEditText) inputViews.get(selected)).setTextStr(values[i]);
      selected++;
      if (selected==n) selected = 0;
    }
  }


  public static void open(Context context, ResultCallback setter)
  {
    LabelEditor theDialog;

    theDialog = new LabelEditor(context, setter);

    // Only choice 0 runs apply; any other choice renames nothing.
    theDialog.okButton = AlertDialogHelper.showCustomDialog(context, LanguageStrings.renameStatesLabel, theDialog, LanguageStrings.acceptLabel,
                                                            LanguageStrings.cancelLabel,
                (dialogContext, choice, extra) ->
                {
                  if (choice==0) theDialog.apply(true);
                }, -1);
  }


  /**
   * Refuses to rename while any row carries a mark, listing each marked segment with its mark when
   * showErrors is true. Otherwise each row's segment is looked up in tracker B's full segment list
   * and given that row's text.
   */
  private void apply(boolean showErrors)
  {
    StringBuilder message = new StringBuilder();
    String value;
    StateNode selected;
    ArrayList segments;

    for (int i = 0; i<valueViews.size(); i++)
    {
      value = ((ContainerView) valueViews.get(i)).getTextStr();
      if (value.isEmpty()) continue;

      message.append("\n   - ").append(((StateNode) items.get(i)).label(true)).append("  ➔  ").append(value);
    }

    if (message.length()>0)
    {
      if (showErrors) AlertDialogHelper.showHtmlMessage(getContext(), 2, LanguageStrings.renameStatesLabel,  LanguageStrings.errorLabel + ":" + message);
      return;
    }

    segments = XApp.getTrackerB().getAllSegments();

    for (int i = 0; i<items.size(); i++)
    {
      selected = (StateNode) items.get(i);

      // Matching uses ==, so only the same StateNode instances collected in buildUi are renamed.
      for (Object segment : segments) 
          if (selected == (StateNode) segment) ((StateNode) segment).setName(((NumericEditText) inputViews.get(i)).getTextStr(), true);
    }

    if (listener!=null) listener.onResult(XApp.getTrackerA());
  }


  /**
   * Each of the three submenus gets one entry per row, labelled with the row and the sequence's
   * first value. onMenuItemClick reads the group id as the sequence type and the item id as the
   * starting row, so 101 to 103 and the index must arrive as those ids.
   */
  public void showNumberingMenu(View anchor)
  {
    SubMenu  subMenu1;
    SubMenu  subMenu2;
    SubMenu  subMenu3;
    StateNode item;

    String label;

    PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);

    subMenu1 = popup.getMenu().addSubMenu("1, 2, 3, ...");
    subMenu2 = popup.getMenu().addSubMenu("A, B, C, ...");
    subMenu3 = popup.getMenu().addSubMenu("a, b, c, ...");

    for (int i = 0; i<items.size(); i++)
    {
      item  = (StateNode) items.get(i);
      label = item.label(true) + "  ➔  ";

      ViewUtils.addSubMenuItem(this, subMenu1, 101, i, label + "1");
      ViewUtils.addSubMenuItem(this, subMenu2, 102, i, label + "A");
      ViewUtils.addSubMenuItem(this, subMenu3, 103, i, label + "a");
    }

    popup.show();
  }


  @Override
  public boolean onMenuItemClick(MenuItem menuItem)
  {
    fillSequence(menuItem.getGroupId(), menuItem.getItemId());
    return true;
  }


  // BUILD SCREEN ---------------------------------------------------------------------------------------------------------------------------------------------------

  private void buildUi()
  {
    TableLayout   table;
    ClickableRow button;

    ViewGroup scroller;
    ViewGroup row;

    String label;
    LinearLayout column;
    LinearLayout linearLayout;
    TextView textView;
    NumericEditText edit;

    scroller  = ViewUtils.wrapInScrollContainer(this, false);
    column    = ViewUtils.addVerticalColumn(scroller, false);
    scroller.setPadding(ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium);

    items.clear();
    valueViews.clear();
    inputViews.clear();

    linearLayout = ViewUtils.addHorizontalLayout(column, false);
    button       = new ClickableRow(linearLayout, this::showNumberingMenu, LanguageStrings.automaticLabel);
    button.setTrianglePopup(true);
    linearLayout.setGravity(8388613);
    button.setVisibility(GONE);

    table = TableUtils.createTable(column);

    ArrayList collector = new ArrayList<>();
    StateNode node;

    XApp.getTrackerB().collectSegments(collector, true);

    for (Object collected : collector) 
    {
          node  = (StateNode) collected;
    row   = TableUtils.addRow(table);

    label    = node.label(true) + " ➔";
    textView = ViewUtils.addLabelWithOptions(row, label, false, false);
    textView.setGravity(8388613);
    ViewUtils.setBold(textView, false);

    // Any field change reruns updateLabels over all rows, because changing one name can create or
    // clear a repeat in another row.
    edit = new NumericEditText(getContext(), new NumericEditText.EditListener()
    {
      @Override
      public void onEditStateChanged(NumericEditText v) { updateLabels(); }

      @Override
      public boolean onEditTouch(NumericEditText v, MotionEvent event) {return false;}
    });
    row.addView(edit);

    edit.setLines(1);
    edit.setMaxLength(2);
    edit.setGravity(17);
    edit.setTextStr(node.getName2());
    edit.setSelectAllOnFocus(true);
    edit.setPadding(ViewUtils.marginMedium, ViewUtils.tinySpacing, ViewUtils.marginMedium, ViewUtils.tinySpacing);
    edit.setMinimumWidth(ViewUtils.lineHeight*3);
    ViewUtils.setMargins(edit, ViewUtils.marginMedium, 0, ViewUtils.marginSmall, ViewUtils.tinySpacing);

    textView = ViewUtils.addBoldLabel(row, "", true);
    textView.setGravity(8388611);
    textView.setTextColor(ThemeColors.pickColor(true));
    items.add(node);
    valueViews.add(textView);
    inputViews.add(edit);
    }

    // Columns are label, input and mark; only the label and mark columns take up extra width.
    table.setColumnStretchable(0, true);
    table.setColumnStretchable(2, true);
  }
}
