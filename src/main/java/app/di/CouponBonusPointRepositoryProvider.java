package app.di;

import jp.zenrador.myponta.data.repository.CouponBonusPointRepository;

/**
 * Needs no other provider. The module builds CouponBonusPointRepository with new and no arguments,
 * on each get().
 */
public final class CouponBonusPointRepositoryProvider implements L4.c_2 {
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
    return (CouponBonusPointRepository) L4.e_2.e(repositoryModule.provideCouponBonusPointRepository());
  }
}
