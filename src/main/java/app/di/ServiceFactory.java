/*
 * Builds the app's presenters, use cases, handlers and screen-state object: each method takes
 * every collaborator as a parameter and returns a newly constructed instance, forwarding those
 * arguments in the same order. The class has no fields and no method calls another, so nothing is
 * cached or shared between calls. Two calls always yield two distinct objects, and any sharing of
 * one repository, API or logger across screens is decided by the caller that supplies the
 * arguments. No call order is required. The methods are package-private instance methods, so a
 * caller needs an instance and must sit in app.di.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.CouponBonusPointRepository;
import jp.zenrador.myponta.data.repository.DailyMovieRepository;
import jp.zenrador.myponta.data.repository.ImageRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.MaintenanceNoticeRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.PurchaseRepository;
import jp.zenrador.myponta.data.repository.RankRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AdSpotIdsApi;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CampaignApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.ConnectStatusApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.GetServerTimeApi;
import jp.zenrador.myponta.network.apigateway.GiftCodeApi;
import jp.zenrador.myponta.network.apigateway.InfoApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.KoruliAdApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.OlaAuthApi;
import jp.zenrador.myponta.network.apigateway.OlbIssuePidApi;
import jp.zenrador.myponta.network.apigateway.OlbTogoApi;
import jp.zenrador.myponta.network.apigateway.OtherServiceApi;
import jp.zenrador.myponta.network.apigateway.PontaPlayApi;
import jp.zenrador.myponta.network.apigateway.PontaPlayUseApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchJsonApi;
import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;
import jp.zenrador.myponta.network.apigateway.PurchaseApi;
import jp.zenrador.myponta.network.apigateway.RankInquiryApi;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;
import jp.zenrador.myponta.network.apigateway.SpendApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.AdjustEventLogger;
import analytics.ConversionLogger;
import analytics.LoginLogger;
import analytics.PpsdkEventLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.api.ApiService;
import app.presenter.AccountPresenter;
import app.presenter.AccountUseCase;
import app.presenter.AuIdLoginCautionPresenter;
import app.presenter.BarcodeDisplayPresenter;
import app.presenter.BarcodePresenter;
import app.presenter.BaseCouponPresenter;
import app.presenter.BasePresenter;
import app.presenter.CardScannerPresenter;
import app.presenter.CommonJsonUseCase;
import app.presenter.ConnectPresenter;
import app.presenter.ContractHolderPresenter;
import app.presenter.ContractPresenter;
import app.presenter.ContractPresenter2;
import app.presenter.CouponAvailablePresenter;
import app.presenter.CouponBonusPointEntryPresenter;
import app.presenter.CouponBonusPointPresenter;
import app.presenter.CouponBonusPointTabPresenter;
import app.presenter.CouponDetailPresenter;
import app.presenter.CouponListPresenter;
import app.presenter.CouponListPresenter2;
import app.presenter.CouponListPresenter3;
import app.presenter.CouponPresenter;
import app.presenter.CouponRequestHandler;
import app.presenter.DailyMoviePresenter;
import app.presenter.DetailUseCase;
import app.presenter.DrawerPresenter;
import app.presenter.GiftCodePresenter;
import app.presenter.GiftCodePresenter2;
import app.presenter.HighPointPresenter;
import app.presenter.HomeMenuPresenter;
import app.presenter.HomePresenter;
import app.presenter.HomeScreenPresenter;
import app.presenter.IdConnectPresenter;
import app.presenter.ImportantUseCase;
import app.presenter.InfoPresenter;
import app.presenter.InfoPresenter2;
import app.presenter.IntegrationHomePresenter;
import app.presenter.IwJsonPresenter;
import app.presenter.KmsAccessPresenter;
import app.presenter.KoruliAdPresenter;
import app.presenter.LmcPresenter;
import app.presenter.LoginTopPresenter;
import app.presenter.MainPresenter;
import app.presenter.MaintenancePresenter;
import app.presenter.MaintenancePresenter2;
import app.presenter.MaintenanceUseCase;
import app.presenter.MenuPresenter;
import app.presenter.NotificationIntentHandler;
import app.presenter.NotificationIntentHandler2;
import app.presenter.OlaAuthPresenter;
import app.presenter.OlaHomePresenter;
import app.presenter.OlaPresenter;
import app.presenter.OlaPresenter2;
import app.presenter.OlbRegistrationPresenter;
import app.presenter.OlbTogoPresenter;
import app.presenter.PidLinkPresenter;
import app.presenter.PlacardPresenter;
import app.presenter.PointPresenter;
import app.presenter.PontaHelpPresenter;
import app.presenter.PontaIdDialogPresenter;
import app.presenter.PontaWebLoginPresenter;
import app.presenter.Presenter;
import app.presenter.ProfilePresenter;
import app.presenter.PurchaseOcrPresenter;
import app.presenter.PurchasePresenter;
import app.presenter.PurchasePresenter2;
import app.presenter.QrScanPresenter;
import app.presenter.RankHistoryPresenter;
import app.presenter.RankMyselfPresenter;
import app.presenter.RegistrationPresenter;
import app.presenter.ResearchDataSource;
import app.presenter.ResearchListPresenter;
import app.presenter.ResearchTargetPresenter;
import app.presenter.ScreenLogPresenter;
import app.presenter.ScreenState;
import app.presenter.SettingsPresenter;
import app.presenter.ShopServicePresenter;
import app.presenter.SplashPresenter;
import app.presenter.TemporaryMemberPresenter;
import app.presenter.TermsAgreementPresenter;
import app.presenter.TermsOfUsePresenter;
import app.presenter.StorePresenter;
import app.presenter.TrackingPresenter;
import app.presenter.TutorialPresenter;
import app.presenter.UserStatePresenter;
import app.presenter.WalkThroughPresenter;
import app.presenter.WebNavigationPresenter;
import app.presenter.WebPresenter;
import app.presenter.WebUrlPresenter;
import app.presenter.WebViewPresenter;
import app.util.AppDriverImpressionTracker;
import app.util.CompositeAnalyticsListener;
import app.util.ShortcutController;

/**
 * サービスクラスの簡易DIファクトリー
 */
public class ServiceFactory {

    /**
     * The Context is the only input. The caller chooses which Context to pass, and it reaches the
     * constructor unchanged, with no null check here.
     */
    ProfilePresenter profilePresenter(
        Context context
    ) {
        // A new ProfilePresenter is created on every call, so a screen that needs one instance
        // across calls must keep the first result itself.
        return new ProfilePresenter(context);
    }

    /**
     * StorePresenter takes twenty-one collaborators. No two of them share a type, so passing them
     * in the wrong order fails to compile instead of silently crossing dependencies. Adding a
     * second parameter of a type already in the list would remove that protection.
     */
    StorePresenter homePresenter(
        Context context,
        UserRepository userRepository,
        ApiService apiService,
        CompositeAnalyticsListener compositeAnalyticsListener,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        ShopServiceApi shopServiceApi,
        PontaPlayApi pontaPlayApi,
        PontaResearchApi pontaResearchApi,
        InfoIdListApi infoIdListApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        CommonJsonApi commonJsonApi,
        DailyMovieApi dailyMovieApi,
        DailyMovieRepository dailyMovieRepository,
        NotificationRepository notificationRepository,
        OpeSettingRepository opeSettingRepository,
        ScreenViewLogger screenViewLogger,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository,
        ScreenOperationLogger screenOperationLogger
    ) {
        // The constructor is positional, so this list must follow StorePresenter's constructor
        // order, not the order that reads best here.
        return new StorePresenter(
            context,
            userRepository,
            apiService,
            compositeAnalyticsListener,
            infoRepository,
            importantRepository,
            shopServiceApi,
            pontaPlayApi,
            pontaResearchApi,
            infoIdListApi,
            userStateRegisterRepository,
            userStateRegisterApi,
            commonJsonApi,
            dailyMovieApi,
            dailyMovieRepository,
            notificationRepository,
            opeSettingRepository,
            screenViewLogger,
            appUserApi,
            appUserRepository,
            screenOperationLogger
        );
    }

