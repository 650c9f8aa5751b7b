package app.di;

import app.util.AdRewardManager;
import analytics.AdfurikunEventLogger;

public abstract class NotificationUseCaseModule implements L4.c_2 {

    /**
     * Returns what provideConfigRepository builds, cast to AdRewardManager.
     */
    public static AdRewardManager provide(AppModuleProviders module, AdfurikunEventLogger adfurikunEventLogger) {
        return (AdRewardManager) L4.e_2.e(module.provideConfigRepository(adfurikunEventLogger));
    }
}
