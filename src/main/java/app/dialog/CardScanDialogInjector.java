package app.dialog;

import analytics.ScreenViewLogger;

import J4.a_2;

import app.presenter.ContractPresenter;

public abstract class CardScanDialogInjector implements a_2 {
	/**
	 * Both fields are used without null checks in onCreateView and onResume, so injection must
	 * come first.
	 */
	public static void injectScanObserver(CardScanDialog instance, final ContractPresenter scanObserver) {
		instance.scanObserver = scanObserver;
	}

	public static void injectScreenTracker(CardScanDialog instance, final ScreenViewLogger screenTracker) {
		instance.screenTracker = screenTracker;
	}
}
