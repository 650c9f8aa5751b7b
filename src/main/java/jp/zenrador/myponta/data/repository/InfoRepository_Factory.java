package jp.zenrador.myponta.data.repository;

import L4.c_2;
import L4.f;

import android.content.Context;

public final class InfoRepository_Factory implements c_2<InfoRepository> {
  private final f<Context> contextProvider;

  public InfoRepository_Factory(f<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InfoRepository get() {
    // Each call builds a new InfoRepository from the provider's current Context; this factory
    // caches no instance.
    return newInstance(contextProvider.get());
  }

  public static InfoRepository_Factory create(f<Context> contextProvider) {
    return new InfoRepository_Factory(contextProvider);
  }

  public static InfoRepository newInstance(Context context) {
    return new InfoRepository(context);
  }
}
