/*
 * Dagger factory that turns RepositoryModule plus a provided Android Context into a
 * PurchaseRepository. Its get() resolves the Context on each call and routes through the static
 * providePurchaseRepository, which asks the module and null-checks the result.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.PurchaseRepository;

public final class PurchaseRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  /**
   * Untyped provider for the Context; get() casts whatever it returns.
   */
  private final dagger.internal.Provider contextProvider;

  public PurchaseRepositoryFactory(RepositoryModule module,
      dagger.internal.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PurchaseRepository get() {
    return providePurchaseRepository(module, (Context) contextProvider.get());
  }

  public static PurchaseRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider) {
    return new PurchaseRepositoryFactory(module, contextProvider);
  }

  public static PurchaseRepository providePurchaseRepository(RepositoryModule module,
      Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePurchaseRepository(context));
  }
}
