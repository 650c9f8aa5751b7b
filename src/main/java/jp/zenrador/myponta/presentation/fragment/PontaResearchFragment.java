/*
 * Hosts a two-tab survey screen. A ViewPager2 backed by a FragmentStateAdapter creates one
 * PontaResearchListFragment per PontaResearchTabType, and a TabLayoutMediator builds a
 * CustomTabView for each tab whose selected styling follows page changes. Child list fragments
 * call back through PontaResearchListener to ask whether their tab is current and whether this
 * fragment is on top, and to toggle the options-menu item, which ResearchTargetPresenter stores as
 * its resumed flag. The device back button and the toolbar back button both route to the
 * presenter's moveBack unless a login flow is in progress. Instances must be built with
 * newInstance, because onCreate reads the arguments bundle without a null check.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import app.binding.TabPagerBinding;
import app.callback.BackNavigationView;
import app.common.Screen;
import app.presenter.ResearchTargetPresenter;
import res.LayoutIds;
import app.res.MenuIds;
import res.StringIds;
import res.ViewIds;
import app.util.UrlLauncher;
import jp.zenrador.myponta.presentation.activity.BaseActivity;
import jp.zenrador.myponta.presentation.view.CustomTabView;
import listener.PontaResearchListener;

/**
 * アンケート(親)のFragment
 */
public class PontaResearchFragment extends BaseFragment implements BackNavigationView, PontaResearchListener {

    /**
     * Argument key for the serialized entry source; newInstance writes it and onCreate reads it
     * back into the presenter.
     */
    public static final String INSTANCESTATE_KEY_PREVIOUS_SCREEN = "previous_screen";
    /**
     * Key for the options-menu flag; onSaveInstanceState writes it to the saved state, while
     * onCreate looks it up in the arguments bundle and falls back to false.
     */
    private static final String INSTANCESTATE_KEY_OPTIONS_MENU_VISIBLE = "options_menu_visible";
    /**
     * Registered against the view lifecycle owner in onCreateView, so it is added for each new
     * view and dropped when that view is destroyed; it is created enabled, so it intercepts every
     * back press while registered.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Returning without calling moveBack consumes the press, so system back does nothing
            // while the login flow runs.
            if (isInAuAuthLoginProcess()) {
                // au IDのログイン中の場合端末の戻るボタンを無効化する
                return;
            }
            mPresenter.moveBack();
        }
    };
    ResearchTargetPresenter mPresenter;
    private TabPagerBinding mBinding;
    private TabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private PontaResearchFragmentStateAdapter mFragmentStateAdapter;
    /**
     * Holds the tab views in position order; the mediator callback fills it and onPageSelected
     * indexes it by page position.
     */
    private List<CustomTabView> mCustomTabViews = new ArrayList<>();

    /**
     * ViewPagerの画面切り替え時、選択されたタブをスタイリングする
     */
    private final ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Example with two tabs: selecting page 1 deselects index 0 and selects index 1, so
            // exactly one tab shows the selected style.
            for (int i = 0; i < mCustomTabViews.size(); i++) {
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
     * アンケート画面のstatic生成メソッド
     *
     * @return PontaResearchFragment
     */
    public static PontaResearchFragment newInstance(ResearchTargetPresenter.EntrySource entrySource) {
        PontaResearchFragment fragment = new PontaResearchFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(INSTANCESTATE_KEY_PREVIOUS_SCREEN, entrySource);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dereferenced without a null check, so the fragment must come from newInstance or
        // otherwise carry arguments.
        final Bundle arguments = getArguments();
        mPresenter.setResumed(arguments.getBoolean(INSTANCESTATE_KEY_OPTIONS_MENU_VISIBLE, false));
        mPresenter.setSource((ResearchTargetPresenter.EntrySource) arguments.getSerializable(INSTANCESTATE_KEY_PREVIOUS_SCREEN));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View layout = super.onCreateView(inflater, container, savedInstanceState);
        // 端末の戻るボタンにコールバックを追加
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);
        // Binds the tab-pager views inside the content container of the layout that BaseFragment
        // inflated.
        mBinding = TabPagerBinding.bind(layout.findViewById(ViewIds.content_container));

        mPresenter.setNavigator(this);

        // Applies the same rule as the device back callback to the toolbar back button; child list
        // fragments reuse this listener.
        mToolbarBackButtonListener = v -> {
            if (isInAuAuthLoginProcess()) {
                // au IDのログイン中の場合ツールバーの戻るボタンを無効化する
                return;
            }
            mPresenter.moveBack();
        };

        // The second argument is true only on a fresh creation, which lets the presenter tell a
        // first display apart from a recreation after state restore.
        mPresenter.clearNotifications(checkTopFragment(), savedInstanceState == null);

        mTabLayout = mBinding.tabLayout;
        mViewPager = mBinding.viewPager;

        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);

        ((BaseActivity) mActivity).hideToolbarShadow();

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here rather than in onCreateView because mViewPager is assigned in onCreateView,
        // which runs first.
        mFragmentStateAdapter = new PontaResearchFragmentStateAdapter(this);
        mViewPager.setAdapter(mFragmentStateAdapter);
        mViewPager.registerOnPageChangeCallback(mOnPageChangeCallback);

