/*
 * Stores the view between attachView and detachView and calls nothing on it.
 */
package presenter;

import view.CouponDialogView;

/**
 * Holds CouponDialog while its view exists.
 */
public class CouponDialogPresenter {
    private CouponDialogView view;

    public void attachView(CouponDialogView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
