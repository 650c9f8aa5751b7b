/*
 * Static setters that write CouponDialog's package-private dependency fields. Each one only
 * assigns, so the calls must happen before the dialog reaches onCreateView and onResume.
 */
package app.dialog;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import presenter.CouponDialogPresenter;

public abstract class CouponDialogMembersInjector implements MembersInjector {

    public static void injectActionLogger(CouponDialog dialog, ScreenOperationLogger actionLogger) {
        dialog.actionLogger = actionLogger;
    }

    public static void injectPresenter(CouponDialog dialog, CouponDialogPresenter presenter) {
        dialog.presenter = presenter;
    }

    public static void injectScreenViewLogger(CouponDialog dialog, ScreenViewLogger screenViewLogger) {
        dialog.screenViewLogger = screenViewLogger;
    }
}
