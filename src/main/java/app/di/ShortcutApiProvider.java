/*
 * Builds a ShortcutApi by forwarding a Retrofit from the held provider to
 * ApiServiceModule.provideShortcutApi and guarding the result against null.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.ShortcutApi;

import retrofit2.Retrofit;

public final class ShortcutApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule component;

  private final dagger.internal.Provider retrofit;

  public ShortcutApiProvider(ApiServiceModule component, dagger.internal.Provider retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static ShortcutApiProvider create(ApiServiceModule component,
      dagger.internal.Provider retrofit) {
    return new ShortcutApiProvider(component, retrofit);
  }

  /**
   * A null from the module method is turned into NullPointerException.
   */
  public static ShortcutApi provideShortcutApi(ApiServiceModule instance, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideShortcutApi(retrofit));
  }

  @Override
  public ShortcutApi get() {
    // Resolves Retrofit anew on each call and caches nothing.
    return provideShortcutApi(component, (Retrofit) retrofit.get());
  }
}
