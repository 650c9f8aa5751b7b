/*
 * A coupon pager tab whose title row is centred and held to one line as soon as it is built.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Tab of the coupon screen's parent pager (trial and bonus-point coupons): a CustomTabView laid
 * out as soon as it is made.
 */
public class CouponTabView extends CustomTabView {

    public CouponTabView(@NonNull Context context) {
        super(context);
        // setup only sets gravity and line limits, so it works here before any title exists, and
        // later titles still follow it.
        setup();
    }
}
