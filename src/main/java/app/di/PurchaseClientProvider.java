/*
 * A Dagger factory that supplies the OkHttpClient built by ApiClientModule.createPurchaseClient.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class PurchaseClientProvider implements dagger.internal.Factory {
    private final ApiClientModule module;

    public PurchaseClientProvider(ApiClientModule module) {
        this.module = module;
    }

    public static PurchaseClientProvider create(ApiClientModule module) {
        return new PurchaseClientProvider(module);
    }

    public static OkHttpClient providePurchaseClient(ApiClientModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPurchaseClient());
    }

    /**
     * Calls the module on every get, so each call builds a new client; a null result throws a
     * NullPointerException.
     */
    @Override
    public OkHttpClient get() {
        return providePurchaseClient(module);
    }
}
