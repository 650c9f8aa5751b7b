/*
 * Supplies the application Context. It takes the PontaApplication from the injected provider and
 * passes it through RepositoryModule.provideContext, which returns that same application object as
 * the Context. Other factories here that need a Context can therefore depend on this one instead
 * of on the application directly.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.common.PontaApplication;

public final class ContextProvider implements dagger.internal.Factory {
  private final RepositoryModule repositoryModule;

  private final dagger.internal.Provider applicationProvider;

  public ContextProvider(
      RepositoryModule repositoryModule,
      dagger.internal.Provider applicationProvider) {
    this.repositoryModule = repositoryModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The provider's result is cast to PontaApplication. Any other object makes get() throw a
    // ClassCastException.
    return provideContext(repositoryModule, (PontaApplication) applicationProvider.get());
  }

  public static ContextProvider create(
      RepositoryModule repositoryModule,
      dagger.internal.Provider applicationProvider) {
    return new ContextProvider(repositoryModule, applicationProvider);
  }

  public static Context provideContext(RepositoryModule repositoryModule, PontaApplication application) {
    // Because the module returns its argument unchanged, this check fails only when the
    // application itself was null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        repositoryModule.provideContext(application));
  }
}
