package engine;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.axis.InputUtils.NumericField;
import app.util.DoubleFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * MomentSumEditor  Per-node editor for the signed sum of the m values of the node's
 * connections.
 *
 * Group discovery
 *  collectGroups creates a MomentSumEditor for every node with more than two connections.
 *  Connections starting at the node are placed after those ending there; a connection's
 *  sign is positive when it ends at the node.
 *
 * Cross-node text mirroring
 *  syncTextAcross copies the text of an edited input to the inputs of all connections in
 *  the same chain in other editors.
 */
public class MomentSumEditor {

  /** Icon shown on the result field when a solution exists. */
  public static Object activeIcon;

  private StateNode group;
  private Connection[] elements;
  private boolean[] signs;
  private NumericField[] inputs;
  private NumericField resultField;

  private MomentSumEditor(final StateNode node) {
    final ArrayList links = node.getLinks();
    // Ending links are inserted at the front, so they precede starting links; among themselves
    // they end up in reverse order.
    final ArrayList oriented = new ArrayList(links.size());
    final Iterator it = links.iterator();
    while (it.hasNext()) {
      final Connection conn = (Connection) it.next();
      if (conn.getStart() == node) {
        oriented.add(conn);
      } else {
        oriented.add(0, conn);
      }
    }

    this.group = node;
    elements = new Connection[oriented.size()];
    for (int i = 0; i < elements.length; i++) {
      elements[i] = (Connection) oriented.get(i);
    }

    signs = new boolean[elements.length];
    for (int i = elements.length - 1; i >= 0; i--) {
      // True means the connection ends at this node and its m counts positively in the sum.
      signs[i] = elements[i].getEnd() == node;
    }

    // Entries stay null until bind supplies the fields.
    inputs = new NumericField[elements.length];
  }

  /**
   * Enable one input per chain: an input is disabled when its connection is already in a
   * chain of the active connections or of an earlier enabled input.
   */
  public static void updateEnabledState(final Connection[] activeConns, final ArrayList editors) {
    // Holds every connection already covered by a chain; each enabled input adds its whole chain
    // so later inputs in it are disabled.
    final ArrayList reachable = new ArrayList(activeConns.length + editors.size() * 3);
    for (int i = 0; i < activeConns.length; i++) {
      final Connection conn = activeConns[i];
      // Skipping an already covered connection avoids adding the same chain twice.
      if (!reachable.contains(conn)) {
        reachable.addAll(new ConnectedElements(conn).getConnected());
      }
    }

    final Iterator it = editors.iterator();
    while (it.hasNext()) {
      final MomentSumEditor editor = (MomentSumEditor) it.next();
      for (int i = 0; i < editor.elements.length; i++) {
        // Editors not yet bound leave null inputs, which are skipped rather than enabled.
        if (editor.inputs[i] == null) {
          continue;
        }

        final Connection conn = editor.elements[i];
        if (!reachable.contains(conn)) {
          editor.inputs[i].setEnabled(true);
          reachable.addAll(new ConnectedElements(conn).getConnected());
        } else {
          editor.inputs[i].setEnabled(false);
        }
      }
    }
  }

  /** Propagate edited text to the inputs of all connections in the edited connection's chain. */
  public static void syncTextAcross(final Connection editedConn, final NumericField editedInput, final ArrayList editors) {
    String text = editedInput.getTextStr();
    // A null text is treated as empty so equals below always has a value to compare.
    if (text == null) {
      text = "";
    }

    final ConnectedElements connected = new ConnectedElements(editedConn);
    final Iterator it = editors.iterator();
    while (it.hasNext()) {
      final MomentSumEditor editor = (MomentSumEditor) it.next();
      for (int i = editor.elements.length - 1; i >= 0; i--) {
        if (!connected.containsElement(editor.elements[i])) {
          continue;
        }

        final NumericField input = editor.inputs[i];
        // The edited field itself is skipped and unchanged text is not reset, avoiding redundant
        // updates.
        if (input != null && input != editedInput && !text.equals(input.getTextStr())) {
          input.setTextStr(text);
        }
      }
    }
  }

