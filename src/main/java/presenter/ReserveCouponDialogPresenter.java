/*
 * Keeps the dialog's view from attachView until detachView clears it; nothing else reads it.
 */
package presenter;

import view.ReserveCouponDialogView;

/**
 * Holds ReserveCouponDialog while its view exists.
 */
public class ReserveCouponDialogPresenter {
    private ReserveCouponDialogView view;

    public void attachView(ReserveCouponDialogView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
