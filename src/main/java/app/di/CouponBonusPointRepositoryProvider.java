/*
 * Supplies a CouponBonusPointRepository from RepositoryModule with no other dependencies. The
 * module constructs a new repository on each call. Since this class keeps nothing, every get()
 * yields a distinct object.
 */
package app.di;

import jp.zenrador.myponta.data.repository.CouponBonusPointRepository;

public final class CouponBonusPointRepositoryProvider implements dagger.internal.Factory {
  private final RepositoryModule repositoryModule;

  public CouponBonusPointRepositoryProvider(RepositoryModule repositoryModule) {
    this.repositoryModule = repositoryModule;
  }

  @Override
  public CouponBonusPointRepository get() {
    return provideCouponBonusPointRepository(repositoryModule);
  }

  public static CouponBonusPointRepositoryProvider create(RepositoryModule repositoryModule) {
    return new CouponBonusPointRepositoryProvider(repositoryModule);
  }

  public static CouponBonusPointRepository provideCouponBonusPointRepository(
      RepositoryModule repositoryModule) {
    // Throws a NullPointerException if the module returns null. With the shown module, which
    // always uses new, that cannot happen.
    return dagger.internal.Preconditions.checkNotNullFromProvides(repositoryModule.provideCouponBonusPointRepository());
  }
}
