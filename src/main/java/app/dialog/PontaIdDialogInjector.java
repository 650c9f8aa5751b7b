/*
 * Static setters for PontaIdDialog's package-visible presenter and tracker fields, which
 * onCreateView and onResume read.
 */
package app.dialog;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import app.presenter.MenuPresenter;

public abstract class PontaIdDialogInjector implements MembersInjector {
	public static void injectPresenter(PontaIdDialog instance, final MenuPresenter presenter) {
		instance.presenter = presenter;
	}

	public static void injectTracker(PontaIdDialog instance, final ScreenViewLogger tracker) {
		instance.tracker = tracker;
	}
}
