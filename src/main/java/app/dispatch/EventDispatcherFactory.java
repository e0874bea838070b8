/*
 * Dependency-injection factory for EventDispatcher. It holds five providers, one for each
 * constructor argument. get resolves all five and passes them to newEventDispatcher, which calls
 * the constructor directly, so each get call builds a new dispatcher instance.
 */
package app.dispatch;

import app.backends.BackendRegistry;

import app.inject.BindingFactory;

import app.provider.InstanceProvider;

import app.storage.EventStore;

import app.sync.SyncGuard;

import app.work.TransportScheduler;

import java.util.concurrent.Executor;

public final class EventDispatcherFactory implements BindingFactory {
    private final InstanceProvider executorProvider;
    private final InstanceProvider backendsProvider;
    private final InstanceProvider transportProvider;
    private final InstanceProvider storeProvider;
    private final InstanceProvider schedulerProvider;

    public EventDispatcherFactory(InstanceProvider executorProvider, InstanceProvider backendsProvider, InstanceProvider transportProvider, InstanceProvider storeProvider, InstanceProvider schedulerProvider) {
        this.executorProvider = executorProvider;
        this.backendsProvider = backendsProvider;
        this.transportProvider = transportProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static EventDispatcherFactory create(InstanceProvider executorProvider, InstanceProvider backendsProvider, InstanceProvider transportProvider, InstanceProvider storeProvider, InstanceProvider schedulerProvider) {
        return new EventDispatcherFactory(executorProvider, backendsProvider, transportProvider, storeProvider, schedulerProvider);
    }

    /**
     * Static builder that calls the constructor with the same argument order.
     */
    public static EventDispatcher newEventDispatcher(Executor executor, BackendRegistry backends, TransportScheduler transport, EventStore store, SyncGuard scheduler) {
        return new EventDispatcher(executor, backends, transport, store, scheduler);
    }

    @Override
    public EventDispatcher get() {
        // The casts follow the constructor's parameter order: executor, backends, transport, store
        // and sync guard. A provider returning another type makes its cast throw
        // ClassCastException.
        return newEventDispatcher((Executor) executorProvider.get(), (BackendRegistry) backendsProvider.get(), (TransportScheduler) transportProvider.get(), (EventStore) storeProvider.get(), (SyncGuard) schedulerProvider.get());
    }
}
