package view;

/**
 * ReserveCouponDialog's side of its presenter; nothing is called back.
 */
public interface ReserveCouponDialogView {
}
