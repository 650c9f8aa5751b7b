/*
 * Static checks that classify the current fragment or screen name as part of the coupon tab. They
 * compare either simple class names, through TextUtils.equals, or instanceof tests against the
 * coupon fragments and the card web view fragment.
 */
package jp.zenrador.myponta.presentation.activity;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointEntryFragment;
import jp.zenrador.myponta.presentation.fragment.CouponDetailFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;

public class CouponTabHelper {

    private CouponTabHelper() {
    }

    /**
     * True when the name is one of the three coupon screens and currentFragment is any Fragment,
     * or when currentFragment is itself a card web view, coupon detail or bonus entry fragment,
     * whatever the name. Example: "CouponTabFragment" with a null fragment gives false.
     */
    public static boolean shouldShowToolbarAndBottomNavi(String screenClassName,
            Object currentFragment) {
        return ((TextUtils.equals(screenClassName, CouponTabFragment.class.getSimpleName())
                || TextUtils.equals(screenClassName, CouponDetailFragment.class.getSimpleName())
                || TextUtils.equals(screenClassName,
                CouponBonusPointEntryFragment.class.getSimpleName())) &&
                currentFragment instanceof Fragment) ||
                currentFragment instanceof PontaCardWebViewFragment
                || currentFragment instanceof CouponDetailFragment
                || currentFragment instanceof CouponBonusPointEntryFragment;
    }

    /**
     * True for the coupon tab, coupon detail and bonus point entry fragments; false for anything
     * else, null included.
     */
    public static boolean isUnderLMCPartnerListFragment(Object currentFragment) {
        return currentFragment instanceof CouponTabFragment
                || currentFragment instanceof CouponDetailFragment
                || currentFragment instanceof CouponBonusPointEntryFragment;
    }

    public static boolean isCouponTabFragment(BaseFragment currentFragment) {
        return currentFragment instanceof CouponTabFragment;
    }

    /**
     * The bonus point entry screen counts as a detail screen here.
     */
    public static boolean isCouponDetailFragment(BaseFragment currentFragment) {
        return currentFragment instanceof CouponDetailFragment
                || currentFragment instanceof CouponBonusPointEntryFragment;
    }
}
