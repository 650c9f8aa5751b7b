/*
 * Fills a PlacardStatusSelectFragment's injected fields from four providers: first the Android
 * injector, then the BaseFragment presenter and screen logger, then the fragment's own
 * PlacardPresenter. The fragment declares its own mPresenter alongside the base class one, so two
 * presenter providers are kept, and the field-specific static setters decide which field each
 * value goes to.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.PlacardPresenter;

public final class PlacardStatusSelectFragment_MembersInjector implements MembersInjector {
    private final Provider androidInjectorProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    private final Provider mPresenterProvider2;

    public PlacardStatusSelectFragment_MembersInjector(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.androidInjectorProvider = provider;
        this.mPresenterProvider = provider2;
        this.mScreenLogProvider = provider3;
        this.mPresenterProvider2 = provider4;
    }

    public static MembersInjector create(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new PlacardStatusSelectFragment_MembersInjector(provider, provider2, provider3, provider4);
    }

    /**
     * Casts to the fragment type; any other object throws ClassCastException.
     */
    public void injectMembers(Object obj) {
        injectMembers((PlacardStatusSelectFragment) obj);
    }

    public void injectMembers(PlacardStatusSelectFragment placardStatusSelectFragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(placardStatusSelectFragment, (DispatchingAndroidInjector) this.androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(placardStatusSelectFragment, (BasePresenter) this.mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(placardStatusSelectFragment, (ScreenViewLogger) this.mScreenLogProvider.get());
        // Base-class fields are set first and the subclass presenter last; each provider's get()
        // runs once per call.
        injectMPresenter(placardStatusSelectFragment, (PlacardPresenter) this.mPresenterProvider2.get());
    }

    public static void injectMPresenter(PlacardStatusSelectFragment placardStatusSelectFragment, PlacardPresenter placardPresenter) {
        // Writes the package-private field directly; a null from the provider is stored as is.
        placardStatusSelectFragment.mPresenter = placardPresenter;
    }
}
