package jp.zenrador.myponta.data.repository;

import L4.c_2;
import L4.f;

import android.content.Context;

public final class ImageRepository_Factory implements c_2 {
  private final f contextProvider;

  public ImageRepository_Factory(f contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageRepository get() {
    return newInstance((Context) contextProvider.get());
  }

  public static ImageRepository_Factory create(f contextProvider) {
    return new ImageRepository_Factory(contextProvider);
  }

  public static ImageRepository newInstance(Context appContext) {
    return new ImageRepository(appContext);
  }
}
