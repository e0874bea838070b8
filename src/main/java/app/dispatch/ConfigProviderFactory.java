/*
 * Supplies a SchedulingConfig for injection. get pulls a Clock from the stored provider and passes
 * it to provideConfig, which builds the config through ConfigModule.create and, through
 * NullChecks, rejects a null result with a fixed message.
 */
package app.dispatch;

import app.inject.BindingFactory;
import app.inject.NullChecks;

import app.provider.InstanceProvider;

import app.time.Clock;

import app.work.SchedulingConfig;

public final class ConfigProviderFactory implements BindingFactory {
    private final InstanceProvider provider;

    public ConfigProviderFactory(InstanceProvider provider) {
        this.provider = provider;
    }

    public static SchedulingConfig provideConfig(Clock clock) {
        return (SchedulingConfig) NullChecks.checkNotNull(ConfigModule.create(clock), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ConfigProviderFactory create(InstanceProvider provider) {
        return new ConfigProviderFactory(provider);
    }

    @Override
    public SchedulingConfig get() {
        // The Clock provider is queried on every call, and its result must be castable to Clock.
        return provideConfig((Clock) this.provider.get());
    }
}