    /**
     * The three collaborators are a subset of GiftCodePresenter's eight, kept in the same relative
     * order. No GiftCodeApi, GetProfileApi, KMSDecryptDataKeyApi, UserRepository or Context is
     * passed.
     */
    GiftCodePresenter2 giftCodePresenter2(
        NotificationRepository notificationRepository,
        ScreenViewLogger screenViewLogger,
        ScreenOperationLogger screenOperationLogger
    ) {
        // The arguments go through in declaration order: notification repository, then view
        // logger, then operation logger.
        return new GiftCodePresenter2(notificationRepository, screenViewLogger, screenOperationLogger);
    }

    /**
     * ShopServiceApi goes to four factories here: this one, the StorePresenter factory, presenter
     * and olaPresenter. Whether they share one client depends on the caller passing the same
     * object.
     */
    ShopServicePresenter shopServicePresenter(
        ShopServiceApi shopServiceApi,
        CompositeAnalyticsListener compositeAnalyticsListener,
        NotificationRepository notificationRepository,
        OpeSettingRepository opeSettingRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // The argument order matches the parameter order. The analytics listener sits second here,
        // while several other factories put it first.
        return new ShopServicePresenter(
            shopServiceApi,
            compositeAnalyticsListener,
            notificationRepository,
            opeSettingRepository,
            screenViewLogger
        );
    }

    /**
     * This is the only factory that hands out GiftCodeApi. Like every factory here that takes
     * KMSDecryptDataKeyApi, it also takes GetProfileApi. Context is fifth here, not first.
     */
    GiftCodePresenter giftCodePresenter(
        NotificationRepository notificationRepository,
        UserRepository userRepository,
        GetProfileApi getProfileApi,
        KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
        Context context,
        GiftCodeApi giftCodeApi,
        ScreenViewLogger screenViewLogger,
        ScreenOperationLogger screenOperationLogger
    ) {
        // Context is forwarded fifth, matching its parameter slot. The parameter list and this
        // call must change together, or arguments land in the wrong constructor positions.
        return new GiftCodePresenter(
            notificationRepository,
            userRepository,
            getProfileApi,
            kmsDecryptDataKeyApi,
            context,
            giftCodeApi,
            screenViewLogger,
            screenOperationLogger
        );
    }

    /**
     * The nine collaborators are RegistrationPresenter's eight plus a ScreenOperationLogger, in a
     * different order. The CompositeAnalyticsListener is named analyticsListener here and comes
     * first.
     */
    HomeScreenPresenter homeScreenPresenter(
        CompositeAnalyticsListener analyticsListener,
        UserRepository userRepository,
        MaintenanceJsonApi maintenanceJsonApi,
        NotificationRepository notificationRepository,
        OpeSettingRepository opeSettingRepository,
        ScreenOperationLogger screenOperationLogger,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // The arguments follow the parameter list one to one. The MaintenanceJsonApi goes in
        // third, before the notification and operation-setting repositories.
        return new HomeScreenPresenter(
            analyticsListener,
            userRepository,
            maintenanceJsonApi,
            notificationRepository,
            opeSettingRepository,
            screenOperationLogger,
            infoRepository,
            importantRepository,
            screenViewLogger
        );
    }

    /**
     * Only a ScreenViewLogger is passed. The same single-logger shape is used for
     * CouponAvailablePresenter, BaseCouponPresenter and CouponListPresenter3.
     */
    QrScanPresenter qrScanPresenter(
        ScreenViewLogger screenViewLogger
    ) {
        // A fresh QrScanPresenter is built on each call, and the logger passed in is not retained
        // anywhere in this factory.
        return new QrScanPresenter(screenViewLogger);
    }

    /**
     * CampaignApi is handed out by three factories: this one, topPresenter and olaPresenter2. Here
     * it sits sixth, between the user-state pair and the analytics listener.
     */
    TemporaryMemberPresenter temporaryMemberPresenter(
        MaintenanceJsonApi maintenanceJsonApi,
        UserRepository userRepository,
        GetProfileApi getProfileApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        CampaignApi campaignApi,
        CompositeAnalyticsListener analyticsListener,
        NotificationRepository notificationRepository,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        OpeSettingRepository opeSettingRepository,
        ScreenViewLogger screenViewLogger,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository
    ) {
        // The fourteen arguments are forwarded in declaration order. MaintenanceJsonApi leads and
        // AppUserRepository closes, matching the constructor.
        return new TemporaryMemberPresenter(
            maintenanceJsonApi,
            userRepository,
            getProfileApi,
            userStateRegisterRepository,
            userStateRegisterApi,
            campaignApi,
            analyticsListener,
            notificationRepository,
            infoRepository,
            importantRepository,
            opeSettingRepository,
            screenViewLogger,
            appUserApi,
            appUserRepository
        );
    }

    /**
     * HomePresenter is the only factory here that receives AppDriverImpressionTracker. It also
     * receives both the shortcut controller and the shortcut repository, a pairing shared only
     * with commonJsonUseCase. The server date repository is third from the end of the shortcut
     * group, and the order must match the constructor.
     */
    HomePresenter topPresenter(
        Context context,
        UserRepository userRepository,
        NotificationRepository notificationRepository,
        ApiService apiService,
        CompositeAnalyticsListener analyticsListener,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        CampaignApi campaignApi,
        InfoIdListApi infoIdListApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        PontaResearchApi pontaResearchApi,
        CommonJsonApi commonJsonApi,
        OpeSettingRepository opeSettingRepository,
        ScreenOperationLogger screenOperationLogger,
        ScreenViewLogger screenViewLogger,
        ServerDateRepository serverDateRepository,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository,
        ShortcutController shortcutController,
        ShortcutRepository shortcutRepository,
        AppDriverImpressionTracker appDriverImpressionTracker
    ) {
        // Callers get HomePresenter through topPresenter. Twenty-two arguments are passed in
        // parameter order, ending with the tracker, after ShortcutController and then
        // ShortcutRepository. commonJsonUseCase takes those two shortcut types in the reverse
        // order, so copying a block between the two calls would swap them.
        return new HomePresenter(
            context,
            userRepository,
            notificationRepository,
            apiService,
            analyticsListener,
            infoRepository,
            importantRepository,
            campaignApi,
            infoIdListApi,
            userStateRegisterRepository,
            userStateRegisterApi,
            pontaResearchApi,
            commonJsonApi,
            opeSettingRepository,
            screenOperationLogger,
            screenViewLogger,
            serverDateRepository,
            appUserApi,
            appUserRepository,
            shortcutController,
            shortcutRepository,
            appDriverImpressionTracker
        );
    }

    /**
     * The fifteen collaborators match olaHomePresenter's set except in two places. This one takes
     * a ScreenOperationLogger where olaHomePresenter takes KMSDecryptDataKeyApi, and the shared
     * types appear in a different order.
     */
    OlbRegistrationPresenter olbRegistrationPresenter(
        UserRepository userRepository,
        GetProfileApi getProfileApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        CommonJsonApi commonJsonApi,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        InfoIdListApi infoIdListApi,
        CompositeAnalyticsListener analyticsListener,
        MaintenanceJsonApi maintenanceJsonApi,
        NotificationRepository notificationRepository,
        ScreenOperationLogger screenOperationLogger,
        ScreenViewLogger screenViewLogger,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository
    ) {
        // The argument order is the parameter order. infoIdListApi follows the Info and Important
        // repositories, as it does in olaHomePresenter.
        return new OlbRegistrationPresenter(
            userRepository,
            getProfileApi,
            userStateRegisterRepository,
            userStateRegisterApi,
            commonJsonApi,
            infoRepository,
            importantRepository,
            infoIdListApi,
            analyticsListener,
            maintenanceJsonApi,
            notificationRepository,
            screenOperationLogger,
            screenViewLogger,
            appUserApi,
            appUserRepository
        );
    }

