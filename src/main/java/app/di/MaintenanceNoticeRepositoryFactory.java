/*
 * Dagger factory for MaintenanceNoticeRepository that depends only on RepositoryModule. Its get()
 * delegates to the static provideMaintenanceNoticeRepository, so injection through the factory and
 * a direct static call follow the same path.
 */
package app.di;

import jp.zenrador.myponta.data.repository.MaintenanceNoticeRepository;

public final class MaintenanceNoticeRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  public MaintenanceNoticeRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public MaintenanceNoticeRepository get() {
    return provideMaintenanceNoticeRepository(module);
  }

  public static MaintenanceNoticeRepositoryFactory create(RepositoryModule module) {
    return new MaintenanceNoticeRepositoryFactory(module);
  }

  public static MaintenanceNoticeRepository provideMaintenanceNoticeRepository(RepositoryModule module) {
    // The module is asked on every call and nothing is kept here; a null result throws
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMaintenanceNoticeRepository());
  }
}
