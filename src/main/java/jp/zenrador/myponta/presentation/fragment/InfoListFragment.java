/*
 * Shows one tab of an information list as a RecyclerView whose GroupieAdapter holds two sections:
 * a closeable notification banner on top and content cards below. newInstance packs the tab type
 * and an unread-only flag into the arguments; onCreate passes them to the injected InfoPresenter,
 * and a saved flag overrides the argument. onCreateView binds the layout, registers this fragment
 * as the presenter's view and subscribes. From then on the presenter drives the screen through the
 * InfoNotificationView callbacks. Card clicks and top-of-stack checks go to the parent fragment,
 * which must implement InfoListCallback.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;

import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.ColorIds;
import res.ResourceIds;

import app.binding.ListBinding;

import listener.InfoListCallback;
import listener.InfoListListener;

import app.ui.item.CloseableBannerItem;
import app.ui.item.DetailCardAdapter;

import app.presenter.InfoPresenter;

import app.callback.InfoNotificationView;

import app.common.ContentDetail;

public class InfoListFragment extends BaseFragment implements InfoNotificationView, InfoListListener {
    /**
     * newInstance, onCreate and onSaveInstanceState write these keys out as literals rather than
     * using the constants, so a changed key must be changed in all of them.
     */
    private static final String ARGUMENTS_KEY_INFO_TAB_TYPE = "arguments_key_info_tab_type";
    private static final String ARGUMENTS_KEY_UNREAD_CHECK_STATE = "arguments_key_unread_check_state";
    private GroupieAdapter mAdapter;
    private ListBinding mBinding;
    private RecyclerView mInfoAllRecyclerView;
    /**
     * Set in onAttach from the parent fragment; it receives card clicks and answers whether this
     * tab is the visible one.
     */
    private InfoListCallback mInfoListner;
    /**
     * Both sections are null until createInfoList runs, so updateInfoList and the banner methods
     * depend on the presenter calling it first.
     */
    private Section mInfoNotificationSection;
    private Section mInfoSection;

    /**
     * Set by InfoListFragment_MembersInjector; onCreate dereferences it, so injection must already
     * have happened.
     */
    InfoPresenter mPresenter;

    public static InfoListFragment newInstance(InfoFragment.InfoTabType tabType, boolean unreadOnly) {
        InfoListFragment fragment = new InfoListFragment();
        Bundle args = new Bundle();
        // The tab type is stored as its ordinal, so reading it back relies on InfoTabType.build
        // mapping the same integer to the same constant.
        args.putInt("arguments_key_info_tab_type", tabType.ordinal());
        args.putBoolean("arguments_key_unread_check_state", unreadOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A parent that is not an InfoListCallback makes the cast fail, and the exception is
            // rethrown with the parent's toString() in the message.
            this.mInfoListner = (InfoListCallback) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString() + "はInfoListenerを継承する必要があります");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mPresenter.setTabType(InfoFragment.InfoTabType.build(getArguments().getInt("arguments_key_info_tab_type")));
            this.mPresenter.setUnreadOnly(getArguments().getBoolean("arguments_key_unread_check_state"));
        }
        // Runs after the arguments are applied, so a checkbox state saved before recreation
        // replaces the initial flag.
        if (savedInstanceState != null) {
            this.mPresenter.setUnreadOnly(savedInstanceState.getBoolean("arguments_key_unread_check_state"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.mBinding = ListBinding.bind(view.findViewById(ResourceIds.infoListLayout));
        this.mInfoAllRecyclerView = this.mBinding.recyclerView;
        // 8 is View.GONE; the empty-state group stays hidden until showUnreadEmptyGroup is called.
        this.mBinding.emptyGroup.setVisibility(8);
        // The view is registered before subscribing, so the presenter has a target when results
        // arrive.
        this.mPresenter.setContract(this);
        this.mPresenter.subscribeInfoList();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the binding is dropped, so it stops calling into views
        // that are being destroyed.
        this.mPresenter.detachView();
        super.onDestroyView();
        this.mBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab currently shown under a top-level parent, with no pending target screen,
        // refreshes the banner from the current notification setting and logs the tab view.
        if (checkTopFragment() && !this.mPresenter.hasTargetScreen()) {
            this.mPresenter.updateNotificationItem(AppUtils.areNotificationsEnabled(this.mActivity));
            this.mPresenter.trackTabClick(getClass().getSimpleName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("arguments_key_unread_check_state", this.mPresenter.isUnreadOnly());
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    protected boolean checkTopFragment() {
        // Both conditions come from the parent: this tab must be the selected one and the parent
        // must be the top fragment.
        return this.mInfoListner.checkCurrentItem(this.mPresenter.getTabType()) && this.mInfoListner.isTopParentFragment();
    }

    @Override
    public void onUnreadCheckBoxChanged(boolean isChecked) {
        // The list is reloaded with the new filter before the banner state is recomputed from the
        // system notification setting.
        this.mPresenter.reloadInfoList(isChecked);
        this.mPresenter.updateNotificationItem(AppUtils.areNotificationsEnabled(this.mActivity));
    }

    @Override
    public void moveToSetting() {
        // A "package" URI holding this app's package name makes the settings intent open this
        // app's details page.
        Uri appPackage = Uri.fromParts("package", this.mActivity.getPackageName(), null);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", appPackage);
        startActivity(intent);
    }

    @Override
    public void updateInfoList(List<ContentDetail> contentDetailList) {
        // The section is rebuilt from scratch, so an empty list leaves no cards; each card
        // forwards its click to the parent.
        this.mInfoSection.clear();
        for (final ContentDetail item : contentDetailList) {
            this.mInfoSection.add(new DetailCardAdapter(item, contentDetail -> InfoListFragment.this.mInfoListner.onItemClick(contentDetail)));
        }
    }

    @Override
    public void createInfoList() {
        this.mAdapter = new GroupieAdapter();
        this.mInfoAllRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.mInfoAllRecyclerView.setAdapter(this.mAdapter);
        this.mInfoNotificationSection = new Section();
        this.mInfoSection = new Section();
        // The notification section is added first, so the banner always renders above the content
        // cards.
        this.mAdapter.add(this.mInfoNotificationSection);
        this.mAdapter.add(this.mInfoSection);
    }

    @Override
    public void showInfoNotificationItem() {
        // Returns early when the banner is already present, so repeated calls never stack a second
        // one.
        if (this.mInfoNotificationSection.getItemCount() != 0) {
            return;
        }
        this.mInfoNotificationSection.add(new CloseableBannerItem(new CloseableBannerItem.Listener() {
            @Override
            public void onCloseButtonClick() {
                InfoListFragment.this.mPresenter.closeNotificationItem();
            }

            @Override
            public void onItemClick() {
                InfoListFragment.this.mPresenter.openSettings();
            }
        }));
    }

    @Override
    public void hideInfoNotificationItem() {
        this.mInfoNotificationSection.clear();
    }

    @Override
    public void showUnreadEmptyGroup() {
        // 8 and 0 are View.GONE and View.VISIBLE, so the list and the empty-state group are always
        // shown one at a time.
        this.mInfoAllRecyclerView.setVisibility(8);
        this.mBinding.emptyGroup.setVisibility(0);
    }

    @Override
    public void hideUnreadEmptyGroup() {
        this.mInfoAllRecyclerView.setVisibility(0);
        this.mBinding.emptyGroup.setVisibility(8);
    }

    @Override
    String getToolbarTitle() {
        return null;
    }

    @Override
    int isDispToolbar() {
        return 8;
    }

    @Override
    public void errBtnRetry() {
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    int getLayoutId() {
        return ColorIds.colorLowerC0;
    }
}
