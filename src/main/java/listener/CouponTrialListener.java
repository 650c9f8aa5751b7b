/*
 * A single callback that receives the resumed tab fragment itself, so the parent knows which list
 * to fill.
 */
package listener;

import jp.zenrador.myponta.presentation.fragment.CouponListBaseFragment;

/**
 * Implemented by CouponTrialFragment, the parent of the coupon list tabs, which each tell it when
 * they resume so that it can build a list that arrived before the tab was attached.
 */
public interface CouponTrialListener {

    void onChildFragmentResume(CouponListBaseFragment couponListBaseFragment);
}
