/*
 * Assigns FullScreenDialog's package-visible tracker field for the injector.
 */
package app.dialog;

import dagger.MembersInjector;

import app.presenter.PontaIdDialogPresenter;

public abstract class FullScreenDialogInjector implements MembersInjector {
	public static void injectTracker(FullScreenDialog instance, final PontaIdDialogPresenter tracker) {
		instance.tracker = tracker;
	}
}
