package app.dialog;

import J4.a_2;

import app.presenter.PontaIdDialogPresenter;

public abstract class FullScreenDialogInjector implements a_2 {
	/**
	 * Must run before onResume, which calls tracker without a null check.
	 */
	public static void injectTracker(FullScreenDialog instance, final PontaIdDialogPresenter tracker) {
		instance.tracker = tracker;
	}
}
