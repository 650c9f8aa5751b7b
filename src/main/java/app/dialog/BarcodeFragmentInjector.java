/*
 * Dagger member-injection helpers that assign the tracker and presenter to BarcodeFragment's
 * package-visible fields. They must run before onCreateView, which uses the presenter.
 */
package app.dialog;

import dagger.MembersInjector;

import analytics.ScreenOperationLogger;

import app.presenter.TemporaryMemberPresenter;

public abstract class BarcodeFragmentInjector implements MembersInjector {
    public static void injectTracker(BarcodeFragment fragment, ScreenOperationLogger screenOperationLogger) {
        fragment.tracker = screenOperationLogger;
    }

    public static void injectPresenter(BarcodeFragment fragment, TemporaryMemberPresenter presenter) {
        fragment.presenter = presenter;
    }
}
