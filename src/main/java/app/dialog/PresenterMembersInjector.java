/*
 * A static setter that a dependency injector calls to place a TermsOfUsePresenter into
 * TermsOfUseDialogFragment's presenter field.
 */
package app.dialog;

import dagger.MembersInjector;

import app.presenter.TermsOfUsePresenter;

public abstract class PresenterMembersInjector implements MembersInjector {

  public static void injectPresenter(
      TermsOfUseDialogFragment instance, TermsOfUsePresenter presenter) {
    instance.presenter = presenter;
  }
}
