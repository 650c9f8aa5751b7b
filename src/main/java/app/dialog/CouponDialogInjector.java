/*
 * Static member-injection setters that assign the screen operation logger, the TrackingPresenter
 * and the screen view logger directly into the package-visible fields of
 * SpecialTicketCouponDialogFragment. Each call sets one field, and none of them checks for null.
 */
package app.dialog;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.TrackingPresenter;

import dagger.MembersInjector;

public abstract class CouponDialogInjector implements MembersInjector {

    public static void injectTracker(SpecialTicketCouponDialogFragment instance, ScreenOperationLogger param) {
        instance.tracker = param;
    }

    public static void injectPresenter(SpecialTicketCouponDialogFragment instance, TrackingPresenter param) {
        instance.presenter = param;
    }

    public static void injectRepository(SpecialTicketCouponDialogFragment instance, ScreenViewLogger param) {
        instance.repository = param;
    }

}