    /**
     * Like profilePresenter and lmcPresenter, this factory forwards only a Context and does
     * nothing else.
     */
    IwJsonPresenter iwJsonPresenter(Context context) {
        // Each call returns a new IwJsonPresenter, so nothing built for one caller is seen by
        // another.
        return new IwJsonPresenter(context);
    }

    /**
     * Five collaborators are passed, while maintenancePresenter takes none. The two maintenance
     * presenters therefore cannot be built from the same argument list.
     */
    MaintenancePresenter2 maintenancePresenter2(
        UserRepository userRepository, GetProfileApi getProfileApi, MaintenanceJsonApi maintenanceJsonApi,
        CompositeAnalyticsListener analyticsListener, ScreenViewLogger screenViewLogger
    ) {
        // The arguments go through unchanged and in order. GetProfileApi is second and
        // MaintenanceJsonApi third.
        return new MaintenancePresenter2(userRepository, getProfileApi, maintenanceJsonApi, analyticsListener, screenViewLogger);
    }

    /**
     * This is the only factory that hands out ConnectStatusApi. The API is placed fourth, after
     * the logger, rather than near the repositories.
     */
    IdConnectPresenter idConnectPresenter(
        CompositeAnalyticsListener analyticsListener,
        NotificationRepository notificationRepository,
        ScreenViewLogger screenViewLogger,
        ConnectStatusApi connectStatusApi,
        UserRepository userRepository,
        OpeSettingRepository opeSettingRepository
    ) {
        // All six arguments are forwarded on one line in parameter order. The connect-status API
        // comes before the user and operation-setting repositories.
        return new IdConnectPresenter(analyticsListener, notificationRepository, screenViewLogger, connectStatusApi, userRepository, opeSettingRepository);
    }

    /**
     * TermsOfUsePresenter gets only the analytics listener and the user repository, in that order.
     */
    TermsOfUsePresenter termsOfUsePresenter(
        CompositeAnalyticsListener analyticsListener,
        UserRepository userRepository
    ) {
        // A new instance is created per call, and neither argument is checked for null here.
        return new TermsOfUsePresenter(analyticsListener, userRepository);
    }

    /**
     * The ten collaborators are infoPresenter2's eight plus the UserStateRegister repository and
     * API pair. The notification repository moves after that pair instead of sitting before the
     * analytics listener.
     */
    IntegrationHomePresenter integrationHomePresenter(
        UserRepository userRepository,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        InfoApi infoApi,
        CompositeAnalyticsListener analyticsListener,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        NotificationRepository notificationRepository,
        OpeSettingRepository opeSettingRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // The constructor call wraps over two lines. The second line starts at the user-state
        // repository, and the order still matches the parameters.
        return new IntegrationHomePresenter(userRepository, infoRepository, importantRepository, infoApi, analyticsListener,
            userStateRegisterRepository, userStateRegisterApi, notificationRepository, opeSettingRepository, screenViewLogger);
    }

    /**
     * PpsdkEventLogger is handed out here and by splashPresenter only. Here it is placed between
     * the user and notification repositories.
     */
    TermsAgreementPresenter termsAgreementPresenter(
        UserRepository userRepository,
        PpsdkEventLogger ppsdkEventLogger,
        NotificationRepository notificationRepository
    ) {
        // Three arguments are forwarded in declaration order, with no other work.
        return new TermsAgreementPresenter(userRepository, ppsdkEventLogger, notificationRepository);
    }

    /**
     * This is the only factory here that takes InfoRepository without ImportantRepository. Every
     * other one that takes InfoRepository also takes ImportantRepository.
     */
    InfoPresenter infoPresenter(
        InfoRepository infoRepository,
        CompositeAnalyticsListener analyticsListener,
        UserRepository userRepository, NotificationRepository notificationRepository
    ) {
        // The info repository is forwarded first and the notification repository last, matching
        // the parameter list.
        return new InfoPresenter(infoRepository, analyticsListener, userRepository, notificationRepository);
    }

    /**
     * TutorialPresenter needs only the UserRepository. accountUseCase has the same one-argument
     * shape.
     */
    TutorialPresenter tutorialPresenter(
        UserRepository userRepository
    ) {
        // A new TutorialPresenter is returned on each call, and the repository is passed as given.
        return new TutorialPresenter(userRepository);
    }

    /**
     * InfoPresenter2 gets the info pair plus InfoApi, which only this factory and
     * integrationHomePresenter receive.
     */
    InfoPresenter2 infoPresenter2(
        UserRepository userRepository,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        InfoApi infoApi,
        NotificationRepository notificationRepository,
        CompositeAnalyticsListener analyticsListener,
        OpeSettingRepository opeSettingRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // The eight arguments keep their parameter order, with the notification repository fifth,
        // before the analytics listener.
        return new InfoPresenter2(
            userRepository,
            infoRepository,
            importantRepository,
            infoApi,
            notificationRepository,
            analyticsListener,
            opeSettingRepository,
            screenViewLogger
        );
    }

    /**
     * This is the only factory that hands out SpendApi and PontaPlayUseApi. It takes twenty
     * collaborators, with the ServerDateRepository near the end, just before the operation logger.
     */
    Presenter presenter(
        UserRepository userRepository,
        ApiService apiService,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        ShopServiceApi shopServiceApi,
        SpendApi spendApi,
        InfoIdListApi infoIdListApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        PontaResearchApi pontaResearchApi,
        CommonJsonApi commonJsonApi,
        CompositeAnalyticsListener analyticsListener,
        NotificationRepository notificationRepository,
        OpeSettingRepository opeSettingRepository,
        ScreenViewLogger screenViewLogger,
        PontaPlayUseApi pontaPlayUseApi,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository,
        ServerDateRepository serverDateRepository,
        ScreenOperationLogger screenOperationLogger
    ) {
        // The twenty arguments are forwarded exactly in parameter order. For example, spendApi is
        // sixth in both lists and pontaPlayUseApi is sixteenth in both.
        return new Presenter(
            userRepository,
            apiService,
            infoRepository,
            importantRepository,
            shopServiceApi,
            spendApi,
            infoIdListApi,
            userStateRegisterRepository,
            userStateRegisterApi,
            pontaResearchApi,
            commonJsonApi,
            analyticsListener,
            notificationRepository,
            opeSettingRepository,
            screenViewLogger,
            pontaPlayUseApi,
            appUserApi,
            appUserRepository,
            serverDateRepository,
            screenOperationLogger
        );
    }

    /**
     * KoruliAdApi is also passed to couponPresenter and rankMyselfPresenter. Only here does it
     * travel with nothing but a Context.
     */
    KoruliAdPresenter koruliAdPresenter(
        Context context,
        KoruliAdApi koruliAdApi
    ) {
        // The Context comes first and the ad API second, as declared.
        return new KoruliAdPresenter(context, koruliAdApi);
    }

    /**
     * The pair of analytics listener and ScreenViewLogger is the whole input here.
     * auIdLoginCautionPresenter, settingsPresenter and couponListPresenter2 have the same shape.
     */
    PontaIdDialogPresenter pontaIdDialogPresenter(
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger
    ) {
        // Both arguments are forwarded in order to a fresh instance.
        return new PontaIdDialogPresenter(analyticsListener, screenViewLogger);
    }

    /**
     * Unlike basePresenter, this factory passes no Context or ApiService. It adds CommonJsonApi,
     * the ScreenViewLogger and the AppUser API and repository pair.
     */
    MainPresenter mainPresenter(
        NotificationRepository notificationRepository,
        UserRepository userRepository,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        PontaResearchApi pontaResearchApi,
        CommonJsonApi commonJsonApi,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository
    ) {
        // The ten arguments match the parameter order. The notification repository leads and the
        // AppUser pair closes.
        return new MainPresenter(
            notificationRepository,
            userRepository,
            userStateRegisterRepository,
            userStateRegisterApi,
            pontaResearchApi,
            commonJsonApi,
            analyticsListener,
            screenViewLogger,
            appUserApi,
            appUserRepository
        );
    }

