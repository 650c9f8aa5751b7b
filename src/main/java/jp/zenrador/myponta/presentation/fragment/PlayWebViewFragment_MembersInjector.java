/*
 * Fills a PlayWebViewFragment's injected fields from five providers in a fixed order: first the
 * Android injector, then the BaseFragment presenter and screen logger, then the fragment's own
 * WebViewPresenter, and last its AdRewardManager. Each provider's get() is called once per
 * injectMembers call, and the results are cast to the field types without checks.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.WebViewPresenter;
import app.util.AdRewardManager;

public final class PlayWebViewFragment_MembersInjector implements MembersInjector {
    private final Provider androidInjectorProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    private final Provider mPresenterProvider2;
    private final Provider mAdfurikunHelperProvider;

    public PlayWebViewFragment_MembersInjector(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.androidInjectorProvider = provider;
        this.mPresenterProvider = provider2;
        this.mScreenLogProvider = provider3;
        this.mPresenterProvider2 = provider4;
        this.mAdfurikunHelperProvider = provider5;
    }

    public static MembersInjector create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new PlayWebViewFragment_MembersInjector(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Casts to PlayWebViewFragment; any other object throws ClassCastException.
     */
    public void injectMembers(Object obj) {
        injectMembers((PlayWebViewFragment) obj);
    }

    public void injectMembers(PlayWebViewFragment playWebViewFragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(playWebViewFragment, (DispatchingAndroidInjector) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(playWebViewFragment, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(playWebViewFragment, (ScreenViewLogger) this.mScreenLogProvider.get());
        // The fragment's own mPresenter is set after the BaseFragment field of the same name, and
        // the ad helper last. onCreate and onCreateView use both, so injection has to finish
        // before those run.
        injectMPresenter(playWebViewFragment, (WebViewPresenter) this.mPresenterProvider2.get());
        injectMAdfurikunHelper(playWebViewFragment, (AdRewardManager) this.mAdfurikunHelperProvider.get());
    }

    /**
     * Stores the helper in the fragment's package-private field; a null from the provider is kept
     * as is.
     */
    public static void injectMAdfurikunHelper(PlayWebViewFragment playWebViewFragment, AdRewardManager adRewardManager) {
        playWebViewFragment.mAdfurikunHelper = adRewardManager;
    }

    /**
     * Sets the subclass presenter field, not the BaseFragment one.
     */
    public static void injectMPresenter(PlayWebViewFragment playWebViewFragment, WebViewPresenter webViewPresenter) {
        playWebViewFragment.mPresenter = webViewPresenter;
    }
}
