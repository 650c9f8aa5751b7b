package app.dialog;

import J4.a_2;

import app.presenter.OlaPresenter2;

public abstract class BarcodeDialogMembersInjector implements a_2 {

  /**
   * Writes the package-visible presenter field. It must run before onResume and onCreateView,
   * which both use it.
   */
  public static void injectPresenter(BarcodeDialog instance, OlaPresenter2 presenter) {
    instance.presenter = presenter;
  }
}