    /**
     * MenuPresenter is one of nine factories here whose only argument is the
     * CompositeAnalyticsListener. The others are account, connect, contract, contract2,
     * contractHolder, drawer, tracking and screenLog.
     */
    MenuPresenter menuPresenter(
        CompositeAnalyticsListener analyticsListener
    ) {
        // A new MenuPresenter is created per call. It gets whatever listener the caller passes.
        return new MenuPresenter(analyticsListener);
    }

    /**
     * Like profilePresenter and iwJsonPresenter, this factory takes only a Context.
     */
    LmcPresenter lmcPresenter(
        Context context
    ) {
        // A new LmcPresenter is returned on each call, with the Context passed through unchanged.
        return new LmcPresenter(context);
    }

    /**
     * This factory takes the UserRepository only, while accountPresenter takes only the analytics
     * listener. The two account types are therefore built from disjoint inputs.
     */
    AccountUseCase accountUseCase(
        UserRepository userRepository
    ) {
        // The repository is forwarded as given, and a new use case is created per call.
        return new AccountUseCase(userRepository);
    }

    /**
     * These nine collaborators are exactly the first nine of importantUseCase, in the same order.
     * LoginLogger is passed only by these two factories. For example, detailUseCase(c, u, i, m, a,
     * l, r, s, p) and importantUseCase(c, u, i, m, a, l, r, s, p, k) differ only by the trailing
     * ConversionLogger k.
     */
    DetailUseCase detailUseCase(
        Context context,
        UserRepository userRepository,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        AdjustEventLogger adjustEventLogger,
        LoginLogger loginLogger,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        AppUserRepository appUserRepository
    ) {
        // The arguments keep their order, with AdjustEventLogger fifth and LoginLogger sixth.
        return new DetailUseCase(
            context,
            userRepository,
            infoRepository,
            importantRepository,
            adjustEventLogger,
            loginLogger,
            userStateRegisterRepository,
            userStateRegisterApi,
            appUserRepository
        );
    }

    /**
     * ConversionLogger is the only addition over detailUseCase's nine inputs, and it is appended
     * last.
     */
    ImportantUseCase importantUseCase(
        Context context,
        UserRepository userRepository,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        AdjustEventLogger adjustEventLogger,
        LoginLogger loginLogger,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        AppUserRepository appUserRepository,
        ConversionLogger conversionLogger
    ) {
        // The ten arguments pass through unchanged. Adding or removing a collaborator here has to
        // be mirrored in the ImportantUseCase constructor signature.
        return new ImportantUseCase(
            context,
            userRepository,
            infoRepository,
            importantRepository,
            adjustEventLogger,
            loginLogger,
            userStateRegisterRepository,
            userStateRegisterApi,
            appUserRepository,
            conversionLogger
        );
    }

    /**
     * This is the only factory that hands out OlbIssuePidApi. It is not among the factories given
     * KMSDecryptDataKeyApi. MaintenanceNoticeRepository goes only here and to loginTopPresenter.
     */
    KmsAccessPresenter kmsAccessPresenter(
        Context context,
        UserRepository userRepository,
        PublishUUIDApi publishUUIDApi,
        MaintenanceJsonApi maintenanceJsonApi,
        OlbIssuePidApi olbIssuePidApi,
        ApiService apiService,
        GetProfileApi getProfileApi,
        CompositeAnalyticsListener analyticsListener,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        AdjustEventLogger adjustEventLogger,
        ScreenViewLogger screenViewLogger,
        MaintenanceNoticeRepository maintenanceNoticeRepository,
        ConversionLogger conversionLogger,
        AppUserRepository appUserRepository
    ) {
        // The fifteen arguments are forwarded in parameter order. The publish-UUID API is third
        // and the AppUserRepository is last.
        return new KmsAccessPresenter(
            context,
            userRepository,
            publishUUIDApi,
            maintenanceJsonApi,
            olbIssuePidApi,
            apiService,
            getProfileApi,
            analyticsListener,
            userStateRegisterRepository,
            userStateRegisterApi,
            adjustEventLogger,
            screenViewLogger,
            maintenanceNoticeRepository,
            conversionLogger,
            appUserRepository
        );
    }

    /**
     * The parameter list has the same three types in the same order as notificationIntentHandler2.
     * The two factories differ only in the class they construct.
     */
    NotificationIntentHandler notificationIntentHandler(
        CompositeAnalyticsListener analyticsListener,
        NotificationRepository notificationRepository,
        UserRepository userRepository
    ) {
        // The analytics listener, notification repository and user repository are passed in that
        // order.
        return new NotificationIntentHandler(analyticsListener, notificationRepository, userRepository);
    }

    /**
     * WebUrlPresenter takes three collaborators, with the operation-setting repository last.
     */
    WebUrlPresenter webUrlPresenter(
        CompositeAnalyticsListener analyticsListener,
        UserRepository userRepository,
        OpeSettingRepository opeSettingRepository
    ) {
        // The arguments are forwarded unchanged to a new instance.
        return new WebUrlPresenter(analyticsListener, userRepository, opeSettingRepository);
    }

    /**
     * No collaborators are needed, so this can be called at any time without preparing arguments.
     */
    MaintenancePresenter maintenancePresenter() {
        // A new MaintenancePresenter is returned on each call. The factory keeps no reference to
        // it.
        return new MaintenancePresenter();
    }

    /**
     * BarcodePresenter gets KMSDecryptDataKeyApi and barcodeDisplayPresenter does not. Of their
     * collaborators, the two share only GetProfileApi and UserRepository.
     */
    BarcodePresenter barcodePresenter(
        GetProfileApi getProfileApi,
        UserRepository userRepository,
        KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
        AppUserRepository appUserRepository
    ) {
        // The four arguments keep their order, with the KMS API third, between the user repository
        // and AppUserRepository.
        return new BarcodePresenter(getProfileApi, userRepository, kmsDecryptDataKeyApi, appUserRepository);
    }

    /**
     * This has the same signature as notificationIntentHandler, so the caller can hand both the
     * same three objects.
     */
    NotificationIntentHandler2 notificationIntentHandler2(
        CompositeAnalyticsListener analyticsListener,
        NotificationRepository notificationRepository,
        UserRepository userRepository
    ) {
        // The arguments are forwarded in declaration order to a new NotificationIntentHandler2.
        return new NotificationIntentHandler2(analyticsListener, notificationRepository, userRepository);
    }

    /**
     * These eight collaborators also appear in homeScreenPresenter and homeMenuPresenter. Those
     * two add a ScreenOperationLogger and a ServerDateRepository respectively.
     */
    RegistrationPresenter registrationPresenter(
        UserRepository userRepository,
        NotificationRepository notificationRepository,
        OpeSettingRepository opeSettingRepository,
        CompositeAnalyticsListener analyticsListener,
        MaintenanceJsonApi maintenanceJsonApi,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // The constructor arguments are grouped three lines deep but keep the parameter order,
        // from the user repository through to the ScreenViewLogger.
        return new RegistrationPresenter(
            userRepository, notificationRepository, opeSettingRepository, analyticsListener,
            maintenanceJsonApi, infoRepository, importantRepository, screenViewLogger);
    }

    /**
     * This is the only factory that hands out OlaAuthApi. It also takes AdjustEventLogger,
     * ConversionLogger and PublishUUIDApi, a trio otherwise found together only in
     * kmsAccessPresenter.
     */
    OlaAuthPresenter olaAuthPresenter(
        Context context, UserRepository userRepository, OlaAuthApi olaAuthApi, AdjustEventLogger adjustEventLogger,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        ScreenOperationLogger screenOperationLogger,
        PublishUUIDApi publishUUIDApi,
        NotificationRepository notificationRepository,
        ConversionLogger conversionLogger,
        AppUserRepository appUserRepository
    ) {
        // The eleven arguments are forwarded in order. The wrapped second line begins with
        // publishUUIDApi.
        return new OlaAuthPresenter(
            context, userRepository, olaAuthApi, adjustEventLogger, analyticsListener, screenViewLogger, screenOperationLogger,
            publishUUIDApi, notificationRepository, conversionLogger, appUserRepository
        );
    }

