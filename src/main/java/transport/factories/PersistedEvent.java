/*
 * Value holding an id, a TransportContext and an Event in final fields, with equality and hashing
 * over all three.
 */
package transport.factories;

import transport.runtime.Event;
import transport.runtime.TransportContext;

final class PersistedEvent extends Sample {

  private final long id;
  private final TransportContext transportContext;
  private final Event event;

    PersistedEvent(long id, TransportContext transportContext, Event event) {
        this.id = id;
        // transportContext is checked before event, so when both are null the exception names
        // transportContext; id is a primitive and needs no check.
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        } else {
            this.transportContext = transportContext;
            if (event == null) {
                throw new NullPointerException("Null event");
            } else {
                this.event = event;
            }
        }
    }

  @Override
  public Event getEvent() {
    return this.event;
  }

  @Override
  public long getId() {
    return this.id;
  }

  @Override
  public TransportContext getTransportContext() {
    return this.transportContext;
  }

  @Override
  public boolean equals(Object object) {
    boolean equal = true;
    if (object == this) {
      return equal;
    } else if (object instanceof Sample) {
      Sample other = (Sample)object;
      return this.id == other.getId() && this.transportContext.equals(other.getTransportContext()) && this.event.equals(other.getEvent()) ? equal : false;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // The long id is folded to an int by XOR of its two halves, then mixed with 1000003; for id 1
    // this gives 1 ^ 1000003 = 1000002 before the context and event hashes are combined.
    int idHash = (int)(this.id ^ this.id >>> 32) ^ 1000003;
    return (idHash * 1000003 ^ this.transportContext.hashCode()) * 1000003 ^ this.event.hashCode();
  }

  @Override
  public String toString() {
    return "PersistedEvent{id=" + this.id + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
  }
}
