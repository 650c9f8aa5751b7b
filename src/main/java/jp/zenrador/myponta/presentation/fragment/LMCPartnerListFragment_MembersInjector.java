/*
 * Fills the injectable fields of an LMCPartnerListFragment from ten providers held since
 * construction, with create as a static factory that only calls the constructor. injectMembers
 * pulls one value from each provider and writes the values in a fixed order. First comes the
 * android injector through DaggerFragment_MembersInjector, then the base presenter and screen-view
 * logger through BaseFragment_MembersInjector, then the seven fragment-level fields through this
 * class's static inject methods. Those static setters also work on their own, each writing one
 * field of the instance directly.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ArutanaEventLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.BasePresenter;
import app.presenter.LmcPresenter;
import app.presenter.KoruliAdPresenter;
import app.presenter.MainPresenter;
import app.presenter.MaintenancePresenter;
import app.presenter.ProfilePresenter;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

public final class LMCPartnerListFragment_MembersInjector implements MembersInjector<LMCPartnerListFragment> {
  /**
   * Feeds DaggerFragment_MembersInjector.injectAndroidInjector, which is the first write
   * injectMembers performs.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the BasePresenter handed to BaseFragment_MembersInjector.injectMPresenter; it is a
   * different provider from mPresenterProvider2 despite the near-identical name.
   */
  private final Provider<BasePresenter> mPresenterProvider;

  private final Provider<ScreenViewLogger> mScreenLogProvider;

  /**
   * The suffix separates this MainPresenter provider from mPresenterProvider; its value goes
   * through this class's own injectMPresenter into the fragment's mPresenter field.
   */
  private final Provider<MainPresenter> mPresenterProvider2;

  private final Provider<LmcPresenter> mLmcPresenterProvider;

  private final Provider<KoruliAdPresenter> mKoruliAdPresenterProvider;

  private final Provider<MaintenancePresenter> mMaintenanceNoticePresenterProvider;

  private final Provider<ProfilePresenter> mGetProfilePresenterProvider;

  private final Provider<ScreenOperationLogger> mOperationLogProvider;

  private final Provider<ArutanaEventLogger> mArutanaSdkLogProvider;

  /**
   * Only stores the providers; no get() is called here, so a provider that cannot produce its
   * value fails only later, inside injectMembers.
   */
  public LMCPartnerListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider, Provider<MainPresenter> mPresenterProvider2,
      Provider<LmcPresenter> mLmcPresenterProvider,
      Provider<KoruliAdPresenter> mKoruliAdPresenterProvider,
      Provider<MaintenancePresenter> mMaintenanceNoticePresenterProvider,
      Provider<ProfilePresenter> mGetProfilePresenterProvider,
      Provider<ScreenOperationLogger> mOperationLogProvider,
      Provider<ArutanaEventLogger> mArutanaSdkLogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenLogProvider = mScreenLogProvider;
    this.mPresenterProvider2 = mPresenterProvider2;
    this.mLmcPresenterProvider = mLmcPresenterProvider;
    this.mKoruliAdPresenterProvider = mKoruliAdPresenterProvider;
    this.mMaintenanceNoticePresenterProvider = mMaintenanceNoticePresenterProvider;
    this.mGetProfilePresenterProvider = mGetProfilePresenterProvider;
    this.mOperationLogProvider = mOperationLogProvider;
    this.mArutanaSdkLogProvider = mArutanaSdkLogProvider;
  }

  /**
   * Takes the providers in exactly the constructor's order and passes them through unchanged.
   */
  public static MembersInjector<LMCPartnerListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BasePresenter> mPresenterProvider,
      Provider<ScreenViewLogger> mScreenLogProvider, Provider<MainPresenter> mPresenterProvider2,
      Provider<LmcPresenter> mLmcPresenterProvider,
      Provider<KoruliAdPresenter> mKoruliAdPresenterProvider,
      Provider<MaintenancePresenter> mMaintenanceNoticePresenterProvider,
      Provider<ProfilePresenter> mGetProfilePresenterProvider,
      Provider<ScreenOperationLogger> mOperationLogProvider,
      Provider<ArutanaEventLogger> mArutanaSdkLogProvider) {
    return new LMCPartnerListFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mLmcPresenterProvider, mKoruliAdPresenterProvider, mMaintenanceNoticePresenterProvider, mGetProfilePresenterProvider, mOperationLogProvider, mArutanaSdkLogProvider);
  }

  /**
   * Calls get() on each provider once per call, so every injection asks the providers afresh;
   * whether that yields a shared or a new object depends on how each provider is bound. Base-class
   * fields are written before the fragment's own, and if one get() throws, the fields already
   * written stay set while the later ones are left untouched.
   */
  @Override
  public void injectMembers(LMCPartnerListFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
    LMCPartnerListFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider2.get());
    LMCPartnerListFragment_MembersInjector.injectMLmcPresenter(instance, mLmcPresenterProvider.get());
    LMCPartnerListFragment_MembersInjector.injectMKoruliAdPresenter(instance, mKoruliAdPresenterProvider.get());
    LMCPartnerListFragment_MembersInjector.injectMMaintenanceNoticePresenter(instance, mMaintenanceNoticePresenterProvider.get());
    LMCPartnerListFragment_MembersInjector.injectMGetProfilePresenter(instance, mGetProfilePresenterProvider.get());
    LMCPartnerListFragment_MembersInjector.injectMOperationLog(instance, mOperationLogProvider.get());
    LMCPartnerListFragment_MembersInjector.injectMArutanaSdkLog(instance, mArutanaSdkLogProvider.get());
  }

  /**
   * Like the other static setters below, this assigns one field directly with no null check, so a
   * caller using it outside injectMembers decides what ends up stored.
   */
  public static void injectMArutanaSdkLog(LMCPartnerListFragment instance,
      ArutanaEventLogger mArutanaSdkLog) {
    instance.mArutanaSdkLog = mArutanaSdkLog;
  }

  public static void injectMGetProfilePresenter(LMCPartnerListFragment instance,
      ProfilePresenter mGetProfilePresenter) {
    instance.mGetProfilePresenter = mGetProfilePresenter;
  }

  public static void injectMKoruliAdPresenter(LMCPartnerListFragment instance,
      KoruliAdPresenter mKoruliAdPresenter) {
    instance.mKoruliAdPresenter = mKoruliAdPresenter;
  }

  public static void injectMLmcPresenter(LMCPartnerListFragment instance,
      LmcPresenter mLmcPresenter) {
    instance.mLmcPresenter = mLmcPresenter;
  }

  public static void injectMMaintenanceNoticePresenter(LMCPartnerListFragment instance,
      MaintenancePresenter mMaintenanceNoticePresenter) {
    instance.mMaintenanceNoticePresenter = mMaintenanceNoticePresenter;
  }

  public static void injectMOperationLog(LMCPartnerListFragment instance,
      ScreenOperationLogger mOperationLog) {
    instance.mOperationLog = mOperationLog;
  }

  /**
   * Takes a MainPresenter, not the BasePresenter passed to the base-class setter of the same name,
   * and stores it in the fragment's mPresenter field.
   */
  public static void injectMPresenter(LMCPartnerListFragment instance, MainPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
