/*
 * Builds the app's object graph from five module objects and the application. Clients, Retrofits,
 * APIs, repositories and loggers are held as lazy single instances, while presenters are asked for
 * again on every injection. Control enters through factory().create(application), which constructs
 * ApplicationComponentImpl and runs initialize; the application is then injected through
 * inject(Object), which installs a dispatching injector. Each activity, fragment, dialog or
 * receiver later goes through that injector, which finds its class in the map and runs the
 * matching Impl to fill its fields. The only shared state is the ApplicationComponentImpl fields;
 * every subcomponent holds nothing but a reference to that component.
 */
package app.di;

import analytics.AdfurikunEventLogger;
import analytics.AdjustEventLogger;
import analytics.ApiEventLogger;
import analytics.AppDriverEventLogger;
import analytics.ArutanaEventLogger;
import analytics.AuPayEventLogger;
import analytics.ConfigEventLogger;
import analytics.ConversionLogger;
import analytics.EventSink;
import analytics.LoginLogger;
import analytics.LolaEventLogger;
import analytics.MaxEventLogger;
import analytics.PpsdkEventLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import analytics.TCsLogger;
import android.content.Context;
import app.api.ApiService;
import app.dialog.AttemptCountDialog;
import app.dialog.BarcodeDialog;
import app.dialog.BarcodeDialogFragment;
import app.dialog.BarcodeDialogMembersInjector;
import app.dialog.BarcodeDisplayDialog;
import app.dialog.BarcodeFragment;
import app.dialog.BarcodeFragmentInjector;
import app.dialog.CardScanDialog;
import app.dialog.CardScanDialogInjector;
import app.dialog.ComponentInjector;
import app.dialog.ComponentMembersInjector;
import app.dialog.CouponDialog;
import app.dialog.CouponDialogFragment;
import app.dialog.CouponDialogInjector;
import app.dialog.CouponDialogMembersInjector;
import app.dialog.DialogFieldInjector;
import app.dialog.DialogInjector;
import app.dialog.FullScreenDialog;
import app.dialog.FullScreenDialog2;
import app.dialog.FullScreenDialogInjector;
import app.dialog.ImageDialog;
import app.dialog.LoginTopOlbConfirmDialog;
import app.dialog.LoginTopOlbConfirmDialogInjector;
import app.dialog.MaintenanceDialogFragment;
import app.dialog.MaintenanceDialogInjector;
import app.dialog.NotificationAppealDialog;
import app.dialog.PidDialogFragment;
import app.dialog.PidDialogInjector;
import app.dialog.PidHelpDialogFragment;
import app.dialog.PontaCardCautionDialog;
import app.dialog.PontaCardCautionDialogMembersInjector;
import app.dialog.PontaIdDialog;
import app.dialog.PontaIdDialogInjector;
import app.dialog.PresenterMembersInjector;
import app.dialog.RankBenefitDialogFragment;
import app.dialog.RankRequirementDialogFragment;
import app.dialog.RankUpDialogFragment;
import app.dialog.ReserveCouponDialog;
import app.dialog.ReserveCouponDialogMembersInjector;
import app.dialog.SingleChoiceDialogFragment;
import app.dialog.SpecialTicketCouponDialogFragment;
import app.dialog.StatusSelectDialog;
import app.dialog.StatusSelectDialogInjector;
import app.dialog.TermsOfUseDialogFragment;
import app.dialog.TutorialDialog;
import app.dialog.TutorialDialogMembersInjector;
import app.login.AuPayController;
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
import app.presenter.StorePresenter;
import app.presenter.TemporaryMemberPresenter;
import app.presenter.TermsAgreementPresenter;
import app.presenter.TermsOfUsePresenter;
import app.presenter.TrackingPresenter;
import app.presenter.TutorialPresenter;
import app.presenter.UserStatePresenter;
import app.presenter.WalkThroughPresenter;
import app.presenter.WebNavigationPresenter;
import app.presenter.WebPresenter;
import app.presenter.WebUrlPresenter;
import app.presenter.WebViewPresenter;
import app.util.AdRewardManager;
import app.util.Analytics;
import app.util.AnalyticsLogger2;
import app.util.AppDriverImpressionTracker;
import app.util.CompositeAnalyticsListener;
import app.util.ShortcutController;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;
import jp.zenrador.myponta.common.PontaApplication;
import jp.zenrador.myponta.common.PontaApplicationInjector;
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
import jp.zenrador.myponta.network.apigateway.AppDriverApi;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CampaignApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.ConnectStatusApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieApi;
import jp.zenrador.myponta.network.apigateway.DownloadFileApi;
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
import jp.zenrador.myponta.network.apigateway.ShortcutApi;
import jp.zenrador.myponta.network.apigateway.SpendApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;
import jp.zenrador.myponta.network.sns_fcm.PontaPPNoticeReceiver;
import jp.zenrador.myponta.network.sns_fcm.PontaPPNoticeReceiverInjector;
import jp.zenrador.myponta.presentation.activity.BaseActivity_MembersInjector;
import jp.zenrador.myponta.presentation.activity.BaseTabDrawerActivity_MembersInjector;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.MainActivity_MembersInjector;
import jp.zenrador.myponta.presentation.activity.NotificationActivity;
import jp.zenrador.myponta.presentation.activity.NotificationActivity_MembersInjector;
import jp.zenrador.myponta.presentation.activity.OlaActivity;
import jp.zenrador.myponta.presentation.activity.OlaActivity_MembersInjector;
import jp.zenrador.myponta.presentation.activity.PPNoticeActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity_MembersInjector;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.BarcodeDisplayUpdateFragment;
import jp.zenrador.myponta.presentation.fragment.BarcodeDisplayUpdateFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.BaseFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CardIntegrationFragment;
import jp.zenrador.myponta.presentation.fragment.CardIntegrationFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CommonMenuContentFragment;
import jp.zenrador.myponta.presentation.fragment.CommonMenuContentFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CouponAvailableListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponAvailableListFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointEntryFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointEntryFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointListFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointTabFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointTabFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CouponDetailFragment;
import jp.zenrador.myponta.presentation.fragment.CouponDetailFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CouponReservedListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponReservedListFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CouponTrialFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTrialFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.CouponUsedListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponUsedListFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.DailyMovieFragment;
import jp.zenrador.myponta.presentation.fragment.DailyMovieFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.FirstScreenFragment;
import jp.zenrador.myponta.presentation.fragment.FirstScreenFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.GiftCodeCompleteFragment;
import jp.zenrador.myponta.presentation.fragment.GiftCodeCompleteFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.GiftCodeInputFragment;
import jp.zenrador.myponta.presentation.fragment.GiftCodeInputFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.GiftCodeScannerFragment;
import jp.zenrador.myponta.presentation.fragment.GiftCodeScannerFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.HomeFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.IdConnectListFragment;
import jp.zenrador.myponta.presentation.fragment.IdConnectListFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.ImportantFragment;
import jp.zenrador.myponta.presentation.fragment.ImportantFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;
import jp.zenrador.myponta.presentation.fragment.InfoFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.InfoListFragment;
import jp.zenrador.myponta.presentation.fragment.InfoListFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.LoginAuFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.LoginAuPayFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuPayFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.LoginFragment;
import jp.zenrador.myponta.presentation.fragment.LoginFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.MaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.MaintenanceNoticeFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.OlaAuthFragment;
import jp.zenrador.myponta.presentation.fragment.OlaAuthFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.OlaHomeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaHomeFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.OlaLMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLMCPartnerListFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.OlaLoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLoginTopFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.OverseasWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.OverseasWebViewFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PlacardStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.PlacardStatusSelectFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PlayWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PlayWebViewFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PontaCardRegisterFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardRegisterFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PontaCardScannerFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardScannerFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PontaResearchFragment;
import jp.zenrador.myponta.presentation.fragment.PontaResearchFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PontaResearchListFragment;
import jp.zenrador.myponta.presentation.fragment.PontaResearchListFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PontaStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.PontaStatusSelectFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PontaWebLoginCautionFragment;
import jp.zenrador.myponta.presentation.fragment.PontaWebLoginCautionFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PurchaseCameraFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseCameraFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PurchaseCampaignFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseCampaignFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PurchaseInputFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseInputFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.PurchaseInputResultFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseInputResultFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.RankHistoryFragment;
import jp.zenrador.myponta.presentation.fragment.RankHistoryFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.RankMyselfFragment;
import jp.zenrador.myponta.presentation.fragment.RankMyselfFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.SettingMenuFragment;
import jp.zenrador.myponta.presentation.fragment.SettingMenuFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.ShortcutAllServicesFragment;
import jp.zenrador.myponta.presentation.fragment.ShortcutAllServicesFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.SplashFragment;
import jp.zenrador.myponta.presentation.fragment.SplashFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.OlaStorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.StoreServiceFragment;
import jp.zenrador.myponta.presentation.fragment.StoreServiceFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberMaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberMaintenanceNoticeFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.TermsFragment;
import jp.zenrador.myponta.presentation.fragment.TermsFragment_MembersInjector;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment_MembersInjector;
import okhttp3.OkHttpClient;
import presenter.CouponDialogPresenter;
import presenter.PontaCardCautionDialogPresenter;
import presenter.ReserveCouponDialogPresenter;
import retrofit2.Retrofit;

/**
 * The application component, written by hand in the form Dagger generates: the modules' scoped
 * bindings are held once through DoubleCheck, the presenters are built on each request through the
 * static provide methods, and each injectable activity, fragment, dialog and receiver has its own
 * subcomponent (Factory + Impl) whose inject sets the members its *_MembersInjector / *Injector
 * declares. DispatchingAndroidInjector finds those subcomponents by the injected class.
 */
public final class DaggerApplicationComponent {
  /**
   * Private and never called, so the class serves only to hold factory().
   */
  private DaggerApplicationComponent() {
  }

  /**
   * Each call returns a new Factory, and each create on it builds a fresh ApplicationComponentImpl
   * with its own singletons. The app must create one component and keep it, or scoped objects such
   * as the repositories would exist twice.
   */
  public static ApplicationComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Stateless; it only forwards to the ApplicationComponentImpl constructor.
   */
  private static final class Factory implements ApplicationComponent.Factory {
    @Override
    public ApplicationComponent create(PontaApplication application) {
      // A null application fails here with NullPointerException before any module object is built.
      Preconditions.checkNotNull(application);
      // The modules are created with no arguments and passed in the order the Impl constructor
      // expects; the application is the only outside input.
      return new ApplicationComponentImpl(new RepositoryModule(), new ApiClientModule(), new ApiServiceModule(), new AppModuleProviders(), new ServiceFactory(), application);
    }
  }

  // BarcodeDialog: BarcodeDialogMembersInjector
  private static final class BarcodeDialogSubcomponentFactory implements AndroidInjector.Factory<BarcodeDialog> {
    /**
     * Shared by every Impl this factory creates, which is how all of them reach the same scoped
     * singletons. The factory holds no other state.
     */
    private final ApplicationComponentImpl app;

    private BarcodeDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<BarcodeDialog> create(BarcodeDialog arg0) {
      // A null dialog fails here with NullPointerException. Otherwise the dialog is not stored, so
      // the Impl built below can inject any BarcodeDialog.
      Preconditions.checkNotNull(arg0);
      return new BarcodeDialogSubcomponentImpl(app);
    }
  }

  private static final class BarcodeDialogSubcomponentImpl implements AndroidInjector<BarcodeDialog> {
    private final ApplicationComponentImpl app;

    private BarcodeDialogSubcomponentImpl(ApplicationComponentImpl app) {
      // The Impl keeps only the component, so it can be used for any number of injections.
      this.app = app;
    }

    @Override
    public void inject(BarcodeDialog arg0) {
      // The returned instance is discarded; injection works only by setting fields on the dialog.
      injectBarcodeDialog(arg0);
    }

    /**
     * Sets two members: the dispatching injector, and the presenter from olaPresenter2, which
     * passes thirteen singletons to CampaignUseCaseProviderFactory. Nothing is cached, so every
     * injection asks the provide method again.
     */
    private BarcodeDialog injectBarcodeDialog(BarcodeDialog instance) {
      // The dispatching injector is rebuilt for this call. Fragments nested in the dialog reach
      // their factories through it, so it is set before the dialog's own members, as in every
      // helper below.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BarcodeDialogMembersInjector.injectPresenter(instance, app.olaPresenter2());
      return instance;
    }
  }

  // BarcodeFragment: BarcodeFragmentInjector
  private static final class BarcodeFragmentSubcomponentFactory implements AndroidInjector.Factory<BarcodeFragment> {
    private final ApplicationComponentImpl app;

    private BarcodeFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<BarcodeFragment> create(BarcodeFragment arg0) {
      // Only checked for null; the fragment passed in is then dropped and the Impl is built from
      // the component alone.
      Preconditions.checkNotNull(arg0);
      return new BarcodeFragmentSubcomponentImpl(app);
    }
  }

  private static final class BarcodeFragmentSubcomponentImpl implements AndroidInjector<BarcodeFragment> {
    private final ApplicationComponentImpl app;

    private BarcodeFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(BarcodeFragment arg0) {
      injectBarcodeFragment(arg0);
    }

    /**
     * Sets the dispatching injector, the tracker and the presenter. It uses the dialog variant of
     * the android-injector setter even though the type is called a fragment.
     */
    private BarcodeFragment injectBarcodeFragment(BarcodeFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // The tracker is the DoubleCheck-held screen operation logger, the same object every other
      // screen receives.
      BarcodeFragmentInjector.injectTracker(instance, app.screenOperationLoggerProvider.get());
      // temporaryMemberPresenter passes fourteen singletons to ProfileModule.provide on every
      // call, so each injection gets whatever that method returns at that moment.
      BarcodeFragmentInjector.injectPresenter(instance, app.temporaryMemberPresenter());
      return instance;
    }
  }

  // CardScanDialog: CardScanDialogInjector
  private static final class CardScanDialogSubcomponentFactory implements AndroidInjector.Factory<CardScanDialog> {
    private final ApplicationComponentImpl app;

    private CardScanDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CardScanDialog> create(CardScanDialog arg0) {
      // A null dialog throws here before any Impl exists.
      Preconditions.checkNotNull(arg0);
      return new CardScanDialogSubcomponentImpl(app);
    }
  }

  private static final class CardScanDialogSubcomponentImpl implements AndroidInjector<CardScanDialog> {
    private final ApplicationComponentImpl app;

    private CardScanDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CardScanDialog arg0) {
      injectCardScanDialog(arg0);
    }

