package app.dialog;

import J4.a_2;

import app.presenter.TermsOfUsePresenter;

public abstract class PresenterMembersInjector implements a_2 {

  /**
   * Writes the package-visible field directly, so it must not become private.
   */
  public static void injectPresenter(
      TermsOfUseDialogFragment instance, TermsOfUsePresenter presenter) {
    instance.presenter = presenter;
  }
}
