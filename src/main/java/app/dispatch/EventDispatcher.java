/*
 * Accepts events and schedules their delivery asynchronously on an executor. dispatchEvent looks
 * up the event's backend by name and lets it decorate the payload. Inside the SyncGuard critical
 * section, it stores the event and hands it to the transport scheduler. The outcome goes back
 * through the ScheduleCallback: null on success, or the failure.
 */
package app.dispatch;

import app.backends.Backend;
import app.backends.BackendRegistry;

import app.callbacks.ScheduleCallback;

import app.events.EventContext;
import app.events.EventRecord;
import app.events.EventRuntime;

import app.storage.EventStore;

import app.sync.SyncGuard;

import app.work.TransportScheduler;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class EventDispatcher implements EventSender {
    private final TransportScheduler transport;
    private final EventStore store;
    private final SyncGuard scheduler;
    private final BackendRegistry backends;
    private final Executor executor;
    private static final Logger log = Logger.getLogger(EventRuntime.class.getName());

    public EventDispatcher(Executor executor, BackendRegistry backends, TransportScheduler transport, EventStore store, SyncGuard scheduler) {
        this.executor = executor;
        this.backends = backends;
        this.transport = transport;
        this.store = store;
        this.scheduler = scheduler;
    }

    @Override
    public void send(EventContext event, EventRecord payload, ScheduleCallback callback) {
        // Returns at once. The lookup, storage and callback all run on the executor's thread.
        executor.execute(() -> dispatchEvent(event, callback, payload));
    }

    // Stores the event and hands it to the transport scheduler.
    private Object deliver(EventContext event, EventRecord payload) {
        // The event is persisted before it is scheduled.
        store.persist(event, payload);
        transport.schedule(event, 1);
        return null;
    }

    private void dispatchEvent(EventContext event, ScheduleCallback callback, EventRecord payload) {
        try {
            Backend backend = backends.get(event.getBackendName());
            // An unknown backend name is logged and reported as an IllegalArgumentException, and
            // nothing is stored or scheduled.
            if (backend == null) {
                String error = String.format("Transport backend '%s' is not registered", event.getBackendName());
                log.warning(error);
                callback.onScheduled(new IllegalArgumentException(error));
                return;
            }
            // The backend-decorated payload, not the original, is what gets persisted.
            EventRecord localPayload = backend.decorate(payload);
            scheduler.runCriticalSection(() -> deliver(event, localPayload));
            callback.onScheduled(null);
        } catch (Exception e) {
            log.warning("Error scheduling event " + e.getMessage());
            callback.onScheduled(e);
        }
    }
}
