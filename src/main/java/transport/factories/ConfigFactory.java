/*
 * Dagger-style factory that builds a Config from a Context, a String name and an Integer counter,
 * each drawn from its own Provider.
 */
package transport.factories;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigFactory implements Factory<Config> {
  private final Provider<Context> contextProvider;

  private final Provider<String> nameProvider;

  private final Provider<Integer> counterProvider;

  public ConfigFactory(
      Provider<Context> contextProvider,
      Provider<String> nameProvider,
      Provider<Integer> counterProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
    this.counterProvider = counterProvider;
  }

  @Override
  public Config get() {
    // Each call asks all three providers again and builds a new Config; the Integer is unboxed, so
    // a null counter throws NullPointerException.
    return newInstance(
        contextProvider.get(),
        nameProvider.get(),
        counterProvider.get());
  }

  /**
   * create only stores the providers; nothing is resolved until get is called.
   */
  public static ConfigFactory create(
      Provider<Context> contextProvider,
      Provider<String> nameProvider,
      Provider<Integer> counterProvider) {
    return new ConfigFactory(contextProvider, nameProvider, counterProvider);
  }

  public static Config newInstance(Context context, String name,
                                   int counter) {
    return new Config(context, name, counter);
  }
}
