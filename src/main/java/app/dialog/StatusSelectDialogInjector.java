package app.dialog;

import J4.a_2;

import app.presenter.ScreenLogPresenter;

public abstract class StatusSelectDialogInjector implements a_2 {
	public static void injectTracker(StatusSelectDialog instance, final ScreenLogPresenter tracker) {
		// Must run before onResume, which logs through tracker unchecked.
		instance.tracker = tracker;
	}
}