    /**
     * These thirteen collaborators are couponPresenter's set with CampaignApi in place of
     * KoruliAdApi and CommonJsonApi. The shared types are in a different order: for example,
     * userRepository is third here but second in couponPresenter.
     */
    OlaPresenter2 olaPresenter2(
        NotificationRepository notificationRepository,
        CampaignApi campaignApi,
        UserRepository userRepository,
        CompositeAnalyticsListener analyticsListener,
        GetProfileApi getProfileApi,
        MaintenanceJsonApi maintenanceJsonApi,
        KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        OpeSettingRepository opeSettingRepository,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // The arguments wrap over three lines but keep the parameter order. The ScreenViewLogger
        // is last.
        return new OlaPresenter2(notificationRepository, campaignApi, userRepository, analyticsListener, getProfileApi,
            maintenanceJsonApi, kmsDecryptDataKeyApi, userStateRegisterRepository, userStateRegisterApi,
            opeSettingRepository, appUserApi, appUserRepository, screenViewLogger);
    }

    /**
     * The collaborators are olbRegistrationPresenter's set with KMSDecryptDataKeyApi in place of
     * the ScreenOperationLogger, and they are ordered differently.
     */
    OlaHomePresenter olaHomePresenter(
        UserRepository userRepository,
        GetProfileApi getProfileApi,
        NotificationRepository notificationRepository,
        CompositeAnalyticsListener analyticsListener,
        MaintenanceJsonApi maintenanceJsonApi,
        KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        CommonJsonApi commonJsonApi,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        InfoIdListApi infoIdListApi,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // The fifteen arguments are forwarded in order across three lines. The KMS API opens the
        // second line.
        return new OlaHomePresenter(userRepository, getProfileApi, notificationRepository, analyticsListener, maintenanceJsonApi,
            kmsDecryptDataKeyApi, userStateRegisterRepository, userStateRegisterApi, commonJsonApi, infoRepository, importantRepository, infoIdListApi,
            appUserApi, appUserRepository, screenViewLogger);
    }

    /**
     * This takes the same two types in the same order as pontaIdDialogPresenter and
     * settingsPresenter.
     */
    AuIdLoginCautionPresenter auIdLoginCautionPresenter(
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger
    ) {
        // A new AuIdLoginCautionPresenter is returned, with both arguments passed as given.
        return new AuIdLoginCautionPresenter(analyticsListener, screenViewLogger);
    }

    /**
     * CouponPresenter takes fourteen collaborators, including both KoruliAdApi and CommonJsonApi,
     * a pairing it shares with rankMyselfPresenter.
     */
    CouponPresenter couponPresenter(
        NotificationRepository notificationRepository,
        UserRepository userRepository,
        GetProfileApi getProfileApi,
        CompositeAnalyticsListener analyticsListener,
        MaintenanceJsonApi maintenanceJsonApi,
        KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        OpeSettingRepository opeSettingRepository,
        KoruliAdApi koruliAdApi,
        CommonJsonApi commonJsonApi,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // The arguments are passed one per line in parameter order. The KoruliAdApi sits tenth,
        // after the operation-setting repository.
        return new CouponPresenter(
            notificationRepository,
            userRepository,
            getProfileApi,
            analyticsListener,
            maintenanceJsonApi,
            kmsDecryptDataKeyApi,
            userStateRegisterRepository,
            userStateRegisterApi,
            opeSettingRepository,
            koruliAdApi,
            commonJsonApi,
            appUserApi,
            appUserRepository,
            screenViewLogger
        );
    }

    /**
     * Only the analytics listener is passed. For the UserRepository side of accounts, see
     * accountUseCase.
     */
    AccountPresenter accountPresenter(
        CompositeAnalyticsListener analyticsListener
    ) {
        // A new AccountPresenter is created on each call.
        return new AccountPresenter(analyticsListener);
    }

    /**
     * Context is third here, after the user repository and PublishUUIDApi. The constructor expects
     * it in that slot.
     */
    LoginTopPresenter loginTopPresenter(
        UserRepository userRepository,
        PublishUUIDApi publishUUIDApi,
        Context context,
        MaintenanceJsonApi maintenanceJsonApi,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        ScreenOperationLogger screenOperationLogger,
        MaintenanceNoticeRepository maintenanceNoticeRepository
    ) {
        // All eight arguments are forwarded on one line in declaration order, ending with the
        // MaintenanceNoticeRepository.
        return new LoginTopPresenter(userRepository, publishUUIDApi, context, maintenanceJsonApi, analyticsListener, screenViewLogger, screenOperationLogger, maintenanceNoticeRepository);
    }

    /**
     * This is one of the nine factories whose only input is the analytics listener.
     */
    ConnectPresenter connectPresenter(
        CompositeAnalyticsListener analyticsListener
    ) {
        // A new ConnectPresenter is returned, holding the listener the caller supplied.
        return new ConnectPresenter(analyticsListener);
    }

    /**
     * This is the only factory that hands out OtherServiceApi. With nineteen collaborators, it
     * also gets ShopServiceApi and the DailyMovie API and repository pair.
     */
    OlaPresenter olaPresenter(
        UserRepository userRepository,
        OtherServiceApi otherServiceApi,
        ShopServiceApi shopServiceApi,
        DailyMovieApi dailyMovieApi,
        DailyMovieRepository dailyMovieRepository,
        NotificationRepository notificationRepository,
        GetProfileApi getProfileApi,
        KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        CommonJsonApi commonJsonApi,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        InfoIdListApi infoIdListApi,
        CompositeAnalyticsListener analyticsListener,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository,
        ScreenViewLogger screenViewLogger,
        ScreenOperationLogger screenOperationLogger
    ) {
        // The argument order is the parameter order. The ScreenViewLogger and
        // ScreenOperationLogger close the list in that order.
        return new OlaPresenter(
            userRepository,
            otherServiceApi,
            shopServiceApi,
            dailyMovieApi,
            dailyMovieRepository,
            notificationRepository,
            getProfileApi,
            kmsDecryptDataKeyApi,
            userStateRegisterRepository,
            userStateRegisterApi,
            commonJsonApi,
            infoRepository,
            importantRepository,
            infoIdListApi,
            analyticsListener,
            appUserApi,
            appUserRepository,
            screenViewLogger,
            screenOperationLogger
        );
    }

    /**
     * HighPointPresenter takes the AppUser API and repository pair without GetProfileApi or
     * Context.
     */
    HighPointPresenter highPointPresenter(
        CompositeAnalyticsListener analyticsListener,
        NotificationRepository notificationRepository,
        UserRepository userRepository,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // The six arguments are forwarded on one line in parameter order.
        return new HighPointPresenter(analyticsListener, notificationRepository, userRepository, appUserApi, appUserRepository, screenViewLogger);
    }

    /**
     * This is the only factory that hands out GetServerTimeApi, here named serverTimeApi. Context
     * is sixth, after that API.
     */
    WebPresenter webPresenter(
        NotificationRepository notificationRepository,
        UserRepository userRepository,
        OpeSettingRepository opeSettingRepository,
        CompositeAnalyticsListener analyticsListener,
        GetServerTimeApi serverTimeApi,
        Context context,
        ScreenViewLogger screenViewLogger,
        GetProfileApi getProfileApi,
        AppUserRepository appUserRepository
    ) {
        // The nine arguments pass through in order, with the server-time API fifth and the Context
        // sixth.
        return new WebPresenter(
            notificationRepository,
            userRepository,
            opeSettingRepository,
            analyticsListener,
            serverTimeApi,
            context,
            screenViewLogger,
            getProfileApi,
            appUserRepository
        );
    }

    /**
     * Context is second here, after the user repository. BarcodeDisplayPresenter gets both screen
     * loggers but no KMS API.
     */
    BarcodeDisplayPresenter barcodeDisplayPresenter(
        UserRepository userRepository,
        Context context,
        GetProfileApi getProfileApi,
        MaintenanceJsonApi maintenanceJsonApi,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        ScreenOperationLogger screenOperationLogger
    ) {
        // The seven arguments are forwarded one per line, keeping the parameter order.
        return new BarcodeDisplayPresenter(
            userRepository,
            context,
            getProfileApi,
            maintenanceJsonApi,
            analyticsListener,
            screenViewLogger,
            screenOperationLogger
        );
    }

