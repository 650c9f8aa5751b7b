package app.di;

import android.content.Context;

import jp.zenrador.myponta.common.PontaApplication;

/**
 * Resolves Context by handing the PontaApplication to RepositoryModule.provideContext, which
 * returns that same object.
 */
public final class ContextProvider implements L4.c_2 {
  private final RepositoryModule repositoryModule;

  private final L4.f applicationProvider;

  public ContextProvider(
      RepositoryModule repositoryModule,
      L4.f applicationProvider) {
    this.repositoryModule = repositoryModule;
    this.applicationProvider = applicationProvider;
  }

  /**
   * applicationProvider must yield a PontaApplication, or this cast throws on every call.
   */
  @Override
  public Context get() {
    return provideContext(repositoryModule, (PontaApplication) applicationProvider.get());
  }

  public static ContextProvider create(
      RepositoryModule repositoryModule,
      L4.f applicationProvider) {
    return new ContextProvider(repositoryModule, applicationProvider);
  }

  public static Context provideContext(RepositoryModule repositoryModule, PontaApplication application) {
    return (Context) L4.e_2.e(
        repositoryModule.provideContext(application));
  }
}
