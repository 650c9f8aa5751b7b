package jp.zenrador.myponta.presentation.fragment;

import analytics.AppDriverEventLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.android.support.DaggerFragment_MembersInjector;

import injection.InstanceInjector;

import dispatch.DispatchingInjector;

import provision.InstanceProvider;

import app.presenter.BasePresenter;
import presenter.HomePresenter;
import app.presenter.IwJsonPresenter;
import app.presenter.KoruliAdPresenter;
import app.presenter.ProfilePresenter;

/**
 * Fills every injected field of a HomeFragment from the ten providers passed at construction. Each
 * provider is asked for a value once per injectMembers call.
 */
public final class HomeFragment_MembersInjector implements InstanceInjector<HomeFragment> {
    private final InstanceProvider<DispatchingInjector> androidInjectorProvider;
    private final InstanceProvider<AppDriverEventLogger> mAppDriverSdkLogProvider;
    private final InstanceProvider<ProfilePresenter> mGetProfilePresenterProvider;
    private final InstanceProvider<IwJsonPresenter> mIwPresenterProvider;
    private final InstanceProvider<KoruliAdPresenter> mKoruliAdPresenterProvider;
    private final InstanceProvider<BasePresenter> mPresenterProvider;
    private final InstanceProvider<HomePresenter> mPresenterProvider2;
    private final InstanceProvider<ScreenOperationLogger> mOperationLogProvider;
    private final InstanceProvider<ScreenViewLogger> mScreenLogProvider;
    private final InstanceProvider<ScreenViewLogger> mScreenLogProvider2;

    /**
     * Argument order matters. provider2 and provider3 feed the BaseFragment fields, and provider4
     * onward feed HomeFragment's own. There are two ScreenViewLogger providers: provider3 goes to
     * the base field and provider8 to HomeFragment's mScreenLog. Swapping them still compiles but
     * sends each logger to the other field.
     */
    public HomeFragment_MembersInjector(InstanceProvider<DispatchingInjector> provider, InstanceProvider<BasePresenter> provider2, InstanceProvider<ScreenViewLogger> provider3, InstanceProvider<HomePresenter> provider4, InstanceProvider<ProfilePresenter> provider5, InstanceProvider<KoruliAdPresenter> provider6, InstanceProvider<IwJsonPresenter> provider7, InstanceProvider<ScreenViewLogger> provider8, InstanceProvider<AppDriverEventLogger> provider9, InstanceProvider<ScreenOperationLogger> provider10) {
        this.androidInjectorProvider = provider;
        this.mPresenterProvider = provider2;
        this.mScreenLogProvider = provider3;
        this.mPresenterProvider2 = provider4;
        this.mGetProfilePresenterProvider = provider5;
        this.mKoruliAdPresenterProvider = provider6;
        this.mIwPresenterProvider = provider7;
        this.mScreenLogProvider2 = provider8;
        this.mAppDriverSdkLogProvider = provider9;
        this.mOperationLogProvider = provider10;
    }

    public static InstanceInjector<HomeFragment> create(InstanceProvider<DispatchingInjector> provider, InstanceProvider<BasePresenter> provider2, InstanceProvider<ScreenViewLogger> provider3, InstanceProvider<HomePresenter> provider4, InstanceProvider<ProfilePresenter> provider5, InstanceProvider<KoruliAdPresenter> provider6, InstanceProvider<IwJsonPresenter> provider7, InstanceProvider<ScreenViewLogger> provider8, InstanceProvider<AppDriverEventLogger> provider9, InstanceProvider<ScreenOperationLogger> provider10) {
        return new HomeFragment_MembersInjector(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
    }

    @Override
    public void injectMembers(HomeFragment homeFragment) {
        // Base-class members are set first, then HomeFragment's own. If a base setter and a
        // HomeFragment setter write the same field, the later HomeFragment value is the one that
        // stays.
        DaggerFragment_MembersInjector.injectAndroidInjector(homeFragment, this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(homeFragment, this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(homeFragment, this.mScreenLogProvider.get());
        injectMPresenter(homeFragment, this.mPresenterProvider2.get());
        injectMGetProfilePresenter(homeFragment, this.mGetProfilePresenterProvider.get());
        injectMKoruliAdPresenter(homeFragment, this.mKoruliAdPresenterProvider.get());
        injectMIwPresenter(homeFragment, this.mIwPresenterProvider.get());
        injectMScreenLog(homeFragment, this.mScreenLogProvider2.get());
        injectMAppDriverSdkLog(homeFragment, this.mAppDriverSdkLogProvider.get());
        injectMOperationLog(homeFragment, this.mOperationLogProvider.get());
    }

    /**
     * Each static setter assigns one field directly, with no null check, so a null from a provider
     * is stored as is.
     */
    public static void injectMAppDriverSdkLog(HomeFragment homeFragment, AppDriverEventLogger appDriverEventLogger) {
        homeFragment.mAppDriverSdkLog = appDriverEventLogger;
    }

    public static void injectMGetProfilePresenter(HomeFragment homeFragment, ProfilePresenter profilePresenter) {
        homeFragment.mGetProfilePresenter = profilePresenter;
    }

    public static void injectMIwPresenter(HomeFragment homeFragment, IwJsonPresenter iwJsonPresenter) {
        homeFragment.mIwPresenter = iwJsonPresenter;
    }

    public static void injectMKoruliAdPresenter(HomeFragment homeFragment, KoruliAdPresenter koruliAdPresenter) {
        homeFragment.mKoruliAdPresenter = koruliAdPresenter;
    }

    public static void injectMOperationLog(HomeFragment homeFragment, ScreenOperationLogger screenOperationLogger) {
        homeFragment.mOperationLog = screenOperationLogger;
    }

    public static void injectMPresenter(HomeFragment homeFragment, HomePresenter homePresenter) {
        homeFragment.mPresenter = homePresenter;
    }

    public static void injectMScreenLog(HomeFragment homeFragment, ScreenViewLogger screenViewLogger) {
        homeFragment.mScreenLog = screenViewLogger;
    }
}