    /**
     * PlacardPresenter gets the analytics listener and both screen loggers, view before operation.
     */
    PlacardPresenter placardPresenter(
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        ScreenOperationLogger screenOperationLogger
    ) {
        // A new instance is created per call, with the three arguments in order.
        return new PlacardPresenter(analyticsListener, screenViewLogger, screenOperationLogger);
    }

    /**
     * No inputs are needed. Each call returns a separate ScreenState, so two callers do not share
     * state through this method.
     */
    ScreenState screenState() {
        // Because a new object is created every time, any state kept in a ScreenState lasts only
        // as long as the caller holds that particular instance.
        return new ScreenState();
    }

    /**
     * WebViewPresenter takes AppUserRepository, which webNavigationPresenter does not.
     * webNavigationPresenter in turn takes MaintenanceJsonApi, Context and GetProfileApi, which
     * this factory does not pass.
     */
    WebViewPresenter webViewPresenter(
        NotificationRepository notificationRepository,
        OpeSettingRepository opeSettingRepository,
        AppUserRepository appUserRepository,
        CommonJsonApi commonJsonApi,
        UserRepository userRepository,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger
    ) {
        // The arguments are forwarded in order, with the analytics listener second to last.
        return new WebViewPresenter(
            notificationRepository,
            opeSettingRepository,
            appUserRepository,
            commonJsonApi,
            userRepository,
            analyticsListener,
            screenViewLogger
        );
    }

    /**
     * ResearchDataSource gets four collaborators, with no ScreenViewLogger and no research API.
     */
    ResearchDataSource researchDataSource(
        NotificationRepository notificationRepository,
        OpeSettingRepository opeSettingRepository,
        CompositeAnalyticsListener analyticsListener,
        UserRepository userRepository
    ) {
        // The notification repository is first and the user repository last, as declared.
        return new ResearchDataSource(
            notificationRepository,
            opeSettingRepository,
            analyticsListener,
            userRepository
        );
    }

    /**
     * This has the same six types in the same order as pidLinkPresenter. A caller holding those
     * six objects can build either one.
     */
    CouponRequestHandler couponRequestHandler(
        Context context,
        UserRepository userRepository,
        ApiService apiService,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        ConversionLogger conversionLogger
    ) {
        // The six arguments are forwarded one per line to a new CouponRequestHandler.
        return new CouponRequestHandler(
            context,
            userRepository,
            apiService,
            analyticsListener,
            screenViewLogger,
            conversionLogger
        );
    }

    /**
     * BasePresenter takes eight collaborators, with Context first and ApiService fourth. Six of
     * them also go to mainPresenter.
     */
    BasePresenter basePresenter(
        Context context,
        UserRepository userRepository,
        NotificationRepository notificationRepository,
        ApiService apiService,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        PontaResearchApi pontaResearchApi,
        CompositeAnalyticsListener analyticsListener
    ) {
        // The constructor receives the arguments in parameter order, ending with the analytics
        // listener.
        return new BasePresenter(
            context,
            userRepository,
            notificationRepository,
            apiService,
            userStateRegisterRepository,
            userStateRegisterApi,
            pontaResearchApi,
            analyticsListener
        );
    }

    /**
     * ContractPresenter, contractPresenter2 and contractHolderPresenter all take just the
     * analytics listener.
     */
    ContractPresenter contractPresenter(
        CompositeAnalyticsListener analyticsListener
    ) {
        // A new ContractPresenter is returned on each call.
        return new ContractPresenter(analyticsListener);
    }

    /**
     * This is the only factory that hands out OlbTogoApi, placed second between the user
     * repository and the user-state pair.
     */
    OlbTogoPresenter olbTogoPresenter(
        UserRepository userRepository,
        OlbTogoApi olbTogoApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        CompositeAnalyticsListener analyticsListener
    ) {
        // The five arguments pass through unchanged and in order.
        return new OlbTogoPresenter(
            userRepository,
            olbTogoApi,
            userStateRegisterRepository,
            userStateRegisterApi,
            analyticsListener
        );
    }

    /**
     * No collaborators are supplied, so the returned object gets nothing from this factory.
     */
    CardScannerPresenter cardScannerPresenter() {
        // A fresh CardScannerPresenter is created each call.
        return new CardScannerPresenter();
    }

    /**
     * Like cardScannerPresenter and maintenancePresenter, this factory takes no arguments.
     */
    PontaHelpPresenter pontaHelpPresenter() {
        // A new PontaHelpPresenter is returned, and no reference is kept here.
        return new PontaHelpPresenter();
    }

    /**
     * Context is fifth here, between the operation-setting repository and CommonJsonApi. The
     * constructor call must keep it in that slot.
     */
    WebNavigationPresenter webNavigationPresenter(
        NotificationRepository notificationRepository,
        CompositeAnalyticsListener analyticsListener,
        MaintenanceJsonApi maintenanceJsonApi,
        OpeSettingRepository opeSettingRepository,
        Context context,
        CommonJsonApi commonJsonApi,
        UserRepository userRepository,
        GetProfileApi getProfileApi,
        ScreenViewLogger screenViewLogger
    ) {
        // The nine arguments go through one per line in the same order as the parameters.
        return new WebNavigationPresenter(
            notificationRepository,
            analyticsListener,
            maintenanceJsonApi,
            opeSettingRepository,
            context,
            commonJsonApi,
            userRepository,
            getProfileApi,
            screenViewLogger
        );
    }

    /**
     * DrawerPresenter needs only the analytics listener.
     */
    DrawerPresenter drawerPresenter(
        CompositeAnalyticsListener analyticsListener
    ) {
        // A new DrawerPresenter is created on each call.
        return new DrawerPresenter(analyticsListener);
    }

    /**
     * This is the only factory that hands out PontaResearchJsonApi. It passes that API alongside
     * PontaResearchApi, with the operation logger before the view logger.
     */
    ResearchListPresenter researchListPresenter(
        Context context,
        UserRepository userRepository,
        PontaResearchApi pontaResearchApi,
        PontaResearchJsonApi pontaResearchJsonApi,
        CompositeAnalyticsListener analyticsListener,
        NotificationRepository notificationRepository,
        ScreenOperationLogger screenOperationLogger,
        ScreenViewLogger screenViewLogger
    ) {
        // The eight arguments are forwarded in order. The JSON research API is fourth, directly
        // after the research API.
        return new ResearchListPresenter(
            context,
            userRepository,
            pontaResearchApi,
            pontaResearchJsonApi,
            analyticsListener,
            notificationRepository,
            screenOperationLogger,
            screenViewLogger
        );
    }

    /**
     * Only a ScreenViewLogger is passed, as for qrScanPresenter, baseCouponPresenter and
     * couponListPresenter3.
     */
    CouponAvailablePresenter couponAvailablePresenter(
        ScreenViewLogger screenViewLogger
    ) {
        // A new CouponAvailablePresenter is returned per call.
        return new CouponAvailablePresenter(screenViewLogger);
    }

    /**
     * ResearchTargetPresenter takes researchDataSource's inputs with a ScreenViewLogger in place
     * of the operation-setting repository.
     */
    ResearchTargetPresenter researchTargetPresenter(
        NotificationRepository notificationRepository,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        UserRepository userRepository
    ) {
        // The four arguments are forwarded in declaration order.
        return new ResearchTargetPresenter(notificationRepository, analyticsListener, screenViewLogger, userRepository);
    }

    /**
     * This factory passes no CouponBonusPointRepository, unlike couponBonusPointPresenter and
     * couponBonusPointTabPresenter. ApiService leads its five inputs.
     */
    CouponBonusPointEntryPresenter couponBonusPointEntryPresenter(
        ApiService apiService,
        UserRepository userRepository,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        ScreenOperationLogger screenOperationLogger
    ) {
        // The arguments go through in order, with the view logger before the operation logger.
        return new CouponBonusPointEntryPresenter(
            apiService,
            userRepository,
            analyticsListener,
            screenViewLogger,
            screenOperationLogger
        );
    }

