/*
 * A static setter that a dependency injector calls to place the OlaPresenter2 into BarcodeDialog's
 * presenter field.
 */
package app.dialog;

import dagger.MembersInjector;

import app.presenter.OlaPresenter2;

public abstract class BarcodeDialogMembersInjector implements MembersInjector {

  public static void injectPresenter(BarcodeDialog instance, OlaPresenter2 presenter) {
    instance.presenter = presenter;
  }
}
