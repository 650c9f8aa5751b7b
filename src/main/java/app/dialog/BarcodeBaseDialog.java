/*
 * Base for the full-screen barcode dialogs: it builds a transparent, title-less window with a
 * slide animation, and it ties its restart step to a completed flag held by the subclass's
 * BarcodeScreenPresenter. Dismissal, error and maintenance outcomes go to the subclass's
 * BarcodeDialogListener. closeDialog marks a dismissal as user-initiated, and notifyDismissed
 * later reports that mark, so closeDialog must run before the notification for the flag to be
 * true. ScreenCode maps the fragment shown behind the dialog to a page code, and it narrows the
 * coupon tab down to its visible list.
 */
package app.dialog;

import app.util.ErrorCodeMapper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.presentation.fragment.CouponAvailableListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponReservedListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTrialFragment;
import jp.zenrador.myponta.presentation.fragment.CouponUsedListFragment;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.OlaHomeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.OlaStorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;

import app.res.AttrIds;
import app.res.StyleIds;

import app.presenter.BarcodeScreenPresenter;

import app.listener.ScreenChangeCallback;

/**
 * Base for full-screen barcode dialogs. The host activity must implement ScreenChangeCallback, and
 * subclasses supply the callback and the completed flag.
 */
public abstract class BarcodeBaseDialog<T extends BarcodeBaseDialog.BarcodeDialogListener> extends BaseDialogFragment {

    /**
     * Set from the host activity in onAttach, so it is non-null from attach onward.
     */
    protected ScreenChangeCallback listener;

    /**
     * {@link #closeDialog()} によりダイアログが閉じられたことを示す
     */
    protected boolean dismissedByUser;

    protected BarcodeDialogListener callback;

    /**
     * Supplies the listener that notifyDismissed, notifyErrorDismissed and moveToMaintenanceNotice
     * report to; it is fetched again on each notification, not read from the callback field.
     */
    abstract protected BarcodeDialogListener getCallback();

    /**
     * Holds the completed flag, which restart reads and onStop clears.
     */
    abstract BarcodeScreenPresenter getBarcodeState();

    /**
     * Subclasses call this while building the dialog, before it is shown. requestFeature is
     * accepted only before setContentView, so the first step must stay ahead of setting the
     * content.
     */
    protected void setupDialog(@NonNull Dialog dialog, @NonNull View root) {
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(root);

        // The layout is set after the content so the window fills the screen instead of wrapping
        // the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Touches outside the content do not cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setWindowAnimations(StyleIds.DialogSlideAnim);

        // The enter animation runs on the decor view's first child, so the content animates on top
        // of the window animation set just above.
        Animation anim = AnimationUtils.loadAnimation(getContext(), AttrIds.dialog_content_enter);
        ViewGroup sampleDialogRootView = (ViewGroup) dialog.getWindow().getDecorView();
        View dialogContentsView = sampleDialogRootView.getChildAt(0);
        dialogContentsView.startAnimation(anim);
        applySecureFlag(dialog);
    }

    /**
     * When the presenter reports completed, this one restart is skipped and the flag is cleared,
     * so the next restart runs normally. Otherwise the base onStart and onResume run again.
     * Example: completed is true, so the first call only resets it and a second call restarts.
     */
    @Override
    protected void restart() {
        if (!getBarcodeState().isCompleted()) {
            super.restart();
        } else {
            getBarcodeState().setCompleted(false);
        }
    }

    /**
     * Reports false until closeDialog has run on this instance, and true from then on.
     */
    protected void notifyDismissed() {
        getCallback().onDismissBarcodeDialog(dismissedByUser);
    }

    protected void notifyErrorDismissed(@NonNull ErrorCodeMapper.ResultCode resultCode) {
        getCallback().onErrorDismissBarcodeDialog(resultCode);
    }

    /**
     * Closes through closeDialog first, so dismissedByUser is already true when the maintenance
     * screen change is requested.
     */
    protected void moveToMaintenanceNotice(@NonNull final MaintenanceJsonResponse.MaintenanceType type) {
        closeDialog();
        getCallback().onMaintenanceNoticeChangeScreenOnBarcode(type);
    }

    /**
     * Fails at attach time if the host activity does not implement ScreenChangeCallback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScreenChangeCallback) {
            listener = (ScreenChangeCallback) context;
        } else {
            throw new RuntimeException("ActivityがGetProfileListenerを実装している必要があります");
        }
    }

    /**
     * Clearing completed here means a dialog stopped by setVisibleState(false) restarts fully on
     * the next visible call.
     */
    @Override
    public void onStop() {
        getBarcodeState().setCompleted(false);
        super.onStop();
    }