    /**
     * ScreenLogPresenter gets only the analytics listener, not a ScreenViewLogger or
     * ScreenOperationLogger.
     */
    ScreenLogPresenter screenLogPresenter(
        CompositeAnalyticsListener analyticsListener
    ) {
        // A new ScreenLogPresenter is created each call.
        return new ScreenLogPresenter(analyticsListener);
    }

    /**
     * The repository is the sole input. Whether this presenter and couponBonusPointTabPresenter
     * use one repository instance depends on the caller passing the same object to both, since
     * this factory creates none.
     */
    CouponBonusPointPresenter couponBonusPointPresenter(
        CouponBonusPointRepository couponBonusPointRepository
    ) {
        // The repository is forwarded as given to a new presenter.
        return new CouponBonusPointPresenter(couponBonusPointRepository);
    }

    /**
     * This has the same signature as couponRequestHandler: Context, user repository, ApiService,
     * analytics listener, view logger, conversion logger.
     */
    PidLinkPresenter pidLinkPresenter(
        Context context,
        UserRepository userRepository,
        ApiService apiService,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        ConversionLogger conversionLogger
    ) {
        // The six arguments are forwarded one per line in that order.
        return new PidLinkPresenter(
            context,
            userRepository,
            apiService,
            analyticsListener,
            screenViewLogger,
            conversionLogger
        );
    }

    /**
     * This takes the same CouponBonusPointRepository type as couponBonusPointPresenter, plus an
     * ApiService placed first.
     */
    CouponBonusPointTabPresenter couponBonusPointTabPresenter(
        ApiService apiService,
        CouponBonusPointRepository couponBonusPointRepository
    ) {
        // Both arguments are passed in declaration order to a new tab presenter.
        return new CouponBonusPointTabPresenter(apiService, couponBonusPointRepository);
    }

    /**
     * These are registrationPresenter's eight collaborators plus ServerDateRepository, which is
     * placed second, right after the user repository.
     */
    HomeMenuPresenter homeMenuPresenter(
        UserRepository userRepository,
        ServerDateRepository serverDateRepository,
        NotificationRepository notificationRepository,
        OpeSettingRepository opeSettingRepository,
        CompositeAnalyticsListener analyticsListener,
        MaintenanceJsonApi maintenanceJsonApi,
        InfoRepository infoRepository,
        ImportantRepository importantRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // The nine arguments keep their parameter order, with the ServerDateRepository second.
        return new HomeMenuPresenter(
            userRepository,
            serverDateRepository,
            notificationRepository,
            opeSettingRepository,
            analyticsListener,
            maintenanceJsonApi,
            infoRepository,
            importantRepository,
            screenViewLogger
        );
    }

    /**
     * Here the CompositeAnalyticsListener is named compositeAnalyticsListener and placed seventh.
     * The ScreenViewLogger is second, right after the Context.
     */
    CouponDetailPresenter couponDetailPresenter(
        Context context,
        ScreenViewLogger screenViewLogger,
        UserRepository userRepository,
        GetProfileApi getProfileApi,
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        CompositeAnalyticsListener compositeAnalyticsListener,
        AppUserRepository appUserRepository
    ) {
        // The arguments are forwarded in order, ending with the AppUserRepository.
        return new CouponDetailPresenter(
            context,
            screenViewLogger,
            userRepository,
            getProfileApi,
            userStateRegisterRepository,
            userStateRegisterApi,
            compositeAnalyticsListener,
            appUserRepository
        );
    }

    /**
     * PontaWebLoginPresenter takes three collaborators, with the user repository between the
     * listener and the logger.
     */
    PontaWebLoginPresenter pontaWebLoginPresenter(
        CompositeAnalyticsListener analyticsListener,
        UserRepository userRepository,
        ScreenViewLogger screenViewLogger
    ) {
        // A new instance receives the three arguments in declaration order.
        return new PontaWebLoginPresenter(analyticsListener, userRepository, screenViewLogger);
    }

    /**
     * Like qrScanPresenter, this factory takes a ScreenViewLogger and nothing else.
     */
    BaseCouponPresenter baseCouponPresenter(
        ScreenViewLogger screenViewLogger
    ) {
        // A new BaseCouponPresenter is returned per call.
        return new BaseCouponPresenter(screenViewLogger);
    }

    /**
     * PurchaseOcrPresenter gets the purchase API and repository pair, which purchasePresenter2
     * also receives and purchasePresenter does not.
     */
    PurchaseOcrPresenter purchaseOcrPresenter(
        PurchaseApi purchaseApi,
        PurchaseRepository purchaseRepository
    ) {
        // The API is first and the repository second, as declared.
        return new PurchaseOcrPresenter(purchaseApi, purchaseRepository);
    }

    /**
     * This has the same single-listener shape as contractPresenter and contractHolderPresenter.
     */
    ContractPresenter2 contractPresenter2(
        CompositeAnalyticsListener analyticsListener
    ) {
        // A new ContractPresenter2 is created on each call.
        return new ContractPresenter2(analyticsListener);
    }

    /**
     * This takes PurchaseApi without a PurchaseRepository, the only purchase factory here to do
     * so. It takes GetProfileApi and AppUserRepository instead.
     */
    PurchasePresenter purchasePresenter(
        PurchaseApi purchaseApi,
        NotificationRepository notificationRepository,
        GetProfileApi getProfileApi,
        UserRepository userRepository,
        AppUserRepository appUserRepository,
        ScreenOperationLogger screenOperationLogger
    ) {
        // The six arguments are forwarded in order, with the operation logger last.
        return new PurchasePresenter(
            purchaseApi,
            notificationRepository,
            getProfileApi,
            userRepository,
            appUserRepository,
            screenOperationLogger
        );
    }

    /**
     * CouponListPresenter takes MaintenanceJsonApi and UserRepository. couponListPresenter2 and
     * couponListPresenter3 take neither.
     */
    CouponListPresenter couponListPresenter(
        ScreenViewLogger screenViewLogger,
        MaintenanceJsonApi maintenanceJsonApi,
        UserRepository userRepository
    ) {
        // The view logger leads, matching the parameter order.
        return new CouponListPresenter(screenViewLogger, maintenanceJsonApi, userRepository);
    }

    /**
     * Here the notification repository comes before PurchaseApi, the reverse of purchasePresenter,
     * where the API leads.
     */
    PurchasePresenter2 purchasePresenter2(
        NotificationRepository notificationRepository,
        PurchaseApi purchaseApi,
        UserRepository userRepository,
        CompositeAnalyticsListener analyticsListener,
        PurchaseRepository purchaseRepository
    ) {
        // The five arguments are forwarded on one line in parameter order.
        return new PurchasePresenter2(notificationRepository, purchaseApi, userRepository, analyticsListener, purchaseRepository);
    }

    /**
     * TrackingPresenter gets only the analytics listener.
     */
    TrackingPresenter trackingPresenter(
        CompositeAnalyticsListener analyticsListener
    ) {
        // A new TrackingPresenter is returned each call.
        return new TrackingPresenter(analyticsListener);
    }

    /**
     * This is the only factory whose sole argument is a NotificationRepository.
     */
    PointPresenter pointPresenter(
        NotificationRepository notificationRepository
    ) {
        // The repository is passed straight through to a new PointPresenter.
        return new PointPresenter(notificationRepository);
    }

    /**
     * UserStatePresenter takes the UserStateRegister pair first, then PontaResearchApi and two
     * repositories. No analytics listener or logger is passed.
     */
    UserStatePresenter userStatePresenter(
        UserStateRegisterRepository userStateRegisterRepository,
        UserStateRegisterApi userStateRegisterApi,
        PontaResearchApi pontaResearchApi,
        UserRepository userRepository,
        NotificationRepository notificationRepository
    ) {
        // The five arguments are forwarded in declaration order.
        return new UserStatePresenter(userStateRegisterRepository, userStateRegisterApi, pontaResearchApi, userRepository, notificationRepository);
    }

