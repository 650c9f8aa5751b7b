/*
 * Fills the dependencies of a CommonMenuContentFragment through Dagger's MembersInjector contract.
 * injectMembers reads one value from each Provider in a fixed order. It sets the Android injector
 * for the DaggerFragment layer first, then the presenter and screen-view logger held by
 * BaseFragment, and last the PontaHelpPresenter stored in the fragment's own mPresenter field.
 */
package jp.zenrador.myponta.presentation.fragment;

import dagger.android.support.DaggerFragment_MembersInjector;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Provider;

import app.presenter.BasePresenter;
import app.presenter.PontaHelpPresenter;

public final class CommonMenuContentFragment_MembersInjector implements MembersInjector {
   private final Provider androidInjectorProvider;
   private final Provider mPresenterProvider;
   private final Provider mPresenterProvider2;
   private final Provider mScreenLogProvider;

   /**
    * The arguments come in a different order from the field declarations: the screen-log provider
    * is third and the fragment's own presenter provider is fourth, so callers of this constructor
    * and of create must keep that order.
    */
   public CommonMenuContentFragment_MembersInjector(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2) {
      this.androidInjectorProvider = androidInjectorProvider;
      this.mPresenterProvider = mPresenterProvider;
      this.mScreenLogProvider = mScreenLogProvider;
      this.mPresenterProvider2 = mPresenterProvider2;
   }

   public static MembersInjector create(Provider androidInjectorProvider, Provider mPresenterProvider, Provider mScreenLogProvider, Provider mPresenterProvider2) {
      return new CommonMenuContentFragment_MembersInjector(androidInjectorProvider, mPresenterProvider, mScreenLogProvider, mPresenterProvider2);
   }

   public static void injectMPresenter(CommonMenuContentFragment fragment, PontaHelpPresenter mPresenter) {
      fragment.mPresenter = mPresenter;
   }

   public void injectMembers(Object instance) {
      this.injectMembers((CommonMenuContentFragment)instance);
   }

   public void injectMembers(CommonMenuContentFragment fragment) {
      DaggerFragment_MembersInjector.injectAndroidInjector(fragment, (DispatchingAndroidInjector)this.androidInjectorProvider.get());
      // mPresenterProvider feeds the BaseFragment field and mPresenterProvider2 feeds the subclass
      // field of the same name, so swapping the providers would put the wrong presenter in each
      // field.
      BaseFragment_MembersInjector.injectMPresenter(fragment, (BasePresenter)this.mPresenterProvider.get());
      BaseFragment_MembersInjector.injectMScreenLog(fragment, (ScreenViewLogger)this.mScreenLogProvider.get());
      injectMPresenter(fragment, (PontaHelpPresenter)this.mPresenterProvider2.get());
   }
}
