/*
 * Holds what is picked in a schedule: up to two StateNodes and one Connection, with every
 * selection call reported to a ValueCallback with value -1. When a connection is chosen, the two
 * nodes become its start and end; when a bare node is chosen, only that node is held. refresh
 * drops picks whose schematic or membership has gone and selects again by priority. Picks are
 * stored as list indexes, with -1 for none, either in a version 500 record or in an unframed
 * legacy form.
 */
package app.favorites;

import engine.Connection;
import engine.Schematic;
import engine.StateNode;

import app.serial.SerialReader;
import app.serial.SerialWriter;

import app.text.ValueCallback;

import java.io.IOException;
import java.util.ArrayList;

public class Selection {

    private final ValueCallback changeSink;
    private StateNode primary;
    private StateNode secondary;
    private Connection selectedItem;

    private static final int READ_ID = 500;
    private static final int WRITE_ID = 500;

    Selection(ValueCallback changeSink) {
        this.changeSink = changeSink;
    }

    /**
     * A pick survives only if its descriptor is still in schematics and still lists it.
     * Reselection tries the connection, then primary, then secondary, then the first node of the
     * first schematic, and each of those paths notifies through select or selectItem. Only when
     * none applies does this method notify, and then only if some pick was dropped.
     */
    public void refresh(ArrayList schematics) {
        StateNode oldPrimary = primary;
        StateNode oldSecondary = secondary;
        Connection oldSelectedItem = selectedItem;

        if (primary != null &&
                (!schematics.contains(primary.getDescriptor()) || !primary.getDescriptor().getNodes().contains(primary))) {
            primary = null;
        }
        if (secondary != null &&
                (!schematics.contains(secondary.getDescriptor()) || !secondary.getDescriptor().getNodes().contains(secondary))) {
            secondary = null;
        }
        if (selectedItem != null &&
                (!schematics.contains(selectedItem.getDescriptor()) || !selectedItem.getDescriptor().getWires().contains(selectedItem))) {
            selectedItem = null;
        }

        if (selectedItem != null) {
            selectItem(selectedItem);
            return;
        }
        if (primary != null) {
            select(primary);
            return;
        }
        if (secondary != null) {
            select(secondary);
            return;
        }
        // A non-empty list whose first schematic has no nodes falls through to the change check.
        if (schematics != null && !schematics.isEmpty()) {
            ArrayList nodes = ((Schematic) schematics.get(0)).getNodes();
            if (!nodes.isEmpty()) {
                select((StateNode) nodes.get(0));
                return;
            }
        }
        if (changeSink != null) {
            if (oldPrimary != primary || oldSecondary != secondary || oldSelectedItem != selectedItem) {
                changeSink.onValue(this, -1);
            }
        }
    }

    /**
     * A node with links is never held alone. The current connection is kept, with primary and
     * secondary unchanged, when it is one of the node's links and joins them in either direction;
     * otherwise the node's first link is selected. Example: with A, B and connection A–B held,
     * select(B) keeps them all. A node without links, or null, becomes the only pick.
     */
    public void select(StateNode node) {
        if (node != null && !node.getLinks().isEmpty()) {
            ArrayList links = node.getLinks();
            if (selectedItem != null && links.contains(selectedItem)) {
                // Keep the current connection while it joins the selected pair.
                boolean matchesForward = selectedItem.getStart() == primary && selectedItem.getEnd() == secondary;
                boolean matchesBackward = selectedItem.getStart() == secondary && selectedItem.getEnd() == primary;
                if (matchesForward || matchesBackward) {
                    changeSink.onValue(this, -1);
                    return;
                }
            }
            selectItem((Connection) node.getLinks().get(0));
            return;
        }
        primary = node;
        secondary = null;
        selectedItem = null;
        changeSink.onValue(this, -1);
    }

    /**
     * Null clears all three picks; otherwise the nodes follow the connection's direction, start as
     * primary and end as secondary.
     */
    public void selectItem(Connection connection) {
        selectedItem = connection;
        primary = connection == null ? null : connection.getStart();
        secondary = connection != null ? connection.getEnd() : null;
        changeSink.onValue(this, -1);
    }

    /**
     * Returns the primary node's schematic only when it has at least two wires, otherwise null.
     */
    public Schematic getPair() {
        return primary != null && primary.getDescriptor().getWires().size() >= 2 ?
                primary.getDescriptor() : null;
    }

    public StateNode getPrimary() {
        return primary;
    }

    public StateNode getSecondary() {
        return secondary;
    }

    public Connection getSelectedItem() {
        return selectedItem;
    }

    /**
     * Indexes resolve against the lists handed in, which must hold the same items in the same
     * order as when the record was written; an out-of-range index makes ArrayList.get throw
     * IndexOutOfBoundsException. No notification is sent.
     */
    void readSelection(SerialReader reader, ArrayList schematics, ArrayList connections) throws IOException {
        int checkId;
        int id = reader.readInt();
        switch (id) {
            case READ_ID:
                int primaryIndex = reader.readInt();
                primary = primaryIndex < 0 ? null : (StateNode) schematics.get(primaryIndex);
                int secondaryIndex = reader.readInt();
                secondary = secondaryIndex < 0 ? null : (StateNode) schematics.get(secondaryIndex);
                int selectedIndex = reader.readInt();
                selectedItem = selectedIndex < 0 ? null : (Connection) connections.get(selectedIndex);
                checkId = reader.readInt();
                break;
            default:
                checkId = -1;
                break;
        }
        reader.check(this, id, checkId, READ_ID);
    }

    /**
     * The same three indexes as readSelection but with no leading or trailing id, as stored inside
     * DeviceState records before version 205.
     */
    void readSelectionLegacy(SerialReader reader, ArrayList nodes, ArrayList links) throws IOException {
        int primaryIndex;
        primaryIndex = reader.readInt();
        primary = primaryIndex < 0 ? null : (StateNode) nodes.get(primaryIndex);
        int secondaryIndex = reader.readInt();
        secondary = secondaryIndex < 0 ? null : (StateNode) nodes.get(secondaryIndex);
        int selectedIndex = reader.readInt();
        selectedItem = selectedIndex < 0 ? null : (Connection) links.get(selectedIndex);
    }

    void writeSelection(SerialWriter writer, ArrayList schematics, ArrayList connections) throws IOException {
        writer.writeInt(WRITE_ID);
        // indexOf gives -1 for an item missing from the list, which reads back as null, so a pick
        // that has left the lists is dropped on reload.
        writer.writeInt(primary == null ? -1 : schematics.indexOf(primary));
        writer.writeInt(secondary == null ? -1 : schematics.indexOf(secondary));
        writer.writeInt(selectedItem == null ? -1 : connections.indexOf(selectedItem));
        writer.writeInt(WRITE_ID);
    }
}
