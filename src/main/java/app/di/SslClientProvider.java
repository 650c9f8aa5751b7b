/*
 * Builds an OkHttpClient with ApiClientModule.createSslClient from an Android Context, an
 * AnalyticsLogger2 and a ServerDateRepository, each supplied by its own provider. get() resolves
 * the three providers in that order on every call and forwards them, with the module, to the
 * static createSslClient, which rejects a null client.
 */
package app.di;

import android.content.Context;

import app.util.AnalyticsLogger2;

import jp.zenrador.myponta.data.repository.ServerDateRepository;

import okhttp3.OkHttpClient;

public final class SslClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider contextProvider;

  /**
   * Supplies the AnalyticsLogger2 argument; get() casts its value to that type, so a provider of
   * another type throws ClassCastException.
   */
  private final dagger.internal.Provider jsonProvider;

  private final dagger.internal.Provider repositoryProvider;

  public SslClientProvider(
      ApiClientModule module,
      dagger.internal.Provider contextProvider,
      dagger.internal.Provider jsonProvider,
      dagger.internal.Provider repositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.jsonProvider = jsonProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    return createSslClient(
        module, (Context) contextProvider.get(), (AnalyticsLogger2) jsonProvider.get(),
        (ServerDateRepository) repositoryProvider.get());
  }

  public static SslClientProvider create(
      ApiClientModule module,
      dagger.internal.Provider contextProvider,
      dagger.internal.Provider jsonProvider,
      dagger.internal.Provider repositoryProvider) {
    return new SslClientProvider(module, contextProvider, jsonProvider, repositoryProvider);
  }

  public static OkHttpClient createSslClient(ApiClientModule module, Context context,
      AnalyticsLogger2 json, ServerDateRepository repository) {
    // The parameter named json is the AnalyticsLogger2 and goes second to the module, between the
    // Context and the repository.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createSslClient(context, json, repository));
  }
}
