package app.di;

import android.content.Context;

import app.util.AnalyticsLogger2;

import jp.zenrador.myponta.data.repository.ServerDateRepository;

import okhttp3.OkHttpClient;

/**
 * Needs three providers besides the module. Every get() reads all three and calls the module
 * again, caching nothing.
 */
public final class SslClientProvider implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f contextProvider;

  private final L4.f jsonProvider;

  private final L4.f repositoryProvider;

  public SslClientProvider(
      ApiClientModule module,
      L4.f contextProvider,
      L4.f jsonProvider,
      L4.f repositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.jsonProvider = jsonProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right: context, then logger, then repository. Any provider
    // yielding a different type throws ClassCastException.
    return createSslClient(
        module, (Context) contextProvider.get(), (AnalyticsLogger2) jsonProvider.get(),
        (ServerDateRepository) repositoryProvider.get());
  }

  public static SslClientProvider create(
      ApiClientModule module,
      L4.f contextProvider,
      L4.f jsonProvider,
      L4.f repositoryProvider) {
    return new SslClientProvider(module, contextProvider, jsonProvider, repositoryProvider);
  }

  public static OkHttpClient createSslClient(ApiClientModule module, Context context,
      AnalyticsLogger2 json, ServerDateRepository repository) {
    return (OkHttpClient) L4.e_2.e(module.createSslClient(context, json, repository));
  }
}
