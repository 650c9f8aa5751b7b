package jp.zenrador.myponta.presentation.fragment;

import app.binding.InfoBinding;
import app.callback.InfoTabView;
import app.callback.PontaStampCardView;
import app.common.ContentDetail;
import app.common.ContentKind;
import app.common.NavigationType;
import app.common.ScreenRoute;
import app.dialog.MessageDialogFragment;
import app.presenter.InfoPresenter2;
import app.res.DimenIds;
import res.LayoutIds;
import res.ResourceIds;
import res.StringIds;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.UrlLauncher;

import analytics.ScreenOperationLogger;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import jp.zenrador.myponta.presentation.view.InfoFilteringView;
import jp.zenrador.myponta.presentation.view.InfoTabItemView;
import jp.zenrador.myponta.presentation.view.InfoToolbarView;

import listener.InfoListCallback;
import listener.InfoListListener;

public class InfoFragment extends BaseFragment implements InfoTabView, InfoListCallback {

    private InfoBinding mBinding;
    private InfoFragmentStateAdapter mInfoFragmentStateAdapter;
    private TabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private InfoTabItemView mAllTabView;
    private InfoTabItemView mCampainTabView;
    private InfoTabItemView mNewsTabView;
    private InfoToolbarView mInfoToolBar;
    private InfoFilteringView mFilteringView;
    private boolean mEventFlg;
    InfoPresenter2 mPresenter;
    ScreenOperationLogger mOperationLog;

    private InfoListFragment mInfoAllListFragment;
    private InfoListFragment mInfoCampainFragment;
    private InfoListFragment mInfoNewsFragment;

    private static final int TOOLBAR_HEIGHT_DP = 56;
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";
    private static final String ARGUMENTS_KEY_IS_REPLACE_TRANSITION = "arguments_key_is_replace_transition";
    private static final String ARGUMENTS_KEY_INFO_DETAIL_URL = "arguments_key_info_detail_url";


    private static final String INSTANCESTATE_KEY_CURRENT_TAB = "current_tab";

    private static final String INSTANCESTATE_KEY_IS_FIRST_REQUEST_SUCCESSED = "is_first_request_successed";

    private static final String INSTANCESTATE_KEY_IS_LOGIN_FROM_NOTIFICATION_IN_PROGRESS = "is_login_from_notification_in_progress";



    private boolean mIsFirstRequestSuccessed = false;

