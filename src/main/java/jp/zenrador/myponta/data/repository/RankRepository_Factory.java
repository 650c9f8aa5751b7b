package jp.zenrador.myponta.data.repository;

import L4.c_2;
import L4.f;

import android.content.Context;

/**
 * Each get call makes a new RankRepository, unrelated to the one held by
 * RankRepository.getInstance.
 */
public final class RankRepository_Factory implements c_2 {
  private final f contextProvider;

  public RankRepository_Factory(f contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RankRepository get() {
    return newInstance((Context) contextProvider.get());
  }

  public static RankRepository_Factory create(f contextProvider) {
    return new RankRepository_Factory(contextProvider);
  }

  public static RankRepository newInstance(Context context) {
    return new RankRepository(context);
  }
}