    /**
     * Connects the scan observer to contractPresenter and the screen tracker to the scoped screen
     * view logger, after the android injector.
     */
    private CardScanDialog injectCardScanDialog(CardScanDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // contractPresenter is built by ShopUseCaseFactory from the composite analytics listener
      // alone. It is not contractPresenter2, which uses a different provide class.
      CardScanDialogInjector.injectScanObserver(instance, app.contractPresenter());
      CardScanDialogInjector.injectScreenTracker(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // PidHelpDialogFragment: ComponentInjector
  private static final class PidHelpDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<PidHelpDialogFragment> {
    private final ApplicationComponentImpl app;

    private PidHelpDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PidHelpDialogFragment> create(PidHelpDialogFragment arg0) {
      // Null-checked and then dropped, like every factory argument in this class.
      Preconditions.checkNotNull(arg0);
      return new PidHelpDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class PidHelpDialogFragmentSubcomponentImpl implements AndroidInjector<PidHelpDialogFragment> {
    private final ApplicationComponentImpl app;

    private PidHelpDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PidHelpDialogFragment arg0) {
      injectPidHelpDialogFragment(arg0);
    }

    /**
     * Sets only the android injector and one component member.
     */
    private PidHelpDialogFragment injectPidHelpDialogFragment(PidHelpDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // Uses ComponentInjector.setComponent rather than an inject method. The value is
      // connectPresenter, which ApiServiceProviderC2 builds from the composite analytics listener.
      ComponentInjector.setComponent(instance, app.connectPresenter());
      return instance;
    }
  }

  // BarcodeDialogFragment: ComponentMembersInjector
  private static final class BarcodeDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<BarcodeDialogFragment> {
    private final ApplicationComponentImpl app;

    private BarcodeDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<BarcodeDialogFragment> create(BarcodeDialogFragment arg0) {
      // A null dialog is rejected with NullPointerException; a non-null one is not kept.
      Preconditions.checkNotNull(arg0);
      return new BarcodeDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class BarcodeDialogFragmentSubcomponentImpl implements AndroidInjector<BarcodeDialogFragment> {
    private final ApplicationComponentImpl app;

    private BarcodeDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(BarcodeDialogFragment arg0) {
      injectBarcodeDialogFragment(arg0);
    }

    /**
     * Four members in a fixed order: injector, session store, tutorial logger and dialog
     * presenter.
     */
    private BarcodeDialogFragment injectBarcodeDialogFragment(BarcodeDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // The session store is the scoped AuPayController, the same instance the application and
      // NotificationActivity receive, so anything kept in it is shared with them.
      ComponentMembersInjector.injectSessionStore(instance, app.auPayControllerProvider.get());
      // The tutorial logger is the shared screen operation logger.
      ComponentMembersInjector.injectTutorialLogger(instance, app.screenOperationLoggerProvider.get());
      // highPointPresenter is built by NotificationServiceProviderD2 from six singletons, among
      // them both the app user API and the app user repository.
      ComponentMembersInjector.injectDialogPresenter(instance, app.highPointPresenter());
      return instance;
    }
  }

  // SpecialTicketCouponDialogFragment: CouponDialogInjector
  private static final class SpecialTicketCouponDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<SpecialTicketCouponDialogFragment> {
    private final ApplicationComponentImpl app;

    private SpecialTicketCouponDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<SpecialTicketCouponDialogFragment> create(SpecialTicketCouponDialogFragment arg0) {
      // Only the null check touches the dialog before the Impl is built.
      Preconditions.checkNotNull(arg0);
      return new SpecialTicketCouponDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class SpecialTicketCouponDialogFragmentSubcomponentImpl implements AndroidInjector<SpecialTicketCouponDialogFragment> {
    private final ApplicationComponentImpl app;

    private SpecialTicketCouponDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(SpecialTicketCouponDialogFragment arg0) {
      injectSpecialTicketCouponDialogFragment(arg0);
    }

    /**
     * Sets the injector and three members through CouponDialogInjector, not through
     * CouponDialogMembersInjector, which CouponDialog uses.
     */
    private SpecialTicketCouponDialogFragment injectSpecialTicketCouponDialogFragment(SpecialTicketCouponDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // The tracker is the scoped screen operation logger.
      CouponDialogInjector.injectTracker(instance, app.screenOperationLoggerProvider.get());
      // trackingPresenter comes from TrackingPresenterProvider with only the composite analytics
      // listener.
      CouponDialogInjector.injectPresenter(instance, app.trackingPresenter());
      // The member set by injectRepository receives the scoped screen view logger.
      CouponDialogInjector.injectRepository(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // CouponDialog: CouponDialogMembersInjector
  private static final class CouponDialogSubcomponentFactory implements AndroidInjector.Factory<CouponDialog> {
    private final ApplicationComponentImpl app;

    private CouponDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponDialog> create(CouponDialog arg0) {
      // A null dialog fails here; the argument is not passed on.
      Preconditions.checkNotNull(arg0);
      return new CouponDialogSubcomponentImpl(app);
    }
  }

  private static final class CouponDialogSubcomponentImpl implements AndroidInjector<CouponDialog> {
    private final ApplicationComponentImpl app;

    private CouponDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponDialog arg0) {
      injectCouponDialog(arg0);
    }

    /**
     * Injector, action logger, presenter and screen view logger, in that order.
     */
    private CouponDialog injectCouponDialog(CouponDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      CouponDialogMembersInjector.injectActionLogger(instance, app.screenOperationLoggerProvider.get());
      // Built with new and no arguments, so this presenter gets nothing from the component and
      // every injection creates a separate object.
      CouponDialogMembersInjector.injectPresenter(instance, new CouponDialogPresenter());
      // The same scoped screen view logger that most screens receive.
      CouponDialogMembersInjector.injectScreenViewLogger(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // BarcodeDisplayDialog: DialogFieldInjector
  private static final class BarcodeDisplayDialogSubcomponentFactory implements AndroidInjector.Factory<BarcodeDisplayDialog> {
    private final ApplicationComponentImpl app;

    private BarcodeDisplayDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<BarcodeDisplayDialog> create(BarcodeDisplayDialog arg0) {
      // Null is rejected with NullPointerException; the dialog is not stored.
      Preconditions.checkNotNull(arg0);
      return new BarcodeDisplayDialogSubcomponentImpl(app);
    }
  }

  private static final class BarcodeDisplayDialogSubcomponentImpl implements AndroidInjector<BarcodeDisplayDialog> {
    private final ApplicationComponentImpl app;

    private BarcodeDisplayDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(BarcodeDisplayDialog arg0) {
      injectBarcodeDisplayDialog(arg0);
    }

    /**
     * One member beyond the injector: the dialog model.
     */
    private BarcodeDisplayDialog injectBarcodeDisplayDialog(BarcodeDisplayDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // barcodeDisplayPresenter hands seven singletons to MaintenanceJsonServiceProvider,
      // including both screen loggers and the Android context.
      DialogFieldInjector.injectDialogModel(instance, app.barcodeDisplayPresenter());
      return instance;
    }
  }

  // CouponDialogFragment: DialogInjector
  private static final class CouponDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<CouponDialogFragment> {
    private final ApplicationComponentImpl app;

    private CouponDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponDialogFragment> create(CouponDialogFragment arg0) {
      // The fragment is null-checked and then dropped.
      Preconditions.checkNotNull(arg0);
      return new CouponDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class CouponDialogFragmentSubcomponentImpl implements AndroidInjector<CouponDialogFragment> {
    private final ApplicationComponentImpl app;

    private CouponDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponDialogFragment arg0) {
      injectCouponDialogFragment(arg0);
    }

    /**
     * Four members set through DialogInjector's set methods; the model, presenter and analytics
     * members each receive a different object.
     */
    private CouponDialogFragment injectCouponDialogFragment(CouponDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // setModel receives the scoped screen operation logger.
      DialogInjector.setModel(instance, app.screenOperationLoggerProvider.get());
      // contractHolderPresenter is built by PointSummaryUseCaseProvider from the composite
      // analytics listener.
      DialogInjector.setPresenter(instance, app.contractHolderPresenter());
      // setAnalytics receives the scoped screen view logger.
      DialogInjector.setAnalytics(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // FullScreenDialog: FullScreenDialogInjector
  private static final class FullScreenDialogSubcomponentFactory implements AndroidInjector.Factory<FullScreenDialog> {
    private final ApplicationComponentImpl app;

    private FullScreenDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<FullScreenDialog> create(FullScreenDialog arg0) {
      // NullPointerException for a null dialog; otherwise the dialog is not used here.
      Preconditions.checkNotNull(arg0);
      return new FullScreenDialogSubcomponentImpl(app);
    }
  }

  private static final class FullScreenDialogSubcomponentImpl implements AndroidInjector<FullScreenDialog> {
    private final ApplicationComponentImpl app;

    private FullScreenDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(FullScreenDialog arg0) {
      injectFullScreenDialog(arg0);
    }

    /**
     * The injector plus one member.
     */
    private FullScreenDialog injectFullScreenDialog(FullScreenDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // The tracker member receives pontaIdDialogPresenter, built from the composite analytics
      // listener and the screen view logger. PontaIdDialog itself gets menuPresenter instead.
      FullScreenDialogInjector.injectTracker(instance, app.pontaIdDialogPresenter());
      return instance;
    }
  }

  // LoginTopOlbConfirmDialog: LoginTopOlbConfirmDialogInjector
  private static final class LoginTopOlbConfirmDialogSubcomponentFactory implements AndroidInjector.Factory<LoginTopOlbConfirmDialog> {
    private final ApplicationComponentImpl app;

    private LoginTopOlbConfirmDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<LoginTopOlbConfirmDialog> create(LoginTopOlbConfirmDialog arg0) {
      // A null dialog throws; nothing else is checked.
      Preconditions.checkNotNull(arg0);
      return new LoginTopOlbConfirmDialogSubcomponentImpl(app);
    }
  }

  private static final class LoginTopOlbConfirmDialogSubcomponentImpl implements AndroidInjector<LoginTopOlbConfirmDialog> {
    private final ApplicationComponentImpl app;

    private LoginTopOlbConfirmDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(LoginTopOlbConfirmDialog arg0) {
      injectLoginTopOlbConfirmDialog(arg0);
    }

    /**
     * No presenter is built for this dialog; it gets the injector and a logger.
     */
    private LoginTopOlbConfirmDialog injectLoginTopOlbConfirmDialog(LoginTopOlbConfirmDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // setLogger receives the shared screen operation logger.
      LoginTopOlbConfirmDialogInjector.setLogger(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // MaintenanceDialogFragment: MaintenanceDialogInjector
  private static final class MaintenanceDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<MaintenanceDialogFragment> {
    private final ApplicationComponentImpl app;

    private MaintenanceDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<MaintenanceDialogFragment> create(MaintenanceDialogFragment arg0) {
      // Only null is rejected here.
      Preconditions.checkNotNull(arg0);
      return new MaintenanceDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class MaintenanceDialogFragmentSubcomponentImpl implements AndroidInjector<MaintenanceDialogFragment> {
    private final ApplicationComponentImpl app;

    private MaintenanceDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(MaintenanceDialogFragment arg0) {
      injectMaintenanceDialogFragment(arg0);
    }

    /**
     * Injector, info checker and analytics.
     */
    private MaintenanceDialogFragment injectMaintenanceDialogFragment(MaintenanceDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // webUrlPresenter comes from OpeSettingUseCaseProvider with the composite analytics
      // listener, the user repository and the ope-setting repository.
      MaintenanceDialogInjector.setInfoChecker(instance, app.webUrlPresenter());
      // The scoped screen view logger.
      MaintenanceDialogInjector.setAnalytics(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // PidDialogFragment: PidDialogInjector
  private static final class PidDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<PidDialogFragment> {
    private final ApplicationComponentImpl app;

    private PidDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PidDialogFragment> create(PidDialogFragment arg0) {
      // A null fragment ends here with NullPointerException.
      Preconditions.checkNotNull(arg0);
      return new PidDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class PidDialogFragmentSubcomponentImpl implements AndroidInjector<PidDialogFragment> {
    private final ApplicationComponentImpl app;

    private PidDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PidDialogFragment arg0) {
      injectPidDialogFragment(arg0);
    }

    /**
     * The injector and the presenter only.
     */
    private PidDialogFragment injectPidDialogFragment(PidDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // accountPresenter is built by AccountUseCaseProviderFactory from the composite analytics
      // listener. It differs from accountUseCase, which LoginAuPayFragment receives and which is
      // built from the user repository.
      PidDialogInjector.injectPresenter(instance, app.accountPresenter());
      return instance;
    }
  }

  // PontaCardCautionDialog: PontaCardCautionDialogMembersInjector
  private static final class PontaCardCautionDialogSubcomponentFactory implements AndroidInjector.Factory<PontaCardCautionDialog> {
    private final ApplicationComponentImpl app;

    private PontaCardCautionDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaCardCautionDialog> create(PontaCardCautionDialog arg0) {
      // Null-checked, then dropped.
      Preconditions.checkNotNull(arg0);
      return new PontaCardCautionDialogSubcomponentImpl(app);
    }
  }

  private static final class PontaCardCautionDialogSubcomponentImpl implements AndroidInjector<PontaCardCautionDialog> {
    private final ApplicationComponentImpl app;

    private PontaCardCautionDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaCardCautionDialog arg0) {
      injectPontaCardCautionDialog(arg0);
    }

    /**
     * The only member besides the injector is a presenter built inline.
     */
    private PontaCardCautionDialog injectPontaCardCautionDialog(PontaCardCautionDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // The presenter is constructed here with new rather than through a provide method, taking
      // the composite analytics listener and then the screen view logger. A change to its
      // constructor has to be made on this line.
      PontaCardCautionDialogMembersInjector.injectPresenter(instance, new PontaCardCautionDialogPresenter(app.compositeAnalyticsListenerProvider.get(), app.screenViewLoggerProvider.get()));
      return instance;
    }
  }

  // PontaIdDialog: PontaIdDialogInjector
  private static final class PontaIdDialogSubcomponentFactory implements AndroidInjector.Factory<PontaIdDialog> {
    private final ApplicationComponentImpl app;

    private PontaIdDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaIdDialog> create(PontaIdDialog arg0) {
      // A null dialog fails before the Impl is created.
      Preconditions.checkNotNull(arg0);
      return new PontaIdDialogSubcomponentImpl(app);
    }
  }

  private static final class PontaIdDialogSubcomponentImpl implements AndroidInjector<PontaIdDialog> {
    private final ApplicationComponentImpl app;

    private PontaIdDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaIdDialog arg0) {
      injectPontaIdDialog(arg0);
    }

    /**
     * Injector, presenter and tracker.
     */
    private PontaIdDialog injectPontaIdDialog(PontaIdDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // menuPresenter comes from MenuPresenterFactory with only the composite analytics listener.
      PontaIdDialogInjector.injectPresenter(instance, app.menuPresenter());
      // The tracker is the scoped screen view logger.
      PontaIdDialogInjector.injectTracker(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // TermsOfUseDialogFragment: PresenterMembersInjector
  private static final class TermsOfUseDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<TermsOfUseDialogFragment> {
    private final ApplicationComponentImpl app;

    private TermsOfUseDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<TermsOfUseDialogFragment> create(TermsOfUseDialogFragment arg0) {
      // The argument only has to be non-null.
      Preconditions.checkNotNull(arg0);
      return new TermsOfUseDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class TermsOfUseDialogFragmentSubcomponentImpl implements AndroidInjector<TermsOfUseDialogFragment> {
    private final ApplicationComponentImpl app;

    private TermsOfUseDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(TermsOfUseDialogFragment arg0) {
      injectTermsOfUseDialogFragment(arg0);
    }

    /**
     * One presenter beyond the injector.
     */
    private TermsOfUseDialogFragment injectTermsOfUseDialogFragment(TermsOfUseDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // termsOfUsePresenter is built by TermsOfUsePresenterFactory from the composite analytics
      // listener and the user repository.
      PresenterMembersInjector.injectPresenter(instance, app.termsOfUsePresenter());
      return instance;
    }
  }

  // ReserveCouponDialog: ReserveCouponDialogMembersInjector
  private static final class ReserveCouponDialogSubcomponentFactory implements AndroidInjector.Factory<ReserveCouponDialog> {
    private final ApplicationComponentImpl app;

    private ReserveCouponDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<ReserveCouponDialog> create(ReserveCouponDialog arg0) {
      // Null-checked; the dialog is not kept.
      Preconditions.checkNotNull(arg0);
      return new ReserveCouponDialogSubcomponentImpl(app);
    }
  }

  private static final class ReserveCouponDialogSubcomponentImpl implements AndroidInjector<ReserveCouponDialog> {
    private final ApplicationComponentImpl app;

    private ReserveCouponDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(ReserveCouponDialog arg0) {
      injectReserveCouponDialog(arg0);
    }

    /**
     * Same four-step shape as CouponDialog, through ReserveCouponDialogMembersInjector.
     */
    private ReserveCouponDialog injectReserveCouponDialog(ReserveCouponDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      ReserveCouponDialogMembersInjector.injectActionLogger(instance, app.screenOperationLoggerProvider.get());
      // A presenter with no arguments is created with new on each injection, independent of the
      // component's singletons.
      ReserveCouponDialogMembersInjector.injectPresenter(instance, new ReserveCouponDialogPresenter());
      ReserveCouponDialogMembersInjector.injectScreenViewLogger(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // StatusSelectDialog: StatusSelectDialogInjector
  private static final class StatusSelectDialogSubcomponentFactory implements AndroidInjector.Factory<StatusSelectDialog> {
    private final ApplicationComponentImpl app;

    private StatusSelectDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<StatusSelectDialog> create(StatusSelectDialog arg0) {
      // A null dialog is rejected here.
      Preconditions.checkNotNull(arg0);
      return new StatusSelectDialogSubcomponentImpl(app);
    }
  }

  private static final class StatusSelectDialogSubcomponentImpl implements AndroidInjector<StatusSelectDialog> {
    private final ApplicationComponentImpl app;

    private StatusSelectDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(StatusSelectDialog arg0) {
      injectStatusSelectDialog(arg0);
    }

    /**
     * Injector and tracker.
     */
    private StatusSelectDialog injectStatusSelectDialog(StatusSelectDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // The tracker member receives screenLogPresenter, which ScreenLogPresenterProvider builds
      // from the composite analytics listener.
      StatusSelectDialogInjector.injectTracker(instance, app.screenLogPresenter());
      return instance;
    }
  }

  // TutorialDialog: TutorialDialogMembersInjector
  private static final class TutorialDialogSubcomponentFactory implements AndroidInjector.Factory<TutorialDialog> {
    private final ApplicationComponentImpl app;

    private TutorialDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<TutorialDialog> create(TutorialDialog arg0) {
      // Only the null check runs before the Impl is built.
      Preconditions.checkNotNull(arg0);
      return new TutorialDialogSubcomponentImpl(app);
    }
  }

  private static final class TutorialDialogSubcomponentImpl implements AndroidInjector<TutorialDialog> {
    private final ApplicationComponentImpl app;

    private TutorialDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(TutorialDialog arg0) {
      injectTutorialDialog(arg0);
    }

    /**
     * Injector, then the logger, manager and repository members, in that order.
     */
    private TutorialDialog injectTutorialDialog(TutorialDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // The tutorial logger is the scoped screen operation logger.
      TutorialDialogMembersInjector.injectTutorialLogger(instance, app.screenOperationLoggerProvider.get());
      // tutorialPresenter is built by TutorialPresenterFactory with the user repository alone.
      TutorialDialogMembersInjector.injectTutorialManager(instance, app.tutorialPresenter());
      // The member named repository receives the scoped screen view logger.
      TutorialDialogMembersInjector.injectTutorialRepository(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // PontaPPNoticeReceiver: PontaPPNoticeReceiverInjector
  private static final class PontaPPNoticeReceiverSubcomponentFactory implements AndroidInjector.Factory<PontaPPNoticeReceiver> {
    private final ApplicationComponentImpl app;

    private PontaPPNoticeReceiverSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaPPNoticeReceiver> create(PontaPPNoticeReceiver arg0) {
      // A null receiver throws; a non-null one is not stored.
      Preconditions.checkNotNull(arg0);
      return new PontaPPNoticeReceiverSubcomponentImpl(app);
    }
  }

  private static final class PontaPPNoticeReceiverSubcomponentImpl implements AndroidInjector<PontaPPNoticeReceiver> {
    private final ApplicationComponentImpl app;

    private PontaPPNoticeReceiverSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaPPNoticeReceiver arg0) {
      injectPontaPPNoticeReceiver(arg0);
    }

    /**
     * The only helper that sets no android injector: the receiver gets the scoped UserRepository
     * and nothing else.
     */
    private PontaPPNoticeReceiver injectPontaPPNoticeReceiver(PontaPPNoticeReceiver instance) {
      // UserRepository is DoubleCheck-held, so the receiver sees the same repository object as
      // every presenter built here.
      PontaPPNoticeReceiverInjector.injectUserRepository(instance, app.userRepositoryProvider.get());
      return instance;
    }
  }

  // MainActivity: MainActivity_MembersInjector
  private static final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Builder {
    private final ApplicationComponentImpl app;

    private MainActivitySubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    /**
     * Takes Object because MainActivitySubcomponent.Builder declares it that way. Any non-null
     * object passes here, and the type is enforced only by the cast in inject.
     */
    @Override
    public MainActivitySubcomponent create(Object arg0) {
      Preconditions.checkNotNull(arg0);
      return new MainActivitySubcomponentImpl(app);
    }
  }

  private static final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    private final ApplicationComponentImpl app;

    private MainActivitySubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(Object arg0) {
      // Passing anything other than a MainActivity throws ClassCastException at this cast.
      injectMainActivity((MainActivity) arg0);
    }

    /**
     * Members are set from the base class down: the android injector, BaseActivity's presenter,
     * then MainActivity's own presenter.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // researchDataSource is built by NotificationUseCaseFactory from four singletons.
      // MainActivity, OlaActivity, PontaTabDrawerActivity and TemporaryMemberActivity each get
      // their own through this call.
      BaseActivity_MembersInjector.injectMPresenter(instance, app.researchDataSource());
      // notificationIntentHandler uses a different provide class from NotificationActivity's
      // notificationIntentHandler2, but both take the same three singletons.
      MainActivity_MembersInjector.injectMPresenter(instance, app.notificationIntentHandler());
      return instance;
    }
  }

  // NotificationActivity: NotificationActivity_MembersInjector
  private static final class NotificationActivitySubcomponentFactory implements AndroidInjector.Factory<NotificationActivity> {
    private final ApplicationComponentImpl app;

    private NotificationActivitySubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<NotificationActivity> create(NotificationActivity arg0) {
      // Null-checked and dropped.
      Preconditions.checkNotNull(arg0);
      return new NotificationActivitySubcomponentImpl(app);
    }
  }

  private static final class NotificationActivitySubcomponentImpl implements AndroidInjector<NotificationActivity> {
    private final ApplicationComponentImpl app;

    private NotificationActivitySubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(NotificationActivity arg0) {
      injectNotificationActivity(arg0);
    }

    /**
     * Unlike MainActivity, OlaActivity, PontaTabDrawerActivity and TemporaryMemberActivity, this
     * skips BaseActivity_MembersInjector and sets only its own two members.
     */
    private NotificationActivity injectNotificationActivity(NotificationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // notificationIntentHandler2 is built by NotificationUseCaseProviderFactory from the
      // analytics listener, the notification repository and the user repository.
      NotificationActivity_MembersInjector.injectMPresenter(instance, app.notificationIntentHandler2());
      // The scoped AuPayController, shared with the application and BarcodeDialogFragment.
      NotificationActivity_MembersInjector.injectMAuPayManager(instance, app.auPayControllerProvider.get());
      return instance;
    }
  }

  // OlaActivity: OlaActivity_MembersInjector
  private static final class OlaActivitySubcomponentFactory implements AndroidInjector.Factory<OlaActivity> {
    private final ApplicationComponentImpl app;

    private OlaActivitySubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<OlaActivity> create(OlaActivity arg0) {
      // A null activity throws NullPointerException; otherwise it is ignored here.
      Preconditions.checkNotNull(arg0);
      return new OlaActivitySubcomponentImpl(app);
    }
  }

  private static final class OlaActivitySubcomponentImpl implements AndroidInjector<OlaActivity> {
    private final ApplicationComponentImpl app;

    private OlaActivitySubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(OlaActivity arg0) {
      injectOlaActivity(arg0);
    }

    /**
     * Members are set from the base class down: injector, BaseActivity presenter,
     * BaseTabDrawerActivity operation log, then OlaActivity's presenter.
     */
    private OlaActivity injectOlaActivity(OlaActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectMPresenter(instance, app.researchDataSource());
      // BaseTabDrawerActivity's operation log gets the shared screen operation logger.
      BaseTabDrawerActivity_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      // registrationPresenter comes from MaintenanceUseCaseProviderFactory with eight singletons.
      OlaActivity_MembersInjector.injectMPresenter(instance, app.registrationPresenter());
      return instance;
    }
  }

  // PontaTabDrawerActivity: PontaTabDrawerActivity_MembersInjector
  private static final class PontaTabDrawerActivitySubcomponentFactory implements AndroidInjector.Factory<PontaTabDrawerActivity> {
    private final ApplicationComponentImpl app;

    private PontaTabDrawerActivitySubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaTabDrawerActivity> create(PontaTabDrawerActivity arg0) {
      // Only null is rejected.
      Preconditions.checkNotNull(arg0);
      return new PontaTabDrawerActivitySubcomponentImpl(app);
    }
  }

  private static final class PontaTabDrawerActivitySubcomponentImpl implements AndroidInjector<PontaTabDrawerActivity> {
    private final ApplicationComponentImpl app;

    private PontaTabDrawerActivitySubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaTabDrawerActivity arg0) {
      injectPontaTabDrawerActivity(arg0);
    }

    /**
     * Base-class members first, then four PontaTabDrawerActivity members.
     */
    private PontaTabDrawerActivity injectPontaTabDrawerActivity(PontaTabDrawerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectMPresenter(instance, app.researchDataSource());
      BaseTabDrawerActivity_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      // The scoped screen view logger.
      PontaTabDrawerActivity_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // The operation logger is set a second time, now through
      // PontaTabDrawerActivity_MembersInjector; both calls pass the same scoped object.
      PontaTabDrawerActivity_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      // homeMenuPresenter hands nine singletons to HomeMenuPresenterProvider.
      PontaTabDrawerActivity_MembersInjector.injectMPresenter(instance, app.homeMenuPresenter());
      return instance;
    }
  }

  // TemporaryMemberActivity: TemporaryMemberActivity_MembersInjector
  private static final class TemporaryMemberActivitySubcomponentFactory implements AndroidInjector.Factory<TemporaryMemberActivity> {
    private final ApplicationComponentImpl app;

    private TemporaryMemberActivitySubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<TemporaryMemberActivity> create(TemporaryMemberActivity arg0) {
      // A null activity fails here.
      Preconditions.checkNotNull(arg0);
      return new TemporaryMemberActivitySubcomponentImpl(app);
    }
  }

  private static final class TemporaryMemberActivitySubcomponentImpl implements AndroidInjector<TemporaryMemberActivity> {
    private final ApplicationComponentImpl app;

    private TemporaryMemberActivitySubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(TemporaryMemberActivity arg0) {
      injectTemporaryMemberActivity(arg0);
    }

    /**
     * Same base-class steps as OlaActivity, then the activity's presenter and operation log.
     */
    private TemporaryMemberActivity injectTemporaryMemberActivity(TemporaryMemberActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectMPresenter(instance, app.researchDataSource());
      BaseTabDrawerActivity_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      // homeScreenPresenter is built by MaintenanceModule.provide from nine singletons, one of
      // them the screen operation logger.
      TemporaryMemberActivity_MembersInjector.injectMPresenter(instance, app.homeScreenPresenter());
      // The operation logger set here is the same object that
      // BaseTabDrawerActivity_MembersInjector received two calls earlier.
      TemporaryMemberActivity_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // BarcodeDisplayUpdateFragment: BarcodeDisplayUpdateFragment_MembersInjector
  private static final class BarcodeDisplayUpdateFragmentSubcomponentFactory implements AndroidInjector.Factory<BarcodeDisplayUpdateFragment> {
    private final ApplicationComponentImpl app;

    private BarcodeDisplayUpdateFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<BarcodeDisplayUpdateFragment> create(BarcodeDisplayUpdateFragment arg0) {
      // Null-checked and not kept.
      Preconditions.checkNotNull(arg0);
      return new BarcodeDisplayUpdateFragmentSubcomponentImpl(app);
    }
  }

  private static final class BarcodeDisplayUpdateFragmentSubcomponentImpl implements AndroidInjector<BarcodeDisplayUpdateFragment> {
    private final ApplicationComponentImpl app;

    private BarcodeDisplayUpdateFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(BarcodeDisplayUpdateFragment arg0) {
      injectBarcodeDisplayUpdateFragment(arg0);
    }

    /**
     * Every fragment helper starts with the same three steps: the fragment variant of the android
     * injector, BaseFragment's presenter and BaseFragment's screen log. The fragment's own members
     * follow.
     */
    private BarcodeDisplayUpdateFragment injectBarcodeDisplayUpdateFragment(BarcodeDisplayUpdateFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      // basePresenter runs again for every fragment and passes eight singletons to
      // UserStateUseCaseFactory; nothing here hands out a cached base presenter.
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // screenState comes from SettingsProvider with serviceFactory alone.
      BarcodeDisplayUpdateFragment_MembersInjector.injectMPresenter(instance, app.screenState());
      return instance;
    }
  }

  // CardIntegrationFragment: CardIntegrationFragment_MembersInjector
  private static final class CardIntegrationFragmentSubcomponentFactory implements AndroidInjector.Factory<CardIntegrationFragment> {
    private final ApplicationComponentImpl app;

    private CardIntegrationFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CardIntegrationFragment> create(CardIntegrationFragment arg0) {
      // A null fragment is rejected.
      Preconditions.checkNotNull(arg0);
      return new CardIntegrationFragmentSubcomponentImpl(app);
    }
  }

  private static final class CardIntegrationFragmentSubcomponentImpl implements AndroidInjector<CardIntegrationFragment> {
    private final ApplicationComponentImpl app;

    private CardIntegrationFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CardIntegrationFragment arg0) {
      injectCardIntegrationFragment(arg0);
    }

    /**
     * The base-fragment steps, then one presenter.
     */
    private CardIntegrationFragment injectCardIntegrationFragment(CardIntegrationFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // olbTogoPresenter uses the OlbTogo API, whose Retrofit runs on the short-timeout client,
      // plus the user-state register repository and API.
      CardIntegrationFragment_MembersInjector.injectMPresenter(instance, app.olbTogoPresenter());
      return instance;
    }
  }

  // CommonMenuContentFragment: CommonMenuContentFragment_MembersInjector
  private static final class CommonMenuContentFragmentSubcomponentFactory implements AndroidInjector.Factory<CommonMenuContentFragment> {
    private final ApplicationComponentImpl app;

    private CommonMenuContentFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CommonMenuContentFragment> create(CommonMenuContentFragment arg0) {
      // Null-checked only.
      Preconditions.checkNotNull(arg0);
      return new CommonMenuContentFragmentSubcomponentImpl(app);
    }
  }

  private static final class CommonMenuContentFragmentSubcomponentImpl implements AndroidInjector<CommonMenuContentFragment> {
    private final ApplicationComponentImpl app;

    private CommonMenuContentFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CommonMenuContentFragment arg0) {
      injectCommonMenuContentFragment(arg0);
    }

    /**
     * The base steps, then the help presenter.
     */
    private CommonMenuContentFragment injectCommonMenuContentFragment(CommonMenuContentFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // pontaHelpPresenter gets only serviceFactory, through ProfileUseCaseFactory.
      CommonMenuContentFragment_MembersInjector.injectMPresenter(instance, app.pontaHelpPresenter());
      return instance;
    }
  }

  // CouponAvailableListFragment: CouponAvailableListFragment_MembersInjector
  private static final class CouponAvailableListFragmentSubcomponentFactory implements AndroidInjector.Factory<CouponAvailableListFragment> {
    private final ApplicationComponentImpl app;

    private CouponAvailableListFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponAvailableListFragment> create(CouponAvailableListFragment arg0) {
      // A null fragment fails here with NullPointerException.
      Preconditions.checkNotNull(arg0);
      return new CouponAvailableListFragmentSubcomponentImpl(app);
    }
  }

  private static final class CouponAvailableListFragmentSubcomponentImpl implements AndroidInjector<CouponAvailableListFragment> {
    private final ApplicationComponentImpl app;

    private CouponAvailableListFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponAvailableListFragment arg0) {
      injectCouponAvailableListFragment(arg0);
    }

    /**
     * The base steps, then a coupon presenter and two loggers.
     */
    private CouponAvailableListFragment injectCouponAvailableListFragment(CouponAvailableListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // couponAvailablePresenter comes from PointUseCaseFactory with the screen view logger only.
      CouponAvailableListFragment_MembersInjector.injectMCouponPresenter(instance, app.couponAvailablePresenter());
      CouponAvailableListFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      // The screen view logger is set again for this class's own member; it is the same object
      // BaseFragment received.
      CouponAvailableListFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // CouponBonusPointEntryFragment: CouponBonusPointEntryFragment_MembersInjector
  private static final class CouponBonusPointEntryFragmentSubcomponentFactory implements AndroidInjector.Factory<CouponBonusPointEntryFragment> {
    private final ApplicationComponentImpl app;

    private CouponBonusPointEntryFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponBonusPointEntryFragment> create(CouponBonusPointEntryFragment arg0) {
      // The argument is checked and then dropped.
      Preconditions.checkNotNull(arg0);
      return new CouponBonusPointEntryFragmentSubcomponentImpl(app);
    }
  }

  private static final class CouponBonusPointEntryFragmentSubcomponentImpl implements AndroidInjector<CouponBonusPointEntryFragment> {
    private final ApplicationComponentImpl app;

    private CouponBonusPointEntryFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponBonusPointEntryFragment arg0) {
      injectCouponBonusPointEntryFragment(arg0);
    }

    /**
     * The base steps, then the presenter and the operation log.
     */
    private CouponBonusPointEntryFragment injectCouponBonusPointEntryFragment(CouponBonusPointEntryFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // Built by CouponBonusPointEntryPresenterProvider from the API service, the user repository,
      // the analytics listener and both screen loggers.
      CouponBonusPointEntryFragment_MembersInjector.injectMPresenter(instance, app.couponBonusPointEntryPresenter());
      CouponBonusPointEntryFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // CouponBonusPointListFragment: CouponBonusPointListFragment_MembersInjector
  private static final class CouponBonusPointListFragmentSubcomponentFactory implements AndroidInjector.Factory<CouponBonusPointListFragment> {
    private final ApplicationComponentImpl app;

    private CouponBonusPointListFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponBonusPointListFragment> create(CouponBonusPointListFragment arg0) {
      // Null is the only input rejected.
      Preconditions.checkNotNull(arg0);
      return new CouponBonusPointListFragmentSubcomponentImpl(app);
    }
  }

  private static final class CouponBonusPointListFragmentSubcomponentImpl implements AndroidInjector<CouponBonusPointListFragment> {
    private final ApplicationComponentImpl app;

    private CouponBonusPointListFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponBonusPointListFragment arg0) {
      injectCouponBonusPointListFragment(arg0);
    }

    /**
     * The base steps, the presenter, then the screen log again.
     */
    private CouponBonusPointListFragment injectCouponBonusPointListFragment(CouponBonusPointListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // couponBonusPointPresenter takes only the coupon bonus point repository, the same scoped
      // repository the tab presenter gets.
      CouponBonusPointListFragment_MembersInjector.injectMPresenter(instance, app.couponBonusPointPresenter());
      CouponBonusPointListFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // CouponBonusPointTabFragment: CouponBonusPointTabFragment_MembersInjector
  private static final class CouponBonusPointTabFragmentSubcomponentFactory implements AndroidInjector.Factory<CouponBonusPointTabFragment> {
    private final ApplicationComponentImpl app;

    private CouponBonusPointTabFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponBonusPointTabFragment> create(CouponBonusPointTabFragment arg0) {
      // A null fragment throws here.
      Preconditions.checkNotNull(arg0);
      return new CouponBonusPointTabFragmentSubcomponentImpl(app);
    }
  }

  private static final class CouponBonusPointTabFragmentSubcomponentImpl implements AndroidInjector<CouponBonusPointTabFragment> {
    private final ApplicationComponentImpl app;

    private CouponBonusPointTabFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponBonusPointTabFragment arg0) {
      injectCouponBonusPointTabFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private CouponBonusPointTabFragment injectCouponBonusPointTabFragment(CouponBonusPointTabFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // couponBonusPointTabPresenter adds the API service to the coupon bonus point repository.
      CouponBonusPointTabFragment_MembersInjector.injectMPresenter(instance, app.couponBonusPointTabPresenter());
      return instance;
    }
  }

  // CouponDetailFragment: CouponDetailFragment_MembersInjector
  private static final class CouponDetailFragmentSubcomponentFactory implements AndroidInjector.Factory<CouponDetailFragment> {
    private final ApplicationComponentImpl app;

    private CouponDetailFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponDetailFragment> create(CouponDetailFragment arg0) {
      // Null-checked and dropped.
      Preconditions.checkNotNull(arg0);
      return new CouponDetailFragmentSubcomponentImpl(app);
    }
  }

  private static final class CouponDetailFragmentSubcomponentImpl implements AndroidInjector<CouponDetailFragment> {
    private final ApplicationComponentImpl app;

    private CouponDetailFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponDetailFragment arg0) {
      injectCouponDetailFragment(arg0);
    }

    /**
     * The base steps, then the coupon presenter, the screen log and the operation log.
     */
    private CouponDetailFragment injectCouponDetailFragment(CouponDetailFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // couponDetailPresenter passes eight singletons, the Android context first, to
      // CouponDetailPresenterProvider.
      CouponDetailFragment_MembersInjector.injectMCouponPresenter(instance, app.couponDetailPresenter());
      CouponDetailFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      CouponDetailFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // CouponReservedListFragment: CouponReservedListFragment_MembersInjector
  private static final class CouponReservedListFragmentSubcomponentFactory implements AndroidInjector.Factory<CouponReservedListFragment> {
    private final ApplicationComponentImpl app;

    private CouponReservedListFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponReservedListFragment> create(CouponReservedListFragment arg0) {
      // A null fragment is rejected.
      Preconditions.checkNotNull(arg0);
      return new CouponReservedListFragmentSubcomponentImpl(app);
    }
  }

  private static final class CouponReservedListFragmentSubcomponentImpl implements AndroidInjector<CouponReservedListFragment> {
    private final ApplicationComponentImpl app;

    private CouponReservedListFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponReservedListFragment arg0) {
      injectCouponReservedListFragment(arg0);
    }

    /**
     * The base steps, then the presenter and both loggers.
     */
    private CouponReservedListFragment injectCouponReservedListFragment(CouponReservedListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // couponListPresenter uses the screen view logger, the maintenance JSON API and the user
      // repository.
      CouponReservedListFragment_MembersInjector.injectMCouponPresenter(instance, app.couponListPresenter());
      CouponReservedListFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      CouponReservedListFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // CouponTabFragment: CouponTabFragment_MembersInjector
  private static final class CouponTabFragmentSubcomponentFactory implements AndroidInjector.Factory<CouponTabFragment> {
    private final ApplicationComponentImpl app;

    private CouponTabFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponTabFragment> create(CouponTabFragment arg0) {
      // Only the null check happens here.
      Preconditions.checkNotNull(arg0);
      return new CouponTabFragmentSubcomponentImpl(app);
    }
  }

  private static final class CouponTabFragmentSubcomponentImpl implements AndroidInjector<CouponTabFragment> {
    private final ApplicationComponentImpl app;

    private CouponTabFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponTabFragment arg0) {
      injectCouponTabFragment(arg0);
    }

    /**
     * The base steps, a user-state presenter, then the screen log.
     */
    private CouponTabFragment injectCouponTabFragment(CouponTabFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // userStatePresenter gets the user-state register repository and API, the research API, and
      // the user and notification repositories.
      CouponTabFragment_MembersInjector.injectMPresenter(instance, app.userStatePresenter());
      CouponTabFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // CouponTrialFragment: CouponTrialFragment_MembersInjector
  private static final class CouponTrialFragmentSubcomponentFactory implements AndroidInjector.Factory<CouponTrialFragment> {
    private final ApplicationComponentImpl app;

    private CouponTrialFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponTrialFragment> create(CouponTrialFragment arg0) {
      // A null fragment fails with NullPointerException.
      Preconditions.checkNotNull(arg0);
      return new CouponTrialFragmentSubcomponentImpl(app);
    }
  }

  private static final class CouponTrialFragmentSubcomponentImpl implements AndroidInjector<CouponTrialFragment> {
    private final ApplicationComponentImpl app;

    private CouponTrialFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponTrialFragment arg0) {
      injectCouponTrialFragment(arg0);
    }

    /**
     * The only fragment with two presenters of its own, a trial presenter and a coupon presenter,
     * set in that order.
     */
    private CouponTrialFragment injectCouponTrialFragment(CouponTrialFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // couponListPresenter2 is built by NotificationUseCaseProvider2 from the analytics listener
      // and the screen view logger.
      CouponTrialFragment_MembersInjector.injectMCouponTrialPresenter(instance, app.couponListPresenter2());
      // baseCouponPresenter needs only the screen view logger.
      CouponTrialFragment_MembersInjector.injectMCouponPresenter(instance, app.baseCouponPresenter());
      CouponTrialFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // CouponUsedListFragment: CouponUsedListFragment_MembersInjector
  private static final class CouponUsedListFragmentSubcomponentFactory implements AndroidInjector.Factory<CouponUsedListFragment> {
    private final ApplicationComponentImpl app;

    private CouponUsedListFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<CouponUsedListFragment> create(CouponUsedListFragment arg0) {
      // Null-checked; nothing else.
      Preconditions.checkNotNull(arg0);
      return new CouponUsedListFragmentSubcomponentImpl(app);
    }
  }

  private static final class CouponUsedListFragmentSubcomponentImpl implements AndroidInjector<CouponUsedListFragment> {
    private final ApplicationComponentImpl app;

    private CouponUsedListFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(CouponUsedListFragment arg0) {
      injectCouponUsedListFragment(arg0);
    }

    /**
     * The base steps, the presenter and the screen log.
     */
    private CouponUsedListFragment injectCouponUsedListFragment(CouponUsedListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // couponListPresenter3 comes from OpeSettingUseCaseProvider2 with the screen view logger
      // alone.
      CouponUsedListFragment_MembersInjector.injectMCouponPresenter(instance, app.couponListPresenter3());
      CouponUsedListFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // DailyMovieFragment: DailyMovieFragment_MembersInjector
  private static final class DailyMovieFragmentSubcomponentFactory implements AndroidInjector.Factory<DailyMovieFragment> {
    private final ApplicationComponentImpl app;

    private DailyMovieFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<DailyMovieFragment> create(DailyMovieFragment arg0) {
      // A null fragment is rejected before the Impl is built.
      Preconditions.checkNotNull(arg0);
      return new DailyMovieFragmentSubcomponentImpl(app);
    }
  }

  private static final class DailyMovieFragmentSubcomponentImpl implements AndroidInjector<DailyMovieFragment> {
    private final ApplicationComponentImpl app;

    private DailyMovieFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(DailyMovieFragment arg0) {
      injectDailyMovieFragment(arg0);
    }

    /**
     * The base steps, then the presenter and four loggers.
     */
    private DailyMovieFragment injectDailyMovieFragment(DailyMovieFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // dailyMoviePresenter passes thirteen singletons. Two of them, the daily movie API and the
      // daily movie repository, are also given to storePresenter and olaPresenter.
      DailyMovieFragment_MembersInjector.injectMPresenter(instance, app.dailyMoviePresenter());
      DailyMovieFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      DailyMovieFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // The logger from maxEventLoggerProvider, built by ApiCacheProvider from the event sink;
      // only this fragment receives it.
      DailyMovieFragment_MembersInjector.injectMMaxSdkLog(instance, app.maxEventLoggerProvider.get());
      // The logger from arutanaEventLoggerProvider, which LMCPartnerListFragment receives as well.
      DailyMovieFragment_MembersInjector.injectMArutanaSdkLog(instance, app.arutanaEventLoggerProvider.get());
      return instance;
    }
  }

  // FirstScreenFragment: FirstScreenFragment_MembersInjector
  private static final class FirstScreenFragmentSubcomponentFactory implements AndroidInjector.Factory<FirstScreenFragment> {
    private final ApplicationComponentImpl app;

    private FirstScreenFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<FirstScreenFragment> create(FirstScreenFragment arg0) {
      // The argument is null-checked only.
      Preconditions.checkNotNull(arg0);
      return new FirstScreenFragmentSubcomponentImpl(app);
    }
  }

  private static final class FirstScreenFragmentSubcomponentImpl implements AndroidInjector<FirstScreenFragment> {
    private final ApplicationComponentImpl app;

    private FirstScreenFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(FirstScreenFragment arg0) {
      injectFirstScreenFragment(arg0);
    }

    /**
     * The base steps, two presenters and the screen log.
     */
    private FirstScreenFragment injectFirstScreenFragment(FirstScreenFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // walkThroughPresenter comes from ServerDateUseCaseProvider2 with the user repository and
      // the analytics listener.
      FirstScreenFragment_MembersInjector.injectMFirstScreenPresenter(instance, app.walkThroughPresenter());
      // maintenancePresenter needs only serviceFactory; LMCPartnerListFragment and
      // SelectRecruitKddiLoginFragment get theirs through the same call.
      FirstScreenFragment_MembersInjector.injectMMaintenanceNoticePresenter(instance, app.maintenancePresenter());
      FirstScreenFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // GiftCodeCompleteFragment: GiftCodeCompleteFragment_MembersInjector
  private static final class GiftCodeCompleteFragmentSubcomponentFactory implements AndroidInjector.Factory<GiftCodeCompleteFragment> {
    private final ApplicationComponentImpl app;

    private GiftCodeCompleteFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<GiftCodeCompleteFragment> create(GiftCodeCompleteFragment arg0) {
      // NullPointerException for null, otherwise ignored.
      Preconditions.checkNotNull(arg0);
      return new GiftCodeCompleteFragmentSubcomponentImpl(app);
    }
  }

  private static final class GiftCodeCompleteFragmentSubcomponentImpl implements AndroidInjector<GiftCodeCompleteFragment> {
    private final ApplicationComponentImpl app;

    private GiftCodeCompleteFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(GiftCodeCompleteFragment arg0) {
      injectGiftCodeCompleteFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private GiftCodeCompleteFragment injectGiftCodeCompleteFragment(GiftCodeCompleteFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // giftCodePresenter2 is built by NotificationModule from the notification repository and
      // both screen loggers.
      GiftCodeCompleteFragment_MembersInjector.injectMPresenter(instance, app.giftCodePresenter2());
      return instance;
    }
  }

  // GiftCodeInputFragment: GiftCodeInputFragment_MembersInjector
  private static final class GiftCodeInputFragmentSubcomponentFactory implements AndroidInjector.Factory<GiftCodeInputFragment> {
    private final ApplicationComponentImpl app;

    private GiftCodeInputFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<GiftCodeInputFragment> create(GiftCodeInputFragment arg0) {
      // A null fragment fails here.
      Preconditions.checkNotNull(arg0);
      return new GiftCodeInputFragmentSubcomponentImpl(app);
    }
  }

  private static final class GiftCodeInputFragmentSubcomponentImpl implements AndroidInjector<GiftCodeInputFragment> {
    private final ApplicationComponentImpl app;

    private GiftCodeInputFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(GiftCodeInputFragment arg0) {
      injectGiftCodeInputFragment(arg0);
    }

    /**
     * The base steps and the gift code presenter.
     */
    private GiftCodeInputFragment injectGiftCodeInputFragment(GiftCodeInputFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // giftCodePresenter takes the gift code API, whose Retrofit runs on the long-timeout client,
      // along with seven other singletons.
      GiftCodeInputFragment_MembersInjector.injectMPresenter(instance, app.giftCodePresenter());
      return instance;
    }
  }

  // GiftCodeScannerFragment: GiftCodeScannerFragment_MembersInjector
  private static final class GiftCodeScannerFragmentSubcomponentFactory implements AndroidInjector.Factory<GiftCodeScannerFragment> {
    private final ApplicationComponentImpl app;

    private GiftCodeScannerFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<GiftCodeScannerFragment> create(GiftCodeScannerFragment arg0) {
      // Null-checked and dropped.
      Preconditions.checkNotNull(arg0);
      return new GiftCodeScannerFragmentSubcomponentImpl(app);
    }
  }

  private static final class GiftCodeScannerFragmentSubcomponentImpl implements AndroidInjector<GiftCodeScannerFragment> {
    private final ApplicationComponentImpl app;

    private GiftCodeScannerFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(GiftCodeScannerFragment arg0) {
      injectGiftCodeScannerFragment(arg0);
    }

    /**
     * The base steps and the scan presenter.
     */
    private GiftCodeScannerFragment injectGiftCodeScannerFragment(GiftCodeScannerFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // qrScanPresenter comes from ServerModule with the screen view logger alone.
      GiftCodeScannerFragment_MembersInjector.injectMPresenter(instance, app.qrScanPresenter());
      return instance;
    }
  }

  // HomeFragment: HomeFragment_MembersInjector
  private static final class HomeFragmentSubcomponentFactory implements HomeSubcomponent.HomeSubcomponentFactory {
    private final ApplicationComponentImpl app;

    private HomeFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public HomeSubcomponent create(Object arg0) {
      // Any non-null object passes, because HomeSubcomponentFactory's create takes Object; the
      // real type is checked only by the cast in inject.
      Preconditions.checkNotNull(arg0);
      return new HomeFragmentSubcomponentImpl(app);
    }
  }

  private static final class HomeFragmentSubcomponentImpl implements HomeSubcomponent {
    private final ApplicationComponentImpl app;

    private HomeFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(Object arg0) {
      // A non-HomeFragment argument throws ClassCastException here.
      injectHomeFragment((HomeFragment) arg0);
    }

    /**
     * Sets more members than any other fragment: the base steps, then four presenters and three
     * loggers.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // homePresenter passes twenty-two singletons to AppStateModule.provide, so on first use this
      // call forces much of the scoped graph into existence.
      HomeFragment_MembersInjector.injectMPresenter(instance, app.homePresenter());
      // profilePresenter is built from the context alone by StatusProviderModule.
      // StorePontaPointFragment, LMCPartnerListFragment and UsePontaPointFragment get theirs
      // through the same call.
      HomeFragment_MembersInjector.injectMGetProfilePresenter(instance, app.profilePresenter());
      HomeFragment_MembersInjector.injectMKoruliAdPresenter(instance, app.koruliAdPresenter());
      HomeFragment_MembersInjector.injectMIwPresenter(instance, app.iwJsonPresenter());
      HomeFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // The logger from appDriverEventLoggerProvider; the impression tracker inside homePresenter
      // was built with this same scoped instance.
      HomeFragment_MembersInjector.injectMAppDriverSdkLog(instance, app.appDriverEventLoggerProvider.get());
      HomeFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // IdConnectListFragment: IdConnectListFragment_MembersInjector
  private static final class IdConnectListFragmentSubcomponentFactory implements AndroidInjector.Factory<IdConnectListFragment> {
    private final ApplicationComponentImpl app;

    private IdConnectListFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<IdConnectListFragment> create(IdConnectListFragment arg0) {
      // A null fragment is rejected.
      Preconditions.checkNotNull(arg0);
      return new IdConnectListFragmentSubcomponentImpl(app);
    }
  }

  private static final class IdConnectListFragmentSubcomponentImpl implements AndroidInjector<IdConnectListFragment> {
    private final ApplicationComponentImpl app;

    private IdConnectListFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(IdConnectListFragment arg0) {
      injectIdConnectListFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private IdConnectListFragment injectIdConnectListFragment(IdConnectListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // idConnectPresenter is the only consumer of the connect status API, whose client and
      // Retrofit are built for it alone in initialize.
      IdConnectListFragment_MembersInjector.injectMPresenter(instance, app.idConnectPresenter());
      return instance;
    }
  }

  // ImportantFragment: ImportantFragment_MembersInjector
  private static final class ImportantFragmentSubcomponentFactory implements ImportantSubcomponent.ImportantSubcomponentFactory {
    private final ApplicationComponentImpl app;

    private ImportantFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public ImportantSubcomponent create(Object arg0) {
      // The parameter is Object because ImportantSubcomponentFactory declares it that way; the
      // type check waits for the cast in inject.
      Preconditions.checkNotNull(arg0);
      return new ImportantFragmentSubcomponentImpl(app);
    }
  }

  private static final class ImportantFragmentSubcomponentImpl implements ImportantSubcomponent {
    private final ApplicationComponentImpl app;

    private ImportantFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(Object arg0) {
      // ClassCastException for anything that is not an ImportantFragment.
      injectImportantFragment((ImportantFragment) arg0);
    }

    /**
     * The base steps, the presenter and the operation log.
     */
    private ImportantFragment injectImportantFragment(ImportantFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // integrationHomePresenter passes ten singletons, including the info API, to
      // IntegrationHomePresenterFactory.
      ImportantFragment_MembersInjector.injectMPresenter(instance, app.integrationHomePresenter());
      ImportantFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // InfoFragment: InfoFragment_MembersInjector
  private static final class InfoFragmentSubcomponentFactory implements InfoSubcomponent.InfoSubcomponentFactory {
    private final ApplicationComponentImpl app;

    private InfoFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public InfoSubcomponent create(Object arg0) {
      // The parameter is Object again, and only null is rejected here.
      Preconditions.checkNotNull(arg0);
      return new InfoFragmentSubcomponentImpl(app);
    }
  }

  private static final class InfoFragmentSubcomponentImpl implements InfoSubcomponent {
    private final ApplicationComponentImpl app;

    private InfoFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(Object arg0) {
      // A wrong argument type fails at this cast.
      injectInfoFragment((InfoFragment) arg0);
    }

    /**
     * The base steps, the presenter and the operation log.
     */
    private InfoFragment injectInfoFragment(InfoFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // infoPresenter2 needs the info API and eight more singletons. InfoListFragment gets the
      // other method, infoPresenter, which does not take that API.
      InfoFragment_MembersInjector.injectMPresenter(instance, app.infoPresenter2());
      InfoFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // InfoListFragment: InfoListFragment_MembersInjector
  private static final class InfoListFragmentSubcomponentFactory implements AndroidInjector.Factory<InfoListFragment> {
    private final ApplicationComponentImpl app;

    private InfoListFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<InfoListFragment> create(InfoListFragment arg0) {
      // A null fragment fails here.
      Preconditions.checkNotNull(arg0);
      return new InfoListFragmentSubcomponentImpl(app);
    }
  }

  private static final class InfoListFragmentSubcomponentImpl implements AndroidInjector<InfoListFragment> {
    private final ApplicationComponentImpl app;

    private InfoListFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(InfoListFragment arg0) {
      injectInfoListFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private InfoListFragment injectInfoListFragment(InfoListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // infoPresenter takes the info repository, the analytics listener, and the user and
      // notification repositories.
      InfoListFragment_MembersInjector.injectMPresenter(instance, app.infoPresenter());
      return instance;
    }
  }

  // LMCPartnerListFragment: LMCPartnerListFragment_MembersInjector
  private static final class LMCPartnerListFragmentSubcomponentFactory implements AndroidInjector.Factory<LMCPartnerListFragment> {
    private final ApplicationComponentImpl app;

    private LMCPartnerListFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<LMCPartnerListFragment> create(LMCPartnerListFragment arg0) {
      // Null-checked; the fragment is not stored.
      Preconditions.checkNotNull(arg0);
      return new LMCPartnerListFragmentSubcomponentImpl(app);
    }
  }

  private static final class LMCPartnerListFragmentSubcomponentImpl implements AndroidInjector<LMCPartnerListFragment> {
    private final ApplicationComponentImpl app;

    private LMCPartnerListFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(LMCPartnerListFragment arg0) {
      injectLMCPartnerListFragment(arg0);
    }

    /**
     * The base steps, then five presenters and two loggers. Each presenter method runs again for
     * this fragment, even for types HomeFragment has already received.
     */
    private LMCPartnerListFragment injectLMCPartnerListFragment(LMCPartnerListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // mainPresenter passes ten singletons to MainPresenterFactory.
      LMCPartnerListFragment_MembersInjector.injectMPresenter(instance, app.mainPresenter());
      // lmcPresenter is built by KoruliAdDataSourceProvider from the context.
      LMCPartnerListFragment_MembersInjector.injectMLmcPresenter(instance, app.lmcPresenter());
      // koruliAdPresenter uses the context and the API from koruliAdApiProvider.
      LMCPartnerListFragment_MembersInjector.injectMKoruliAdPresenter(instance, app.koruliAdPresenter());
      LMCPartnerListFragment_MembersInjector.injectMMaintenanceNoticePresenter(instance, app.maintenancePresenter());
      LMCPartnerListFragment_MembersInjector.injectMGetProfilePresenter(instance, app.profilePresenter());
      LMCPartnerListFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      LMCPartnerListFragment_MembersInjector.injectMArutanaSdkLog(instance, app.arutanaEventLoggerProvider.get());
      return instance;
    }
  }

  // LoginAuFragment: LoginAuFragment_MembersInjector
  private static final class LoginAuFragmentSubcomponentFactory implements AndroidInjector.Factory<LoginAuFragment> {
    private final ApplicationComponentImpl app;

    private LoginAuFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<LoginAuFragment> create(LoginAuFragment arg0) {
      // Only null is refused.
      Preconditions.checkNotNull(arg0);
      return new LoginAuFragmentSubcomponentImpl(app);
    }
  }

  private static final class LoginAuFragmentSubcomponentImpl implements AndroidInjector<LoginAuFragment> {
    private final ApplicationComponentImpl app;

    private LoginAuFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(LoginAuFragment arg0) {
      injectLoginAuFragment(arg0);
    }

    /**
     * The base steps, a login presenter and the screen log again.
     */
    private LoginAuFragment injectLoginAuFragment(LoginAuFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // injectMLoginAuPresenter receives detailUseCase, which is built from nine singletons
      // including the adjust and login loggers.
      LoginAuFragment_MembersInjector.injectMLoginAuPresenter(instance, app.detailUseCase());
      LoginAuFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // LoginAuPayFragment: LoginAuPayFragment_MembersInjector
  private static final class LoginAuPayFragmentSubcomponentFactory implements AndroidInjector.Factory<LoginAuPayFragment> {
    private final ApplicationComponentImpl app;

    private LoginAuPayFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<LoginAuPayFragment> create(LoginAuPayFragment arg0) {
      // A null fragment throws NullPointerException.
      Preconditions.checkNotNull(arg0);
      return new LoginAuPayFragmentSubcomponentImpl(app);
    }
  }

  private static final class LoginAuPayFragmentSubcomponentImpl implements AndroidInjector<LoginAuPayFragment> {
    private final ApplicationComponentImpl app;

    private LoginAuPayFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(LoginAuPayFragment arg0) {
      injectLoginAuPayFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private LoginAuPayFragment injectLoginAuPayFragment(LoginAuPayFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // accountUseCase is built by AccountUseCaseProvider from the user repository.
      LoginAuPayFragment_MembersInjector.injectMLoginAuPayPresenter(instance, app.accountUseCase());
      return instance;
    }
  }

  // LoginFragment: LoginFragment_MembersInjector
  private static final class LoginFragmentSubcomponentFactory implements AndroidInjector.Factory<LoginFragment> {
    private final ApplicationComponentImpl app;

    private LoginFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<LoginFragment> create(LoginFragment arg0) {
      // Null-checked, then dropped.
      Preconditions.checkNotNull(arg0);
      return new LoginFragmentSubcomponentImpl(app);
    }
  }

  private static final class LoginFragmentSubcomponentImpl implements AndroidInjector<LoginFragment> {
    private final ApplicationComponentImpl app;

    private LoginFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(LoginFragment arg0) {
      injectLoginFragment(arg0);
    }

    /**
     * The base steps, the presenter and two loggers.
     */
    private LoginFragment injectLoginFragment(LoginFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // importantUseCase takes the same nine singletons as detailUseCase, plus the conversion
      // logger.
      LoginFragment_MembersInjector.injectMLoginPresenter(instance, app.importantUseCase());
      LoginFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // The web API log is the scoped API event logger, the same one most Retrofit instances were
      // built with.
      LoginFragment_MembersInjector.injectMWebApiLog(instance, app.apiEventLoggerProvider.get());
      return instance;
    }
  }

  // LoginTopFragment: LoginTopFragment_MembersInjector
  private static final class LoginTopFragmentSubcomponentFactory implements AndroidInjector.Factory<LoginTopFragment> {
    private final ApplicationComponentImpl app;

    private LoginTopFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<LoginTopFragment> create(LoginTopFragment arg0) {
      // A null fragment is rejected here.
      Preconditions.checkNotNull(arg0);
      return new LoginTopFragmentSubcomponentImpl(app);
    }
  }

  private static final class LoginTopFragmentSubcomponentImpl implements AndroidInjector<LoginTopFragment> {
    private final ApplicationComponentImpl app;

    private LoginTopFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(LoginTopFragment arg0) {
      injectLoginTopFragment(arg0);
    }

    /**
     * The base steps, the presenter and two loggers.
     */
    private LoginTopFragment injectLoginTopFragment(LoginTopFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // kmsAccessPresenter is built by ScreenUseCaseProvider from fifteen singletons, the largest
      // set among the login screens.
      LoginTopFragment_MembersInjector.injectMPresenter(instance, app.kmsAccessPresenter());
      LoginTopFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      LoginTopFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // MaintenanceNoticeFragment: MaintenanceNoticeFragment_MembersInjector
  private static final class MaintenanceNoticeFragmentSubcomponentFactory implements AndroidInjector.Factory<MaintenanceNoticeFragment> {
    private final ApplicationComponentImpl app;

    private MaintenanceNoticeFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<MaintenanceNoticeFragment> create(MaintenanceNoticeFragment arg0) {
      // Null fails; anything else passes.
      Preconditions.checkNotNull(arg0);
      return new MaintenanceNoticeFragmentSubcomponentImpl(app);
    }
  }

  private static final class MaintenanceNoticeFragmentSubcomponentImpl implements AndroidInjector<MaintenanceNoticeFragment> {
    private final ApplicationComponentImpl app;

    private MaintenanceNoticeFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(MaintenanceNoticeFragment arg0) {
      injectMaintenanceNoticeFragment(arg0);
    }

    /**
     * The base steps, the presenter and the screen log.
     */
    private MaintenanceNoticeFragment injectMaintenanceNoticeFragment(MaintenanceNoticeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // barcodePresenter is built by ProfileUseCaseProviderFactory from the profile API, the user
      // repository, the KMS decrypt API and the app user repository.
      MaintenanceNoticeFragment_MembersInjector.injectMPresenter(instance, app.barcodePresenter());
      MaintenanceNoticeFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // OlaAuthFragment: OlaAuthFragment_MembersInjector
  private static final class OlaAuthFragmentSubcomponentFactory implements AndroidInjector.Factory<OlaAuthFragment> {
    private final ApplicationComponentImpl app;

    private OlaAuthFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<OlaAuthFragment> create(OlaAuthFragment arg0) {
      // A null fragment throws.
      Preconditions.checkNotNull(arg0);
      return new OlaAuthFragmentSubcomponentImpl(app);
    }
  }

  private static final class OlaAuthFragmentSubcomponentImpl implements AndroidInjector<OlaAuthFragment> {
    private final ApplicationComponentImpl app;

    private OlaAuthFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(OlaAuthFragment arg0) {
      injectOlaAuthFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private OlaAuthFragment injectOlaAuthFragment(OlaAuthFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // olaAuthPresenter is the only user of the OLA auth API and passes eleven singletons.
      OlaAuthFragment_MembersInjector.injectMPresenter(instance, app.olaAuthPresenter());
      return instance;
    }
  }

  // OlaHomeFragment: OlaHomeFragment_MembersInjector
  private static final class OlaHomeFragmentSubcomponentFactory implements AndroidInjector.Factory<OlaHomeFragment> {
    private final ApplicationComponentImpl app;

    private OlaHomeFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<OlaHomeFragment> create(OlaHomeFragment arg0) {
      // Null-checked only.
      Preconditions.checkNotNull(arg0);
      return new OlaHomeFragmentSubcomponentImpl(app);
    }
  }

  private static final class OlaHomeFragmentSubcomponentImpl implements AndroidInjector<OlaHomeFragment> {
    private final ApplicationComponentImpl app;

    private OlaHomeFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(OlaHomeFragment arg0) {
      injectOlaHomeFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private OlaHomeFragment injectOlaHomeFragment(OlaHomeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // olaHomePresenter is built by ServerUseCaseProviderFactory from fifteen singletons.
      OlaHomeFragment_MembersInjector.injectMPresenter(instance, app.olaHomePresenter());
      return instance;
    }
  }

  // OlaLMCPartnerListFragment: OlaLMCPartnerListFragment_MembersInjector
  private static final class OlaLMCPartnerListFragmentSubcomponentFactory implements AndroidInjector.Factory<OlaLMCPartnerListFragment> {
    private final ApplicationComponentImpl app;

    private OlaLMCPartnerListFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<OlaLMCPartnerListFragment> create(OlaLMCPartnerListFragment arg0) {
      // A null fragment is rejected.
      Preconditions.checkNotNull(arg0);
      return new OlaLMCPartnerListFragmentSubcomponentImpl(app);
    }
  }

  private static final class OlaLMCPartnerListFragmentSubcomponentImpl implements AndroidInjector<OlaLMCPartnerListFragment> {
    private final ApplicationComponentImpl app;

    private OlaLMCPartnerListFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(OlaLMCPartnerListFragment arg0) {
      injectOlaLMCPartnerListFragment(arg0);
    }

    /**
     * The base steps, the presenter and the operation log.
     */
    private OlaLMCPartnerListFragment injectOlaLMCPartnerListFragment(OlaLMCPartnerListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // couponPresenter passes fourteen singletons, among them the API from koruliAdApiProvider
      // and the common JSON API.
      OlaLMCPartnerListFragment_MembersInjector.injectMPresenter(instance, app.couponPresenter());
      OlaLMCPartnerListFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // OlaLoginTopFragment: OlaLoginTopFragment_MembersInjector
  private static final class OlaLoginTopFragmentSubcomponentFactory implements AndroidInjector.Factory<OlaLoginTopFragment> {
    private final ApplicationComponentImpl app;

    private OlaLoginTopFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<OlaLoginTopFragment> create(OlaLoginTopFragment arg0) {
      // NullPointerException for null.
      Preconditions.checkNotNull(arg0);
      return new OlaLoginTopFragmentSubcomponentImpl(app);
    }
  }

  private static final class OlaLoginTopFragmentSubcomponentImpl implements AndroidInjector<OlaLoginTopFragment> {
    private final ApplicationComponentImpl app;

    private OlaLoginTopFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(OlaLoginTopFragment arg0) {
      injectOlaLoginTopFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private OlaLoginTopFragment injectOlaLoginTopFragment(OlaLoginTopFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // loginTopPresenter comes from MaintenanceNoticeProvider with eight singletons, including
      // the publish UUID API.
      OlaLoginTopFragment_MembersInjector.injectMPresenter(instance, app.loginTopPresenter());
      return instance;
    }
  }

  // OverseasWebViewFragment: OverseasWebViewFragment_MembersInjector
  private static final class OverseasWebViewFragmentSubcomponentFactory implements AndroidInjector.Factory<OverseasWebViewFragment> {
    private final ApplicationComponentImpl app;

    private OverseasWebViewFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<OverseasWebViewFragment> create(OverseasWebViewFragment arg0) {
      // Null-checked and dropped.
      Preconditions.checkNotNull(arg0);
      return new OverseasWebViewFragmentSubcomponentImpl(app);
    }
  }

  private static final class OverseasWebViewFragmentSubcomponentImpl implements AndroidInjector<OverseasWebViewFragment> {
    private final ApplicationComponentImpl app;

    private OverseasWebViewFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(OverseasWebViewFragment arg0) {
      injectOverseasWebViewFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private OverseasWebViewFragment injectOverseasWebViewFragment(OverseasWebViewFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // webPresenter is the only consumer of the server time API and takes nine singletons.
      OverseasWebViewFragment_MembersInjector.injectMPresenter(instance, app.webPresenter());
      return instance;
    }
  }

  // PlacardStatusSelectFragment: PlacardStatusSelectFragment_MembersInjector
  private static final class PlacardStatusSelectFragmentSubcomponentFactory implements AndroidInjector.Factory<PlacardStatusSelectFragment> {
    private final ApplicationComponentImpl app;

    private PlacardStatusSelectFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PlacardStatusSelectFragment> create(PlacardStatusSelectFragment arg0) {
      // A null fragment fails here.
      Preconditions.checkNotNull(arg0);
      return new PlacardStatusSelectFragmentSubcomponentImpl(app);
    }
  }

  private static final class PlacardStatusSelectFragmentSubcomponentImpl implements AndroidInjector<PlacardStatusSelectFragment> {
    private final ApplicationComponentImpl app;

    private PlacardStatusSelectFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PlacardStatusSelectFragment arg0) {
      injectPlacardStatusSelectFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private PlacardStatusSelectFragment injectPlacardStatusSelectFragment(PlacardStatusSelectFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // placardPresenter is built by MaintenanceServiceProviderE3 from the analytics listener and
      // both screen loggers.
      PlacardStatusSelectFragment_MembersInjector.injectMPresenter(instance, app.placardPresenter());
      return instance;
    }
  }

  // PlayWebViewFragment: PlayWebViewFragment_MembersInjector
  private static final class PlayWebViewFragmentSubcomponentFactory implements AndroidInjector.Factory<PlayWebViewFragment> {
    private final ApplicationComponentImpl app;

    private PlayWebViewFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PlayWebViewFragment> create(PlayWebViewFragment arg0) {
      // Only null is rejected.
      Preconditions.checkNotNull(arg0);
      return new PlayWebViewFragmentSubcomponentImpl(app);
    }
  }

  private static final class PlayWebViewFragmentSubcomponentImpl implements AndroidInjector<PlayWebViewFragment> {
    private final ApplicationComponentImpl app;

    private PlayWebViewFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PlayWebViewFragment arg0) {
      injectPlayWebViewFragment(arg0);
    }

    /**
     * The base steps, the presenter, then the ad reward manager.
     */
    private PlayWebViewFragment injectPlayWebViewFragment(PlayWebViewFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // webViewPresenter passes eight singletons to HomeDataProvider.
      PlayWebViewFragment_MembersInjector.injectMPresenter(instance, app.webViewPresenter());
      // adRewardManager is built on each call by NotificationUseCaseModule from
      // adfurikunEventLoggerProvider's logger; this fragment is its only receiver.
      PlayWebViewFragment_MembersInjector.injectMAdfurikunHelper(instance, app.adRewardManager());
      return instance;
    }
  }

  // PontaCardRegisterFragment: PontaCardRegisterFragment_MembersInjector
  private static final class PontaCardRegisterFragmentSubcomponentFactory implements AndroidInjector.Factory<PontaCardRegisterFragment> {
    private final ApplicationComponentImpl app;

    private PontaCardRegisterFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaCardRegisterFragment> create(PontaCardRegisterFragment arg0) {
      // A null fragment throws.
      Preconditions.checkNotNull(arg0);
      return new PontaCardRegisterFragmentSubcomponentImpl(app);
    }
  }

  private static final class PontaCardRegisterFragmentSubcomponentImpl implements AndroidInjector<PontaCardRegisterFragment> {
    private final ApplicationComponentImpl app;

    private PontaCardRegisterFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaCardRegisterFragment arg0) {
      injectPontaCardRegisterFragment(arg0);
    }

    /**
     * The base steps, the presenter and the screen log.
     */
    private PontaCardRegisterFragment injectPontaCardRegisterFragment(PontaCardRegisterFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // couponRequestHandler is built by ContextUseCaseFactory from six singletons, including the
      // conversion logger.
      PontaCardRegisterFragment_MembersInjector.injectMPresenter(instance, app.couponRequestHandler());
      PontaCardRegisterFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // PontaCardScannerFragment: PontaCardScannerFragment_MembersInjector
  private static final class PontaCardScannerFragmentSubcomponentFactory implements AndroidInjector.Factory<PontaCardScannerFragment> {
    private final ApplicationComponentImpl app;

    private PontaCardScannerFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaCardScannerFragment> create(PontaCardScannerFragment arg0) {
      // Null-checked only.
      Preconditions.checkNotNull(arg0);
      return new PontaCardScannerFragmentSubcomponentImpl(app);
    }
  }

  private static final class PontaCardScannerFragmentSubcomponentImpl implements AndroidInjector<PontaCardScannerFragment> {
    private final ApplicationComponentImpl app;

    private PontaCardScannerFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaCardScannerFragment arg0) {
      injectPontaCardScannerFragment(arg0);
    }

    /**
     * The base steps, the presenter and the screen log.
     */
    private PontaCardScannerFragment injectPontaCardScannerFragment(PontaCardScannerFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // cardScannerPresenter needs only serviceFactory.
      PontaCardScannerFragment_MembersInjector.injectMPresenter(instance, app.cardScannerPresenter());
      PontaCardScannerFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // PontaCardWebViewFragment: PontaCardWebViewFragment_MembersInjector
  private static final class PontaCardWebViewFragmentSubcomponentFactory implements AndroidInjector.Factory<PontaCardWebViewFragment> {
    private final ApplicationComponentImpl app;

    private PontaCardWebViewFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaCardWebViewFragment> create(PontaCardWebViewFragment arg0) {
      // A null fragment is rejected here.
      Preconditions.checkNotNull(arg0);
      return new PontaCardWebViewFragmentSubcomponentImpl(app);
    }
  }

  private static final class PontaCardWebViewFragmentSubcomponentImpl implements AndroidInjector<PontaCardWebViewFragment> {
    private final ApplicationComponentImpl app;

    private PontaCardWebViewFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaCardWebViewFragment arg0) {
      injectPontaCardWebViewFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private PontaCardWebViewFragment injectPontaCardWebViewFragment(PontaCardWebViewFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // webNavigationPresenter comes from MaintenanceUseCaseFactory with nine singletons.
      PontaCardWebViewFragment_MembersInjector.injectMPresenter(instance, app.webNavigationPresenter());
      return instance;
    }
  }

  // PontaResearchFragment: PontaResearchFragment_MembersInjector
  private static final class PontaResearchFragmentSubcomponentFactory implements AndroidInjector.Factory<PontaResearchFragment> {
    private final ApplicationComponentImpl app;

    private PontaResearchFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaResearchFragment> create(PontaResearchFragment arg0) {
      // Null fails with NullPointerException.
      Preconditions.checkNotNull(arg0);
      return new PontaResearchFragmentSubcomponentImpl(app);
    }
  }

  private static final class PontaResearchFragmentSubcomponentImpl implements AndroidInjector<PontaResearchFragment> {
    private final ApplicationComponentImpl app;

    private PontaResearchFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaResearchFragment arg0) {
      injectPontaResearchFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private PontaResearchFragment injectPontaResearchFragment(PontaResearchFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // researchTargetPresenter is built by NotificationRepositoryFactory2 from four singletons.
      PontaResearchFragment_MembersInjector.injectMPresenter(instance, app.researchTargetPresenter());
      return instance;
    }
  }

  // PontaResearchListFragment: PontaResearchListFragment_MembersInjector
  private static final class PontaResearchListFragmentSubcomponentFactory implements AndroidInjector.Factory<PontaResearchListFragment> {
    private final ApplicationComponentImpl app;

    private PontaResearchListFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaResearchListFragment> create(PontaResearchListFragment arg0) {
      // The fragment is checked and dropped.
      Preconditions.checkNotNull(arg0);
      return new PontaResearchListFragmentSubcomponentImpl(app);
    }
  }

  private static final class PontaResearchListFragmentSubcomponentImpl implements AndroidInjector<PontaResearchListFragment> {
    private final ApplicationComponentImpl app;

    private PontaResearchListFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaResearchListFragment arg0) {
      injectPontaResearchListFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private PontaResearchListFragment injectPontaResearchListFragment(PontaResearchListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // researchListPresenter is the only user of the research JSON API; it also takes the
      // research API and six other singletons.
      PontaResearchListFragment_MembersInjector.injectMPresenter(instance, app.researchListPresenter());
      return instance;
    }
  }

  // PontaStatusSelectFragment: PontaStatusSelectFragment_MembersInjector
  private static final class PontaStatusSelectFragmentSubcomponentFactory implements AndroidInjector.Factory<PontaStatusSelectFragment> {
    private final ApplicationComponentImpl app;

    private PontaStatusSelectFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaStatusSelectFragment> create(PontaStatusSelectFragment arg0) {
      // A null fragment throws.
      Preconditions.checkNotNull(arg0);
      return new PontaStatusSelectFragmentSubcomponentImpl(app);
    }
  }

  private static final class PontaStatusSelectFragmentSubcomponentImpl implements AndroidInjector<PontaStatusSelectFragment> {
    private final ApplicationComponentImpl app;

    private PontaStatusSelectFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaStatusSelectFragment arg0) {
      injectPontaStatusSelectFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private PontaStatusSelectFragment injectPontaStatusSelectFragment(PontaStatusSelectFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // pidLinkPresenter takes the same six singletons as couponRequestHandler, through
      // PidLinkPresenterProvider.
      PontaStatusSelectFragment_MembersInjector.injectMPresenter(instance, app.pidLinkPresenter());
      return instance;
    }
  }

  // PontaWebLoginCautionFragment: PontaWebLoginCautionFragment_MembersInjector
  private static final class PontaWebLoginCautionFragmentSubcomponentFactory implements AndroidInjector.Factory<PontaWebLoginCautionFragment> {
    private final ApplicationComponentImpl app;

    private PontaWebLoginCautionFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PontaWebLoginCautionFragment> create(PontaWebLoginCautionFragment arg0) {
      // Null-checked only.
      Preconditions.checkNotNull(arg0);
      return new PontaWebLoginCautionFragmentSubcomponentImpl(app);
    }
  }

  private static final class PontaWebLoginCautionFragmentSubcomponentImpl implements AndroidInjector<PontaWebLoginCautionFragment> {
    private final ApplicationComponentImpl app;

    private PontaWebLoginCautionFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PontaWebLoginCautionFragment arg0) {
      injectPontaWebLoginCautionFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private PontaWebLoginCautionFragment injectPontaWebLoginCautionFragment(PontaWebLoginCautionFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // pontaWebLoginPresenter uses the analytics listener, the user repository and the screen
      // view logger.
      PontaWebLoginCautionFragment_MembersInjector.injectMPresenter(instance, app.pontaWebLoginPresenter());
      return instance;
    }
  }

  // PurchaseCameraFragment: PurchaseCameraFragment_MembersInjector
  private static final class PurchaseCameraFragmentSubcomponentFactory implements AndroidInjector.Factory<PurchaseCameraFragment> {
    private final ApplicationComponentImpl app;

    private PurchaseCameraFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PurchaseCameraFragment> create(PurchaseCameraFragment arg0) {
      // A null fragment fails here.
      Preconditions.checkNotNull(arg0);
      return new PurchaseCameraFragmentSubcomponentImpl(app);
    }
  }

  private static final class PurchaseCameraFragmentSubcomponentImpl implements AndroidInjector<PurchaseCameraFragment> {
    private final ApplicationComponentImpl app;

    private PurchaseCameraFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PurchaseCameraFragment arg0) {
      injectPurchaseCameraFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private PurchaseCameraFragment injectPurchaseCameraFragment(PurchaseCameraFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // purchaseOcrPresenter takes only the purchase API and the purchase repository.
      PurchaseCameraFragment_MembersInjector.injectMPresenter(instance, app.purchaseOcrPresenter());
      return instance;
    }
  }

  // PurchaseCampaignFragment: PurchaseCampaignFragment_MembersInjector
  private static final class PurchaseCampaignFragmentSubcomponentFactory implements AndroidInjector.Factory<PurchaseCampaignFragment> {
    private final ApplicationComponentImpl app;

    private PurchaseCampaignFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PurchaseCampaignFragment> create(PurchaseCampaignFragment arg0) {
      // Null is rejected.
      Preconditions.checkNotNull(arg0);
      return new PurchaseCampaignFragmentSubcomponentImpl(app);
    }
  }

  private static final class PurchaseCampaignFragmentSubcomponentImpl implements AndroidInjector<PurchaseCampaignFragment> {
    private final ApplicationComponentImpl app;

    private PurchaseCampaignFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PurchaseCampaignFragment arg0) {
      injectPurchaseCampaignFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private PurchaseCampaignFragment injectPurchaseCampaignFragment(PurchaseCampaignFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // purchasePresenter adds the notification repository, the profile API, both user
      // repositories and the operation logger to the purchase API.
      PurchaseCampaignFragment_MembersInjector.injectMPresenter(instance, app.purchasePresenter());
      return instance;
    }
  }

  // PurchaseInputFragment: PurchaseInputFragment_MembersInjector
  private static final class PurchaseInputFragmentSubcomponentFactory implements AndroidInjector.Factory<PurchaseInputFragment> {
    private final ApplicationComponentImpl app;

    private PurchaseInputFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PurchaseInputFragment> create(PurchaseInputFragment arg0) {
      // A null fragment throws NullPointerException.
      Preconditions.checkNotNull(arg0);
      return new PurchaseInputFragmentSubcomponentImpl(app);
    }
  }

  private static final class PurchaseInputFragmentSubcomponentImpl implements AndroidInjector<PurchaseInputFragment> {
    private final ApplicationComponentImpl app;

    private PurchaseInputFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PurchaseInputFragment arg0) {
      injectPurchaseInputFragment(arg0);
    }

    /**
     * The base steps, the presenter and the operation log.
     */
    private PurchaseInputFragment injectPurchaseInputFragment(PurchaseInputFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // purchasePresenter2 passes the purchase API and the purchase repository together with three
      // more singletons.
      PurchaseInputFragment_MembersInjector.injectMPresenter(instance, app.purchasePresenter2());
      PurchaseInputFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // PurchaseInputResultFragment: PurchaseInputResultFragment_MembersInjector
  private static final class PurchaseInputResultFragmentSubcomponentFactory implements AndroidInjector.Factory<PurchaseInputResultFragment> {
    private final ApplicationComponentImpl app;

    private PurchaseInputResultFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PurchaseInputResultFragment> create(PurchaseInputResultFragment arg0) {
      // Null-checked and dropped.
      Preconditions.checkNotNull(arg0);
      return new PurchaseInputResultFragmentSubcomponentImpl(app);
    }
  }

  private static final class PurchaseInputResultFragmentSubcomponentImpl implements AndroidInjector<PurchaseInputResultFragment> {
    private final ApplicationComponentImpl app;

    private PurchaseInputResultFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PurchaseInputResultFragment arg0) {
      injectPurchaseInputResultFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private PurchaseInputResultFragment injectPurchaseInputResultFragment(PurchaseInputResultFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // pointPresenter needs only the notification repository.
      PurchaseInputResultFragment_MembersInjector.injectMPresenter(instance, app.pointPresenter());
      return instance;
    }
  }

  // RankHistoryFragment: RankHistoryFragment_MembersInjector
  private static final class RankHistoryFragmentSubcomponentFactory implements AndroidInjector.Factory<RankHistoryFragment> {
    private final ApplicationComponentImpl app;

    private RankHistoryFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<RankHistoryFragment> create(RankHistoryFragment arg0) {
      // A null fragment is rejected.
      Preconditions.checkNotNull(arg0);
      return new RankHistoryFragmentSubcomponentImpl(app);
    }
  }

  private static final class RankHistoryFragmentSubcomponentImpl implements AndroidInjector<RankHistoryFragment> {
    private final ApplicationComponentImpl app;

    private RankHistoryFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(RankHistoryFragment arg0) {
      injectRankHistoryFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private RankHistoryFragment injectRankHistoryFragment(RankHistoryFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // rankHistoryPresenter passes twelve singletons, including the rank inquiry API and the rank
      // repository.
      RankHistoryFragment_MembersInjector.injectMPresenter(instance, app.rankHistoryPresenter());
      return instance;
    }
  }

  // RankMyselfFragment: RankMyselfFragment_MembersInjector
  private static final class RankMyselfFragmentSubcomponentFactory implements AndroidInjector.Factory<RankMyselfFragment> {
    private final ApplicationComponentImpl app;

    private RankMyselfFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<RankMyselfFragment> create(RankMyselfFragment arg0) {
      // Only the null check runs.
      Preconditions.checkNotNull(arg0);
      return new RankMyselfFragmentSubcomponentImpl(app);
    }
  }

  private static final class RankMyselfFragmentSubcomponentImpl implements AndroidInjector<RankMyselfFragment> {
    private final ApplicationComponentImpl app;

    private RankMyselfFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(RankMyselfFragment arg0) {
      injectRankMyselfFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private RankMyselfFragment injectRankMyselfFragment(RankMyselfFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // rankMyselfPresenter uses the same rank inquiry API and rank repository as the history
      // screen, plus the APIs from koruliAdApiProvider and commonJsonApiProvider: fifteen
      // singletons in all.
      RankMyselfFragment_MembersInjector.injectMPresenter(instance, app.rankMyselfPresenter());
      return instance;
    }
  }

  // SelectRecruitKddiLoginFragment: SelectRecruitKddiLoginFragment_MembersInjector
  private static final class SelectRecruitKddiLoginFragmentSubcomponentFactory implements AndroidInjector.Factory<SelectRecruitKddiLoginFragment> {
    private final ApplicationComponentImpl app;

    private SelectRecruitKddiLoginFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<SelectRecruitKddiLoginFragment> create(SelectRecruitKddiLoginFragment arg0) {
      // A null fragment throws.
      Preconditions.checkNotNull(arg0);
      return new SelectRecruitKddiLoginFragmentSubcomponentImpl(app);
    }
  }

  private static final class SelectRecruitKddiLoginFragmentSubcomponentImpl implements AndroidInjector<SelectRecruitKddiLoginFragment> {
    private final ApplicationComponentImpl app;

    private SelectRecruitKddiLoginFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(SelectRecruitKddiLoginFragment arg0) {
      injectSelectRecruitKddiLoginFragment(arg0);
    }

    /**
     * The base steps, two presenters and two loggers.
     */
    private SelectRecruitKddiLoginFragment injectSelectRecruitKddiLoginFragment(SelectRecruitKddiLoginFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // maintenanceUseCase is built by MaintenanceUseCaseProvider from five singletons.
      SelectRecruitKddiLoginFragment_MembersInjector.injectMSelectRecruitKddiLoginPresenter(instance, app.maintenanceUseCase());
      // A second maintenance presenter, from the maintenancePresenter call that takes only
      // serviceFactory.
      SelectRecruitKddiLoginFragment_MembersInjector.injectMMaintenanceNoticePresenter(instance, app.maintenancePresenter());
      SelectRecruitKddiLoginFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      SelectRecruitKddiLoginFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      return instance;
    }
  }

  // SettingMenuFragment: SettingMenuFragment_MembersInjector
  private static final class SettingMenuFragmentSubcomponentFactory implements AndroidInjector.Factory<SettingMenuFragment> {
    private final ApplicationComponentImpl app;

    private SettingMenuFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<SettingMenuFragment> create(SettingMenuFragment arg0) {
      // Null-checked only.
      Preconditions.checkNotNull(arg0);
      return new SettingMenuFragmentSubcomponentImpl(app);
    }
  }

  private static final class SettingMenuFragmentSubcomponentImpl implements AndroidInjector<SettingMenuFragment> {
    private final ApplicationComponentImpl app;

    private SettingMenuFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(SettingMenuFragment arg0) {
      injectSettingMenuFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private SettingMenuFragment injectSettingMenuFragment(SettingMenuFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // settingsPresenter comes from AppUserUseCaseProvider with the analytics listener and the
      // screen view logger.
      SettingMenuFragment_MembersInjector.injectMPresenter(instance, app.settingsPresenter());
      return instance;
    }
  }

  // ShortcutAllServicesFragment: ShortcutAllServicesFragment_MembersInjector
  private static final class ShortcutAllServicesFragmentSubcomponentFactory implements AndroidInjector.Factory<ShortcutAllServicesFragment> {
    private final ApplicationComponentImpl app;

    private ShortcutAllServicesFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<ShortcutAllServicesFragment> create(ShortcutAllServicesFragment arg0) {
      // A null fragment fails here.
      Preconditions.checkNotNull(arg0);
      return new ShortcutAllServicesFragmentSubcomponentImpl(app);
    }
  }

  private static final class ShortcutAllServicesFragmentSubcomponentImpl implements AndroidInjector<ShortcutAllServicesFragment> {
    private final ApplicationComponentImpl app;

    private ShortcutAllServicesFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(ShortcutAllServicesFragment arg0) {
      injectShortcutAllServicesFragment(arg0);
    }

    /**
     * The base steps, the presenter and the operation log.
     */
    private ShortcutAllServicesFragment injectShortcutAllServicesFragment(ShortcutAllServicesFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // commonJsonUseCase passes eight singletons, among them the shortcut repository and the
      // shortcut controller, which was itself built from that repository.
      ShortcutAllServicesFragment_MembersInjector.injectMPresenter(instance, app.commonJsonUseCase());
      ShortcutAllServicesFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // SplashFragment: SplashFragment_MembersInjector
  private static final class SplashFragmentSubcomponentFactory implements AndroidInjector.Factory<SplashFragment> {
    private final ApplicationComponentImpl app;

    private SplashFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<SplashFragment> create(SplashFragment arg0) {
      // Null is rejected.
      Preconditions.checkNotNull(arg0);
      return new SplashFragmentSubcomponentImpl(app);
    }
  }

  private static final class SplashFragmentSubcomponentImpl implements AndroidInjector<SplashFragment> {
    private final ApplicationComponentImpl app;

    private SplashFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(SplashFragment arg0) {
      injectSplashFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private SplashFragment injectSplashFragment(SplashFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // splashPresenter is the only user of the image repository and takes thirteen singletons,
      // including the ppsdk logger and the shortcut controller.
      SplashFragment_MembersInjector.injectMPresenter(instance, app.splashPresenter());
      return instance;
    }
  }

  // StorePontaPointFragment: StorePontaPointFragment_MembersInjector
  private static final class StorePontaPointFragmentSubcomponentFactory implements AndroidInjector.Factory<StorePontaPointFragment> {
    private final ApplicationComponentImpl app;

    private StorePontaPointFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<StorePontaPointFragment> create(StorePontaPointFragment arg0) {
      // The map also returns this factory for OlaStorePontaPointFragment, so that class must be
      // assignable to StorePontaPointFragment. The bridge method behind this generic create casts
      // its argument and would otherwise throw ClassCastException.
      Preconditions.checkNotNull(arg0);
      return new StorePontaPointFragmentSubcomponentImpl(app);
    }
  }

  private static final class StorePontaPointFragmentSubcomponentImpl implements AndroidInjector<StorePontaPointFragment> {
    private final ApplicationComponentImpl app;

    private StorePontaPointFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(StorePontaPointFragment arg0) {
      injectStorePontaPointFragment(arg0);
    }

    /**
     * The base steps, the presenter, three more presenters and the operation log.
     */
    private StorePontaPointFragment injectStorePontaPointFragment(StorePontaPointFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // storePresenter passes twenty-one singletons to UserServiceModule.provide, the most of any
      // presenter after homePresenter.
      StorePontaPointFragment_MembersInjector.injectMPresenter(instance, app.storePresenter());
      StorePontaPointFragment_MembersInjector.injectMGetProfilePresenter(instance, app.profilePresenter());
      StorePontaPointFragment_MembersInjector.injectMKoruliAdPresenter(instance, app.koruliAdPresenter());
      // iwJsonPresenter is built from the context by ContextModule; HomeFragment gets its own
      // through the same call.
      StorePontaPointFragment_MembersInjector.injectMIwPresenter(instance, app.iwJsonPresenter());
      StorePontaPointFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // StoreServiceFragment: StoreServiceFragment_MembersInjector
  private static final class StoreServiceFragmentSubcomponentFactory implements AndroidInjector.Factory<StoreServiceFragment> {
    private final ApplicationComponentImpl app;

    private StoreServiceFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<StoreServiceFragment> create(StoreServiceFragment arg0) {
      // A null fragment throws.
      Preconditions.checkNotNull(arg0);
      return new StoreServiceFragmentSubcomponentImpl(app);
    }
  }

  private static final class StoreServiceFragmentSubcomponentImpl implements AndroidInjector<StoreServiceFragment> {
    private final ApplicationComponentImpl app;

    private StoreServiceFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(StoreServiceFragment arg0) {
      injectStoreServiceFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private StoreServiceFragment injectStoreServiceFragment(StoreServiceFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // shopServicePresenter takes the shop service API, whose Retrofit runs on the standard
      // client, and four more singletons.
      StoreServiceFragment_MembersInjector.injectMPresenter(instance, app.shopServicePresenter());
      return instance;
    }
  }

  // TemporaryMemberHomeFragment: TemporaryMemberHomeFragment_MembersInjector
  private static final class TemporaryMemberHomeFragmentSubcomponentFactory implements AndroidInjector.Factory<TemporaryMemberHomeFragment> {
    private final ApplicationComponentImpl app;

    private TemporaryMemberHomeFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<TemporaryMemberHomeFragment> create(TemporaryMemberHomeFragment arg0) {
      // Null-checked only.
      Preconditions.checkNotNull(arg0);
      return new TemporaryMemberHomeFragmentSubcomponentImpl(app);
    }
  }

  private static final class TemporaryMemberHomeFragmentSubcomponentImpl implements AndroidInjector<TemporaryMemberHomeFragment> {
    private final ApplicationComponentImpl app;

    private TemporaryMemberHomeFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(TemporaryMemberHomeFragment arg0) {
      injectTemporaryMemberHomeFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private TemporaryMemberHomeFragment injectTemporaryMemberHomeFragment(TemporaryMemberHomeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // olbRegistrationPresenter passes fifteen singletons to MaintenanceDataModule.
      TemporaryMemberHomeFragment_MembersInjector.injectMPresenter(instance, app.olbRegistrationPresenter());
      return instance;
    }
  }

  // TemporaryMemberMaintenanceNoticeFragment: TemporaryMemberMaintenanceNoticeFragment_MembersInjector
  private static final class TemporaryMemberMaintenanceNoticeFragmentSubcomponentFactory implements AndroidInjector.Factory<TemporaryMemberMaintenanceNoticeFragment> {
    private final ApplicationComponentImpl app;

    private TemporaryMemberMaintenanceNoticeFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<TemporaryMemberMaintenanceNoticeFragment> create(TemporaryMemberMaintenanceNoticeFragment arg0) {
      // A null fragment is rejected.
      Preconditions.checkNotNull(arg0);
      return new TemporaryMemberMaintenanceNoticeFragmentSubcomponentImpl(app);
    }
  }

  private static final class TemporaryMemberMaintenanceNoticeFragmentSubcomponentImpl implements AndroidInjector<TemporaryMemberMaintenanceNoticeFragment> {
    private final ApplicationComponentImpl app;

    private TemporaryMemberMaintenanceNoticeFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(TemporaryMemberMaintenanceNoticeFragment arg0) {
      injectTemporaryMemberMaintenanceNoticeFragment(arg0);
    }

    /**
     * The base steps and one presenter.
     */
    private TemporaryMemberMaintenanceNoticeFragment injectTemporaryMemberMaintenanceNoticeFragment(TemporaryMemberMaintenanceNoticeFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // maintenancePresenter2 comes from DriverModule with five singletons, unlike
      // maintenancePresenter, which takes none.
      TemporaryMemberMaintenanceNoticeFragment_MembersInjector.injectMPresenter(instance, app.maintenancePresenter2());
      return instance;
    }
  }

  // TermsFragment: TermsFragment_MembersInjector
  private static final class TermsFragmentSubcomponentFactory implements TermsSubcomponent.TermsSubcomponentFactory {
    private final ApplicationComponentImpl app;

    private TermsFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public TermsSubcomponent create(Object arg0) {
      // create takes Object from TermsSubcomponentFactory, and only null is rejected here.
      Preconditions.checkNotNull(arg0);
      return new TermsFragmentSubcomponentImpl(app);
    }
  }

  private static final class TermsFragmentSubcomponentImpl implements TermsSubcomponent {
    private final ApplicationComponentImpl app;

    private TermsFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(Object arg0) {
      // A non-TermsFragment argument throws ClassCastException here.
      injectTermsFragment((TermsFragment) arg0);
    }

    /**
     * The base steps, the presenter and two loggers.
     */
    private TermsFragment injectTermsFragment(TermsFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // termsAgreementPresenter is built from the user repository, the ppsdk logger and the
      // notification repository.
      TermsFragment_MembersInjector.injectMPresenter(instance, app.termsAgreementPresenter());
      TermsFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // The terms-accept log is the scoped TCs logger; this fragment is its only receiver.
      TermsFragment_MembersInjector.injectMTermsAcceptLog(instance, app.tCsLoggerProvider.get());
      return instance;
    }
  }

  // UsePontaPointFragment: UsePontaPointFragment_MembersInjector
  private static final class UsePontaPointFragmentSubcomponentFactory implements AndroidInjector.Factory<UsePontaPointFragment> {
    private final ApplicationComponentImpl app;

    private UsePontaPointFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<UsePontaPointFragment> create(UsePontaPointFragment arg0) {
      // Null fails with NullPointerException.
      Preconditions.checkNotNull(arg0);
      return new UsePontaPointFragmentSubcomponentImpl(app);
    }
  }

  private static final class UsePontaPointFragmentSubcomponentImpl implements AndroidInjector<UsePontaPointFragment> {
    private final ApplicationComponentImpl app;

    private UsePontaPointFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(UsePontaPointFragment arg0) {
      injectUsePontaPointFragment(arg0);
    }

    /**
     * The base steps, the presenter, two more presenters and the operation log.
     */
    private UsePontaPointFragment injectUsePontaPointFragment(UsePontaPointFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectMPresenter(instance, app.basePresenter());
      BaseFragment_MembersInjector.injectMScreenLog(instance, app.screenViewLoggerProvider.get());
      // presenter passes twenty singletons, including the spend API and the Ponta Play use API,
      // which no other presenter here takes.
      UsePontaPointFragment_MembersInjector.injectMPresenter(instance, app.presenter());
      UsePontaPointFragment_MembersInjector.injectMGetProfilePresenter(instance, app.profilePresenter());
      UsePontaPointFragment_MembersInjector.injectMKoruliAdPresenter(instance, app.koruliAdPresenter());
      UsePontaPointFragment_MembersInjector.injectMOperationLog(instance, app.screenOperationLoggerProvider.get());
      return instance;
    }
  }

  // PPNoticeActivity: DaggerAppCompatActivity_MembersInjector
  private static final class PPNoticeActivitySubcomponentFactory implements AndroidInjector.Factory<PPNoticeActivity> {
    private final ApplicationComponentImpl app;

    private PPNoticeActivitySubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<PPNoticeActivity> create(PPNoticeActivity arg0) {
      // A null activity is rejected.
      Preconditions.checkNotNull(arg0);
      return new PPNoticeActivitySubcomponentImpl(app);
    }
  }

  private static final class PPNoticeActivitySubcomponentImpl implements AndroidInjector<PPNoticeActivity> {
    private final ApplicationComponentImpl app;

    private PPNoticeActivitySubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(PPNoticeActivity arg0) {
      injectPPNoticeActivity(arg0);
    }

    /**
     * Only the android injector is set; no other member of this activity is injected here.
     */
    private PPNoticeActivity injectPPNoticeActivity(PPNoticeActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // AttemptCountDialog: DaggerDialogFragment_MembersInjector
  private static final class AttemptCountDialogSubcomponentFactory implements AndroidInjector.Factory<AttemptCountDialog> {
    private final ApplicationComponentImpl app;

    private AttemptCountDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<AttemptCountDialog> create(AttemptCountDialog arg0) {
      // A null dialog throws; the Impl is built regardless of which dialog instance it is.
      Preconditions.checkNotNull(arg0);
      return new AttemptCountDialogSubcomponentImpl(app);
    }
  }

  private static final class AttemptCountDialogSubcomponentImpl implements AndroidInjector<AttemptCountDialog> {
    private final ApplicationComponentImpl app;

    private AttemptCountDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(AttemptCountDialog arg0) {
      injectAttemptCountDialog(arg0);
    }

    /**
     * Receives nothing but the dispatching injector, like every dialog registered after it.
     */
    private AttemptCountDialog injectAttemptCountDialog(AttemptCountDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // FullScreenDialog2: DaggerDialogFragment_MembersInjector
  private static final class FullScreenDialog2SubcomponentFactory implements AndroidInjector.Factory<FullScreenDialog2> {
    private final ApplicationComponentImpl app;

    private FullScreenDialog2SubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<FullScreenDialog2> create(FullScreenDialog2 arg0) {
      // Null-checked and dropped.
      Preconditions.checkNotNull(arg0);
      return new FullScreenDialog2SubcomponentImpl(app);
    }
  }

  private static final class FullScreenDialog2SubcomponentImpl implements AndroidInjector<FullScreenDialog2> {
    private final ApplicationComponentImpl app;

    private FullScreenDialog2SubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(FullScreenDialog2 arg0) {
      injectFullScreenDialog2(arg0);
    }

    /**
     * Only the injector. It shares no injected member with FullScreenDialog, which also gets a
     * tracker.
     */
    private FullScreenDialog2 injectFullScreenDialog2(FullScreenDialog2 instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // ImageDialog: DaggerDialogFragment_MembersInjector
  private static final class ImageDialogSubcomponentFactory implements AndroidInjector.Factory<ImageDialog> {
    private final ApplicationComponentImpl app;

    private ImageDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<ImageDialog> create(ImageDialog arg0) {
      // A null dialog fails here.
      Preconditions.checkNotNull(arg0);
      return new ImageDialogSubcomponentImpl(app);
    }
  }

  private static final class ImageDialogSubcomponentImpl implements AndroidInjector<ImageDialog> {
    private final ApplicationComponentImpl app;

    private ImageDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(ImageDialog arg0) {
      injectImageDialog(arg0);
    }

    /**
     * Injector only.
     */
    private ImageDialog injectImageDialog(ImageDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // NotificationAppealDialog: DaggerDialogFragment_MembersInjector
  private static final class NotificationAppealDialogSubcomponentFactory implements AndroidInjector.Factory<NotificationAppealDialog> {
    private final ApplicationComponentImpl app;

    private NotificationAppealDialogSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<NotificationAppealDialog> create(NotificationAppealDialog arg0) {
      // Null is rejected with NullPointerException.
      Preconditions.checkNotNull(arg0);
      return new NotificationAppealDialogSubcomponentImpl(app);
    }
  }

  private static final class NotificationAppealDialogSubcomponentImpl implements AndroidInjector<NotificationAppealDialog> {
    private final ApplicationComponentImpl app;

    private NotificationAppealDialogSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(NotificationAppealDialog arg0) {
      injectNotificationAppealDialog(arg0);
    }

    /**
     * Injector only.
     */
    private NotificationAppealDialog injectNotificationAppealDialog(NotificationAppealDialog instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // RankBenefitDialogFragment: DaggerDialogFragment_MembersInjector
  private static final class RankBenefitDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<RankBenefitDialogFragment> {
    private final ApplicationComponentImpl app;

    private RankBenefitDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<RankBenefitDialogFragment> create(RankBenefitDialogFragment arg0) {
      // The dialog must be non-null; nothing else is checked.
      Preconditions.checkNotNull(arg0);
      return new RankBenefitDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class RankBenefitDialogFragmentSubcomponentImpl implements AndroidInjector<RankBenefitDialogFragment> {
    private final ApplicationComponentImpl app;

    private RankBenefitDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(RankBenefitDialogFragment arg0) {
      injectRankBenefitDialogFragment(arg0);
    }

    /**
     * Injector only.
     */
    private RankBenefitDialogFragment injectRankBenefitDialogFragment(RankBenefitDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // RankRequirementDialogFragment: DaggerDialogFragment_MembersInjector
  private static final class RankRequirementDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<RankRequirementDialogFragment> {
    private final ApplicationComponentImpl app;

    private RankRequirementDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<RankRequirementDialogFragment> create(RankRequirementDialogFragment arg0) {
      // A null dialog throws.
      Preconditions.checkNotNull(arg0);
      return new RankRequirementDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class RankRequirementDialogFragmentSubcomponentImpl implements AndroidInjector<RankRequirementDialogFragment> {
    private final ApplicationComponentImpl app;

    private RankRequirementDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(RankRequirementDialogFragment arg0) {
      injectRankRequirementDialogFragment(arg0);
    }

    /**
     * Injector only.
     */
    private RankRequirementDialogFragment injectRankRequirementDialogFragment(RankRequirementDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // RankUpDialogFragment: DaggerDialogFragment_MembersInjector
  private static final class RankUpDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<RankUpDialogFragment> {
    private final ApplicationComponentImpl app;

    private RankUpDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<RankUpDialogFragment> create(RankUpDialogFragment arg0) {
      // Null-checked, then dropped.
      Preconditions.checkNotNull(arg0);
      return new RankUpDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class RankUpDialogFragmentSubcomponentImpl implements AndroidInjector<RankUpDialogFragment> {
    private final ApplicationComponentImpl app;

    private RankUpDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(RankUpDialogFragment arg0) {
      injectRankUpDialogFragment(arg0);
    }

    /**
     * Injector only.
     */
    private RankUpDialogFragment injectRankUpDialogFragment(RankUpDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // SingleChoiceDialogFragment: DaggerDialogFragment_MembersInjector
  private static final class SingleChoiceDialogFragmentSubcomponentFactory implements AndroidInjector.Factory<SingleChoiceDialogFragment> {
    private final ApplicationComponentImpl app;

    private SingleChoiceDialogFragmentSubcomponentFactory(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public AndroidInjector<SingleChoiceDialogFragment> create(SingleChoiceDialogFragment arg0) {
      // A null dialog is rejected.
      Preconditions.checkNotNull(arg0);
      return new SingleChoiceDialogFragmentSubcomponentImpl(app);
    }
  }

  private static final class SingleChoiceDialogFragmentSubcomponentImpl implements AndroidInjector<SingleChoiceDialogFragment> {
    private final ApplicationComponentImpl app;

    private SingleChoiceDialogFragmentSubcomponentImpl(ApplicationComponentImpl app) {
      this.app = app;
    }

    @Override
    public void inject(SingleChoiceDialogFragment arg0) {
      injectSingleChoiceDialogFragment(arg0);
    }

    /**
     * Injector only, the last of the subcomponents that the map registers.
     */
    private SingleChoiceDialogFragment injectSingleChoiceDialogFragment(SingleChoiceDialogFragment instance) {
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, app.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Owns every scoped provider and builds everything else on demand; the subcomponents reach it
   * through their app field.
   */
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    /**
     * The module objects from Factory.create. serviceFactory goes to nearly every presenter method
     * on each call, and initialize reads the other four.
     */
    private final RepositoryModule repositoryModule;
    private final ApiClientModule apiClientModule;
    private final ApiServiceModule apiServiceModule;
    private final AppModuleProviders appModuleProviders;
    private final ServiceFactory serviceFactory;
    /**
     * Wraps the application as a provider so that contextProvider can be built from it;
     * InstanceFactory always returns the same object.
     */
    private final dagger.internal.Provider<PontaApplication> applicationProvider;
    /**
     * The provider fields are not final because they are assigned in initialize, a separate
     * method, and not in the constructor itself; each is assigned exactly once there.
     */
    private dagger.internal.Provider<OkHttpClient> adSpotClientProvider;
    private dagger.internal.Provider<Context> contextProvider;
    /**
     * The base of every event logger below, all of which are created from this one sink.
     */
    private dagger.internal.Provider<EventSink> eventSinkProvider;
    private dagger.internal.Provider<ApiEventLogger> apiEventLoggerProvider;
    private dagger.internal.Provider<Retrofit> adSpotIdsRetrofitProvider;
    private dagger.internal.Provider<AdSpotIdsApi> adSpotIdsApiProvider;
    private dagger.internal.Provider<AdfurikunEventLogger> adfurikunEventLoggerProvider;
    private dagger.internal.Provider<AdjustEventLogger> adjustEventLoggerProvider;
    private dagger.internal.Provider<AnalyticsLogger2> analyticsLogger2Provider;
    private dagger.internal.Provider<ApiService> apiServiceProvider;
    private dagger.internal.Provider<OkHttpClient> userAgentClientProvider;
    private dagger.internal.Provider<Retrofit> appDriverRetrofitProvider;
    private dagger.internal.Provider<AppDriverApi> appDriverApiProvider;
    private dagger.internal.Provider<AppDriverEventLogger> appDriverEventLoggerProvider;
    private dagger.internal.Provider<UserRepository> userRepositoryProvider;
    private dagger.internal.Provider<AppUserRepository> appUserRepositoryProvider;
    /**
     * Combines the AppDriver API, the app user repository and the AppDriver logger; only
     * homePresenter asks for it.
     */
    private dagger.internal.Provider<AppDriverImpressionTracker> appDriverImpressionTrackerProvider;
    private dagger.internal.Provider<OkHttpClient> readWriteTimeoutClientProvider;
    private dagger.internal.Provider<Retrofit> appUserRetrofitProvider;
    private dagger.internal.Provider<AppUserApi> appUserApiProvider;
    private dagger.internal.Provider<ArutanaEventLogger> arutanaEventLoggerProvider;
    private dagger.internal.Provider<AuPayEventLogger> auPayEventLoggerProvider;
    private dagger.internal.Provider<AuPayController> auPayControllerProvider;
    private dagger.internal.Provider<OkHttpClient> campaignClientProvider;
    private dagger.internal.Provider<ConfigEventLogger> configEventLoggerProvider;
    private dagger.internal.Provider<Retrofit> campaignRetrofitProvider;
    private dagger.internal.Provider<CampaignApi> campaignApiProvider;
    private dagger.internal.Provider<OpeSettingRepository> opeSettingRepositoryProvider;
    private dagger.internal.Provider<OkHttpClient> opeSettingClientProvider;
    private dagger.internal.Provider<Retrofit> commonJsonRetrofitProvider;
    private dagger.internal.Provider<CommonJsonApi> commonJsonApiProvider;
    /**
     * Two providers of the same type, Analytics. Only their position in
     * SessionServiceProvider.create tells them apart.
     */
    private dagger.internal.Provider<Analytics> userDataSourceProvider;
    private dagger.internal.Provider<Analytics> contextDataSourceProvider;
    /**
     * Passed to most presenters here; it is built from the two Analytics providers above.
     */
    private dagger.internal.Provider<CompositeAnalyticsListener> compositeAnalyticsListenerProvider;
    private dagger.internal.Provider<OkHttpClient> connectStatusClientProvider;
    private dagger.internal.Provider<Retrofit> connectStatusRetrofitProvider;
    private dagger.internal.Provider<ConnectStatusApi> connectStatusApiProvider;
    private dagger.internal.Provider<ConversionLogger> conversionLoggerProvider;
    private dagger.internal.Provider<CouponBonusPointRepository> couponBonusPointRepositoryProvider;
    private dagger.internal.Provider<ServerDateRepository> serverDateRepositoryProvider;
    private dagger.internal.Provider<OkHttpClient> sslClientProvider;
    private dagger.internal.Provider<Retrofit> dailyMovieRetrofitProvider;
    private dagger.internal.Provider<DailyMovieApi> dailyMovieApiProvider;
    private dagger.internal.Provider<DailyMovieRepository> dailyMovieRepositoryProvider;
    private dagger.internal.Provider<OkHttpClient> downloadClientProvider;
    private dagger.internal.Provider<Retrofit> downloadFileRetrofitProvider;
    private dagger.internal.Provider<DownloadFileApi> downloadFileApiProvider;
    private dagger.internal.Provider<OkHttpClient> getProfileClientProvider;
    private dagger.internal.Provider<Retrofit> getProfileRetrofitProvider;
    private dagger.internal.Provider<GetProfileApi> getProfileApiProvider;
    private dagger.internal.Provider<OkHttpClient> getServerTimeClientProvider;
    private dagger.internal.Provider<Retrofit> getServerTimeRetrofitProvider;
    private dagger.internal.Provider<GetServerTimeApi> getServerTimeApiProvider;
    private dagger.internal.Provider<OkHttpClient> longTimeoutClientProvider;
    private dagger.internal.Provider<Retrofit> giftCodeRetrofitProvider;
    private dagger.internal.Provider<GiftCodeApi> giftCodeApiProvider;
    private dagger.internal.Provider<ImageRepository> imageRepositoryProvider;
    private dagger.internal.Provider<ImportantRepository> importantRepositoryProvider;
    private dagger.internal.Provider<OkHttpClient> infoClientProvider;
    private dagger.internal.Provider<Retrofit> infoRetrofitProvider;
    private dagger.internal.Provider<InfoApi> infoApiProvider;
    private dagger.internal.Provider<OkHttpClient> infoIdListClientProvider;
    private dagger.internal.Provider<Retrofit> infoIdListRetrofitProvider;
    private dagger.internal.Provider<InfoIdListApi> infoIdListApiProvider;
    private dagger.internal.Provider<InfoRepository> infoRepositoryProvider;
    private dagger.internal.Provider<OkHttpClient> kmsDecryptClientProvider;
    private dagger.internal.Provider<Retrofit> kmsDecryptRetrofitProvider;
    private dagger.internal.Provider<KMSDecryptDataKeyApi> kMSDecryptDataKeyApiProvider;
    private dagger.internal.Provider<OkHttpClient> koruliAdClientProvider;
    private dagger.internal.Provider<Retrofit> koruliAdRetrofitProvider;
    private dagger.internal.Provider<KoruliAdApi> koruliAdApiProvider;
    private dagger.internal.Provider<LoginLogger> loginLoggerProvider;
    private dagger.internal.Provider<LolaEventLogger> lolaEventLoggerProvider;
    private dagger.internal.Provider<OkHttpClient> maintenanceClientProvider;
    private dagger.internal.Provider<Retrofit> maintenanceJsonRetrofitProvider;
    private dagger.internal.Provider<MaintenanceJsonApi> maintenanceJsonApiProvider;
    private dagger.internal.Provider<MaintenanceNoticeRepository> maintenanceNoticeRepositoryProvider;
    private dagger.internal.Provider<MaxEventLogger> maxEventLoggerProvider;
    private dagger.internal.Provider<NotificationRepository> notificationRepositoryProvider;
    private dagger.internal.Provider<OkHttpClient> olaAuthClientProvider;
    private dagger.internal.Provider<Retrofit> olaAuthRetrofitProvider;
    private dagger.internal.Provider<OlaAuthApi> olaAuthApiProvider;
    private dagger.internal.Provider<OkHttpClient> olbIssuePidClientProvider;
    private dagger.internal.Provider<Retrofit> olbPidRetrofitProvider;
    private dagger.internal.Provider<OlbIssuePidApi> olbIssuePidApiProvider;
    private dagger.internal.Provider<OkHttpClient> shortTimeoutClientProvider;
    private dagger.internal.Provider<Retrofit> olbTogoRetrofitProvider;
    private dagger.internal.Provider<OlbTogoApi> olbTogoApiProvider;
    private dagger.internal.Provider<OkHttpClient> otherServiceClientProvider;
    private dagger.internal.Provider<Retrofit> otherServiceRetrofitProvider;
    private dagger.internal.Provider<OtherServiceApi> otherServiceApiProvider;
    private dagger.internal.Provider<OkHttpClient> pontaPlayClientProvider;
    private dagger.internal.Provider<Retrofit> pontaPlayRetrofitProvider;
    private dagger.internal.Provider<PontaPlayApi> pontaPlayApiProvider;
    private dagger.internal.Provider<OkHttpClient> pontaPlayUseClientProvider;
    private dagger.internal.Provider<Retrofit> pontaPlayUseRetrofitProvider;
    private dagger.internal.Provider<PontaPlayUseApi> pontaPlayUseApiProvider;
    private dagger.internal.Provider<OkHttpClient> pontaResearchClientProvider;
    private dagger.internal.Provider<Retrofit> pontaResearchRetrofitProvider;
    private dagger.internal.Provider<PontaResearchApi> pontaResearchApiProvider;
    private dagger.internal.Provider<OkHttpClient> pontaResearchJsonClientProvider;
    private dagger.internal.Provider<Retrofit> pontaResearchJsonRetrofitProvider;
    private dagger.internal.Provider<PontaResearchJsonApi> pontaResearchJsonApiProvider;
    private dagger.internal.Provider<PpsdkEventLogger> ppsdkEventLoggerProvider;
    private dagger.internal.Provider<OkHttpClient> publishUuidClientProvider;
    private dagger.internal.Provider<Retrofit> publishUuidRetrofitProvider;
    private dagger.internal.Provider<PublishUUIDApi> publishUUIDApiProvider;
    private dagger.internal.Provider<OkHttpClient> readTimeoutClientProvider;
    private dagger.internal.Provider<Retrofit> purchaseRetrofitProvider;
    private dagger.internal.Provider<PurchaseApi> purchaseApiProvider;
    private dagger.internal.Provider<PurchaseRepository> purchaseRepositoryProvider;
    private dagger.internal.Provider<OkHttpClient> purchaseClientProvider;
    private dagger.internal.Provider<Retrofit> rankInquiryRetrofitProvider;
    private dagger.internal.Provider<RankInquiryApi> rankInquiryApiProvider;
    private dagger.internal.Provider<RankRepository> rankRepositoryProvider;
    /**
     * With the screen view logger below, the scoped logger that most screens receive; DoubleCheck
     * makes every get return the same instance.
     */
    private dagger.internal.Provider<ScreenOperationLogger> screenOperationLoggerProvider;
    private dagger.internal.Provider<ScreenViewLogger> screenViewLoggerProvider;
    private dagger.internal.Provider<OkHttpClient> standardClientProvider;
    private dagger.internal.Provider<Retrofit> shopServiceRetrofitProvider;
    private dagger.internal.Provider<ShopServiceApi> shopServiceApiProvider;
    private dagger.internal.Provider<OkHttpClient> shortcutClientProvider;
    private dagger.internal.Provider<Retrofit> shortcutRetrofitProvider;
    private dagger.internal.Provider<ShortcutApi> shortcutApiProvider;
    private dagger.internal.Provider<ShortcutRepository> shortcutRepositoryProvider;
    private dagger.internal.Provider<ShortcutController> shortcutControllerProvider;
    private dagger.internal.Provider<OkHttpClient> spendClientProvider;
    private dagger.internal.Provider<Retrofit> spendRetrofitProvider;
    private dagger.internal.Provider<SpendApi> spendApiProvider;
    private dagger.internal.Provider<TCsLogger> tCsLoggerProvider;
    private dagger.internal.Provider<OkHttpClient> writeReadTimeoutClientProvider;
    private dagger.internal.Provider<Retrofit> userStateRegisterRetrofitProvider;
    private dagger.internal.Provider<UserStateRegisterApi> userStateRegisterApiProvider;
    private dagger.internal.Provider<UserStateRegisterRepository> userStateRegisterRepositoryProvider;

    private ApplicationComponentImpl(RepositoryModule repositoryModule, ApiClientModule apiClientModule, ApiServiceModule apiServiceModule, AppModuleProviders appModuleProviders, ServiceFactory serviceFactory, PontaApplication application) {
      this.repositoryModule = repositoryModule;
      this.apiClientModule = apiClientModule;
      this.apiServiceModule = apiServiceModule;
      this.appModuleProviders = appModuleProviders;
      this.serviceFactory = serviceFactory;
      // Set before initialize runs, because contextProvider is built from it there.
      this.applicationProvider = InstanceFactory.create(application);
      // Runs last in the constructor: initialize passes the module fields to the create calls, so
      // those fields must already be set.
      initialize();
    }

    /**
     * Assigns every scoped provider in dependency order. Each create call receives provider fields
     * by value, so a field must be assigned above any create that takes it; moved below, the
     * factory would hold null and fail on its first get. DoubleCheck makes each binding lazy and
     * single: nothing is built here, the first get builds it, and later gets return the same
     * object.
     */
    private void initialize() {
      // The ad spot client has no inputs and comes first; only the ad spot Retrofit uses it.
      this.adSpotClientProvider = DoubleCheck.provider(AdSpotClientProvider.create(apiClientModule));
      // The Android context is built from the application provider. Most repositories and several
      // clients below take it, so it comes before them.
      this.contextProvider = DoubleCheck.provider(ContextProvider.create(repositoryModule, applicationProvider));
      // The event sink needs the context and feeds every event logger, so it must sit between the
      // context and the first logger.
      this.eventSinkProvider = DoubleCheck.provider(EventSinkProvider.create(appModuleProviders, contextProvider));
      // The API event logger is the third argument of most Retrofit factories. Those that take
      // configEventLoggerProvider instead are noted where they appear.
      this.apiEventLoggerProvider = DoubleCheck.provider(ApiEventLoggerProviderFactory.create(appModuleProviders, eventSinkProvider));
      // All clients share one provider type, and so do all Retrofits, so the compiler cannot catch
      // a swapped client. This one pairs the ad spot client with the API event logger.
      this.adSpotIdsRetrofitProvider = DoubleCheck.provider(MainRetrofitFactory.create(apiClientModule, adSpotClientProvider, apiEventLoggerProvider));
      // Each API provider wraps exactly one Retrofit provider, built on the line before it.
      this.adSpotIdsApiProvider = DoubleCheck.provider(AdSpotIdsApiFactory.create(apiServiceModule, adSpotIdsRetrofitProvider));
      // The logger for adfurikunEventLoggerProvider comes from ConfigFactory with the event sink;
      // only adRewardManager takes it.
      this.adfurikunEventLoggerProvider = DoubleCheck.provider(ConfigFactory.create(appModuleProviders, eventSinkProvider));
      // The adjust logger comes from CampaignFactory; the application and the login-related
      // presenters take it.
      this.adjustEventLoggerProvider = DoubleCheck.provider(CampaignFactory.create(appModuleProviders, eventSinkProvider));
      // sslClientProvider needs this provider, so this line must stay above that one.
      this.analyticsLogger2Provider = DoubleCheck.provider(ContextFactory.create(appModuleProviders, contextProvider));
      // The API service takes nothing but the module object.
      this.apiServiceProvider = DoubleCheck.provider(SettingsFactory.create(appModuleProviders));
      // The user agent client reads the context assigned above.
      this.userAgentClientProvider = DoubleCheck.provider(UserAgentClientProvider.create(apiClientModule, contextProvider));
      this.appDriverRetrofitProvider = DoubleCheck.provider(HttpRetrofitFactory.create(apiClientModule, userAgentClientProvider, apiEventLoggerProvider));
      this.appDriverApiProvider = DoubleCheck.provider(AppDriverApiFactory.create(apiServiceModule, appDriverRetrofitProvider));
      this.appDriverEventLoggerProvider = DoubleCheck.provider(AppDriverEventLoggerProvider.create(appModuleProviders, eventSinkProvider));
      // The user repository comes before the app user repository, which is built from it.
      this.userRepositoryProvider = DoubleCheck.provider(UserRepositoryProvider.create(repositoryModule, contextProvider));
      this.appUserRepositoryProvider = DoubleCheck.provider(AppUserRepositoryProvider.create(repositoryModule, contextProvider, userRepositoryProvider));
      // Needs three providers assigned just above; moving this line up would pass nulls into
      // DriverFactory.create.
      this.appDriverImpressionTrackerProvider = DoubleCheck.provider(DriverFactory.create(appModuleProviders, appDriverApiProvider, appUserRepositoryProvider, appDriverEventLoggerProvider));
      // This client backs only the app user Retrofit.
      this.readWriteTimeoutClientProvider = DoubleCheck.provider(ReadWriteTimeoutClientProvider.create(apiClientModule));
      this.appUserRetrofitProvider = DoubleCheck.provider(RetrofitInstanceFactory.create(apiClientModule, readWriteTimeoutClientProvider, apiEventLoggerProvider));
      this.appUserApiProvider = DoubleCheck.provider(AppUserApiFactory.create(apiServiceModule, appUserRetrofitProvider));
      this.arutanaEventLoggerProvider = DoubleCheck.provider(ArutanaEventLoggerProvider.create(appModuleProviders, eventSinkProvider));
      this.auPayEventLoggerProvider = DoubleCheck.provider(AuPayEventLoggerProvider.create(appModuleProviders, eventSinkProvider));
      // The AuPayController is built from its own logger, assigned on the line before.
      this.auPayControllerProvider = DoubleCheck.provider(AuPayControllerProvider.create(appModuleProviders, auPayEventLoggerProvider));
      // CampaignClientProvider.get asks the module anew each time, but DoubleCheck makes the
      // component keep the first client and hand out only that one.
      this.campaignClientProvider = DoubleCheck.provider(CampaignClientProvider.create(apiClientModule));
      this.configEventLoggerProvider = DoubleCheck.provider(ConfigEventLoggerProvider.create(appModuleProviders, eventSinkProvider));
      // The campaign Retrofit is given the config event logger rather than the API event logger,
      // so that logger must be assigned first.
      this.campaignRetrofitProvider = DoubleCheck.provider(CampaignRetrofitProvider.create(apiClientModule, campaignClientProvider, configEventLoggerProvider));
      this.campaignApiProvider = DoubleCheck.provider(CampaignApiFactory.create(apiServiceModule, campaignRetrofitProvider));
      // The ope-setting repository comes before its client, which is built from it.
      this.opeSettingRepositoryProvider = DoubleCheck.provider(OpeSettingRepositoryFactory.create(repositoryModule, contextProvider));
      this.opeSettingClientProvider = DoubleCheck.provider(OpeSettingClientProvider.create(apiClientModule, opeSettingRepositoryProvider));
      // The common JSON Retrofit pairs the ope-setting client with the config event logger.
      this.commonJsonRetrofitProvider = DoubleCheck.provider(CommonJsonRetrofitProvider.create(apiClientModule, opeSettingClientProvider, configEventLoggerProvider));
      this.commonJsonApiProvider = DoubleCheck.provider(CommonJsonApiProvider.create(apiServiceModule, commonJsonRetrofitProvider));
      // The user-based Analytics is built from the context and the user repository.
      this.userDataSourceProvider = DoubleCheck.provider(AnalyticsProvider.create(appModuleProviders, contextProvider, userRepositoryProvider));
      this.contextDataSourceProvider = DoubleCheck.provider(ContextServiceProvider.create(appModuleProviders, contextProvider));
      // The composite listener takes userDataSourceProvider first and contextDataSourceProvider
      // second. Both are Provider<Analytics>, so only this argument order keeps them apart.
      this.compositeAnalyticsListenerProvider = DoubleCheck.provider(SessionServiceProvider.create(appModuleProviders, userDataSourceProvider, contextDataSourceProvider));
      this.connectStatusClientProvider = DoubleCheck.provider(ConnectStatusClientProvider.create(apiClientModule));
      this.connectStatusRetrofitProvider = DoubleCheck.provider(ConnectStatusRetrofitProvider.create(apiClientModule, connectStatusClientProvider, apiEventLoggerProvider));
      // Only idConnectPresenter uses this API.
      this.connectStatusApiProvider = DoubleCheck.provider(ConnectStatusApiProvider.create(apiServiceModule, connectStatusRetrofitProvider));
      // The conversion logger is built by ApiServiceProvider from the event sink.
      this.conversionLoggerProvider = DoubleCheck.provider(ApiServiceProvider.create(appModuleProviders, eventSinkProvider));
      this.couponBonusPointRepositoryProvider = DoubleCheck.provider(CouponBonusPointRepositoryProvider.create(repositoryModule));
      // The server date repository needs only the module, and it must exist before the SSL client
      // that takes it.
      this.serverDateRepositoryProvider = DoubleCheck.provider(ServerDateRepositoryFactory.create(repositoryModule));
      // The SSL client needs the context, analyticsLogger2 and the server date repository; it
      // backs only the daily movie Retrofit.
      this.sslClientProvider = DoubleCheck.provider(SslClientProvider.create(apiClientModule, contextProvider, analyticsLogger2Provider, serverDateRepositoryProvider));
      this.dailyMovieRetrofitProvider = DoubleCheck.provider(DailyMovieRetrofitProvider.create(apiClientModule, sslClientProvider, apiEventLoggerProvider));
      this.dailyMovieApiProvider = DoubleCheck.provider(DailyMovieApiProvider.create(apiServiceModule, dailyMovieRetrofitProvider));
      // The daily movie repository is independent of the daily movie API and reads only the
      // context.
      this.dailyMovieRepositoryProvider = DoubleCheck.provider(DailyMovieRepositoryProvider.create(repositoryModule, contextProvider));
      this.downloadClientProvider = DoubleCheck.provider(DownloadClientProvider.create(apiClientModule));
      // The download Retrofit uses the config event logger. Its API is a dependency of the
      // shortcut controller, so this line must stay above that one.
      this.downloadFileRetrofitProvider = DoubleCheck.provider(RetrofitProvider2.create(apiClientModule, downloadClientProvider, configEventLoggerProvider));
      this.downloadFileApiProvider = DoubleCheck.provider(DownloadFileApiProvider.create(apiServiceModule, downloadFileRetrofitProvider));
      this.getProfileClientProvider = DoubleCheck.provider(GetProfileClientProvider.create(apiClientModule));
      // The profile Retrofit comes from RetrofitBuilderProvider on its own client; its API goes to
      // many presenters.
      this.getProfileRetrofitProvider = DoubleCheck.provider(RetrofitBuilderProvider.create(apiClientModule, getProfileClientProvider, apiEventLoggerProvider));
      this.getProfileApiProvider = DoubleCheck.provider(GetProfileApiProvider.create(apiServiceModule, getProfileRetrofitProvider));
      this.getServerTimeClientProvider = DoubleCheck.provider(GetServerTimeClientProvider.create(apiClientModule));
      this.getServerTimeRetrofitProvider = DoubleCheck.provider(RetrofitSecondaryProvider.create(apiClientModule, getServerTimeClientProvider, apiEventLoggerProvider));
      this.getServerTimeApiProvider = DoubleCheck.provider(GetServerTimeApiProvider.create(apiServiceModule, getServerTimeRetrofitProvider));
      this.longTimeoutClientProvider = DoubleCheck.provider(LongTimeoutClientProvider.create(apiClientModule));
      // Gift code calls run on the long-timeout client.
      this.giftCodeRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(apiClientModule, longTimeoutClientProvider, apiEventLoggerProvider));
      this.giftCodeApiProvider = DoubleCheck.provider(GiftCodeApiProvider.create(apiServiceModule, giftCodeRetrofitProvider));
      this.imageRepositoryProvider = DoubleCheck.provider(ImageRepositoryProvider.create(repositoryModule, contextProvider));
      this.importantRepositoryProvider = DoubleCheck.provider(ImportantRepositoryProvider.create(repositoryModule, contextProvider));
      this.infoClientProvider = DoubleCheck.provider(InfoClientProvider.create(apiClientModule));
      // The info Retrofit is built by SecondaryRetrofitFactory on the info client.
      this.infoRetrofitProvider = DoubleCheck.provider(SecondaryRetrofitFactory.create(apiClientModule, infoClientProvider, apiEventLoggerProvider));
      this.infoApiProvider = DoubleCheck.provider(InfoApiProvider.create(apiServiceModule, infoRetrofitProvider));
      this.infoIdListClientProvider = DoubleCheck.provider(InfoIdListClientProvider.create(apiClientModule));
      // The info ID list Retrofit comes from ResearchRetrofitFactory with the info ID list client.
      this.infoIdListRetrofitProvider = DoubleCheck.provider(ResearchRetrofitFactory.create(apiClientModule, infoIdListClientProvider, apiEventLoggerProvider));
      this.infoIdListApiProvider = DoubleCheck.provider(InfoIdListApiProvider.create(apiServiceModule, infoIdListRetrofitProvider));
      this.infoRepositoryProvider = DoubleCheck.provider(InfoRepositoryProvider.create(repositoryModule, contextProvider));
      this.kmsDecryptClientProvider = DoubleCheck.provider(KmsDecryptClientProvider.create(apiClientModule));
      this.kmsDecryptRetrofitProvider = DoubleCheck.provider(KmsDecryptRetrofitProvider.create(apiClientModule, kmsDecryptClientProvider, apiEventLoggerProvider));
      // The last link of the KMS decrypt chain of client, Retrofit and API; several presenters
      // take this API.
      this.kMSDecryptDataKeyApiProvider = DoubleCheck.provider(KmsDecryptApiProvider.create(apiServiceModule, kmsDecryptRetrofitProvider));
      this.koruliAdClientProvider = DoubleCheck.provider(KoruliAdClientProvider.create(apiClientModule));
      this.koruliAdRetrofitProvider = DoubleCheck.provider(KoruliAdRetrofitProvider.create(apiClientModule, koruliAdClientProvider, apiEventLoggerProvider));
      this.koruliAdApiProvider = DoubleCheck.provider(KoruliAdApiProvider.create(apiServiceModule, koruliAdRetrofitProvider));
      // The login logger is built by RequestHandlerProvider, and the lola logger on the next line
      // by ResponseHandlerProvider, both from the event sink.
      this.loginLoggerProvider = DoubleCheck.provider(RequestHandlerProvider.create(appModuleProviders, eventSinkProvider));
      this.lolaEventLoggerProvider = DoubleCheck.provider(ResponseHandlerProvider.create(appModuleProviders, eventSinkProvider));
      this.maintenanceClientProvider = DoubleCheck.provider(MaintenanceClientProvider.create(apiClientModule));
      // The maintenance JSON Retrofit uses the config event logger.
      this.maintenanceJsonRetrofitProvider = DoubleCheck.provider(MaintenanceRetrofitProvider.create(apiClientModule, maintenanceClientProvider, configEventLoggerProvider));
      this.maintenanceJsonApiProvider = DoubleCheck.provider(MaintenanceJsonApiProvider.create(apiServiceModule, maintenanceJsonRetrofitProvider));
      // The maintenance notice repository takes only the module.
      this.maintenanceNoticeRepositoryProvider = DoubleCheck.provider(MaintenanceNoticeRepositoryFactory.create(repositoryModule));
      this.maxEventLoggerProvider = DoubleCheck.provider(ApiCacheProvider.create(appModuleProviders, eventSinkProvider));
      this.notificationRepositoryProvider = DoubleCheck.provider(NotificationRepositoryFactory.create(repositoryModule, contextProvider));
      this.olaAuthClientProvider = DoubleCheck.provider(OlaAuthClientProvider.create(apiClientModule));
      // OLA auth gets its own client and Retrofit.
      this.olaAuthRetrofitProvider = DoubleCheck.provider(ApiRetrofitProvider.create(apiClientModule, olaAuthClientProvider, apiEventLoggerProvider));
      this.olaAuthApiProvider = DoubleCheck.provider(OlaAuthApiProvider.create(apiServiceModule, olaAuthRetrofitProvider));
      this.olbIssuePidClientProvider = DoubleCheck.provider(OlbIssuePidClientProvider.create(apiClientModule));
      this.olbPidRetrofitProvider = DoubleCheck.provider(ApiRetrofitProviderTwo.create(apiClientModule, olbIssuePidClientProvider, apiEventLoggerProvider));
      this.olbIssuePidApiProvider = DoubleCheck.provider(OlbIssuePidApiProvider.create(apiServiceModule, olbPidRetrofitProvider));
      this.shortTimeoutClientProvider = DoubleCheck.provider(ShortTimeoutClientProvider.create(apiClientModule));
      // The OlbTogo Retrofit runs on the short-timeout client.
      this.olbTogoRetrofitProvider = DoubleCheck.provider(ApiRetrofitProviderThree.create(apiClientModule, shortTimeoutClientProvider, apiEventLoggerProvider));
      this.olbTogoApiProvider = DoubleCheck.provider(OlbTogoApiProvider.create(apiServiceModule, olbTogoRetrofitProvider));
      this.otherServiceClientProvider = DoubleCheck.provider(OtherServiceClientProvider.create(apiClientModule));
      // Other-service calls are logged through the config event logger.
      this.otherServiceRetrofitProvider = DoubleCheck.provider(ApiRetrofitProviderFour.create(apiClientModule, otherServiceClientProvider, configEventLoggerProvider));
      this.otherServiceApiProvider = DoubleCheck.provider(OtherServiceApiFactory.create(apiServiceModule, otherServiceRetrofitProvider));
      this.pontaPlayClientProvider = DoubleCheck.provider(PontaPlayClientProvider.create(apiClientModule));
      // Ponta Play and Ponta Play use each get a separate client and Retrofit, both with the
      // config event logger.
      this.pontaPlayRetrofitProvider = DoubleCheck.provider(RetrofitProviderFactory.create(apiClientModule, pontaPlayClientProvider, configEventLoggerProvider));
      this.pontaPlayApiProvider = DoubleCheck.provider(PontaPlayApiFactory.create(apiServiceModule, pontaPlayRetrofitProvider));
      this.pontaPlayUseClientProvider = DoubleCheck.provider(PontaPlayUseClientProvider.create(apiClientModule));
      this.pontaPlayUseRetrofitProvider = DoubleCheck.provider(RetrofitProviderFactory2.create(apiClientModule, pontaPlayUseClientProvider, configEventLoggerProvider));
      this.pontaPlayUseApiProvider = DoubleCheck.provider(PontaPlayUseApiFactory.create(apiServiceModule, pontaPlayUseRetrofitProvider));
      this.pontaResearchClientProvider = DoubleCheck.provider(PontaResearchClientProvider.create(apiClientModule));
      // The research Retrofit takes the API event logger, while the research JSON Retrofit a few
      // lines down takes the config one.
      this.pontaResearchRetrofitProvider = DoubleCheck.provider(ResearchRetrofitProviderFactory.create(apiClientModule, pontaResearchClientProvider, apiEventLoggerProvider));
      this.pontaResearchApiProvider = DoubleCheck.provider(PontaResearchApiFactory.create(apiServiceModule, pontaResearchRetrofitProvider));
      this.pontaResearchJsonClientProvider = DoubleCheck.provider(PontaResearchJsonClientProvider.create(apiClientModule));
      this.pontaResearchJsonRetrofitProvider = DoubleCheck.provider(ResearchJsonRetrofitProviderFactory.create(apiClientModule, pontaResearchJsonClientProvider, configEventLoggerProvider));
      this.pontaResearchJsonApiProvider = DoubleCheck.provider(PontaResearchJsonApiFactory.create(apiServiceModule, pontaResearchJsonRetrofitProvider));
      // The ppsdk logger is taken by the application, the splash presenter and the terms agreement
      // presenter.
      this.ppsdkEventLoggerProvider = DoubleCheck.provider(PpsdkEventLoggerProviderFactory.create(appModuleProviders, eventSinkProvider));
      this.publishUuidClientProvider = DoubleCheck.provider(PublishUuidClientProvider.create(apiClientModule));
      this.publishUuidRetrofitProvider = DoubleCheck.provider(RetrofitProvider.create(apiClientModule, publishUuidClientProvider, apiEventLoggerProvider));
      this.publishUUIDApiProvider = DoubleCheck.provider(PublishUuidApiProvider.create(apiServiceModule, publishUuidRetrofitProvider));
      this.readTimeoutClientProvider = DoubleCheck.provider(ReadTimeoutClientProvider.create(apiClientModule));
      // The purchase Retrofit runs on the read-timeout client.
      this.purchaseRetrofitProvider = DoubleCheck.provider(PurchaseRetrofitProvider.create(apiClientModule, readTimeoutClientProvider, apiEventLoggerProvider));
      this.purchaseApiProvider = DoubleCheck.provider(PurchaseApiProvider.create(apiServiceModule, purchaseRetrofitProvider));
      this.purchaseRepositoryProvider = DoubleCheck.provider(PurchaseRepositoryFactory.create(repositoryModule, contextProvider));
      // purchaseClientProvider does not feed the purchase Retrofit; it is the client of the rank
      // inquiry Retrofit on the next line.
      this.purchaseClientProvider = DoubleCheck.provider(PurchaseClientProvider.create(apiClientModule));
      this.rankInquiryRetrofitProvider = DoubleCheck.provider(SecondaryRetrofitFactory2.create(apiClientModule, purchaseClientProvider, apiEventLoggerProvider));
      this.rankInquiryApiProvider = DoubleCheck.provider(RankInquiryApiProvider.create(apiServiceModule, rankInquiryRetrofitProvider));
      this.rankRepositoryProvider = DoubleCheck.provider(RankRepositoryFactory.create(repositoryModule, contextProvider));
      // The screen operation logger is built by ApiLoggerProvider from the event sink.
      this.screenOperationLoggerProvider = DoubleCheck.provider(ApiLoggerProvider.create(appModuleProviders, eventSinkProvider));
      // The screen view logger, passed to most screens and presenters.
      this.screenViewLoggerProvider = DoubleCheck.provider(ScreenViewLoggerProviderFactory.create(appModuleProviders, eventSinkProvider));
      this.standardClientProvider = DoubleCheck.provider(StandardClientProvider.create(apiClientModule));
      // The shop service Retrofit is built on the standard client with the config event logger.
      this.shopServiceRetrofitProvider = DoubleCheck.provider(HttpsRetrofitFactory.create(apiClientModule, standardClientProvider, configEventLoggerProvider));
      this.shopServiceApiProvider = DoubleCheck.provider(ShopServiceApiProvider.create(apiServiceModule, shopServiceRetrofitProvider));
      this.shortcutClientProvider = DoubleCheck.provider(ShortcutClientProvider.create(apiClientModule));
      // The shortcut Retrofit uses the config event logger.
      this.shortcutRetrofitProvider = DoubleCheck.provider(JsonRetrofitFactory.create(apiClientModule, shortcutClientProvider, configEventLoggerProvider));
      this.shortcutApiProvider = DoubleCheck.provider(ShortcutApiProvider.create(apiServiceModule, shortcutRetrofitProvider));
      this.shortcutRepositoryProvider = DoubleCheck.provider(ShortcutRepositoryFactory.create(repositoryModule, contextProvider, userRepositoryProvider));
      // The shortcut controller needs six providers, the latest of them the shortcut repository
      // just above. The splash, home and shortcut-list presenters share it.
      this.shortcutControllerProvider = DoubleCheck.provider(ShortcutUseCaseProviderFactory.create(appModuleProviders, shortcutApiProvider, downloadFileApiProvider, shortcutRepositoryProvider, compositeAnalyticsListenerProvider, screenViewLoggerProvider));
      this.spendClientProvider = DoubleCheck.provider(SpendClientProvider.create(apiClientModule));
      this.spendRetrofitProvider = DoubleCheck.provider(SpendRetrofitProvider.create(apiClientModule, spendClientProvider, configEventLoggerProvider));
      this.spendApiProvider = DoubleCheck.provider(SpendApiProvider.create(apiServiceModule, spendRetrofitProvider));
      // The TCs logger, taken only by TermsFragment.
      this.tCsLoggerProvider = DoubleCheck.provider(TCsLoggerProviderFactory.create(appModuleProviders, eventSinkProvider));
      this.writeReadTimeoutClientProvider = DoubleCheck.provider(WriteReadTimeoutClientProvider.create(apiClientModule));
      // The user-state register Retrofit runs on the write-read-timeout client.
      this.userStateRegisterRetrofitProvider = DoubleCheck.provider(UserStateRegisterRetrofitProvider.create(apiClientModule, writeReadTimeoutClientProvider, apiEventLoggerProvider));
      this.userStateRegisterApiProvider = DoubleCheck.provider(UserStateRegisterApiProvider.create(apiServiceModule, userStateRegisterRetrofitProvider));
      // The last binding: the user-state register repository, built from the context and the user
      // repository. Many presenters take it alongside the register API.
      this.userStateRegisterRepositoryProvider = DoubleCheck.provider(UserStateRegisterRepositoryProvider.create(repositoryModule, contextProvider, userRepositoryProvider));
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // Builds a new map on every call, with one entry per injectable class. Each value is a
      // lambda that creates a new subcomponent factory when asked, so nothing in the map is
      // cached. Lookups go by the exact runtime class being injected, so every new screen class
      // needs its own entry even when it shares a factory. Without one, dagger.android fails the
      // injection with an IllegalArgumentException naming the class.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(92)
          .put(BarcodeDialog.class, () -> new BarcodeDialogSubcomponentFactory(this))
          .put(BarcodeFragment.class, () -> new BarcodeFragmentSubcomponentFactory(this))
          .put(CardScanDialog.class, () -> new CardScanDialogSubcomponentFactory(this))
          .put(PidHelpDialogFragment.class, () -> new PidHelpDialogFragmentSubcomponentFactory(this))
          .put(BarcodeDialogFragment.class, () -> new BarcodeDialogFragmentSubcomponentFactory(this))
          .put(SpecialTicketCouponDialogFragment.class, () -> new SpecialTicketCouponDialogFragmentSubcomponentFactory(this))
          .put(CouponDialog.class, () -> new CouponDialogSubcomponentFactory(this))
          .put(BarcodeDisplayDialog.class, () -> new BarcodeDisplayDialogSubcomponentFactory(this))
          .put(CouponDialogFragment.class, () -> new CouponDialogFragmentSubcomponentFactory(this))
          .put(FullScreenDialog.class, () -> new FullScreenDialogSubcomponentFactory(this))
          .put(LoginTopOlbConfirmDialog.class, () -> new LoginTopOlbConfirmDialogSubcomponentFactory(this))
          .put(MaintenanceDialogFragment.class, () -> new MaintenanceDialogFragmentSubcomponentFactory(this))
          .put(PidDialogFragment.class, () -> new PidDialogFragmentSubcomponentFactory(this))
          .put(PontaCardCautionDialog.class, () -> new PontaCardCautionDialogSubcomponentFactory(this))
          .put(PontaIdDialog.class, () -> new PontaIdDialogSubcomponentFactory(this))
          .put(TermsOfUseDialogFragment.class, () -> new TermsOfUseDialogFragmentSubcomponentFactory(this))
          .put(ReserveCouponDialog.class, () -> new ReserveCouponDialogSubcomponentFactory(this))
          .put(StatusSelectDialog.class, () -> new StatusSelectDialogSubcomponentFactory(this))
          .put(TutorialDialog.class, () -> new TutorialDialogSubcomponentFactory(this))
          .put(PontaPPNoticeReceiver.class, () -> new PontaPPNoticeReceiverSubcomponentFactory(this))
          .put(MainActivity.class, () -> new MainActivitySubcomponentFactory(this))
          .put(NotificationActivity.class, () -> new NotificationActivitySubcomponentFactory(this))
          .put(OlaActivity.class, () -> new OlaActivitySubcomponentFactory(this))
          .put(PontaTabDrawerActivity.class, () -> new PontaTabDrawerActivitySubcomponentFactory(this))
          .put(TemporaryMemberActivity.class, () -> new TemporaryMemberActivitySubcomponentFactory(this))
          .put(BarcodeDisplayUpdateFragment.class, () -> new BarcodeDisplayUpdateFragmentSubcomponentFactory(this))
          .put(CardIntegrationFragment.class, () -> new CardIntegrationFragmentSubcomponentFactory(this))
          .put(CommonMenuContentFragment.class, () -> new CommonMenuContentFragmentSubcomponentFactory(this))
          .put(CouponAvailableListFragment.class, () -> new CouponAvailableListFragmentSubcomponentFactory(this))
          .put(CouponBonusPointEntryFragment.class, () -> new CouponBonusPointEntryFragmentSubcomponentFactory(this))
          .put(CouponBonusPointListFragment.class, () -> new CouponBonusPointListFragmentSubcomponentFactory(this))
          .put(CouponBonusPointTabFragment.class, () -> new CouponBonusPointTabFragmentSubcomponentFactory(this))
          .put(CouponDetailFragment.class, () -> new CouponDetailFragmentSubcomponentFactory(this))
          .put(CouponReservedListFragment.class, () -> new CouponReservedListFragmentSubcomponentFactory(this))
          .put(CouponTabFragment.class, () -> new CouponTabFragmentSubcomponentFactory(this))
          .put(CouponTrialFragment.class, () -> new CouponTrialFragmentSubcomponentFactory(this))
          .put(CouponUsedListFragment.class, () -> new CouponUsedListFragmentSubcomponentFactory(this))
          .put(DailyMovieFragment.class, () -> new DailyMovieFragmentSubcomponentFactory(this))
          .put(FirstScreenFragment.class, () -> new FirstScreenFragmentSubcomponentFactory(this))
          .put(GiftCodeCompleteFragment.class, () -> new GiftCodeCompleteFragmentSubcomponentFactory(this))
          .put(GiftCodeInputFragment.class, () -> new GiftCodeInputFragmentSubcomponentFactory(this))
          .put(GiftCodeScannerFragment.class, () -> new GiftCodeScannerFragmentSubcomponentFactory(this))
          .put(HomeFragment.class, () -> new HomeFragmentSubcomponentFactory(this))
          .put(IdConnectListFragment.class, () -> new IdConnectListFragmentSubcomponentFactory(this))
          .put(ImportantFragment.class, () -> new ImportantFragmentSubcomponentFactory(this))
          .put(InfoFragment.class, () -> new InfoFragmentSubcomponentFactory(this))
          .put(InfoListFragment.class, () -> new InfoListFragmentSubcomponentFactory(this))
          .put(LMCPartnerListFragment.class, () -> new LMCPartnerListFragmentSubcomponentFactory(this))
          .put(LoginAuFragment.class, () -> new LoginAuFragmentSubcomponentFactory(this))
          .put(LoginAuPayFragment.class, () -> new LoginAuPayFragmentSubcomponentFactory(this))
          .put(LoginFragment.class, () -> new LoginFragmentSubcomponentFactory(this))
          .put(LoginTopFragment.class, () -> new LoginTopFragmentSubcomponentFactory(this))
          .put(MaintenanceNoticeFragment.class, () -> new MaintenanceNoticeFragmentSubcomponentFactory(this))
          .put(OlaAuthFragment.class, () -> new OlaAuthFragmentSubcomponentFactory(this))
          .put(OlaHomeFragment.class, () -> new OlaHomeFragmentSubcomponentFactory(this))
          .put(OlaLMCPartnerListFragment.class, () -> new OlaLMCPartnerListFragmentSubcomponentFactory(this))
          .put(OlaLoginTopFragment.class, () -> new OlaLoginTopFragmentSubcomponentFactory(this))
          .put(OverseasWebViewFragment.class, () -> new OverseasWebViewFragmentSubcomponentFactory(this))
          .put(PlacardStatusSelectFragment.class, () -> new PlacardStatusSelectFragmentSubcomponentFactory(this))
          .put(PlayWebViewFragment.class, () -> new PlayWebViewFragmentSubcomponentFactory(this))
          .put(PontaCardRegisterFragment.class, () -> new PontaCardRegisterFragmentSubcomponentFactory(this))
          .put(PontaCardScannerFragment.class, () -> new PontaCardScannerFragmentSubcomponentFactory(this))
          .put(PontaCardWebViewFragment.class, () -> new PontaCardWebViewFragmentSubcomponentFactory(this))
          .put(PontaResearchFragment.class, () -> new PontaResearchFragmentSubcomponentFactory(this))
          .put(PontaResearchListFragment.class, () -> new PontaResearchListFragmentSubcomponentFactory(this))
          .put(PontaStatusSelectFragment.class, () -> new PontaStatusSelectFragmentSubcomponentFactory(this))
          .put(PontaWebLoginCautionFragment.class, () -> new PontaWebLoginCautionFragmentSubcomponentFactory(this))
          .put(PurchaseCameraFragment.class, () -> new PurchaseCameraFragmentSubcomponentFactory(this))
          .put(PurchaseCampaignFragment.class, () -> new PurchaseCampaignFragmentSubcomponentFactory(this))
          .put(PurchaseInputFragment.class, () -> new PurchaseInputFragmentSubcomponentFactory(this))
          .put(PurchaseInputResultFragment.class, () -> new PurchaseInputResultFragmentSubcomponentFactory(this))
          .put(RankHistoryFragment.class, () -> new RankHistoryFragmentSubcomponentFactory(this))
          .put(RankMyselfFragment.class, () -> new RankMyselfFragmentSubcomponentFactory(this))
          .put(SelectRecruitKddiLoginFragment.class, () -> new SelectRecruitKddiLoginFragmentSubcomponentFactory(this))
          .put(SettingMenuFragment.class, () -> new SettingMenuFragmentSubcomponentFactory(this))
          .put(ShortcutAllServicesFragment.class, () -> new ShortcutAllServicesFragmentSubcomponentFactory(this))
          .put(SplashFragment.class, () -> new SplashFragmentSubcomponentFactory(this))
          .put(StorePontaPointFragment.class, () -> new StorePontaPointFragmentSubcomponentFactory(this))
          // the card-number member's collect tab: the member tab's screen, injected as it is
          .put(OlaStorePontaPointFragment.class, () -> new StorePontaPointFragmentSubcomponentFactory(this))
          .put(StoreServiceFragment.class, () -> new StoreServiceFragmentSubcomponentFactory(this))
          .put(TemporaryMemberHomeFragment.class, () -> new TemporaryMemberHomeFragmentSubcomponentFactory(this))
          .put(TemporaryMemberMaintenanceNoticeFragment.class, () -> new TemporaryMemberMaintenanceNoticeFragmentSubcomponentFactory(this))
          .put(TermsFragment.class, () -> new TermsFragmentSubcomponentFactory(this))
          .put(UsePontaPointFragment.class, () -> new UsePontaPointFragmentSubcomponentFactory(this))
          .put(PPNoticeActivity.class, () -> new PPNoticeActivitySubcomponentFactory(this))
          .put(AttemptCountDialog.class, () -> new AttemptCountDialogSubcomponentFactory(this))
          .put(FullScreenDialog2.class, () -> new FullScreenDialog2SubcomponentFactory(this))
          .put(ImageDialog.class, () -> new ImageDialogSubcomponentFactory(this))
          .put(NotificationAppealDialog.class, () -> new NotificationAppealDialogSubcomponentFactory(this))
          .put(RankBenefitDialogFragment.class, () -> new RankBenefitDialogFragmentSubcomponentFactory(this))
          .put(RankRequirementDialogFragment.class, () -> new RankRequirementDialogFragmentSubcomponentFactory(this))
          .put(RankUpDialogFragment.class, () -> new RankUpDialogFragmentSubcomponentFactory(this))
          .put(SingleChoiceDialogFragment.class, () -> new SingleChoiceDialogFragmentSubcomponentFactory(this))
          .build();
    }

    /**
     * Creates a new DispatchingAndroidInjector, and with it the whole map, each time it is called,
     * and every helper above calls it once per injection. The second argument is an empty map
     * because all keys here are classes, not class names.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Like every presenter method below, this keeps nothing: each call goes back to its provide
     * method, and only the arguments come from scoped providers. Received only by
     * PidDialogFragment.
     */
    private AccountPresenter accountPresenter() {
      return AccountUseCaseProviderFactory.provideAccountUseCase(serviceFactory, compositeAnalyticsListenerProvider.get());
    }

    /**
     * Received only by LoginAuPayFragment.
     */
    private AccountUseCase accountUseCase() {
      return AccountUseCaseProvider.provideAccountUseCase(serviceFactory, userRepositoryProvider.get());
    }

    /**
     * The only method in this group that passes appModuleProviders instead of serviceFactory.
     */
    private AdRewardManager adRewardManager() {
      return NotificationUseCaseModule.provide(appModuleProviders, adfurikunEventLoggerProvider.get());
    }

    /**
     * Built from the analytics listener and the screen view logger.
     */
    private AuIdLoginCautionPresenter auIdLoginCautionPresenter() {
      return AuIdLoginCautionUseCaseProviderFactory.provideAuIdLoginCautionUseCase(serviceFactory, compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received only by BarcodeDisplayDialog, as its dialog model.
     */
    private BarcodeDisplayPresenter barcodeDisplayPresenter() {
      return MaintenanceJsonServiceProvider.provideMaintenanceJsonService(serviceFactory, userRepositoryProvider.get(), contextProvider.get(), getProfileApiProvider.get(), maintenanceJsonApiProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by MaintenanceNoticeFragment.
     */
    private BarcodePresenter barcodePresenter() {
      return ProfileUseCaseProviderFactory.provideProfileUseCase(serviceFactory, getProfileApiProvider.get(), userRepositoryProvider.get(), kMSDecryptDataKeyApiProvider.get(), appUserRepositoryProvider.get());
    }

    /**
     * Received by CouponTrialFragment as its second presenter.
     */
    private BaseCouponPresenter baseCouponPresenter() {
      return BaseCouponPresenterProvider.provideUseCase(serviceFactory, screenViewLoggerProvider.get());
    }

    /**
     * Called once for every fragment injection, so its eight get calls run each time. The
     * singletons behind them are built only on the first.
     */
    private BasePresenter basePresenter() {
      return UserStateUseCaseFactory.provideBasePresenter(serviceFactory, contextProvider.get(), userRepositoryProvider.get(), notificationRepositoryProvider.get(), apiServiceProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), pontaResearchApiProvider.get(), compositeAnalyticsListenerProvider.get());
    }

    /**
     * Needs nothing from the graph; received by PontaCardScannerFragment.
     */
    private CardScannerPresenter cardScannerPresenter() {
      return TogoUseCaseFactory.provideCardScannerPresenter(serviceFactory);
    }

    /**
     * The first call builds the shortcut controller and, through it, the shortcut and download
     * Retrofits if nothing else has built them yet.
     */
    private CommonJsonUseCase commonJsonUseCase() {
      return CommonJsonUseCaseProvider.provideCommonJsonUseCase(serviceFactory, notificationRepositoryProvider.get(), commonJsonApiProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), appUserRepositoryProvider.get(), serverDateRepositoryProvider.get(), shortcutRepositoryProvider.get(), shortcutControllerProvider.get());
    }

    /**
     * Received by PidHelpDialogFragment.
     */
    private ConnectPresenter connectPresenter() {
      return ApiServiceProviderC2.provideApiService(serviceFactory, compositeAnalyticsListenerProvider.get());
    }

    /**
     * Received by CouponDialogFragment.
     */
    private ContractHolderPresenter contractHolderPresenter() {
      return PointSummaryUseCaseProvider.providePointSummaryUseCase(serviceFactory, compositeAnalyticsListenerProvider.get());
    }

    /**
     * Received by CardScanDialog as its scan observer.
     */
    private ContractPresenter contractPresenter() {
      return ShopUseCaseFactory.provideContractPresenter(serviceFactory, compositeAnalyticsListenerProvider.get());
    }

    /**
     * Built by ContractPresenter2Provider from the analytics listener.
     */
    private ContractPresenter2 contractPresenter2() {
      return ContractPresenter2Provider.provideUseCase(serviceFactory, compositeAnalyticsListenerProvider.get());
    }

    /**
     * Received by CouponAvailableListFragment.
     */
    private CouponAvailablePresenter couponAvailablePresenter() {
      return PointUseCaseFactory.provideCouponAvailablePresenter(serviceFactory, screenViewLoggerProvider.get());
    }

    /**
     * Received by CouponBonusPointEntryFragment.
     */
    private CouponBonusPointEntryPresenter couponBonusPointEntryPresenter() {
      return CouponBonusPointEntryPresenterProvider.provideUseCase(serviceFactory, apiServiceProvider.get(), userRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by CouponBonusPointListFragment.
     */
    private CouponBonusPointPresenter couponBonusPointPresenter() {
      return CouponBonusPointPresenterProvider.provideUseCase(serviceFactory, couponBonusPointRepositoryProvider.get());
    }

    /**
     * Received by CouponBonusPointTabFragment.
     */
    private CouponBonusPointTabPresenter couponBonusPointTabPresenter() {
      return CouponBonusPointTabPresenterProvider.provideUseCase(serviceFactory, apiServiceProvider.get(), couponBonusPointRepositoryProvider.get());
    }

    /**
     * Received by CouponDetailFragment.
     */
    private CouponDetailPresenter couponDetailPresenter() {
      return CouponDetailPresenterProvider.provideUseCase(serviceFactory, contextProvider.get(), screenViewLoggerProvider.get(), userRepositoryProvider.get(), getProfileApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), compositeAnalyticsListenerProvider.get(), appUserRepositoryProvider.get());
    }

    /**
     * Received by CouponReservedListFragment.
     */
    private CouponListPresenter couponListPresenter() {
      return CouponListPresenterProvider.provideUseCase(serviceFactory, screenViewLoggerProvider.get(), maintenanceJsonApiProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Received by CouponTrialFragment as its trial presenter.
     */
    private CouponListPresenter2 couponListPresenter2() {
      return NotificationUseCaseProvider2.provideNotificationUseCase(serviceFactory, compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by CouponUsedListFragment.
     */
    private CouponListPresenter3 couponListPresenter3() {
      return OpeSettingUseCaseProvider2.provideOpeSettingUseCase(serviceFactory, screenViewLoggerProvider.get());
    }

    /**
     * Received by OlaLMCPartnerListFragment.
     */
    private CouponPresenter couponPresenter() {
      return CouponUseCaseProviderFactory.provideCouponUseCase(serviceFactory, notificationRepositoryProvider.get(), userRepositoryProvider.get(), getProfileApiProvider.get(), compositeAnalyticsListenerProvider.get(), maintenanceJsonApiProvider.get(), kMSDecryptDataKeyApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), opeSettingRepositoryProvider.get(), koruliAdApiProvider.get(), commonJsonApiProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by PontaCardRegisterFragment.
     */
    private CouponRequestHandler couponRequestHandler() {
      return ContextUseCaseFactory.provideCouponRequestHandler(serviceFactory, contextProvider.get(), userRepositoryProvider.get(), apiServiceProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), conversionLoggerProvider.get());
    }

    /**
     * The only presenter that takes the ad spot API, so its first call builds the ad spot client,
     * Retrofit and API.
     */
    private DailyMoviePresenter dailyMoviePresenter() {
      return DailyMovieUseCaseProvider.provideDailyMovieUseCase(serviceFactory, userRepositoryProvider.get(), dailyMovieApiProvider.get(), dailyMovieRepositoryProvider.get(), apiServiceProvider.get(), notificationRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), opeSettingRepositoryProvider.get(), serverDateRepositoryProvider.get(), getProfileApiProvider.get(), appUserRepositoryProvider.get(), adSpotIdsApiProvider.get(), conversionLoggerProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by LoginAuFragment.
     */
    private DetailUseCase detailUseCase() {
      return DetailUseCaseProvider.provideDetailUseCase(serviceFactory, contextProvider.get(), userRepositoryProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), adjustEventLoggerProvider.get(), loginLoggerProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), appUserRepositoryProvider.get());
    }

    /**
     * Built by CampaignUseCaseFactory from the analytics listener.
     */
    private DrawerPresenter drawerPresenter() {
      return CampaignUseCaseFactory.provideDrawerPresenter(serviceFactory, compositeAnalyticsListenerProvider.get());
    }

    /**
     * The only user of the gift code API, so the long-timeout client is first built on its first
     * call.
     */
    private GiftCodePresenter giftCodePresenter() {
      return GiftCodeModule.provide(serviceFactory, notificationRepositoryProvider.get(), userRepositoryProvider.get(), getProfileApiProvider.get(), kMSDecryptDataKeyApiProvider.get(), contextProvider.get(), giftCodeApiProvider.get(), screenViewLoggerProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by GiftCodeCompleteFragment.
     */
    private GiftCodePresenter2 giftCodePresenter2() {
      return NotificationModule.provide(serviceFactory, notificationRepositoryProvider.get(), screenViewLoggerProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by BarcodeDialogFragment as its dialog presenter.
     */
    private HighPointPresenter highPointPresenter() {
      return NotificationServiceProviderD2.provideNotificationService(serviceFactory, compositeAnalyticsListenerProvider.get(), notificationRepositoryProvider.get(), userRepositoryProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by PontaTabDrawerActivity.
     */
    private HomeMenuPresenter homeMenuPresenter() {
      return HomeMenuPresenterProvider.provideUseCase(serviceFactory, userRepositoryProvider.get(), serverDateRepositoryProvider.get(), notificationRepositoryProvider.get(), opeSettingRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), maintenanceJsonApiProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * The only method that asks for the AppDriver impression tracker, so the AppDriver API, its
     * Retrofit and the user-agent client are first built here.
     */
    private HomePresenter homePresenter() {
      return AppStateModule.provide(serviceFactory, contextProvider.get(), userRepositoryProvider.get(), notificationRepositoryProvider.get(), apiServiceProvider.get(), compositeAnalyticsListenerProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), campaignApiProvider.get(), infoIdListApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), pontaResearchApiProvider.get(), commonJsonApiProvider.get(), opeSettingRepositoryProvider.get(), screenOperationLoggerProvider.get(), screenViewLoggerProvider.get(), serverDateRepositoryProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get(), shortcutControllerProvider.get(), shortcutRepositoryProvider.get(), appDriverImpressionTrackerProvider.get());
    }

    /**
     * Received by TemporaryMemberActivity.
     */
    private HomeScreenPresenter homeScreenPresenter() {
      return MaintenanceModule.provide(serviceFactory, compositeAnalyticsListenerProvider.get(), userRepositoryProvider.get(), maintenanceJsonApiProvider.get(), notificationRepositoryProvider.get(), opeSettingRepositoryProvider.get(), screenOperationLoggerProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Built by IdConnectPresenterFactory.create with seven singletons.
     */
    private IdConnectPresenter idConnectPresenter() {
      return IdConnectPresenterFactory.create(serviceFactory, compositeAnalyticsListenerProvider.get(), notificationRepositoryProvider.get(), screenViewLoggerProvider.get(), connectStatusApiProvider.get(), userRepositoryProvider.get(), opeSettingRepositoryProvider.get());
    }

    /**
     * Received by LoginFragment.
     */
    private ImportantUseCase importantUseCase() {
      return ImportantUseCaseProvider.provideImportantUseCase(serviceFactory, contextProvider.get(), userRepositoryProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), adjustEventLoggerProvider.get(), loginLoggerProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), appUserRepositoryProvider.get(), conversionLoggerProvider.get());
    }

    /**
     * Received by InfoListFragment.
     */
    private InfoPresenter infoPresenter() {
      return InfoPresenterFactory.create(serviceFactory, infoRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), userRepositoryProvider.get(), notificationRepositoryProvider.get());
    }

    /**
     * Received by InfoFragment.
     */
    private InfoPresenter2 infoPresenter2() {
      return InfoPresenter2Factory.create(serviceFactory, userRepositoryProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), infoApiProvider.get(), notificationRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), opeSettingRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by ImportantFragment.
     */
    private IntegrationHomePresenter integrationHomePresenter() {
      return IntegrationHomePresenterFactory.create(serviceFactory, userRepositoryProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), infoApiProvider.get(), compositeAnalyticsListenerProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), notificationRepositoryProvider.get(), opeSettingRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by HomeFragment and StorePontaPointFragment.
     */
    private IwJsonPresenter iwJsonPresenter() {
      return ContextModule.provide(serviceFactory, contextProvider.get());
    }

    /**
     * The only user of the OlbIssuePid API.
     */
    private KmsAccessPresenter kmsAccessPresenter() {
      return ScreenUseCaseProvider.provideScreenUseCase(serviceFactory, contextProvider.get(), userRepositoryProvider.get(), publishUUIDApiProvider.get(), maintenanceJsonApiProvider.get(), olbIssuePidApiProvider.get(), apiServiceProvider.get(), getProfileApiProvider.get(), compositeAnalyticsListenerProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), adjustEventLoggerProvider.get(), screenViewLoggerProvider.get(), maintenanceNoticeRepositoryProvider.get(), conversionLoggerProvider.get(), appUserRepositoryProvider.get());
    }

    /**
     * Received by HomeFragment, LMCPartnerListFragment, StorePontaPointFragment and
     * UsePontaPointFragment.
     */
    private KoruliAdPresenter koruliAdPresenter() {
      return KoruliAdPresenterFactory.create(serviceFactory, contextProvider.get(), koruliAdApiProvider.get());
    }

    /**
     * Received by LMCPartnerListFragment.
     */
    private LmcPresenter lmcPresenter() {
      return KoruliAdDataSourceProvider.provideKoruliAdDataSource(serviceFactory, contextProvider.get());
    }

    /**
     * Received by OlaLoginTopFragment.
     */
    private LoginTopPresenter loginTopPresenter() {
      return MaintenanceNoticeProvider.provideMaintenanceNoticeService(serviceFactory, userRepositoryProvider.get(), publishUUIDApiProvider.get(), contextProvider.get(), maintenanceJsonApiProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), screenOperationLoggerProvider.get(), maintenanceNoticeRepositoryProvider.get());
    }

    /**
     * Received by LMCPartnerListFragment.
     */
    private MainPresenter mainPresenter() {
      return MainPresenterFactory.create(serviceFactory, notificationRepositoryProvider.get(), userRepositoryProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), pontaResearchApiProvider.get(), commonJsonApiProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get());
    }

    /**
     * Takes no singletons; received by three fragments.
     */
    private MaintenancePresenter maintenancePresenter() {
      return ServerDateUseCaseProvider.provideServerDateUseCase(serviceFactory);
    }

    /**
     * Received by TemporaryMemberMaintenanceNoticeFragment.
     */
    private MaintenancePresenter2 maintenancePresenter2() {
      return DriverModule.provide(serviceFactory, userRepositoryProvider.get(), getProfileApiProvider.get(), maintenanceJsonApiProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by SelectRecruitKddiLoginFragment.
     */
    private MaintenanceUseCase maintenanceUseCase() {
      return MaintenanceUseCaseProvider.provideMaintenanceUseCase(serviceFactory, maintenanceJsonApiProvider.get(), userRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), apiServiceProvider.get(), conversionLoggerProvider.get());
    }

    /**
     * Received by PontaIdDialog.
     */
    private MenuPresenter menuPresenter() {
      return MenuPresenterFactory.create(serviceFactory, compositeAnalyticsListenerProvider.get());
    }

    /**
     * Received by MainActivity.
     */
    private NotificationIntentHandler notificationIntentHandler() {
      return NotificationUseCaseProvider.provideNotificationUseCase(serviceFactory, compositeAnalyticsListenerProvider.get(), notificationRepositoryProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Received by NotificationActivity.
     */
    private NotificationIntentHandler2 notificationIntentHandler2() {
      return NotificationUseCaseProviderFactory.provideNotificationUseCase(serviceFactory, compositeAnalyticsListenerProvider.get(), notificationRepositoryProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Received by OlaAuthFragment.
     */
    private OlaAuthPresenter olaAuthPresenter() {
      return OlaAuthUseCaseProviderFactory.provideOlaAuthUseCase(serviceFactory, contextProvider.get(), userRepositoryProvider.get(), olaAuthApiProvider.get(), adjustEventLoggerProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), screenOperationLoggerProvider.get(), publishUUIDApiProvider.get(), notificationRepositoryProvider.get(), conversionLoggerProvider.get(), appUserRepositoryProvider.get());
    }

    /**
     * Received by OlaHomeFragment.
     */
    private OlaHomePresenter olaHomePresenter() {
      return ServerUseCaseProviderFactory.provideServerUseCase(serviceFactory, userRepositoryProvider.get(), getProfileApiProvider.get(), notificationRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), maintenanceJsonApiProvider.get(), kMSDecryptDataKeyApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), commonJsonApiProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), infoIdListApiProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * The only method that takes the other-service API; it passes nineteen singletons to
     * AppDataServiceProvider.
     */
    private OlaPresenter olaPresenter() {
      return AppDataServiceProvider.provideAppDataService(serviceFactory, userRepositoryProvider.get(), otherServiceApiProvider.get(), shopServiceApiProvider.get(), dailyMovieApiProvider.get(), dailyMovieRepositoryProvider.get(), notificationRepositoryProvider.get(), getProfileApiProvider.get(), kMSDecryptDataKeyApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), commonJsonApiProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), infoIdListApiProvider.get(), compositeAnalyticsListenerProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get(), screenViewLoggerProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by BarcodeDialog.
     */
    private OlaPresenter2 olaPresenter2() {
      return CampaignUseCaseProviderFactory.provideCampaignUseCase(serviceFactory, notificationRepositoryProvider.get(), campaignApiProvider.get(), userRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), getProfileApiProvider.get(), maintenanceJsonApiProvider.get(), kMSDecryptDataKeyApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), opeSettingRepositoryProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by TemporaryMemberHomeFragment.
     */
    private OlbRegistrationPresenter olbRegistrationPresenter() {
      return MaintenanceDataModule.provide(serviceFactory, userRepositoryProvider.get(), getProfileApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), commonJsonApiProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), infoIdListApiProvider.get(), compositeAnalyticsListenerProvider.get(), maintenanceJsonApiProvider.get(), notificationRepositoryProvider.get(), screenOperationLoggerProvider.get(), screenViewLoggerProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get());
    }

    /**
     * Received by CardIntegrationFragment.
     */
    private OlbTogoPresenter olbTogoPresenter() {
      return OlbTogoUseCaseFactory.provideOlbTogoPresenter(serviceFactory, userRepositoryProvider.get(), olbTogoApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), compositeAnalyticsListenerProvider.get());
    }

    /**
     * Received by PontaStatusSelectFragment.
     */
    private PidLinkPresenter pidLinkPresenter() {
      return PidLinkPresenterProvider.provideUseCase(serviceFactory, contextProvider.get(), userRepositoryProvider.get(), apiServiceProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), conversionLoggerProvider.get());
    }

    /**
     * Received by PlacardStatusSelectFragment.
     */
    private PlacardPresenter placardPresenter() {
      return MaintenanceServiceProviderE3.provideMaintenanceService(serviceFactory, compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by PurchaseInputResultFragment.
     */
    private PointPresenter pointPresenter() {
      return PointPresenterProvider.provideUseCase(serviceFactory, notificationRepositoryProvider.get());
    }

    /**
     * Received by CommonMenuContentFragment.
     */
    private PontaHelpPresenter pontaHelpPresenter() {
      return ProfileUseCaseFactory.providePontaHelpPresenter(serviceFactory);
    }

    /**
     * Received by FullScreenDialog as its tracker.
     */
    private PontaIdDialogPresenter pontaIdDialogPresenter() {
      return PontaIdDialogPresenterFactory.create(serviceFactory, compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by PontaWebLoginCautionFragment.
     */
    private PontaWebLoginPresenter pontaWebLoginPresenter() {
      return WebLoginPresenterProvider.provideUseCase(serviceFactory, compositeAnalyticsListenerProvider.get(), userRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by UsePontaPointFragment.
     */
    private Presenter presenter() {
      return PresenterFactory.create(serviceFactory, userRepositoryProvider.get(), apiServiceProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), shopServiceApiProvider.get(), spendApiProvider.get(), infoIdListApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), pontaResearchApiProvider.get(), commonJsonApiProvider.get(), compositeAnalyticsListenerProvider.get(), notificationRepositoryProvider.get(), opeSettingRepositoryProvider.get(), screenViewLoggerProvider.get(), pontaPlayUseApiProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get(), serverDateRepositoryProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by four fragments, each through its own call.
     */
    private ProfilePresenter profilePresenter() {
      return StatusProviderModule.provide(serviceFactory, contextProvider.get());
    }

    /**
     * Received by PurchaseCameraFragment.
     */
    private PurchaseOcrPresenter purchaseOcrPresenter() {
      return PurchaseOcrPresenterProvider.provideUseCase(serviceFactory, purchaseApiProvider.get(), purchaseRepositoryProvider.get());
    }

    /**
     * Received by PurchaseCampaignFragment.
     */
    private PurchasePresenter purchasePresenter() {
      return PurchasePresenterProvider.provideUseCase(serviceFactory, purchaseApiProvider.get(), notificationRepositoryProvider.get(), getProfileApiProvider.get(), userRepositoryProvider.get(), appUserRepositoryProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by PurchaseInputFragment.
     */
    private PurchasePresenter2 purchasePresenter2() {
      return PurchasePresenter2Provider.provideUseCase(serviceFactory, notificationRepositoryProvider.get(), purchaseApiProvider.get(), userRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), purchaseRepositoryProvider.get());
    }

    /**
     * Received by GiftCodeScannerFragment.
     */
    private QrScanPresenter qrScanPresenter() {
      return ServerModule.provide(serviceFactory, screenViewLoggerProvider.get());
    }

    /**
     * Received by RankHistoryFragment.
     */
    private RankHistoryPresenter rankHistoryPresenter() {
      return ProfileUseCaseProvider.provideProfileUseCase(serviceFactory, notificationRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), userRepositoryProvider.get(), getProfileApiProvider.get(), contextProvider.get(), kMSDecryptDataKeyApiProvider.get(), rankInquiryApiProvider.get(), rankRepositoryProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by RankMyselfFragment.
     */
    private RankMyselfPresenter rankMyselfPresenter() {
      return ShortcutUseCaseProvider.provideShortcutUseCase(serviceFactory, userRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), getProfileApiProvider.get(), contextProvider.get(), notificationRepositoryProvider.get(), rankInquiryApiProvider.get(), kMSDecryptDataKeyApiProvider.get(), rankRepositoryProvider.get(), opeSettingRepositoryProvider.get(), koruliAdApiProvider.get(), commonJsonApiProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by OlaActivity.
     */
    private RegistrationPresenter registrationPresenter() {
      return MaintenanceUseCaseProviderFactory.provideMaintenanceUseCase(serviceFactory, userRepositoryProvider.get(), notificationRepositoryProvider.get(), opeSettingRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), maintenanceJsonApiProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by each activity that goes through BaseActivity_MembersInjector.
     */
    private ResearchDataSource researchDataSource() {
      return NotificationUseCaseFactory.provideResearchDataSource(serviceFactory, notificationRepositoryProvider.get(), opeSettingRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Received by PontaResearchListFragment.
     */
    private ResearchListPresenter researchListPresenter() {
      return PontaResearchUseCaseFactory.provideResearchListPresenter(serviceFactory, contextProvider.get(), userRepositoryProvider.get(), pontaResearchApiProvider.get(), pontaResearchJsonApiProvider.get(), compositeAnalyticsListenerProvider.get(), notificationRepositoryProvider.get(), screenOperationLoggerProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by PontaResearchFragment.
     */
    private ResearchTargetPresenter researchTargetPresenter() {
      return NotificationRepositoryFactory2.provideResearchTargetPresenter(serviceFactory, notificationRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Received by StatusSelectDialog as its tracker.
     */
    private ScreenLogPresenter screenLogPresenter() {
      return ScreenLogPresenterProvider.provideUseCase(serviceFactory, compositeAnalyticsListenerProvider.get());
    }

    /**
     * Received by BarcodeDisplayUpdateFragment.
     */
    private ScreenState screenState() {
      return SettingsProvider.provideSettings(serviceFactory);
    }

    /**
     * Received by SettingMenuFragment.
     */
    private SettingsPresenter settingsPresenter() {
      return AppUserUseCaseProvider.provideAppUserUseCase(serviceFactory, compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by StoreServiceFragment.
     */
    private ShopServicePresenter shopServicePresenter() {
      return ShopModule.provide(serviceFactory, shopServiceApiProvider.get(), compositeAnalyticsListenerProvider.get(), notificationRepositoryProvider.get(), opeSettingRepositoryProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by SplashFragment.
     */
    private SplashPresenter splashPresenter() {
      return ImageUseCaseProvider.provideImageUseCase(serviceFactory, contextProvider.get(), opeSettingRepositoryProvider.get(), userRepositoryProvider.get(), imageRepositoryProvider.get(), apiServiceProvider.get(), commonJsonApiProvider.get(), notificationRepositoryProvider.get(), maintenanceJsonApiProvider.get(), compositeAnalyticsListenerProvider.get(), ppsdkEventLoggerProvider.get(), appUserRepositoryProvider.get(), screenViewLoggerProvider.get(), shortcutControllerProvider.get());
    }

    /**
     * Received by StorePontaPointFragment, and by OlaStorePontaPointFragment through the same
     * factory.
     */
    private StorePresenter storePresenter() {
      return UserServiceModule.provide(serviceFactory, contextProvider.get(), userRepositoryProvider.get(), apiServiceProvider.get(), compositeAnalyticsListenerProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), shopServiceApiProvider.get(), pontaPlayApiProvider.get(), pontaResearchApiProvider.get(), infoIdListApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), commonJsonApiProvider.get(), dailyMovieApiProvider.get(), dailyMovieRepositoryProvider.get(), notificationRepositoryProvider.get(), opeSettingRepositoryProvider.get(), screenViewLoggerProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get(), screenOperationLoggerProvider.get());
    }

    /**
     * Received by BarcodeFragment.
     */
    private TemporaryMemberPresenter temporaryMemberPresenter() {
      return ProfileModule.provide(serviceFactory, maintenanceJsonApiProvider.get(), userRepositoryProvider.get(), getProfileApiProvider.get(), userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), campaignApiProvider.get(), compositeAnalyticsListenerProvider.get(), notificationRepositoryProvider.get(), infoRepositoryProvider.get(), importantRepositoryProvider.get(), opeSettingRepositoryProvider.get(), screenViewLoggerProvider.get(), appUserApiProvider.get(), appUserRepositoryProvider.get());
    }

    /**
     * Received by TermsFragment.
     */
    private TermsAgreementPresenter termsAgreementPresenter() {
      return TermsAgreementPresenterFactory.create(serviceFactory, userRepositoryProvider.get(), ppsdkEventLoggerProvider.get(), notificationRepositoryProvider.get());
    }

    /**
     * Received by TermsOfUseDialogFragment.
     */
    private TermsOfUsePresenter termsOfUsePresenter() {
      return TermsOfUsePresenterFactory.create(serviceFactory, compositeAnalyticsListenerProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Received by SpecialTicketCouponDialogFragment.
     */
    private TrackingPresenter trackingPresenter() {
      return TrackingPresenterProvider.provideUseCase(serviceFactory, compositeAnalyticsListenerProvider.get());
    }

    /**
     * Received by TutorialDialog as its manager.
     */
    private TutorialPresenter tutorialPresenter() {
      return TutorialPresenterFactory.create(serviceFactory, userRepositoryProvider.get());
    }

    /**
     * Received by CouponTabFragment.
     */
    private UserStatePresenter userStatePresenter() {
      return UserStateRegisterUseCaseProvider.provideUserStateRegisterUseCase(serviceFactory, userStateRegisterRepositoryProvider.get(), userStateRegisterApiProvider.get(), pontaResearchApiProvider.get(), userRepositoryProvider.get(), notificationRepositoryProvider.get());
    }

    /**
     * Received by FirstScreenFragment.
     */
    private WalkThroughPresenter walkThroughPresenter() {
      return ServerDateUseCaseProvider2.provideServerDateUseCase(serviceFactory, userRepositoryProvider.get(), compositeAnalyticsListenerProvider.get());
    }

    /**
     * Received by PontaCardWebViewFragment.
     */
    private WebNavigationPresenter webNavigationPresenter() {
      return MaintenanceUseCaseFactory.provideWebNavigationPresenter(serviceFactory, notificationRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), maintenanceJsonApiProvider.get(), opeSettingRepositoryProvider.get(), contextProvider.get(), commonJsonApiProvider.get(), userRepositoryProvider.get(), getProfileApiProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Received by OverseasWebViewFragment.
     */
    private WebPresenter webPresenter() {
      return ServerTimeServiceProvider.provideServerTimeService(serviceFactory, notificationRepositoryProvider.get(), userRepositoryProvider.get(), opeSettingRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), getServerTimeApiProvider.get(), contextProvider.get(), screenViewLoggerProvider.get(), getProfileApiProvider.get(), appUserRepositoryProvider.get());
    }

    /**
     * Received by MaintenanceDialogFragment as its info checker.
     */
    private WebUrlPresenter webUrlPresenter() {
      return OpeSettingUseCaseProvider.provideOpeSettingUseCase(serviceFactory, compositeAnalyticsListenerProvider.get(), userRepositoryProvider.get(), opeSettingRepositoryProvider.get());
    }

    /**
     * Received by PlayWebViewFragment.
     */
    private WebViewPresenter webViewPresenter() {
      return HomeDataProvider.provideHomeData(serviceFactory, notificationRepositoryProvider.get(), opeSettingRepositoryProvider.get(), appUserRepositoryProvider.get(), commonJsonApiProvider.get(), userRepositoryProvider.get(), compositeAnalyticsListenerProvider.get(), screenViewLoggerProvider.get());
    }

    /**
     * Casts without a check, so anything other than a PontaApplication fails with
     * ClassCastException.
     */
    @Override
    public void inject(Object arg0) {
      injectPontaApplication((PontaApplication) arg0);
    }

    /**
     * Sets the application's dispatching injector first, then nine scoped singletons. Calling get
     * here forces each of them, and what they depend on such as the event sink and the context, to
     * be built during application injection rather than on first screen use.
     */
    private PontaApplication injectPontaApplication(PontaApplication instance) {
      // Activities, fragments and receivers later reach their subcomponent factories through this
      // injector.
      DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      PontaApplicationInjector.injectAdjustEventLogger(instance, adjustEventLoggerProvider.get());
      // The same AuPayController that NotificationActivity and BarcodeDialogFragment receive
      // later.
      PontaApplicationInjector.injectAuPayController(instance, auPayControllerProvider.get());
      PontaApplicationInjector.injectAuPayEventLogger(instance, auPayEventLoggerProvider.get());
      PontaApplicationInjector.injectConfigEventLogger(instance, configEventLoggerProvider.get());
      PontaApplicationInjector.injectConversionLogger(instance, conversionLoggerProvider.get());
      PontaApplicationInjector.injectLolaEventLogger(instance, lolaEventLoggerProvider.get());
      // Only the repository is built here; the ope-setting client and the common JSON Retrofit
      // wait until something asks for them.
      PontaApplicationInjector.injectOpeSettingRepository(instance, opeSettingRepositoryProvider.get());
      PontaApplicationInjector.injectPpsdkEventLogger(instance, ppsdkEventLoggerProvider.get());
      PontaApplicationInjector.injectServerDateRepository(instance, serverDateRepositoryProvider.get());
      // The API event logger is built here, so it already exists when the first Retrofit is
      // created.
      PontaApplicationInjector.injectApiEventLogger(instance, apiEventLoggerProvider.get());
      return instance;
    }
  }
}