    public static InfoFragment newInstance(String backStackKey){
        InfoFragment fragment = new InfoFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, backStackKey);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static InfoFragment newInstance(String backStackKey, boolean isReplaceTransition){
        InfoFragment fragment = new InfoFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, backStackKey);
        arguments.putBoolean(ARGUMENTS_KEY_IS_REPLACE_TRANSITION, isReplaceTransition);
        fragment.setArguments(arguments);
        return fragment;
    }


    public static InfoFragment newInstance(String topScreenTag, String infoDetailUrl){
        InfoFragment infoFragment = newInstance(topScreenTag);
        infoFragment.getArguments().putString(ARGUMENTS_KEY_INFO_DETAIL_URL, infoDetailUrl);
        return infoFragment;
    }

    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true /*defaultenabled*/) {

        @Override
        public void handleOnBackPressed() {
            if (isInAuAuthLoginProcess()) {
                return;
            }

            mPresenter.returnToBackStack();
        }
    };

    private final List<InfoListListener> mInfoListListeners = new ArrayList<>();

    private void sendTabTapLog(InfoTabType pre, InfoTabType next) {
        switch (pre) {
            case INFO_ALL_LIST:
                if(next == InfoTabType.INFO_CAMPAIN_LIST) {
                    mOperationLog.logSelect(ScreenRoute.CAMPAIGN_FROM_INFO.getRoute());
                } else if (next == InfoTabType.INFO_NEWS_LIST) {
                    mOperationLog.logSelect(ScreenRoute.NEWS_FROM_INFO.getRoute());
                }
                break;
            case INFO_CAMPAIN_LIST:
                if (next == InfoTabType.INFO_NEWS_LIST) {
                    mOperationLog.logSelect(ScreenRoute.NEWS_FROM_INFO_CAMPAIGN.getRoute());
                }
                break;
            case INFO_NEWS_LIST:
                if (next == InfoTabType.INFO_CAMPAIN_LIST) {
                    mOperationLog.logSelect(ScreenRoute.CAMPAIGN_FROM_INFO_NEWS.getRoute());
                }
                break;
        }
    }

    private final ViewPager2.OnPageChangeCallback swipeChangeListener = new ViewPager2.OnPageChangeCallback() {
        private boolean mIsSwiping = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            final InfoTabType next = InfoTabType.build(pos);
            if (!mIsSwiping) {
                sendTabTapLog(mPresenter.getTabType(), next);
            }
            mPresenter.setTabType(next);

            switch (mPresenter.getTabType()){
                case INFO_ALL_LIST:
                    mAllTabView.select();
                    mCampainTabView.unselect();
                    mNewsTabView.unselect();
                    break;
                case INFO_CAMPAIN_LIST:
                    mAllTabView.unselect();
                    mCampainTabView.select();
                    mNewsTabView.unselect();
                    break;
                case INFO_NEWS_LIST:
                    mAllTabView.unselect();
                    mCampainTabView.unselect();
                    mNewsTabView.select();
                    break;
                default:break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                mIsSwiping = true;
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                mIsSwiping = false;
            }
        }
    };

    /**
     * 表示中のタブの子フラグメントの onResume を呼ぶ
     */
    public void callChildFragmentResume(){
        InfoTabType infoTabType = InfoTabType.build(mViewPager.getCurrentItem());
        switch(infoTabType){
            case INFO_ALL_LIST:
                if (mInfoAllListFragment != null) {
                    mInfoAllListFragment.onResume();
                }
                break;
            case INFO_CAMPAIN_LIST:
                if (mInfoCampainFragment != null) {
                    mInfoCampainFragment.onResume();
                }
                break;
            case INFO_NEWS_LIST:
                if (mInfoNewsFragment != null) {
                    mInfoNewsFragment.onResume();
                }
                break;
            default:
                break;
        }
    }

    /*-------------------------------------------------
     Androidライフサイクル
    ---------------------------------------------------*/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            String backStackKey = getArguments().getString(ARGUMENTS_KEY_TOP_SCREEN_TAG);
            mPresenter.setBackStackKey(backStackKey);

            boolean isReplaceTransition = getArguments().getBoolean(ARGUMENTS_KEY_IS_REPLACE_TRANSITION);
            mPresenter.setPendingLogin(isReplaceTransition);
        }


        if (savedInstanceState != null) {

            final String infoAllTag = savedInstanceState.getString(InfoTabType.INFO_ALL_LIST.name());
            final String campainTag = savedInstanceState.getString(InfoTabType.INFO_CAMPAIN_LIST.name());
            final String newsTag = savedInstanceState.getString(InfoTabType.INFO_NEWS_LIST.name());
            if (!AppUtils.isBlank(infoAllTag)) {
                mInfoAllListFragment = (InfoListFragment) getChildFragmentManager().findFragmentByTag(infoAllTag);
                mInfoListListeners.add(mInfoAllListFragment);
            }
            if (!AppUtils.isBlank(campainTag)) {
                mInfoCampainFragment = (InfoListFragment) getChildFragmentManager().findFragmentByTag(campainTag);
                mInfoListListeners.add(mInfoCampainFragment);
            }
            if (!AppUtils.isBlank(newsTag)) {
                mInfoNewsFragment = (InfoListFragment) getChildFragmentManager().findFragmentByTag(newsTag);
                mInfoListListeners.add(mInfoNewsFragment);
            }

            mIsFirstRequestSuccessed = savedInstanceState.getBoolean(INSTANCESTATE_KEY_IS_FIRST_REQUEST_SUCCESSED);

            mPresenter.setInAppTransition(savedInstanceState.getBoolean(INSTANCESTATE_KEY_IS_LOGIN_FROM_NOTIFICATION_IN_PROGRESS));
            mPresenter.setTabType((InfoTabType) savedInstanceState.getSerializable(INSTANCESTATE_KEY_CURRENT_TAB));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Handle "back button pressed" events while the view is alive
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);

        mBinding = InfoBinding.bind(view.findViewById(ResourceIds.infoContainer));

        mInfoToolBar = mBinding.toolbarView;
        mInfoToolBar.setButtonState(InfoToolbarView.ButtonStyle.INFO);
        mFilteringView = mBinding.filteringView;
        mViewPager = mBinding.pager;
        mTabLayout = mBinding.tabLayout;

        mBinding.toolbarView.setBackOnClickListener(v -> {
            if (isInAuAuthLoginProcess()) {
                return;
            }

            mPresenter.returnToBackStack();
        });

        mBinding.toolbarView.setImportantOnClickListener(v -> {
            switch (mPresenter.getTabType()) {
                case INFO_ALL_LIST:
                    mOperationLog.logSelect(ScreenRoute.IMPORTANT_NOTICE_FROM_INFO.getRoute());
                    break;
                case INFO_CAMPAIN_LIST:
                    mOperationLog.logSelect(ScreenRoute.IMPORTANT_NOTICE_FROM_INFO_CAMPAIGN.getRoute());
                    break;
                case INFO_NEWS_LIST:
                    mOperationLog.logSelect(ScreenRoute.IMPORTANT_NOTICE_FROM_INFO_NEWS.getRoute());
                    break;
            }

            mScreenChangeListener.onReplaceFragment(ImportantFragment.newInstance(getArguments().getString(ARGUMENTS_KEY_TOP_SCREEN_TAG)), true);
        });

        mFilteringView.setUnreadOnCheckedChangeListener((v, isChecked) -> {
            switch (mPresenter.getTabType()) {
                case INFO_ALL_LIST:
                    mOperationLog.logSelect(ScreenRoute.NOTICE_UNREAD_VIEW.getRoute());
                    break;
                case INFO_CAMPAIN_LIST:
                    mOperationLog.logSelect(ScreenRoute.CAMPAIGN_UNREAD_VIEW.getRoute());
                    break;
                case INFO_NEWS_LIST:
                    mOperationLog.logSelect(ScreenRoute.NEWS_UNREAD_VIEW.getRoute());
                    break;
            }

            mInfoListListeners.stream().forEach(listener -> listener.onUnreadCheckBoxChanged(isChecked));
        });

        mFilteringView.setAllReadOnClickListener(v -> {
            switch (mPresenter.getTabType()) {
                case INFO_ALL_LIST:
                    mOperationLog.logSelect(ScreenRoute.NOTICE_ALL_READ.getRoute());
                    mPresenter.markAlreadyReadByCategories(ContentKind.CAMPAIN, ContentKind.NEWS);
                    break;
                case INFO_CAMPAIN_LIST:
                    mOperationLog.logSelect(ScreenRoute.CAMPAIGN_ALL_READ.getRoute());
                    mPresenter.markAlreadyReadByCategories(ContentKind.CAMPAIN);
                    break;
                case INFO_NEWS_LIST:
                    mOperationLog.logSelect(ScreenRoute.NEWS_ALL_READ.getRoute());
                    mPresenter.markAlreadyReadByCategories(ContentKind.NEWS);
                    break;
            }

            mPresenter.updateToolbarBadges();
            mPresenter.updateTabBadges();
        });

        mPresenter.setContract(this);

        mPresenter.setAccessListener(this);

        if ((getArguments() != null)
                && !AppUtils.isBlank(getArguments().getString(ARGUMENTS_KEY_INFO_DETAIL_URL))) {
            mPresenter.handleTargetUrl(getArguments().getString(ARGUMENTS_KEY_INFO_DETAIL_URL));
            getArguments().putString(ARGUMENTS_KEY_INFO_DETAIL_URL, "");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mInfoAllListFragment != null) {
            outState.putString(InfoTabType.INFO_ALL_LIST.name(), mInfoAllListFragment.getTag());
        }

        if(mInfoCampainFragment != null) {
            outState.putString(InfoTabType.INFO_CAMPAIN_LIST.name(), mInfoCampainFragment.getTag());
        }

        if(mInfoNewsFragment != null) {
            outState.putString(InfoTabType.INFO_NEWS_LIST.name(), mInfoNewsFragment.getTag());
        }

        outState.putBoolean(INSTANCESTATE_KEY_IS_FIRST_REQUEST_SUCCESSED, mIsFirstRequestSuccessed);

        outState.putBoolean(INSTANCESTATE_KEY_IS_LOGIN_FROM_NOTIFICATION_IN_PROGRESS, mPresenter.isInAppTransition());
        outState.putSerializable(INSTANCESTATE_KEY_CURRENT_TAB, mPresenter.getTabType());

        for (Fragment fragment:getChildFragmentManager().getFragments()){
            getChildFragmentManager().saveFragmentInstanceState(fragment);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        if (isInAuAuthLoginProcess()) {
            goToLoginAuFragment();
            return;
        }



        if (mPresenter.isInAppTransition()) {
            mPresenter.setInAppTransition(false);
            mPresenter.clearNotification();
        }

        if(mIsTopFragment && !mPresenter.hasValidTargetScreen()) {
            mPresenter.fetchInfo();
            mPresenter.updateToolbarBadges();
            mPresenter.updateTabBadges();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mPresenter.release();

        mPresenter.clearAccessListener();
        mBackButtonCallback.remove();

        mViewPager.unregisterOnPageChangeCallback(swipeChangeListener);
        mViewPager.removeAllViews();
        super.onDestroyView();

        mInfoFragmentStateAdapter = null;
        mBinding = null;
    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode resultCode) {

        // エラーView上にToolbarが重なってしまうことを防ぐため、上にマージンを持たせる
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)getErrorView().getLayoutParams();
        layoutParams.setMargins(
                layoutParams.leftMargin,
                AppUtils.dpToPx(TOOLBAR_HEIGHT_DP, getContext()),
                layoutParams.rightMargin,
                layoutParams.bottomMargin
        );
        getErrorView().setLayoutParams(layoutParams);

        mContents.setElevation(getContext().getResources().getDimension(DimenIds.contentsElevation) * getContext().getResources().getDisplayMetrics().density);
        super.showErrorView(resultCode);

        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mContents.setVisibility(View.VISIBLE);
                mBinding.tabLayout.setVisibility(View.GONE);
                mBinding.filteringView.setVisibility(View.GONE);
                mBinding.pager.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean checkCurrentItem(InfoTabType infoTabType) {
        InfoTabType current = InfoTabType.build(mViewPager.getCurrentItem());
        return current == infoTabType;
    }

    @Override
    public void onItemClick(ContentDetail item) {
        if (mEventFlg) {
            return;
        }
        mEventFlg = true;
        new Handler().postDelayed(() -> mEventFlg = false, 2000);
        if (mPresenter.showRegistrationIfNeeded(item))
            return;

        mPresenter.markAlreadyRead(item);
        mPresenter.updateToolbarBadges();
        mPresenter.updateTabBadges();

        mPresenter.handleTargetUrl(item.getBody());
        mPresenter.trackTargetUrl(getClass().getName());
    }

    /*-------------------------------------------------
     コントラクト 実装メソッド
    ---------------------------------------------------*/
    @Override
    public void moveToWebBrowser(String url) {
        UrlLauncher.openUrl(url, mActivity);
    }

    @Override
    public void moveToPontaStampCard(String url) {
        PontaCardWebViewFragment fragment = PontaCardWebViewFragment.newInstance(url, PontaStampCardView.ImgBackSource.PRESENT, null, true, NavigationType.INFO_LIST);
        mScreenChangeListener.onScreenChanged(fragment);
    }

    @Override
    public void moveToPontaCardWebView(String url) {
        PontaCardWebViewFragment fragment = PontaCardWebViewFragment.newInstance(url, PontaStampCardView.ImgBackSource.PRESENT, null, true);
        mScreenChangeListener.onScreenChanged(fragment);
    }

    @Override
    public void moveToSelectRecruitKddiLogin() {
        mScreenChangeListener.onScreenChanged(SelectRecruitKddiLoginFragment.newInstance());
    }

    @Override
    public void moveToBackStack(String key) {
        mScreenChangeListener.onBackStack(key, mPresenter.isPendingLogin());
    }


    @Override
    public void onFinishInfoApi() {
        mBinding.tabLayout.setVisibility(View.VISIBLE);
        mBinding.filteringView.setVisibility(View.VISIBLE);
        mBinding.pager.setVisibility(View.VISIBLE);

        mIsFirstRequestSuccessed = true;

        if (mInfoFragmentStateAdapter == null) {
            mInfoFragmentStateAdapter = new InfoFragmentStateAdapter(this);
            try{
                mViewPager.setAdapter(mInfoFragmentStateAdapter);
                mViewPager.setOffscreenPageLimit(2);
                mViewPager.registerOnPageChangeCallback(swipeChangeListener);

                final String[] tabTitles = { getString(StringIds.infoTabAll), getString(StringIds.infoTabCampaign), getString(StringIds.infoTabNews) };
                new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
                    switch (position){
                        case 0:
                            mAllTabView = new InfoTabItemView(mActivity);
                            mAllTabView.setTabTitleTextView(tabTitles[position]);
                            mAllTabView.setTextEllipsize(TextUtils.TruncateAt.END);
                            tab.setCustomView(mAllTabView);
                            break;
                        case 1:
                            mCampainTabView = new InfoTabItemView(mActivity);
                            mCampainTabView.setTabTitleTextView(tabTitles[position]);
                            mCampainTabView.setTextEllipsize(TextUtils.TruncateAt.END);
                            tab.setCustomView(mCampainTabView);
                            break;
                        case 2:
                            mNewsTabView = new InfoTabItemView(mActivity);
                            mNewsTabView.setTabTitleTextView(tabTitles[position]);
                            mNewsTabView.setTextEllipsize(TextUtils.TruncateAt.END);
                            tab.setCustomView(mNewsTabView);
                            break;
                        default:break;
                    }

                }).attach();

                mPresenter.updateToolbarBadges();
                mPresenter.updateTabBadges();
            } catch (IllegalStateException exception) {
                // アダプターを破棄し、次回呼び出し時に再作成する
                mInfoFragmentStateAdapter = null;
            }
        }
    }


    @Override
    public void errBtnRetry() {
        mPresenter.fetchInfo();
    }

    @Override
    public void errBtnDefault() { }


    @Override
    public void showSkeletonScreen() {
        AppUtils.runOnMainThread(() -> {
            if (mBinding != null) {
                mBinding.scrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideSkeletonScreen() {
        AppUtils.runOnMainThread(() -> {
            if (mBinding != null) {
                mBinding.scrollView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void showToolBarInfoBadge() {
        mInfoToolBar.showInfoIcon();
    }

    @Override
    public void hideToolBarInfoBadge() {
        mInfoToolBar.hideInfoIcon();
    }

    @Override
    public void showToolBarImportanBadge() {
        mInfoToolBar.showImportantIcon();
    }

    @Override
    public void hideToolBarImportanBadge() {
        mInfoToolBar.hideImportantIcon();
    }

    @Override
    public void showTabAllBadge() {
        if (mAllTabView != null) {
            mAllTabView.showBadge();
        }
    }

    @Override
    public void hideTabAllBadge() {
        if (mAllTabView != null) {
            mAllTabView.hideBadge();
        }
    }

    @Override
    public void showTabCampainBadge() {
        if (mCampainTabView != null) {
            mCampainTabView.showBadge();
        }
    }

    @Override
    public void hideTabCampainBadge() {
        if (mCampainTabView != null) {
            mCampainTabView.hideBadge();
        }
    }

    @Override
    public void showTabNewsBadge() {
        if (mNewsTabView != null) {
            mNewsTabView.showBadge();
        }
    }

    @Override
    public void hideTabNewsBadge() {
        if (mNewsTabView != null) {
            mNewsTabView.hideBadge();;
        }
    }

    @Override
    public void showRegistrationOrLoginDialog(ContentDetail item){
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(null, getResources().getString(StringIds.registrationDialogMessage),
                getResources().getString(StringIds.registrationDialogPositiveButton), getResources().getString(StringIds.registrationDialogNegativeButton));
        dialogFragment.setPositiveListener((dialog, which) -> {
            mPresenter.onLoginResult(which, item);

            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialogFragment.dismiss();
            }
        });
        dialogFragment.setCancelListener(v -> mPresenter.onLoginResult(DialogInterface.BUTTON_NEGATIVE, item));

        dialogFragment.showDialog(getChildFragmentManager());
        mPresenter.trackNoticeRegistration(getClass().getSimpleName(), item.getBody());
    }

    @Override
    public boolean isTopParentFragment() {
        return mIsTopFragment;
    }


    public void onError(String errMsg) {

    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragmentInfo;
    }

    @Override
    int isDispToolbar() {
        return View.GONE;
    }

    @Override
    String getToolbarTitle() {
        return null;
    }


    private class InfoFragmentStateAdapter extends FragmentStateAdapter {


        public InfoFragmentStateAdapter(Fragment fragment) {
            super(fragment);

        }

        @NonNull
        @Override
        public Fragment createFragment(int pos) {
            Fragment fragment = null;
            InfoTabType infoTabType = InfoTabType.build(pos);
            final boolean isUnreadOnly = mFilteringView.getUnreadCheckBoxState();
            switch (infoTabType){
                case INFO_ALL_LIST:
                    mInfoListListeners.remove(mInfoAllListFragment);
                    mInfoAllListFragment = InfoListFragment.newInstance(infoTabType, isUnreadOnly);
                    mInfoListListeners.add(mInfoAllListFragment);
                    fragment = mInfoAllListFragment;
                    break;
                case INFO_CAMPAIN_LIST:
                    mInfoListListeners.remove(mInfoCampainFragment);
                    mInfoCampainFragment = InfoListFragment.newInstance(infoTabType, isUnreadOnly);
                    mInfoListListeners.add(mInfoCampainFragment);
                    fragment = mInfoCampainFragment;
                    break;
                case INFO_NEWS_LIST:
                    mInfoListListeners.remove(mInfoNewsFragment);
                    mInfoNewsFragment = InfoListFragment.newInstance(infoTabType, isUnreadOnly);
                    mInfoListListeners.add(mInfoNewsFragment);
                    fragment = mInfoNewsFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            return InfoTabType.values().length;
        }
    }

    public enum InfoTabType {

        INFO_ALL_LIST,      //全て（先頭画面）
        INFO_CAMPAIN_LIST,  //キャンペーン通知
        INFO_NEWS_LIST;

        public static InfoTabType build(int ordinal){
            return InfoTabType.values()[ordinal];
        }
    }
}
