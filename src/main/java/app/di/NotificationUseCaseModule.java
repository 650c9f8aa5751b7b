/*
 * Gets an AdRewardManager from AppModuleProviders.provideConfigRepository, fed the
 * AdfurikunEventLogger type that ConfigFactory builds.
 */
package app.di;

import app.util.AdRewardManager;
import analytics.AdfurikunEventLogger;

public abstract class NotificationUseCaseModule implements dagger.internal.Factory {

    public static AdRewardManager provide(AppModuleProviders module, AdfurikunEventLogger adfurikunEventLogger) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideConfigRepository(adfurikunEventLogger));
    }
}
