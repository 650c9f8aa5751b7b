/*
 * Static setters for ReserveCouponDialog's package-private action logger, presenter and screen
 * view logger. Each one only assigns its field, so all three must run before onCreateView,
 * onResume or a reserve click uses those dependencies.
 */
package app.dialog;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import presenter.ReserveCouponDialogPresenter;

public abstract class ReserveCouponDialogMembersInjector implements MembersInjector {

    public static void injectActionLogger(ReserveCouponDialog dialog, ScreenOperationLogger actionLogger) {
        dialog.actionLogger = actionLogger;
    }

    public static void injectPresenter(ReserveCouponDialog dialog, ReserveCouponDialogPresenter presenter) {
        dialog.presenter = presenter;
    }

    public static void injectScreenViewLogger(ReserveCouponDialog dialog, ScreenViewLogger screenViewLogger) {
        dialog.screenViewLogger = screenViewLogger;
    }
}
