package app.dialog;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.TrackingPresenter;

import J4.a_2;

public abstract class CouponDialogInjector implements a_2 {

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
