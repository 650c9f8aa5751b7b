/*
 * Factory for ServerDateRepository that needs only RepositoryModule. Its get() defers to the
 * static provideServerDateRepository, which asks the module on each call and throws
 * NullPointerException if it gets null back.
 */
package app.di;

import jp.zenrador.myponta.data.repository.ServerDateRepository;

public final class ServerDateRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  public ServerDateRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public ServerDateRepository get() {
    return provideServerDateRepository(module);
  }

  public static ServerDateRepositoryFactory create(RepositoryModule module) {
    return new ServerDateRepositoryFactory(module);
  }

  public static ServerDateRepository provideServerDateRepository(RepositoryModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideServerDateRepository());
  }
}
