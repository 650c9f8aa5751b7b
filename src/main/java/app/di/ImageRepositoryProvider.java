/*
 * Supplies an ImageRepository. It passes the Context from the injected provider to
 * RepositoryModule.provideImageRepository, which constructs a new repository each time. Every
 * get() therefore yields a separate instance, because neither this class nor the module keeps one.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.ImageRepository;

public final class ImageRepositoryProvider implements dagger.internal.Factory {
  private final RepositoryModule repositoryModule;

  private final dagger.internal.Provider contextProvider;

  public ImageRepositoryProvider(
      RepositoryModule repositoryModule,
      dagger.internal.Provider contextProvider) {
    this.repositoryModule = repositoryModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageRepository get() {
    // The provider's result is cast to Context, so a wrong binding fails here with a
    // ClassCastException.
    return provideImageRepository(repositoryModule, (Context) contextProvider.get());
  }

  public static ImageRepositoryProvider create(
      RepositoryModule repositoryModule,
      dagger.internal.Provider contextProvider) {
    return new ImageRepositoryProvider(repositoryModule, contextProvider);
  }

  public static ImageRepository provideImageRepository(
      RepositoryModule repositoryModule, Context context) {
    // Null is rejected with a NullPointerException, though the shown module always returns a new
    // object.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        repositoryModule.provideImageRepository(context));
  }
}
