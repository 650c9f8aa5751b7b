/*
 * Fills the injected fields of a LoginTopFragment from six providers. The Dagger fragment field
 * and the BaseFragment fields are set first. Then come the fragment's own KmsAccessPresenter,
 * operation logger and screen logger. Each provider's get() is called once per injectMembers call.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import app.presenter.BasePresenter;
import app.presenter.KmsAccessPresenter;

public final class LoginTopFragment_MembersInjector
		implements MembersInjector<LoginTopFragment> {
	private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

	private final Provider<BasePresenter> mPresenterProvider;

	private final Provider<ScreenViewLogger> mScreenLogProvider;

	/**
	 * Feeds LoginTopFragment's own mPresenter, while mPresenterProvider goes to the BaseFragment
	 * injector, so two separate fields receive presenters.
	 */
	private final Provider<KmsAccessPresenter> mPresenterProvider2;

	private final Provider<ScreenOperationLogger> mOperationLogProvider;

	/**
	 * Likewise kept apart from mScreenLogProvider, which feeds the BaseFragment injector.
	 */
	private final Provider<ScreenViewLogger> mScreenLogProvider2;

	public LoginTopFragment_MembersInjector(
			Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
			Provider<BasePresenter> mPresenterProvider,
			Provider<ScreenViewLogger> mScreenLogProvider,
			Provider<KmsAccessPresenter> mPresenterProvider2,
			Provider<ScreenOperationLogger> mOperationLogProvider,
			Provider<ScreenViewLogger> mScreenLogProvider2) {
		this.androidInjectorProvider = androidInjectorProvider;
		this.mPresenterProvider = mPresenterProvider;
		this.mScreenLogProvider = mScreenLogProvider;
		this.mPresenterProvider2 = mPresenterProvider2;
		this.mOperationLogProvider = mOperationLogProvider;
		this.mScreenLogProvider2 = mScreenLogProvider2;
	}

	/**
	 * Forwards the providers to the constructor unchanged and in order.
	 */
	public static MembersInjector<LoginTopFragment> create(
			Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
			Provider<BasePresenter> mPresenterProvider,
			Provider<ScreenViewLogger> mScreenLogProvider,
			Provider<KmsAccessPresenter> mPresenterProvider2,
			Provider<ScreenOperationLogger> mOperationLogProvider,
			Provider<ScreenViewLogger> mScreenLogProvider2) {
		return new LoginTopFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2, mOperationLogProvider, mScreenLogProvider2);
	}

	@Override
	public void injectMembers(LoginTopFragment instance) {
		DaggerFragment_MembersInjector.injectAndroidInjector(
				(LoginTopFragment) instance, androidInjectorProvider.get());
		BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
		BaseFragment_MembersInjector.injectMScreenLog(instance, mScreenLogProvider.get());
		// Fields of the fragment itself are set after the base ones, each from its own provider.
		injectMPresenter(instance, mPresenterProvider2.get());
		injectMOperationLog(instance, mOperationLogProvider.get());
		injectMScreenLog(instance, mScreenLogProvider2.get());
	}

	/**
	 * These setters write the fragment's package-visible fields directly, so they work only from
	 * the same package.
	 */
	public static void injectMOperationLog(LoginTopFragment instance, ScreenOperationLogger mOperationLog) {
		instance.mOperationLog = mOperationLog;
	}

	public static void injectMPresenter(LoginTopFragment instance, KmsAccessPresenter mPresenter) {
		instance.mPresenter = mPresenter;
	}

	public static void injectMScreenLog(LoginTopFragment instance, ScreenViewLogger mScreenLog) {
		instance.mScreenLog = mScreenLog;
	}
}
