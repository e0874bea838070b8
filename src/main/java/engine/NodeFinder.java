/*
 * Chooses the node that numbering and connectivity walks start from, given a diagram's node and
 * connection lists. If there is at least one connection and one more node than connections, it
 * picks the first node whose single link starts at it. Otherwise, or if no node qualifies, it
 * falls back to the node whose name sorts first ignoring case.
 */
package engine;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class NodeFinder {
    public static StateNode pickStartNode(ArrayList arrayList, ArrayList arrayList2) {
        if (arrayList2.size() <= 0 || arrayList.size() != arrayList2.size() + 1) {
            // Both fallbacks start from element 0, so the node list must not be empty. The strict
            // comparison keeps the earliest of names that are equal ignoring case.
            StateNode stateNode = (StateNode) arrayList.get(0);
            String name2 = stateNode.getName2();
            for (int i = 0; i < arrayList.size(); i++) {
                if (((StateNode) arrayList.get(i)).getName2().compareToIgnoreCase(name2) < 0) {
                    stateNode = (StateNode) arrayList.get(i);
                    name2 = stateNode.getName2();
                }
            }
            return stateNode;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            StateNode stateNode2 = (StateNode) it.next();
            if (stateNode2.getLinks().size() == 1 && stateNode2 == ((Connection) stateNode2.getLinks().get(0)).getStart()) {
                return stateNode2;
            }
        }
        StateNode stateNode3 = (StateNode) arrayList.get(0);
        String name22 = stateNode3.getName2();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            StateNode stateNode4 = (StateNode) it2.next();
            if (stateNode4.getName2().compareToIgnoreCase(name22) < 0) {
                String name23 = stateNode4.getName2();
                stateNode3 = stateNode4;
                name22 = name23;
            }
        }
        return stateNode3;
    }
}
