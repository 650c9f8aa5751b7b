/*
 * Static helpers, each storing one passed dependency in a field of the given CouponDialogFragment;
 * nothing is checked, so a null argument is stored as is.
 */
package app.dialog;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.ContractHolderPresenter;

import dagger.MembersInjector;

public abstract class DialogInjector implements MembersInjector {
    // 依存オブジェクトをフィールドへ注入する
    public static void setModel(CouponDialogFragment instance, ScreenOperationLogger model) {
        instance.tracker = model;
    }

    public static void setPresenter(CouponDialogFragment instance, ContractHolderPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * The ScreenViewLogger is stored in the field named repository, not in a field named
     * analytics.
     */
    public static void setAnalytics(CouponDialogFragment instance, ScreenViewLogger analytics) {
        instance.repository = analytics;
    }
}