    /**
     * Replaces the base show to add the open transition and commit with commitAllowingStateLoss.
     * That commit does not throw after the host has saved its state, but the dialog may be lost if
     * that state is restored.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();
    }


    /**
     * The only place dismissedByUser becomes true; it is never reset on this instance.
     */
    public void closeDialog() {
        dismissedByUser = true;
        dismiss();
    }

    /**
     * Each constant lists the exact fragment classes it stands for. NONE lists none, so the lookup
     * never matches it and returns it only as the fallback.
     */
    public enum ScreenCode {
        HOME_FRAGMENT("P021800", Arrays.asList(HomeFragment.class, TemporaryMemberHomeFragment.class, OlaHomeFragment.class)),
        LMC_PARTNER_LIST_FRAGMENT("P040301", Arrays.asList(LMCPartnerListFragment.class, OlaLMCPartnerListFragment.class)),
        COUPON_TAB_FRAGMENT("", Arrays.asList(CouponTabFragment.class)),
        COUPON_AVAILABLE_LIST_FRAGMENT("P040100", Arrays.asList(CouponAvailableListFragment.class)),
        COUPON_RESERVED_LIST_FRAGMENT("P040101", Arrays.asList(CouponReservedListFragment.class)),
        COUPON_USED_LIST_FRAGMENT("P040102", Arrays.asList(CouponUsedListFragment.class)),
        COUPON_BONUS_POINT_LIST_FRAGMENT("P040200", Arrays.asList(CouponBonusPointListFragment.class)),
        STORE_PONTA_POINT_FRAGMENT("P020100", Arrays.asList(StorePontaPointFragment.class, OlaStorePontaPointFragment.class)),
        USE_PONTA_POINT_FRAGMENT("P020200", Arrays.asList(UsePontaPointFragment.class)),
        NONE("", Arrays.asList());

        private final List<Class<? extends Fragment>> fragments;
        private final String pageCode;

        ScreenCode(String pageCode, List<Class<? extends Fragment>> fragments) {
            this.pageCode = pageCode;
            this.fragments = fragments;
        }

        /**
         * CouponTabFragment 内で表示中のタブから画面コードを判定する
         *
         * @param couponTabFragment
         * @return 表示中のタブに対応する画面コード
         */
        @NonNull
        private static ScreenCode resolveCouponScreen(@NonNull CouponTabFragment couponTabFragment) {
            // Position 0 holds a CouponTrialFragment whose inner tab picks the list. Any other
            // position, or a trial tab type outside the three cases, yields the bonus point list.
            // Example: position 1 gives COUPON_BONUS_POINT_LIST_FRAGMENT.
            if (couponTabFragment.getCurrentPosition() == 0) {
                CouponTrialFragment trialFragment = (CouponTrialFragment) couponTabFragment.getFragmentInTab(couponTabFragment.getCurrentPosition());
                switch (trialFragment.getCurrentTabType()) {
                    case COUPON_AVAILABLE_LIST:
                        return COUPON_AVAILABLE_LIST_FRAGMENT;
                    case COUPON_RESERVED_LIST:
                        return COUPON_RESERVED_LIST_FRAGMENT;
                    case COUPON_USED_LIST:
                        return COUPON_USED_LIST_FRAGMENT;
                }
            }
            return ScreenCode.COUPON_BONUS_POINT_LIST_FRAGMENT;
        }

        /**
         * Scans constants in declaration order and returns the first whose list holds the
         * fragment's exact runtime class. contains compares classes by equality, so a subclass of
         * a listed fragment maps to NONE. A CouponTabFragment match is narrowed by
         * resolveCouponScreen instead of being returned as COUPON_TAB_FRAGMENT.
         */
        @NonNull
        public static ScreenCode fromFragment(@Nullable Fragment fragment) {
            if (fragment == null) {
                return (NONE);
            }

            for (ScreenCode eventCode : ScreenCode.values()) {
                if (eventCode.getFragments().contains(fragment.getClass())) {
                    if (eventCode == COUPON_TAB_FRAGMENT) {
                        return resolveCouponScreen((CouponTabFragment) fragment);
                    }
                    return (eventCode);
                }
            }
            return NONE;
        }

        @NonNull
        public String getPageCode() {
            return this.pageCode;
        }

        @NonNull
        public List<Class<? extends Fragment>> getFragments() {
            return this.fragments;
        }
    }

    /**
     * Implemented by whatever getCallback returns; each method receives one outcome of the barcode
     * dialog.
     */
    public interface BarcodeDialogListener {
        void onDismissBarcodeDialog(boolean dismissedByUser);

        void onErrorDismissBarcodeDialog(@NonNull ErrorCodeMapper.ResultCode resultCode);

        void onMaintenanceNoticeChangeScreenOnBarcode(@NonNull MaintenanceJsonResponse.MaintenanceType maintenanceType);
    }
}
