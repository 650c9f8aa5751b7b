/*
 * Hosts the "possible" and "completed" coupon tabs in a ViewPager2, loads the coupon list through
 * its presenter, and passes load results and errors on to both child list fragments. The inner
 * FragmentStateAdapter creates the children lazily, stores them in mPossibleFragment and
 * mCompletedFragment, and shows any stored error on a newly created child. After state
 * restoration, the child references are found again by the tags saved in onSaveInstanceState.
 * mErrorMessage and mErrorScreen hold the last error, so it survives state saving and reaches tabs
 * that are created later. The tab headers are CustomTabView instances whose selected state follows
 * page changes.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.AnalyticsLogger;
import app.util.PerfTraceManager;
import app.util.ErrorCodeMapper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.view.CustomTabView;

import res.LayoutIds;
import app.res.StringIds;
import res.ViewIds;

import app.common.Screen;

import app.binding.PagerTabBinding;

import io.reactivex.disposables.Disposable;

import app.presenter.CouponBonusPointTabPresenter;

import app.callback.CouponBonusPointListView;

public class CouponBonusPointTabFragment extends CouponListBaseFragment implements CouponBonusPointListView {
    /**
     * Set by CouponBonusPointTabFragment_MembersInjector and attached as both the view and the tab
     * view in onCreateView.
     */
    CouponBonusPointTabPresenter mPresenter;

    /**
     * Bundle keys for the saved error message and for the error code ordinal.
     */
    private final String INSTANCE_STATE_KEY_ERROR_MESSAGE = "error_message";
    private final String INSTANCE_STATE_KEY_ERROR_SCREEN = "error_screen";
    /**
     * The index matches the tab position; the TabLayoutMediator callback fills this list and
     * onPageSelected reads it.
     */
    private List<CustomTabView> mCustomTabViews = new ArrayList<>();

    private PagerTabBinding mBinding;
    private TabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private CouponBonusPointFragmentStateAdapter mFragmentStateAdapter;

    /**
     * Both stay null until the adapter creates that page or restoration finds it by its tag.
     */
    private CouponBonusPointListFragment mPossibleFragment;
    private CouponBonusPointListFragment mCompletedFragment;

    /**
     * Message of the last failed load. A successful load clears it.
     */
    private String mErrorMessage;

    /**
     * タブ選択用のリスナ
     */
    private final ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Leaves exactly the tab at the given position selected; with two tabs and position 1,
            // tab 0 is deselected and tab 1 is selected.
            for (int i=0;i<mCustomTabViews.size();i++) {
                if (i == position) {
                    mCustomTabViews.get(i).select();
                } else {
                    mCustomTabViews.get(i).deselect();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * build throws ArrayIndexOutOfBoundsException for positions outside the enum's range. A page
     * that has not been created yet gives null.
     */
    private Fragment getFragmentInTab(int position) {
        CouponBonusPointTabType tabType = CouponBonusPointTabType.build(position);
        switch (tabType) {
            case POSSIBLE:
                return mPossibleFragment;
            case COMPLETED:
                return mCompletedFragment;
            default:
                return null;
        }
    }

    public static CouponBonusPointTabFragment newInstance() {
        return new CouponBonusPointTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //復元時に子Fragmentの参照を取得
        if (savedInstanceState != null) {
            // Tags are keyed by enum name. A blank tag means that child did not exist when the
            // state was saved.
            String possibleFragmentTag = savedInstanceState.getString(CouponBonusPointTabType.POSSIBLE.name());
            String completedFragmentTag = savedInstanceState.getString(CouponBonusPointTabType.COMPLETED.name());
            if (!AppUtils.isBlank(possibleFragmentTag)) {
                mPossibleFragment = (CouponBonusPointListFragment) getChildFragmentManager().findFragmentByTag(possibleFragmentTag);
            }
            if (!AppUtils.isBlank(completedFragmentTag)) {
                mCompletedFragment = (CouponBonusPointListFragment) getChildFragmentManager().findFragmentByTag(completedFragmentTag);
            }
            mErrorMessage = savedInstanceState.getString(INSTANCE_STATE_KEY_ERROR_MESSAGE);

            // onSaveInstanceState always writes this key, using -1 for no error. A bundle without
            // the key would give 0 from getInt.
            int errorScreenOrdinal = savedInstanceState.getInt(INSTANCE_STATE_KEY_ERROR_SCREEN);

            if (errorScreenOrdinal >= 0) {
                // Depends on ResultCode keeping the same order between saving and restoring.
                mErrorScreen = ErrorCodeMapper.ResultCode.values()[errorScreenOrdinal];
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mBinding = PagerTabBinding.bind(view.findViewById(ViewIds.content_container));
        mTabLayout = mBinding.tabLayout;
        mViewPager = mBinding.pager;

        mPresenter.attachView(this);
        mPresenter.attachTabView(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onViewCreated, which runs again for
        // each new view.
        mPresenter.detachView();
        mPresenter.detachTabView();
        mViewPager.unregisterOnPageChangeCallback(mOnPageChangeCallback);
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is made for each view; createFragment runs only when a page is first
        // needed.
        mFragmentStateAdapter = new CouponBonusPointFragmentStateAdapter(this);
        mViewPager.setAdapter(mFragmentStateAdapter);
        mViewPager.registerOnPageChangeCallback(mOnPageChangeCallback);

        // タブタイトルを設定
        String[] tabs = {getString(StringIds.coupon_bonus_point_tab_possible), getString(StringIds.coupon_bonus_point_tab_completed)};
        // Called once per position. The two titles match getItemCount, which is two. When views
        // are recreated, the entry at an existing index is replaced, so the list stays at two.
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            CustomTabView customTabView = new CustomTabView(mActivity);
            customTabView.setTabTitleTextView(tabs[position]);
            customTabView.setTextEllipsize(TextUtils.TruncateAt.MIDDLE);
            customTabView.setup();
            tab.setCustomView(customTabView);
            if (position < mCustomTabViews.size()) {
                mCustomTabViews.set(position, customTabView);
            } else {
                mCustomTabViews.add(customTabView);
            }
        }).attach();
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_coupon_bonus_point_tab;
    }

    /**
     * Clears the error views here and on both children, and clears the stored error so tabs
     * created later do not show it. Then it ends the load trace and calls successCreateFragment.
     */
    @Override
    public void onFinishCouponBonusPointListApi() {
        dismissErrorViewWithPointView();
        mErrorMessage = null;
        mErrorScreen = null;
        if (mPossibleFragment != null) {
            mPossibleFragment.dismissErrorViewWithPointView();
        }
        if (mCompletedFragment != null) {
            mCompletedFragment.dismissErrorViewWithPointView();
        }
        onFinishAccess(true);
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.SPECIAL_POINT_COUPON_LOAD);
        successCreateFragment();
    }

    /**
     * Keeps the message for tabs created later. Unlike the ResultCode variant, it neither calls
     * onFinishAccess nor shows the dummy view.
     */
    @Override
    public void onError(String message, String errorCode) {
        mErrorMessage = message;
        if (mPossibleFragment != null) {
            mPossibleFragment.showErrorView(message);
        }
        if (mCompletedFragment != null) {
            mCompletedFragment.showErrorView(message);
        }
        AnalyticsLogger.getInstance().logCouponError(null, errorCode, message, null);
        mScreenLog.logScreen(Screen.ERROR_P990018.getScreenInfo());
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.SPECIAL_POINT_COUPON_LOAD);
    }

    /**
     * The error code is stored and shown on the existing children. The access finish and dummy
     * view change run through AppUtils.runOnMainThread.
     */
    @Override
    public void onError(ErrorCodeMapper.ResultCode resultCode) {
        mErrorScreen = resultCode;

        if (mPossibleFragment != null) {
            mPossibleFragment.showErrorView(resultCode);
        }
        if (mCompletedFragment != null) {
            mCompletedFragment.showErrorView(resultCode);
        }

        AppUtils.runOnMainThread((Runnable) () -> {
            onFinishAccess(false);
            setDummyViewVisibility(View.VISIBLE);
        });
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.SPECIAL_POINT_COUPON_LOAD);
    }

    @Override
    public void errBtnRetry() {
    }

    @Override
    public void errBtnDefault() {
        createCouponList(true);
    }

    /**
     * The child fragments' createCouponList calls end up here; the load is keyed by the user's
     * UUID from UserRepository.
     */
    @Override
    public void createCouponList(boolean forceRefresh) {
        mPresenter.loadCouponList(UserRepository.getInstance(mActivity).getUUID(), forceRefresh);
    }

    /**
     * Forwards to the child on the current page; nothing happens if that child has not been
     * created.
     */
    @Override
    public void onDetailClose() {
        CouponListBaseFragment fragment = (CouponListBaseFragment) getFragmentInTab(mViewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onDetailClose();
        }
    }

    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {
        addCouponApiDisposable(disposable);
    }

    /**
     * Hides mErrorScreen from super.onResume and puts it back afterwards, so the code is kept for
     * later tabs and for state saving.
     */
    @Override
    public void onResume() {
        var screen = mErrorScreen;
        mErrorScreen = null;
        super.onResume();
        mErrorScreen = screen;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Child tags are saved under the enum names that onCreate reads back.
        super.onSaveInstanceState(outState);
        if (mPossibleFragment != null) {
            outState.putString(CouponBonusPointTabType.POSSIBLE.name(), mPossibleFragment.getTag());
        }
        if (mCompletedFragment != null) {
            outState.putString(CouponBonusPointTabType.COMPLETED.name(), mCompletedFragment.getTag());
        }

        List<Fragment> list = getChildFragmentManager().getFragments();
        for (Fragment fragment : list) {
            getChildFragmentManager().saveFragmentInstanceState(fragment);
        }

        if (mErrorMessage != null) {
            outState.putString(INSTANCE_STATE_KEY_ERROR_MESSAGE, mErrorMessage);
        }
        // -1 marks no error; onCreate only restores values of 0 or more.
        if (mErrorScreen != null) {
            outState.putInt(INSTANCE_STATE_KEY_ERROR_SCREEN, mErrorScreen.ordinal());
        } else {
            outState.putInt(INSTANCE_STATE_KEY_ERROR_SCREEN, -1);
        }
    }

    /**
     * タブ切り替え用のViewPagerAdapter
     */
    private class CouponBonusPointFragmentStateAdapter extends FragmentStateAdapter {
        /**
         * Passing the fragment ties the pages to this fragment's child fragment manager, where
         * onCreate later looks them up by tag.
         */
        public CouponBonusPointFragmentStateAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            CouponBonusPointTabType tabType = CouponBonusPointTabType.build(position);
            CouponBonusPointListFragment tabListFragment = CouponBonusPointListFragment.newInstance(tabType);
            switch (tabType) {
                case POSSIBLE:
                    mPossibleFragment = tabListFragment;
                    break;
                case COMPLETED:
                    mCompletedFragment = tabListFragment;
                    break;
                default:
                    break;
            }
            if (mErrorMessage != null) {
                tabListFragment.showErrorView(mErrorMessage);
            }
            if (mErrorScreen != null) {
                tabListFragment.showErrorView(mErrorScreen);
            }
            return tabListFragment;
        }

        @Override
        public int getItemCount() {
            return CouponBonusPointTabType.values().length;
        }
    }

    /**
     * The ordinal is both the page position and the value passed in the list fragment's arguments.
     */
    public enum CouponBonusPointTabType {
        POSSIBLE, //利用可能
        COMPLETED; //利用済み

        /**
         * Throws ArrayIndexOutOfBoundsException for an ordinal outside 0 to 1.
         */
        public static CouponBonusPointTabType build(int ordinal) {
            return CouponBonusPointTabType.values()[ordinal];
        }
    }
}
