/*
 * Assigns StatusSelectDialog's package-visible tracker field, which onResume reads.
 */
package app.dialog;

import dagger.MembersInjector;

import app.presenter.ScreenLogPresenter;

public abstract class StatusSelectDialogInjector implements MembersInjector {
	public static void injectTracker(StatusSelectDialog instance, final ScreenLogPresenter tracker) {
		instance.tracker = tracker;
	}
}
