/*
 * Dagger-style factory that builds an Uploader from two Schedulers, a CellLocator, a Config and an
 * untyped clock provider. get resolves the first four providers on each call but hands the clock
 * Provider itself to the Uploader.
 */
package transport.factories;

import dagger.internal.Factory;

import javax.inject.Provider;

import transport.scheduling.Scheduler;

public final class UploaderFactory implements Factory<Uploader> {
  private final Provider<Scheduler> contextProvider;

  private final Provider<Scheduler> executorProvider;

  private final Provider<CellLocator> eventProvider;

  private final Provider<Config> uploaderProvider;

  /**
   * Raw Provider type: nothing constrains what the clock supplies, and it is passed on unresolved.
   */
  private final Provider clockProvider;

  public UploaderFactory(
      Provider<Scheduler> contextProvider,
      Provider<Scheduler> executorProvider,
      Provider<CellLocator> eventProvider,
      Provider<Config> uploaderProvider,
      Provider clockProvider) {
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
    this.eventProvider = eventProvider;
    this.uploaderProvider = uploaderProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public Uploader get() {
    return newInstance(
        contextProvider.get(),
        executorProvider.get(),
        eventProvider.get(),
        uploaderProvider.get(),
        clockProvider);
  }

  public static UploaderFactory create(
      Provider<Scheduler> contextProvider,
      Provider<Scheduler> executorProvider,
      Provider<CellLocator> eventProvider,
      Provider<Config> uploaderProvider,
      Provider clockProvider) {
    return new UploaderFactory(
        contextProvider, executorProvider, eventProvider, uploaderProvider, clockProvider);
  }

  /**
   * event and uploader arrive as Object and are cast here, so an argument of another type fails
   * with ClassCastException.
   */
  public static Uploader newInstance(Scheduler context, Scheduler executor, Object event, Object uploader, Provider clock) {
    return new Uploader(context, executor, (CellLocator) event, (Config) uploader, clock);
  }
}
