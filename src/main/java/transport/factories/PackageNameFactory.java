/*
 * Dagger-style factory that supplies a package name String by passing the provided Context to
 * Flow.packageName.
 */
package transport.factories;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class PackageNameFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public PackageNameFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return providePackageName(contextProvider.get());
  }

  public static PackageNameFactory create(Provider<Context> contextProvider) {
    return new PackageNameFactory(contextProvider);
  }

  public static String providePackageName(Context context) {
    // A null result from Flow.packageName throws NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(
        Flow.packageName(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
