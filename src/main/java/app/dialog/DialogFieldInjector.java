package app.dialog;

import dagger.MembersInjector;

import app.presenter.BarcodeDisplayPresenter;

/**
 * Static helper that stores the injected presenter on the given dialog.
 */
public abstract class DialogFieldInjector implements MembersInjector {
	public static void injectDialogModel(BarcodeDisplayDialog instance, final BarcodeDisplayPresenter dialogModel) {
		// BarcodeDisplayDialog.presenter must be reachable from this package for this
		// assignment.
		instance.presenter = dialogModel;
	}
}
