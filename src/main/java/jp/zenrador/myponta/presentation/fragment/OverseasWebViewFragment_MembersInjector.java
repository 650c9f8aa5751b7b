/*
 * Sets the dependencies of an OverseasWebViewFragment from four providers in a fixed order: first
 * the Android injector through DaggerFragment_MembersInjector, then the BaseFragment presenter and
 * screen logger, then the fragment's own WebPresenter. Each provider's get() is called once per
 * injectMembers call.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.WebPresenter;

public final class OverseasWebViewFragment_MembersInjector implements MembersInjector {
    private final Provider androidInjectorProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    private final Provider mPresenterProvider2;

    public OverseasWebViewFragment_MembersInjector(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.androidInjectorProvider = provider;
        this.mPresenterProvider = provider2;
        this.mScreenLogProvider = provider3;
        this.mPresenterProvider2 = provider4;
    }

    public static MembersInjector create(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new OverseasWebViewFragment_MembersInjector(provider, provider2, provider3, provider4);
    }

    /**
     * Bridges the raw MembersInjector interface; an object that is not an OverseasWebViewFragment
     * fails the cast with a ClassCastException.
     */
    public void injectMembers(Object obj) {
        injectMembers((OverseasWebViewFragment) obj);
    }

    public void injectMembers(OverseasWebViewFragment overseasWebViewFragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(overseasWebViewFragment, (DispatchingAndroidInjector) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(overseasWebViewFragment, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(overseasWebViewFragment, (ScreenViewLogger) this.mScreenLogProvider.get());
        // Runs last, so the fragment's own mPresenter field gets the WebPresenter after the
        // BaseFragment field of the same name has its BasePresenter.
        injectMPresenter(overseasWebViewFragment, (WebPresenter) this.mPresenterProvider2.get());
    }

    public static void injectMPresenter(OverseasWebViewFragment overseasWebViewFragment, WebPresenter webPresenter) {
        // Assigns without a null check, so a provider that returns null leaves the field null.
        overseasWebViewFragment.mPresenter = webPresenter;
    }
}
