/*
 * Dagger-style factory that builds a new ImageRepository on every get(), using the Context from
 * the injected provider. Nothing is cached, so each call returns a distinct instance.
 */
package jp.zenrador.myponta.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class ImageRepository_Factory implements Factory {
  private final Provider contextProvider;

  public ImageRepository_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageRepository get() {
    return newInstance((Context) contextProvider.get());
  }

  public static ImageRepository_Factory create(Provider contextProvider) {
    return new ImageRepository_Factory(contextProvider);
  }

  public static ImageRepository newInstance(Context appContext) {
    return new ImageRepository(appContext);
  }
}
