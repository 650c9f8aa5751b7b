/*
 * Fills a HomeFragment's injectable fields from ten Dagger providers. The constructor, or create,
 * stores one provider per target field. injectMembers then gets one value from each provider and
 * assigns it. It sets the Android injector first, then the two BaseFragment fields through
 * BaseFragment_MembersInjector, then HomeFragment's own seven fields through the static helpers in
 * this class. Each static helper can also be called on its own to set a single field.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.AppDriverEventLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.HomePresenter;
import app.presenter.IwJsonPresenter;
import app.presenter.KoruliAdPresenter;
import app.presenter.ProfilePresenter;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
    private final Provider<DispatchingAndroidInjector> androidInjectorProvider;
    private final Provider<AppDriverEventLogger> mAppDriverSdkLogProvider;
    private final Provider<ProfilePresenter> mGetProfilePresenterProvider;
    private final Provider<IwJsonPresenter> mIwPresenterProvider;
    private final Provider<KoruliAdPresenter> mKoruliAdPresenterProvider;
    /**
     * Two presenter providers are needed because there are two target fields: this one feeds
     * BaseFragment's presenter, typed BasePresenter, and mPresenterProvider2 feeds HomeFragment's
     * own mPresenter, typed HomePresenter.
     */
    private final Provider<BasePresenter> mPresenterProvider;
    private final Provider<HomePresenter> mPresenterProvider2;
    private final Provider<ScreenOperationLogger> mOperationLogProvider;
    /**
     * Both logger providers have the same type, so swapping them in the constructor would still
     * compile. This one feeds the BaseFragment field and mScreenLogProvider2 feeds the
     * HomeFragment field.
     */
    private final Provider<ScreenViewLogger> mScreenLogProvider;
    private final Provider<ScreenViewLogger> mScreenLogProvider2;

    /**
     * The parameter order is not the field order. provider2 and provider3 are the base-class
     * presenter and logger, provider4 to provider7 are the subclass presenters, and provider8 is
     * the subclass logger, so callers must follow this signature.
     */
    public HomeFragment_MembersInjector(Provider<DispatchingAndroidInjector> provider, Provider<BasePresenter> provider2, Provider<ScreenViewLogger> provider3, Provider<HomePresenter> provider4, Provider<ProfilePresenter> provider5, Provider<KoruliAdPresenter> provider6, Provider<IwJsonPresenter> provider7, Provider<ScreenViewLogger> provider8, Provider<AppDriverEventLogger> provider9, Provider<ScreenOperationLogger> provider10) {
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

    public static MembersInjector<HomeFragment> create(Provider<DispatchingAndroidInjector> provider, Provider<BasePresenter> provider2, Provider<ScreenViewLogger> provider3, Provider<HomePresenter> provider4, Provider<ProfilePresenter> provider5, Provider<KoruliAdPresenter> provider6, Provider<IwJsonPresenter> provider7, Provider<ScreenViewLogger> provider8, Provider<AppDriverEventLogger> provider9, Provider<ScreenOperationLogger> provider10) {
        return new HomeFragment_MembersInjector(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
    }

    @Override
    public void injectMembers(HomeFragment homeFragment) {
        // Base-class members are assigned before HomeFragment's own. get() is called exactly once
        // per field on each injectMembers call.
        DaggerFragment_MembersInjector.injectAndroidInjector(homeFragment, this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(homeFragment, this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(homeFragment, this.mScreenLogProvider.get());
        // This unqualified call is this class's helper taking a HomePresenter, not the
        // BaseFragment_MembersInjector method of the same name two lines above.
        injectMPresenter(homeFragment, this.mPresenterProvider2.get());
        injectMGetProfilePresenter(homeFragment, this.mGetProfilePresenterProvider.get());
        injectMKoruliAdPresenter(homeFragment, this.mKoruliAdPresenterProvider.get());
        injectMIwPresenter(homeFragment, this.mIwPresenterProvider.get());
        // This also resolves to the local helper, which writes HomeFragment's mScreenLog, while
        // the call at the start of this method writes through the base-class injector.
        injectMScreenLog(homeFragment, this.mScreenLogProvider2.get());
        injectMAppDriverSdkLog(homeFragment, this.mAppDriverSdkLogProvider.get());
        injectMOperationLog(homeFragment, this.mOperationLogProvider.get());
    }

    /**
     * Each helper assigns straight to a field with no null check. The fields must be visible from
     * this package, which is why the class shares HomeFragment's package.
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
