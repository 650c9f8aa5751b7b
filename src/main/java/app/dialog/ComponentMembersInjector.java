/*
 * Static setters that a dependency injector calls to fill three fields of BarcodeDialogFragment.
 * Each stores its argument in the field named after the parameter: injectSessionStore sets
 * auPayController, injectTutorialLogger sets eventTracker, injectDialogPresenter sets
 * barcodeController.
 */
package app.dialog;

import dagger.MembersInjector;

import analytics.ScreenOperationLogger;

import app.login.AuPayController;

import app.presenter.HighPointPresenter;

public abstract class ComponentMembersInjector implements MembersInjector {

  public static void injectSessionStore(BarcodeDialogFragment instance,
      AuPayController auPayController) {
    instance.auPayController = auPayController;
  }

  public static void injectTutorialLogger(BarcodeDialogFragment instance,
      ScreenOperationLogger eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void injectDialogPresenter(BarcodeDialogFragment instance,
      HighPointPresenter barcodeController) {
    instance.barcodeController = barcodeController;
  }
}