  /** Walk the schematics of the given connections and create an editor for each node with more than two links. */
  public static void collectGroups(final Connection[] conns, final ArrayList accumulator) {
    // The accumulator is cleared even when conns is null, so callers never keep stale editors.
    accumulator.clear();

    final ArrayList seen = new ArrayList(5);
    if (conns == null) {
      return;
    }

    for (int i = 0; i < conns.length; i++) {
      if (conns[i] == null) {
        continue;
      }

      final Schematic schematic = conns[i].getDescriptor();
      // Several connections may share a schematic; each schematic's nodes are scanned once.
      if (seen.contains(schematic)) {
        continue;
      }
      seen.add(schematic);

      final Iterator it = schematic.getNodesSorted().iterator();
      while (it.hasNext()) {
        final StateNode node = (StateNode) it.next();
        // Nodes with two or fewer links are chain interiors or ends, handled by ConnectedElements
        // instead.
        if (node.getLinks().size() > 2) {
          accumulator.add(new MomentSumEditor(node));
        }
      }
    }
  }

  /** Push the sum text and result icon to the result field. */
  public void refresh() {
    final boolean hasSolution = hasSolution();
    resultField.setTextStr(buildSumText(hasSolution));
    resultField.setValue(hasSolution ? activeIcon : null, false);
  }

  /**
   * First validation message for the inputs; otherwise a solution message when a solution
   * exists, or null.
   */
  public String getErrorMessage() {
    for (int i = 0; i < inputs.length; i++) {
      final double v = inputs[i].getDouble();
      if (Double.isNaN(v)) {
        return "m" + LanguageStrings.bracket(elements[i].label(false)) + ": " + LanguageStrings.invalidNumberLabel;
      }
      if (v < 0) {
        return LanguageStrings.replaceXxx(LanguageStrings.xMustBePositiveLabel, "m" + LanguageStrings.bracket(elements[i].label(false)));
      }
    }
    // Input errors take precedence; a solution is reported only when every input is a non-negative
    // number.
    return hasSolution() ? getTitle() + ": " + ThermoLabels.solutionLabel : null;
  }

  public NumericField getInputField(final int i) {
    return inputs[i];
  }

  public String buildSumText(final boolean hasSolution) {
    String text = "\u2211m = ";
    double sum = 0;
    for (int i = 0; i < getElementCount(); i++) {
      double value = inputs[i].readValue(true);
      // Connections leaving the node count negatively.
      if (!signs[i]) {
        value *= -1;
      }

      // A negative term is written as a minus sign followed by its absolute value; the first
      // positive term gets no leading plus.
      if (value < 0) {
        text += " \u2212 ";
      } else if (i > 0) {
        text += " + ";
      }
      text += DoubleFormat.toTextOr(Math.abs(value), "???");
      sum += value;
    }
    // Without a solution the total shows 0 rather than the computed sum.
    text += " = " + (hasSolution ? DoubleFormat.toTextOr(Math.abs(sum), "???") : "0");
    return text;
  }

  public String getTitle() {
    return group.label(true);
  }

  public Connection getElement(final int i) {
    return elements[i];
  }

  public int getElementCount() {
    return elements.length;
  }

  public boolean hasSolution() {
    return Resolver.outcomeOf(inputs, signs) != null;
  }

  public void bind(final NumericField editor, final NumericField[] margins) {
    resultField = editor;
    // The given array is kept as is and must have at least one field per element.
    inputs = margins;
    for (int i = elements.length - 1; i >= 0; i--) {
      // Each input starts from its connection's scale factor.
      inputs[i].setDouble(elements[i].getParams().getScaleFactor());
    }
    refresh();
  }
}
