package jp.zenrador.myponta.data.repository;

import L4.c_2;
import L4.f;

import android.content.Context;

public final class ImportantRepository_Factory implements c_2 {
  private final f contextProvider;

  public ImportantRepository_Factory(f contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImportantRepository get() {
    return newInstance((Context) contextProvider.get());
  }

  public static ImportantRepository_Factory create(f contextProvider) {
    return new ImportantRepository_Factory(contextProvider);
  }

  public static ImportantRepository newInstance(Context context) {
    return new ImportantRepository(context);
  }
}
