package view;

/**
 * CouponDialog's side of its presenter; the dialog builds its content itself, so nothing is called
 * back.
 */
public interface CouponDialogView {
}