    /**
     * RankHistoryPresenter's twelve collaborators are all also given to rankMyselfPresenter, which
     * adds three more. The KMS API comes before RankInquiryApi here but after it there.
     */
    RankHistoryPresenter rankHistoryPresenter(
        NotificationRepository notificationRepository,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        UserRepository userRepository,
        GetProfileApi getProfileApi,
        Context context,
        KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
        RankInquiryApi rankInquiryApi,
        RankRepository rankRepository,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository,
        ScreenOperationLogger screenOperationLogger
    ) {
        // The arguments are forwarded one per line in the declared order. For example, context is
        // sixth and kmsDecryptDataKeyApi seventh.
        return new RankHistoryPresenter(
            notificationRepository,
            analyticsListener,
            screenViewLogger,
            userRepository,
            getProfileApi,
            context,
            kmsDecryptDataKeyApi,
            rankInquiryApi,
            rankRepository,
            appUserApi,
            appUserRepository,
            screenOperationLogger
        );
    }

    /**
     * ContractHolderPresenter needs only the analytics listener.
     */
    ContractHolderPresenter contractHolderPresenter(
        CompositeAnalyticsListener analyticsListener
    ) {
        // A new ContractHolderPresenter is created per call.
        return new ContractHolderPresenter(analyticsListener);
    }

    /**
     * These are rankHistoryPresenter's twelve collaborators plus OpeSettingRepository, KoruliAdApi
     * and CommonJsonApi, with the user repository moved to the front.
     */
    RankMyselfPresenter rankMyselfPresenter(
        UserRepository userRepository,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        GetProfileApi getProfileApi,
        Context context,
        NotificationRepository notificationRepository,
        RankInquiryApi rankInquiryApi,
        KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
        RankRepository rankRepository,
        OpeSettingRepository opeSettingRepository,
        KoruliAdApi koruliAdApi,
        CommonJsonApi commonJsonApi,
        AppUserApi appUserApi,
        AppUserRepository appUserRepository,
        ScreenOperationLogger screenOperationLogger
    ) {
        // The fifteen arguments keep the parameter order. rankInquiryApi is seventh and
        // kmsDecryptDataKeyApi eighth, swapped compared with rankHistoryPresenter.
        return new RankMyselfPresenter(
            userRepository,
            analyticsListener,
            screenViewLogger,
            getProfileApi,
            context,
            notificationRepository,
            rankInquiryApi,
            kmsDecryptDataKeyApi,
            rankRepository,
            opeSettingRepository,
            koruliAdApi,
            commonJsonApi,
            appUserApi,
            appUserRepository,
            screenOperationLogger
        );
    }

    /**
     * This takes the analytics listener and the view logger, the same pair as settingsPresenter.
     */
    CouponListPresenter2 couponListPresenter2(
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger
    ) {
        // Both arguments are passed in order to a new presenter.
        return new CouponListPresenter2(analyticsListener, screenViewLogger);
    }

    /**
     * MaintenanceUseCase takes ApiService and ConversionLogger besides the maintenance API, which
     * maintenancePresenter2 does not.
     */
    MaintenanceUseCase maintenanceUseCase(
        MaintenanceJsonApi maintenanceJsonApi,
        UserRepository userRepository,
        CompositeAnalyticsListener analyticsListener,
        ApiService apiService,
        ConversionLogger conversionLogger
    ) {
        // The five arguments are forwarded on one line in declaration order.
        return new MaintenanceUseCase(maintenanceJsonApi, userRepository, analyticsListener, apiService, conversionLogger);
    }

    /**
     * Only a ScreenViewLogger is passed, as in couponAvailablePresenter and baseCouponPresenter.
     */
    CouponListPresenter3 couponListPresenter3(
        ScreenViewLogger screenViewLogger
    ) {
        // A new CouponListPresenter3 is returned each call.
        return new CouponListPresenter3(screenViewLogger);
    }

    /**
     * SettingsPresenter takes the listener and view logger, with no repository.
     */
    SettingsPresenter settingsPresenter(
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger
    ) {
        // The two arguments are forwarded as given.
        return new SettingsPresenter(analyticsListener, screenViewLogger);
    }

    /**
     * This is the only factory that hands out AdSpotIdsApi. It also takes the DailyMovie API and
     * repository pair together with ServerDateRepository.
     */
    DailyMoviePresenter dailyMoviePresenter(
        UserRepository userRepository,
        DailyMovieApi dailyMovieApi,
        DailyMovieRepository dailyMovieRepository,
        ApiService apiService,
        NotificationRepository notificationRepository,
        CompositeAnalyticsListener analyticsListener,
        OpeSettingRepository opeSettingRepository,
        ServerDateRepository serverDateRepository,
        GetProfileApi getProfileApi,
        AppUserRepository appUserRepository,
        AdSpotIdsApi adSpotIdsApi,
        ConversionLogger conversionLogger,
        ScreenViewLogger screenViewLogger
    ) {
        // The thirteen arguments are forwarded in order. The ad-spot API is eleventh, before the
        // conversion and view loggers.
        return new DailyMoviePresenter(
            userRepository,
            dailyMovieApi,
            dailyMovieRepository,
            apiService,
            notificationRepository,
            analyticsListener,
            opeSettingRepository,
            serverDateRepository,
            getProfileApi,
            appUserRepository,
            adSpotIdsApi,
            conversionLogger,
            screenViewLogger
        );
    }

    /**
     * ShortcutRepository comes before ShortcutController here. topPresenter takes them in the
     * opposite order, so the two lists cannot be copied into each other unchanged.
     */
    CommonJsonUseCase commonJsonUseCase(
        NotificationRepository notificationRepository,
        CommonJsonApi commonJsonApi,
        CompositeAnalyticsListener analyticsListener,
        ScreenViewLogger screenViewLogger,
        AppUserRepository appUserRepository,
        ServerDateRepository serverDateRepository,
        ShortcutRepository shortcutRepository,
        ShortcutController shortcutController
    ) {
        // The eight arguments pass through in parameter order, ending with the shortcut
        // controller.
        return new CommonJsonUseCase(
            notificationRepository,
            commonJsonApi,
            analyticsListener,
            screenViewLogger,
            appUserRepository,
            serverDateRepository,
            shortcutRepository,
            shortcutController
        );
    }

    /**
     * WalkThroughPresenter takes the user repository and the analytics listener, in that order.
     */
    WalkThroughPresenter walkThroughPresenter(
        UserRepository userRepository,
        CompositeAnalyticsListener analyticsListener
    ) {
        // A new WalkThroughPresenter is created per call.
        return new WalkThroughPresenter(userRepository, analyticsListener);
    }

    /**
     * This is the only factory that hands out ImageRepository. It takes ShortcutController without
     * ShortcutRepository, unlike topPresenter and commonJsonUseCase, and it shares
     * PpsdkEventLogger with termsAgreementPresenter.
     */
    SplashPresenter splashPresenter(
        Context context,
        OpeSettingRepository opeSettingRepository,
        UserRepository userRepository,
        ImageRepository imageRepository,
        ApiService apiService,
        CommonJsonApi commonJsonApi,
        NotificationRepository notificationRepository,
        MaintenanceJsonApi maintenanceJsonApi,
        CompositeAnalyticsListener analyticsListener,
        PpsdkEventLogger ppsdkEventLogger,
        AppUserRepository appUserRepository,
        ScreenViewLogger screenViewLogger,
        ShortcutController shortcutController
    ) {
        // The thirteen arguments are forwarded one per line in the declared order. The Context
        // leads and the ShortcutController comes last.
        return new SplashPresenter(
            context,
            opeSettingRepository,
            userRepository,
            imageRepository,
            apiService,
            commonJsonApi,
            notificationRepository,
            maintenanceJsonApi,
            analyticsListener,
            ppsdkEventLogger,
            appUserRepository,
            screenViewLogger,
            shortcutController
        );
    }
}
