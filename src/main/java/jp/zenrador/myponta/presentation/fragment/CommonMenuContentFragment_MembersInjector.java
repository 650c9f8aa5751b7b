package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import J4.a_2;

import K4.e_2;

import L4.f;

import app.presenter.BasePresenter;
import presenter.CommonMenuContentPresenter;

/**
 * Fills a CommonMenuContentFragment from four providers. The fragment receives two presenters: one
 * through BaseFragment_MembersInjector.injectMPresenter and one into its own mPresenter field.
 */
public final class CommonMenuContentFragment_MembersInjector implements a_2 {
   private final f androidInjectorProvider;
   private final f mPresenterProvider;
   private final f mPresenterProvider2;
   private final f mScreenLogProvider;

   /**
    * The parameter order puts the screen-log provider third, before mPresenterProvider2. Callers
    * and create must use this same order.
    */
   public CommonMenuContentFragment_MembersInjector(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenterProvider2) {
      this.androidInjectorProvider = androidInjectorProvider;
      this.mPresenterProvider = mPresenterProvider;
      this.mScreenLogProvider = mScreenLogProvider;
      this.mPresenterProvider2 = mPresenterProvider2;
   }

   public static a_2 create(f androidInjectorProvider, f mPresenterProvider, f mScreenLogProvider, f mPresenterProvider2) {
      return new CommonMenuContentFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
   }

   public static void injectMPresenter(CommonMenuContentFragment fragment, CommonMenuContentPresenter mPresenter) {
      fragment.mPresenter = mPresenter;
   }

   public void injectMembers(Object instance) {
      this.injectMembers((CommonMenuContentFragment)instance);
   }

   /**
    * Base-class members are set before the fragment's own presenter. Each provider's get() is
    * called once per injection.
    */
   public void injectMembers(CommonMenuContentFragment fragment) {
      dagger.android.support.f.a(fragment, (e_2)this.androidInjectorProvider.get());
      BaseFragment_MembersInjector.injectMPresenter(fragment, (BasePresenter)this.mPresenterProvider.get());
      BaseFragment_MembersInjector.injectMScreenLog(fragment, (ScreenViewLogger)this.mScreenLogProvider.get());
      injectMPresenter(fragment, (CommonMenuContentPresenter)this.mPresenterProvider2.get());
   }
}
