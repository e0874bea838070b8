package engine;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ConnectedElements  Chain of Connections reachable from a seed.
 *
 *  Walks through nodes with exactly two links in both directions, following only
 *  connections oriented along the chain. The walk stops at nodes with any other number
 *  of links.
 */
public class ConnectedElements {

  private ArrayList connected;

  public ConnectedElements(final Connection seed) {
    connected = new ArrayList();
    // A null seed yields an empty chain, so containsElement is false for everything.
    if (seed == null) {
      return;
    }

    connected.add(seed);
    collectConnected(seed, seed.getStart(), connected);
    collectConnected(seed, seed.getEnd(), connected);
  }

  /**
   * Depth-first walk through the given node into the other connection linked to it.
   * Connections ending at curr's start are prepended, those starting at curr's end appended.
   */
  private static void collectConnected(final Connection curr, final StateNode node, final ArrayList accumulator) {
    final ArrayList links = node.getLinks();
    // Only pass-through nodes extend the chain; junctions and open ends stop the walk.
    if (links.size() != 2) {
      return; // node does not have exactly two links
    }

    // With two links, the other one is whichever is not curr.
    Connection child = (Connection) links.get(0);
    if (child == curr) {
      child = (Connection) links.get(1);
    }
    // Stops the walk on cycles, where the chain would loop back to a connection already collected.
    if (accumulator.contains(child)) {
      return;
    }
    final boolean isStart = child.getEnd() == curr.getStart();
    final boolean isEnd = child.getStart() == curr.getEnd();
    // Prepending and appending keep the list ordered from upstream to downstream along the chain.
    if (isStart) {
      accumulator.add(0, child);
    } else if (isEnd) {
      accumulator.add(child);
    } else {
      return;            // child is not oriented along the chain; do not extend
    }
    // Both ends are walked; the side leading back to curr stops at the contains check.
    collectConnected(child, child.getStart(), accumulator);
    collectConnected(child, child.getEnd(), accumulator);
  }

  /** Pass the given value to setLength of every connection in the chain of seed. */
  public static void scaleChain(final double factor, final Connection seed) {
    final ConnectedElements subflow = new ConnectedElements(seed);
    final Iterator it = subflow.connected.iterator();
    while (it.hasNext()) {
      ((Connection) it.next()).setLength(factor);
    }
  }

  public boolean containsElement(final Connection conn) {
    final Iterator it = connected.iterator();
    while (it.hasNext()) {
      // Identity comparison, not equals.
      if (conn == (Connection) it.next()) {
        return true;
      }
    }
    return false;
  }

  public ArrayList getConnected() {
    return connected;
  }
}
