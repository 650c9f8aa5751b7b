/*
 * Builds a HomePresenter by forwarding a Context and twenty-one other dependencies to
 * ServiceFactory.topPresenter, then null-checking what comes back. The class holds no state and,
 * being abstract, cannot be instantiated, so its static provide is the whole path and the caller
 * must supply every argument. Two of those arguments are types that other factories here build:
 * the ApiService comes from SettingsFactory and the AppDriverImpressionTracker from DriverFactory.
 * Dagger's checkNotNullFromProvides throws NullPointerException when topPresenter returns null, so
 * a missing presenter fails at this point instead of reaching whoever asked for it.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CampaignApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.presenter.HomePresenter;
import app.util.AppDriverImpressionTracker;
import app.util.CompositeAnalyticsListener;
import app.util.ShortcutController;

/**
 * No caching or scoping happens here. Every provide call reaches topPresenter, so whether callers
 * share one HomePresenter is decided by that module method or by the component that calls provide,
 * not by this class. The class implements dagger.internal.Factory but has no instance state and
 * declares no get of its own. The only entry point is the static provide, which the generated
 * graph calls by class name.
 */
public abstract class AppStateModule implements dagger.internal.Factory {

    /**
     * Wires the HomePresenter from twenty-two dependencies, forwarded to
     * provideAppStatePresenter in exactly the declared order. Adding or removing one means
     * changing this signature, the argument list below and the module method together. The module
     * and the Context both come from the caller and nothing is stored, so each call asks the
     * module again.
     */
    public static HomePresenter provide(ServiceFactory module,
                                            Context appContext,
                                            UserRepository userRepository,
                                            NotificationRepository notificationRepository,
                                            ApiService apiService,
                                            CompositeAnalyticsListener compositeAnalyticsListener,
                                            InfoRepository infoRepository,
                                            ImportantRepository importantRepository,
                                            CampaignApi campaignApi,
                                            InfoIdListApi infoIdListApi,
                                            UserStateRegisterRepository userStateRegisterRepository,
                                            UserStateRegisterApi userStateRegisterApi,
                                            PontaResearchApi pontaResearchApi,
                                            CommonJsonApi commonJsonApi,
                                            OpeSettingRepository openSettingRepository,
                                            ScreenOperationLogger screenOperationLogger,
                                            ScreenViewLogger logger,
                                            ServerDateRepository serverDateRepository,
                                            AppUserApi appUserApi,
                                            AppUserRepository appUserRepository,
                                            ShortcutController shortcutController,
                                            ShortcutRepository shortcutRepository,
                                            AppDriverImpressionTracker appDriverImpressionTracker
    ) {
        // The last argument, an AppDriverImpressionTracker, is the type DriverFactory builds. The
        // cast throws ClassCastException if the module returns something other than an
        // HomePresenter.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.topPresenter(
                appContext,
                userRepository,
                notificationRepository,
                apiService,
                compositeAnalyticsListener,
                infoRepository,
                importantRepository,
                campaignApi,
                infoIdListApi,
                userStateRegisterRepository,
                userStateRegisterApi,
                pontaResearchApi,
                commonJsonApi,
                openSettingRepository,
                screenOperationLogger,
                logger,
                serverDateRepository,
                appUserApi,
                appUserRepository,
                shortcutController,
                shortcutRepository,
                appDriverImpressionTracker
        ));
    }
}