        // 子FragmentのタイトルとViewPagerを紐づける
        final String[] titles = {getString(StringIds.sv_research_answer), getString(StringIds.sv_research_tab_names_recieve_point)};
        // The mediator calls this once per position whenever it populates tabs; clearing the list
        // at position 0 keeps it from collecting duplicate views on repopulation. titles has two
        // entries to match the two PontaResearchTabType constants, so a third constant without a
        // title would throw ArrayIndexOutOfBoundsException here.
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            if (position == 0) {
                mCustomTabViews.clear();
            }
            CustomTabView customTabView = new CustomTabView(mActivity);
            customTabView.setTabTitleTextView(titles[position]);
            customTabView.setTextEllipsize(TextUtils.TruncateAt.END);
            customTabView.setup();
            tab.setCustomView(customTabView);
            mCustomTabViews.add(customTabView);
        }).attach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the presenter's resumed flag under the menu key; onCreate reads that key from the
        // arguments bundle.
        outState.putBoolean(INSTANCESTATE_KEY_OPTIONS_MENU_VISIBLE, mPresenter.isResumed());
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_ponta_research;
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    String getToolbarTitle() {
        return getString(StringIds.ponta_research_title);
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    /**
     * 表示中の子FragmentのonResumeを呼び出す
     */
    public void callChildFragmentResume() {
        ((PontaResearchListFragment) getChildFragmentManager().findFragmentByTag("f" + mViewPager.getCurrentItem())).onResume();
    }

    @Override
    public void updateOptionsMenuVisible(boolean isResumed) {
        // Sets the flag first, then invalidates the menu so onPrepareOptionsMenu reruns and shows
        // or hides the "other" item from the new value.
        mPresenter.setResumed(isResumed);
        mActivity.invalidateOptionsMenu();
    }

    @Override
    public boolean isTopParentFragment() {
        return mIsTopFragment;
    }

    @Override
    public boolean checkCurrentItem(PontaResearchTabType PontaResearchTabType) {
        // Maps the pager position to its tab type by ordinal and compares; with current item 1 the
        // mapping gives ANSWER, so the call returns true only for ANSWER.
        return PontaResearchTabType.build(mViewPager.getCurrentItem()) == PontaResearchTabType;
    }

    @Override
    public void moveToBackStack(String message) {
        mScreenChangeListener.onBackStack(message, true);
    }

    @Override
    public void notifyIsMember(boolean isMember) {
        mPresenter.setResearchMember(isMember, getClass().getName());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The FAQ and detail items open an external page and report the event as handled; the
        // "other" item only logs a screen view and then falls through to super.
        if (id == ViewIds.action_menu_faq) {
            UrlLauncher.openUrl("https://survey-portal.example/mypage/faq/?utm_source=app&utm_medium=faq&utm_campaign=research", mActivity);
            return true;
        } else if (id == ViewIds.action_menu_other) {
            mScreenLog.logScreen(Screen.PONTA_RESEARCH_MENU_OTHER.getScreenInfo());
        } else if (id == ViewIds.action_menu_detail) {
            UrlLauncher.openUrl("https://survey-portal.example/mypage/edit/?utm_source=app&utm_medium=update&utm_campaign=research", mActivity);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(ViewIds.action_menu_other);
        // Visible only while the presenter's resumed flag is set; updateOptionsMenuVisible keeps
        // that flag current.
        item.setVisible(mPresenter.isResumed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the top fragment logs, and only when the presenter reports no valid target.
        if (mIsTopFragment) {
            if (!mPresenter.hasValidTarget()) {
                mPresenter.logScreenEvent(this.getClass().getName());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // PresenterとViewの紐づけを解除する
        mPresenter.clearNavigator();
        // Unregistered while mViewPager still refers to this view's pager, so the pager stops
        // calling into the tab list after the view is gone.
        mViewPager.unregisterOnPageChangeCallback(mOnPageChangeCallback);
        super.onDestroyView();

        ((BaseActivity) mActivity).showToolbarShadow();

        // リソースを解法する
        mBinding = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(MenuIds.menu_ponta_research, menu);
    }

    /**
     * Ordinal order defines tab order: SURVEY is page 0 and ANSWER is page 1, and the adapter's
     * page count comes from values().length.
     */
    public enum PontaResearchTabType {
        SURVEY,
        ANSWER;

        public static PontaResearchTabType build(int position) {
            // A direct array lookup, so a position outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            return PontaResearchTabType.values()[position];
        }
    }

    private class PontaResearchFragmentStateAdapter extends FragmentStateAdapter {

        public PontaResearchFragmentStateAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page gets a fresh list fragment carrying its tab type, which the child turns
            // back into the enum in its onCreate.
            return PontaResearchListFragment.newInstance(PontaResearchTabType.build(position));
        }

        @Override
        public int getItemCount() {
            return PontaResearchTabType.values().length;
        }
    }

    @Override
    public void errBtnRetry() {

    }

    @Override
    public void errBtnDefault() {

    }

}
