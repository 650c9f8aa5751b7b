/*
 * Shows one tab of the survey screen as a RecyclerView list fed by ResearchListPresenter. The tab
 * type arrives as an enum ordinal in the arguments. The presenter loads items and pushes them back
 * through SurveyListView callbacks such as onFinishApi and the show and hide methods for each
 * placeholder group. The fragment depends on its parent implementing PontaResearchListener, which
 * answers whether this tab is current and the parent is on top, and which receives menu and
 * membership updates. View changes are posted through AppUtils.runOnMainThread, and the
 * custom-tabs helper is bound in onStart and unbound in onStop.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.UrlLauncher;
import app.util.CustomTabsHelper;
import app.util.ErrorCodeMapper;

import com.xwray.groupie.GroupieAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.binding.ListScreenBinding2;

import listener.PontaResearchListener;

import app.presenter.ResearchListPresenter;

import app.callback.SurveyListView;

public class PontaResearchListFragment extends BaseFragment
        implements SurveyListView {

    /**
     * Carries PontaResearchTabType.ordinal(); onCreate turns it back into the enum with build.
     */
    private static final String ARGUMENTS_KEY_TAB_TYPE = "arguments_key_tab_type";
    ResearchListPresenter mPresenter;
    private ListScreenBinding2 mBinding;
    private CustomTabsHelper mCustomTabActivityHelper;
    private GroupieAdapter mAdapter;
    /**
     * Null until onAttach; checkTopFragment and the forwarding methods use it without a null
     * check.
     */
    private PontaResearchListener mPontaResearchListener = null;
    private Group mAnswerEmptyGroup;
    private Group mSurveyEmptyGroup;
    private ConstraintLayout mAttentionLayout;

    public static PontaResearchListFragment newInstance(PontaResearchFragment.PontaResearchTabType PontaResearchTabType) {
        PontaResearchListFragment fragment = new PontaResearchListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENTS_KEY_TAB_TYPE, PontaResearchTabType.ordinal());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A missing parent yields null here rather than an exception, which leaves the
            // listener null.
            mPontaResearchListener = (PontaResearchListener) getParentFragment();
        } catch (ClassCastException e) {
            // Rethrown with a message naming the parent, so the required interface is explicit.
            throw new ClassCastException(getParentFragment().toString()
                    + "はPontaResearchListenerを継承する必要があります");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCustomTabActivityHelper = new CustomTabsHelper();

        // Without arguments, the presenter's tab type is left unset.
        if (getArguments() != null) {
            mPresenter.setTabType(PontaResearchFragment.PontaResearchTabType.build(getArguments().getInt(ARGUMENTS_KEY_TAB_TYPE)));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View layout = super.onCreateView(inflater, container, savedInstanceState);

        mBinding = ListScreenBinding2.bind(layout.findViewById(ViewIds.content_container));

        // Both registrations are undone as a pair in onDestroyView.
        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);

        // Reuses the parent's toolbar back listener, so the toolbar back button behaves the same
        // on every tab; the parent must be a BaseFragment whose onCreateView has already run,
        // which holds because the parent sets the pager adapter in onViewCreated.
        mToolbarBackButtonListener = ((BaseFragment) getParentFragment()).mToolbarBackButtonListener;

        // 表示項目を初期化
        RecyclerView recyclerView = mBinding.list;
        mAdapter = new GroupieAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        // All three placeholder areas start hidden; the presenter reveals them later through the
        // show methods.
        mAnswerEmptyGroup = mBinding.footerGroup;
        mAnswerEmptyGroup.setVisibility(View.GONE);
        mSurveyEmptyGroup = mBinding.group2;
        mSurveyEmptyGroup.setVisibility(View.GONE);
        mAttentionLayout = mBinding.panel.attentionLayout;

        mAttentionLayout.setVisibility(View.GONE);
        // The attention panel's button opens an external edit page in the browser.
        mBinding.panel.button.setOnClickListener(v -> moveToWebBrowser("https://survey-portal.example/mypage/edit/?utm_source=app&utm_medium=first&utm_campaign=research"));

        return layout;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations made in onCreateView before the binding is released.
        mPresenter.detachView();
        mPresenter.clearAccessListener();
        super.onDestroyView();

        // リソースを解法する
        mBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only for the tab that is current inside a top parent, so other tabs do not fetch;
        // the parent's callChildFragmentResume calls this method again to refresh the visible tab.
        if (checkTopFragment()) {
            if (!mPresenter.hasValidTarget()) {
                mPresenter.loadList(this.getClass().getName());
                mPresenter.logAnswerStatus(this.getClass().getName());
            }
        }
    }

    @Override
    public void onFinishApi(List<com.xwray.groupie.Group> items) {
        updateListItems(items);
    }

    /**
     * ツールバーを表示する
     *
     * @return VISIBLE
     */
    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    /**
     * 画面のタイトル設定
     */
    @Override
    String getToolbarTitle() {
        return getString(StringIds.ponta_research_title);
    }

    /**
     * ボトムナビゲーションを表示しない
     *
     * @return GONE
     */
    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_ponta_research_list;
    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode code) {
        super.showErrorView(code);
        // Re-sends this screen's toolbar settings on the main thread after the base error view,
        // reusing the borrowed back listener.
        AppUtils.runOnMainThread(() -> mScreenChangeListener.onToolBarSet(isDispToolbar(), isDispBottomNavigation(), getToolbarTitle(), getToolbarTitleImage(), mToolbarBackButtonListener, shouldHideToolbarBackButton()));
    }

    @Override
    public void moveToWebBrowser(String url) {
        UrlLauncher.openUrl(url, mActivity);
    }

    @Override
    public void moveToCustomTabs(String url) {
        // Passes a callback that opens the same URL through UrlLauncher.
        mCustomTabActivityHelper.openUrl(getActivity(), url, () -> UrlLauncher.openUrl(url, mActivity));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unbind in onStop, so the helper is bound only while the fragment is started.
        mCustomTabActivityHelper.bind(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        mCustomTabActivityHelper.unbind(getActivity());
    }

    @Override
    protected boolean checkTopFragment() {
        // True only when the parent's current page maps to this fragment's tab type and the parent
        // is on top; for example, on page 0 the ANSWER tab returns false.
        return mPontaResearchListener.checkCurrentItem(mPresenter.getTabType()) && mPontaResearchListener.isTopParentFragment();
    }

    @Override
    public void updateOptionsMenuVisible(boolean isResumed) {
        // Forwarded to the parent, which owns the options menu.
        mPontaResearchListener.updateOptionsMenuVisible(isResumed);
    }

    @Override
    public void notifyIsMember(boolean isMember) {
        // Forwarded to the parent, which hands membership to its own presenter.
        mPontaResearchListener.notifyIsMember(isMember);
    }

    public void updateListItems(List<com.xwray.groupie.Group> items) {
        // Posted to the main thread, so the adapter is updated there whichever thread delivered
        // the items.
        AppUtils.runOnMainThread(
                () -> mAdapter.update(items));
    }

    @Override
    public void hideAnswerEmptyGroup() {
        AppUtils.runOnMainThread(() -> mAnswerEmptyGroup.setVisibility(View.GONE));
    }

    @Override
    public void showAnswerEmptyGroup() {
        AppUtils.runOnMainThread(() -> mAnswerEmptyGroup.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideSurveyEmptyGroup() {
        AppUtils.runOnMainThread(() -> mSurveyEmptyGroup.setVisibility(View.GONE));
    }

    @Override
    public void showSurveyEmptyGroup() {
        AppUtils.runOnMainThread(() -> mSurveyEmptyGroup.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideAttentionGroup() {
        AppUtils.runOnMainThread(() -> mAttentionLayout.setVisibility(View.GONE));
    }

    @Override
    public void showAttentionGroup() {
        AppUtils.runOnMainThread(() -> mAttentionLayout.setVisibility(View.VISIBLE));
    }

    @Override
    public void showSkeletonScreen() {
        AppUtils.runOnMainThread(() -> {
            // Checked inside the runnable because it may run after onDestroyView has cleared the
            // binding; the group and attention fields are cached references and are not cleared.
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
    public void errBtnRetry() {
        // Retry reloads the list with the same caller name that onResume uses.
        mPresenter.loadList(getClass().getName());
    }

    @Override
    public void errBtnDefault() {

    }

}
