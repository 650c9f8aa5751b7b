/*
 * Base for coupon list screens that share one loading dialog, one toolbar and one set of pending
 * coupon API subscriptions. showLoadingDialog, onStartAccess and dismissLoadingDialog decide when
 * the loading dialog appears, and they behave differently for CouponTabFragment and for the other
 * subclasses. The subscriptions and the tab state are static, so every coupon list fragment reads
 * and writes the same values. Subclasses register each API subscription with
 * addCouponApiDisposable and cancel them together with disposeCouponApiDisposables.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.NetworkUtils;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory;

import app.res.StringIds;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class CouponListBaseFragment extends BaseFragment {
    /**
     * Must be set by initCouponApiDisposables before addCouponApiDisposable or
     * disposeCouponApiDisposables run; otherwise they throw NullPointerException.
     */
    private static CompositeDisposable mCouponApiDisposables;

    /**
     * Static, so one value is shared by every coupon list fragment; subclasses read it to decide
     * whether the coupon tab is on top.
     */
    protected static boolean isCouponTabFragmentTop;
    protected static FragmentManager couponTabChildFragmentManager;
    protected static FragmentManager couponLoadingFragmentManager;

    @Override
    protected void showLoadingDialog() {
        // With no network the dialog is never shown. It goes on couponLoadingFragmentManager, not
        // on this fragment's own manager.
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            getLoadingDialogFragment().showSafely(couponLoadingFragmentManager);
        }
    }

    @Override
    protected boolean checkTopFragment() {
        // Only a CouponTabFragment can count as the top fragment; every other subclass returns
        // false whatever the base check says.
        return (this instanceof CouponTabFragment) && super.checkTopFragment();
    }

    @Override
    String getToolbarTitle() {
        return getString(StringIds.couponTitle);
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the back-button listener this subclass sets replaces any
        // the base may have set.
        mToolbarBackButtonListener = v -> mScreenChangeListener.onBackStack(null);
    }

    protected void initCouponApiDisposables() {
        // Disposing the old composite cancels any subscriptions it still holds. A disposed
        // CompositeDisposable would dispose everything added to it later, so a new one is always
        // created.
        if (mCouponApiDisposables != null) {
            mCouponApiDisposables.dispose();
        }
        mCouponApiDisposables = new CompositeDisposable();
    }

    protected void addCouponApiDisposable(Disposable disposable) {
        mCouponApiDisposables.add(disposable);
    }

    protected void disposeCouponApiDisposables() {
        // clear() disposes the current subscriptions but keeps the composite usable for later
        // additions, unlike dispose().
        mCouponApiDisposables.clear();
    }

    @Override
    public void onStartAccess(boolean isLoadingOn) {
        isAccessing = true;
        mScreenChangeListener.contextControlOnAccessStarted();
        // The loading dialog is skipped when isBarcodeOn() returns true, even if isLoadingOn was
        // requested.
        if (isLoadingOn && !isBarcodeOn()) {
            showLoadingDialog();
        }

        // Any previous error screen reference is dropped at the start of each access.
        mErrorScreen = null;
    }

    @Override
    protected void dismissLoadingDialog() {
        // The tab fragment uses the base dismissal; other subclasses dismiss directly, and only
        // while resumed, so the dialog stays up if they are not resumed.
        if (this instanceof CouponTabFragment) {
            super.dismissLoadingDialog();
        } else if (isResumed()) {
            getLoadingDialogFragment().dismiss();
        }
    }

    /**
     * クーポンリスト取得処理
     */
    protected abstract void createCouponList(boolean isDisposeCache);

    /**
     * クーポン詳細画面から戻ってきた際の処理
     */
    protected abstract void onDetailClose();

    @Override
    public abstract void errBtnDefault();

    @Override
    public abstract void errBtnRetry();

    protected void successCreateFragment() {
        // Reports the concrete subclass, not this base class, to the repository factory.
        FetchCachedCouponRepositoryFactory.getInstance().successCreateFragment(this.getClass());
    }
}
