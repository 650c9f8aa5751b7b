/*
 * Dagger factory for the dependency-free CouponBonusPointRepository: create returns one shared
 * factory held in a holder class, and each get builds a new repository.
 */
package jp.zenrador.myponta.data.repository;

import dagger.internal.Factory;

public final class CouponBonusPointRepository_Factory implements Factory<CouponBonusPointRepository> {
  @Override
  public CouponBonusPointRepository get() {
    return newInstance();
  }

  public static CouponBonusPointRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CouponBonusPointRepository newInstance() {
    return new CouponBonusPointRepository();
  }

  /**
   * The holder is initialised on first access, which the JVM makes thread-safe.
   */
  private static final class InstanceHolder {
    static final CouponBonusPointRepository_Factory INSTANCE = new CouponBonusPointRepository_Factory();
  }
}
