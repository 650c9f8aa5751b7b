/*
 * Produces RankRepository objects from RepositoryModule, using a Context taken from a provider.
 * The instance get() and the static provideRankRepository share the module call and its null
 * check; nothing is kept between calls.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.RankRepository;

public final class RankRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider contextProvider;

  public RankRepositoryFactory(RepositoryModule module,
      dagger.internal.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RankRepository get() {
    // The Context provider is queried on every call; a result that is not a Context fails the
    // cast.
    return provideRankRepository(module, (Context) contextProvider.get());
  }

  public static RankRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider) {
    return new RankRepositoryFactory(module, contextProvider);
  }

  public static RankRepository provideRankRepository(RepositoryModule module, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRankRepository(context));
  }
}
