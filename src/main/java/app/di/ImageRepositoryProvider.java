package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.ImageRepository;

/**
 * The module builds ImageRepository with new, so every get() constructs a fresh repository on the
 * supplied Context.
 */
public final class ImageRepositoryProvider implements L4.c_2 {
  private final RepositoryModule repositoryModule;

  private final L4.f contextProvider;

  public ImageRepositoryProvider(
      RepositoryModule repositoryModule,
      L4.f contextProvider) {
    this.repositoryModule = repositoryModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageRepository get() {
    return provideImageRepository(repositoryModule, (Context) contextProvider.get());
  }

  public static ImageRepositoryProvider create(
      RepositoryModule repositoryModule,
      L4.f contextProvider) {
    return new ImageRepositoryProvider(repositoryModule, contextProvider);
  }

  public static ImageRepository provideImageRepository(
      RepositoryModule repositoryModule, Context context) {
    return (ImageRepository) L4.e_2.e(
        repositoryModule.provideImageRepository(context));
  }
}
