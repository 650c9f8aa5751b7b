/*
 * Injects four dependencies into an OlaHomeFragment from providers passed at construction: the
 * Android injector, the base fragment's presenter and screen logger, and the fragment's own
 * OlaHomePresenter.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.OlaHomePresenter;
import app.presenter.BasePresenter;

public final class OlaHomeFragment_MembersInjector implements MembersInjector<OlaHomeFragment> {
    private final Provider androidInjectorProvider;
    private final Provider mPresenterProvider;
    private final Provider mScreenLogProvider;
    /**
     * Supplies the OlaHomePresenter, while mPresenterProvider feeds the base class's presenter.
     */
    private final Provider mPresenterProvider2;

    public OlaHomeFragment_MembersInjector(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mScreenLogProvider = mScreenLogProvider;
        this.mPresenterProvider2 = mPresenterProvider2;
    }

    public static MembersInjector<OlaHomeFragment> create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2) {
        return new OlaHomeFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
    }

    @Override
    public void injectMembers(OlaHomeFragment instance) {
        // Fields are filled base first, then mPresenter. Each raw provider's value is cast to its
        // target type, so a provider of the wrong type fails here with ClassCastException.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, (DispatchingAndroidInjector) androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectMPresenter(instance, (BasePresenter) mPresenterProvider.get());
        BaseFragment_MembersInjector.injectMScreenLog(instance, (ScreenViewLogger) mScreenLogProvider.get());
        injectMPresenter(instance, (OlaHomePresenter) mPresenterProvider2.get());
    }

    public static void injectMPresenter(OlaHomeFragment instance, OlaHomePresenter mPresenter) {
        // Writes the package-private field directly, which works because the injector shares the
        // fragment's package.
        instance.mPresenter = mPresenter;
    }
}
