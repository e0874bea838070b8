/*
 * Dependency-injection factory for TransportScheduler. get resolves a Context, an EventStore, a
 * SchedulingConfig and a Clock from four providers and passes them to provideTransport.
 * provideTransport builds the scheduler through TransportModule.create and, through NullChecks,
 * rejects a null result with a fixed message.
 */
package app.dispatch;

import app.inject.BindingFactory;
import app.inject.NullChecks;

import app.provider.InstanceProvider;

import app.storage.EventStore;

import app.time.Clock;

import app.work.SchedulingConfig;
import app.work.TransportScheduler;

import android.content.Context;

public final class TransportFactory implements BindingFactory {
    private final InstanceProvider contextProvider;
    private final InstanceProvider storeProvider;
    private final InstanceProvider configProvider;
    private final InstanceProvider optionsProvider;

    public TransportFactory(InstanceProvider contextProvider, InstanceProvider storeProvider, InstanceProvider configProvider, InstanceProvider optionsProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
        this.optionsProvider = optionsProvider;
    }

    public static TransportFactory create(InstanceProvider contextProvider, InstanceProvider storeProvider, InstanceProvider configProvider, InstanceProvider optionsProvider) {
        return new TransportFactory(contextProvider, storeProvider, configProvider, optionsProvider);
    }

    public static TransportScheduler provideTransport(Context context, EventStore store, SchedulingConfig config, Clock clock) {
        return (TransportScheduler) NullChecks.checkNotNull(TransportModule.create(context, store, config, clock), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TransportScheduler get() {
        // The fourth provider, named optionsProvider, supplies the Clock. Every provider is
        // queried again on each call.
        return provideTransport((Context) contextProvider.get(), (EventStore) storeProvider.get(), (SchedulingConfig) configProvider.get(), (Clock) optionsProvider.get());
    }
}
