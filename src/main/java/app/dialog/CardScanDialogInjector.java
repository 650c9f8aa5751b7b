/*
 * Static setters that assign CardScanDialog's package-visible injected fields, scanObserver and
 * screenTracker, one per method.
 */
package app.dialog;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import app.presenter.ContractPresenter;

public abstract class CardScanDialogInjector implements MembersInjector {
	public static void injectScanObserver(CardScanDialog instance, final ContractPresenter scanObserver) {
		instance.scanObserver = scanObserver;
	}

	public static void injectScreenTracker(CardScanDialog instance, final ScreenViewLogger screenTracker) {
		instance.screenTracker = screenTracker;
	}
}
