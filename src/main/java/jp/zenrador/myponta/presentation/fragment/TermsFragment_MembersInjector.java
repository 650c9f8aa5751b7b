/*
 * Fills the dependencies of a TermsFragment from six providers. injectMembers sets the Dagger
 * Android injector, then the base-type presenter and screen logger through
 * BaseFragment_MembersInjector. After that it sets the fragment's own TermsAgreementPresenter,
 * ScreenViewLogger and TCsLogger fields. Two ScreenViewLogger providers are held: one feeds the
 * base-class step, the other TermsFragment's own mScreenLog.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;
import analytics.TCsLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.TermsAgreementPresenter;
import app.presenter.BasePresenter;

public final class TermsFragment_MembersInjector implements MembersInjector<TermsFragment> {
    private final Provider<DispatchingAndroidInjector> androidInjectorProvider;
    private final Provider<ScreenViewLogger> mScreenLogProvider;
    private final Provider<BasePresenter> mPresenterProvider;
    private final Provider<TermsAgreementPresenter> mPresenterProvider2;
    private final Provider<ScreenViewLogger> mScreenLogProvider2;
    private final Provider<TCsLogger> mTermsAcceptLogProvider;

    /**
     * Parameter order differs from field order: provider22 is the TermsAgreementPresenter,
     * provider4 the second ScreenViewLogger and provider5 the TCsLogger. Swapping provider3 and
     * provider4 would still compile, because both have the same type.
     */
    public TermsFragment_MembersInjector(Provider<DispatchingAndroidInjector> provider, Provider<BasePresenter> provider2, Provider<ScreenViewLogger> provider3, Provider<TermsAgreementPresenter> provider22, Provider<ScreenViewLogger> provider4, Provider<TCsLogger> provider5) {
        this.androidInjectorProvider = provider;
        this.mPresenterProvider = provider2;
        this.mScreenLogProvider = provider3;
        this.mPresenterProvider2 = provider22;
        this.mScreenLogProvider2 = provider4;
        this.mTermsAcceptLogProvider = provider5;
    }

    public static MembersInjector<TermsFragment> create(Provider<DispatchingAndroidInjector> provider, Provider<BasePresenter> provider2, Provider<ScreenViewLogger> provider3, Provider<TermsAgreementPresenter> provider22, Provider<ScreenViewLogger> provider4, Provider<TCsLogger> provider5) {
        return new TermsFragment_MembersInjector(provider, provider2, provider3, provider22, provider4, provider5);
    }

    /**
     * These static setters assign TermsFragment's package-visible fields directly and are called
     * by injectMembers after the base-class steps.
     */
    public static void injectMPresenter(TermsFragment termsFragment, TermsAgreementPresenter termsAgreementPresenter) {
        termsFragment.mPresenter = termsAgreementPresenter;
    }

    public static void injectMScreenLog(TermsFragment termsFragment, ScreenViewLogger screenViewLogger) {
        termsFragment.mScreenLog = screenViewLogger;
    }

    public static void injectMTermsAcceptLog(TermsFragment termsFragment, TCsLogger tCsLogger) {
        termsFragment.mTermsAcceptLog = tCsLogger;
    }

    @Override
    public void injectMembers(TermsFragment termsFragment) {
        // The Dagger and base-class fields are set before the fragment's own, and each provider's
        // get is called once per injection.
        DaggerFragment_MembersInjector.injectAndroidInjector(termsFragment, this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(termsFragment, this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(termsFragment, this.mScreenLogProvider.get());
        TermsFragment_MembersInjector.injectMPresenter(termsFragment, this.mPresenterProvider2.get());
        TermsFragment_MembersInjector.injectMScreenLog(termsFragment, this.mScreenLogProvider2.get());
        TermsFragment_MembersInjector.injectMTermsAcceptLog(termsFragment, this.mTermsAcceptLogProvider.get());
    }
}
