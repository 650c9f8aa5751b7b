/*
 * Fills the injected fields of a LoginFragment from six providers. injectMembers first sets the
 * fields handled by the Dagger fragment injector and the BaseFragment injector. Then it sets the
 * fragment's own presenter, screen logger and API logger, calling get() on each provider once per
 * injection.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ApiEventLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import app.presenter.BasePresenter;
import app.presenter.ImportantUseCase;

public final class LoginFragment_MembersInjector
		implements MembersInjector<LoginFragment> {
	private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

	private final Provider<BasePresenter> mPresenterProvider;

	private final Provider<ScreenViewLogger> mScreenLogProvider;

	private final Provider<ImportantUseCase> mLoginPresenterProvider;

	/**
	 * Kept apart from mScreenLogProvider: that one feeds the BaseFragment injector, while this one
	 * feeds the mScreenLog field declared in LoginFragment itself.
	 */
	private final Provider<ScreenViewLogger> mScreenLogProvider2;

	private final Provider<ApiEventLogger> mWebApiLogProvider;

	public LoginFragment_MembersInjector(
			Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
			Provider<BasePresenter> mPresenterProvider,
			Provider<ScreenViewLogger> mScreenLogProvider,
			Provider<ImportantUseCase> mLoginPresenterProvider,
			Provider<ScreenViewLogger> mScreenLogProvider2,
			Provider<ApiEventLogger> mWebApiLogProvider) {
		this.androidInjectorProvider = androidInjectorProvider;
		this.mPresenterProvider = mPresenterProvider;
		this.mScreenLogProvider = mScreenLogProvider;
		this.mLoginPresenterProvider = mLoginPresenterProvider;
		this.mScreenLogProvider2 = mScreenLogProvider2;
		this.mWebApiLogProvider = mWebApiLogProvider;
	}

	/**
	 * Only forwards the six providers to the constructor, in the same order.
	 */
	public static MembersInjector<LoginFragment> create(
			Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
			Provider<BasePresenter> mPresenterProvider,
			Provider<ScreenViewLogger> mScreenLogProvider,
			Provider<ImportantUseCase> mLoginPresenterProvider,
			Provider<ScreenViewLogger> mScreenLogProvider2,
			Provider<ApiEventLogger> mWebApiLogProvider) {
		return new LoginFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mLoginPresenterProvider, mScreenLogProvider2, mWebApiLogProvider);
	}

	@Override
	public void injectMembers(LoginFragment instance) {
		// Base-class fields are set before the LoginFragment fields.
		DaggerFragment_MembersInjector.injectAndroidInjector(
				(LoginFragment) instance, androidInjectorProvider.get());
		BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
		BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
		injectMLoginPresenter(instance, mLoginPresenterProvider.get());
		injectMScreenLog(instance, mScreenLogProvider2.get());
		injectMWebApiLog(instance, mWebApiLogProvider.get());
	}

	/**
	 * These static setters write LoginFragment's package-visible fields directly, so they work
	 * only from the same package.
	 */
	public static void injectMLoginPresenter(LoginFragment instance, ImportantUseCase mLoginPresenter) {
		instance.mLoginPresenter = mLoginPresenter;
	}

	public static void injectMScreenLog(LoginFragment instance, ScreenViewLogger mScreenLog) {
		instance.mScreenLog = mScreenLog;
	}

	public static void injectMWebApiLog(LoginFragment instance, ApiEventLogger mWebApiLog) {
		instance.mWebApiLog = mWebApiLog;
	}
}
