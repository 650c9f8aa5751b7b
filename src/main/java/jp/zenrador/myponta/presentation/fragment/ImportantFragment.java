/*
 * Shows the list of important notices with an unread filter, a mark-all-read action, toolbar
 * badges and an optional integration prompt header. Data and navigation come from an injected
 * IntegrationHomePresenter. onCreateView binds the views, wires the listeners and registers the
 * fragment with the presenter as both contract and loading listener. onResume triggers loading,
 * and the presenter answers through the ImportantInfoView callbacks, several of which post their
 * UI work through AppUtils.runOnMainThread. Whether the first load succeeded is kept across
 * recreation in the saved-instance bundle.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.UrlLauncher;

import analytics.ScreenOperationLogger;

import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import jp.zenrador.myponta.presentation.view.InfoFilteringView;
import jp.zenrador.myponta.presentation.view.InfoToolbarView;

import app.res.ColorIds;
import app.res.DimenIds;
import res.ResourceIds;
import app.res.ResourceIds2;

import app.common.BannerItem;
import app.common.ScreenRoute;

import app.dialog.MessageDialogFragment;

import app.ui.item.MessageAdapter;
import app.ui.item.SimpleItemAdapter;

import app.binding.InfoListBinding;

import app.presenter.IntegrationHomePresenter;

import app.callback.PontaStampCardView;
import app.callback.ImportantInfoView;

// 重要なお知らせ画面のFragment
public class ImportantFragment extends BaseFragment implements ImportantInfoView {
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";
    private static final String INSTANCESTATE_KEY_IS_FIRST_REQUEST_SUCCESSED = "is_first_request_successed";
    private static final int TOOLBAR_HEIGHT_DP = 56;
    private GroupieAdapter mAdapter;
    /**
     * True for two seconds after a tap has opened an item's URL. While it is set, further taps
     * still mark items read but open nothing.
     */
    private boolean mEventFlg;
    /**
     * These view references are assigned in onCreateView from mBinding.
     */
    private Group mUnreadEmptyGroup;
    private InfoToolbarView mInfoToolBar = null;
    private InfoFilteringView mFilteringView = null;
    private RecyclerView mImportantRecyclerView = null;
    private Section mSection = null;
    private InfoListBinding mBinding = null;
    ScreenOperationLogger mOperationLog;
    IntegrationHomePresenter mPresenter;
    /**
     * Becomes true on the first successful list response. It is written to and restored from the
     * instance-state bundle.
     */
    private boolean mIsFirstRequestSuccessed = false;
    /**
     * A back press is ignored while the login process is active. Otherwise the presenter handles
     * it.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (ImportantFragment.this.isInAuAuthLoginProcess()) {
                return;
            }
            ImportantFragment.this.mPresenter.goBack();
        }
    };

    private void handleTapItem(BannerItem bannerItem) {
        // Marking read happens on every tap, including repeats; only the URL opening is throttled.
        // For example, taps at 0 s and 1 s both mark the item read but open it once, and a tap at
        // 2.5 s opens it again.
        this.mPresenter.markImportantRead(bannerItem, this.mFilteringView.getUnreadCheckBoxState());
        if (this.mEventFlg) {
            return;
        }
        this.mEventFlg = true;
        // 連続タップを防ぐため、2秒間は再実行しない
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                ImportantFragment.this.mEventFlg = false;
            }
        }, 2000L);
        this.mPresenter.openUrl(bannerItem.getIconUrl());
    }

    public static ImportantFragment newInstance(String str) {
        ImportantFragment importantFragment = new ImportantFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, str);
        importantFragment.setArguments(bundle);
        return importantFragment;
    }

    /**
     * The dialog has no title and cannot be cancelled, so the user must press one of its buttons.
     * Only the positive listener is set here.
     */
    private void showNotIntegrationConfirmDialog(DialogInterface.OnClickListener onClickListener) {
        MessageDialogFragment newInstance = MessageDialogFragment.newInstance(null, getString(ResourceIds2.notIntegrationDialogMessage), getString(ResourceIds2.notIntegrationDialogPositive), getString(ResourceIds2.notIntegrationDialogNegative));
        newInstance.setPositiveListener(onClickListener);
        newInstance.setCancelable(false);
        newInstance.showDialog(getChildFragmentManager());
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void errBtnRetry() {
        // Retry reloads the list using the current state of the unread checkbox.
        this.mPresenter.loadImportantList(this.mFilteringView.getUnreadCheckBoxState());
    }

    @Override
    int getLayoutId() {
        return ColorIds.importantLayout;
    }

    @Override
    String getToolbarTitle() {
        return null;
    }

    @Override
    public void hideIntegrationItem() {
        // Removes the integration prompt, which lives as the header of mSection.
        this.mSection.removeHeader();
    }

    @Override
    public void hideSkeletonScreen() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ImportantFragment.this.hideSkeletonScreenOnUi();
            }
        });
    }

    @Override
    public void hideToolBarImportanBadge() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ImportantFragment.this.hideToolBarImportanBadgeOnUi();
            }
        });
    }

    @Override
    public void hideToolBarInfoBadge() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ImportantFragment.this.hideToolBarInfoBadgeOnUi();
            }
        });
    }

    @Override
    public void hideUnreadEmptyGroup() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ImportantFragment.this.hideUnreadEmptyGroupOnUi();
            }
        });
    }

    @Override
    int isDispToolbar() {
        return 8;
    }

    /**
     * 4 is View.INVISIBLE, so the skeleton keeps its layout space. The null check covers a post
     * that runs after onDestroyView has cleared mBinding.
     */
    private void hideSkeletonScreenOnUi() {
        InfoListBinding infoListBinding = this.mBinding;
        if (infoListBinding != null) {
            infoListBinding.scrollView.setVisibility(4);
        }
    }

    private void hideToolBarImportanBadgeOnUi() {
        this.mInfoToolBar.hideInfoIcon();
    }

    private void hideToolBarInfoBadgeOnUi() {
        this.mInfoToolBar.hideImportantIcon();
    }

    private void hideUnreadEmptyGroupOnUi() {
        this.mUnreadEmptyGroup.setVisibility(8);
    }

    private void onBackClick(View view) {
        if (isInAuAuthLoginProcess()) {
            return;
        }
        this.mPresenter.goBack();
    }

    /**
     * Logs the selection, then replaces this screen with InfoFragment, passing the same top-screen
     * tag and true. Nothing happens if the arguments are missing.
     */
    private void onInfoClick(View view) {
        if (getArguments() != null) {
            this.mOperationLog.logSelect(ScreenRoute.NOTICE_FROM_IMPORTANT.getRoute());
            this.mScreenChangeListener.onReplaceFragment(InfoFragment.newInstance(getArguments().getString(ARGUMENTS_KEY_TOP_SCREEN_TAG), true), true);
        }
    }

    private void onUnreadCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.mOperationLog.logSelect(ScreenRoute.IMPORTANT_NOTICE_UNREAD_VIEW.getRoute());
        // Checked asks the presenter for the full list, and unchecked rebuilds it from the
        // presenter's cache.
        if (z) {
            this.mPresenter.showAllImportantList();
        } else {
            this.mPresenter.showImportantListFromCache();
        }
    }

    private void onAllReadClick(View view) {
        this.mOperationLog.logSelect(ScreenRoute.IMPORTANT_NOTICE_ALL_READ.getRoute());
        // Passes the current filter state so the presenter can refresh the list to match.
        this.mPresenter.markAllAlreadyRead(this.mFilteringView.getUnreadCheckBoxState());
    }

    @Override
    public void moveToBackStack(String str) {
        this.mScreenChangeListener.onBackStack(str, true);
    }

    @Override
    public void moveToIntegration() {
        this.mScreenChangeListener.onReplaceFragment(CardIntegrationFragment.newInstance(), true);
    }

    @Override
    public void moveToPontaCardWebView(String str) {
        PontaCardWebViewFragment newInstance = PontaCardWebViewFragment.newInstance(str, PontaStampCardView.ImgBackSource.PRESENT, null, true);
        this.mScreenChangeListener.onScreenChanged(newInstance);
    }

    @Override
    public void moveToWebBrowser(String str) {
        UrlLauncher.openUrl(str, this.mActivity);
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // The top-screen tag becomes the presenter's back-stack key.
            this.mPresenter.setBackStackKey(getArguments().getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
        }
        // The flag is restored only when the fragment is recreated from saved state.
        if (bundle != null) {
            this.mIsFirstRequestSuccessed = bundle.getBoolean(INSTANCESTATE_KEY_IS_FIRST_REQUEST_SUCCESSED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.mBackButtonCallback);
        this.mBinding = InfoListBinding.bind(onCreateView.findViewById(ResourceIds.contentRoot));
        this.mImportantRecyclerView = this.mBinding.recyclerView;
        this.mInfoToolBar = this.mBinding.toolbarView;
        this.mInfoToolBar.setButtonState(InfoToolbarView.ButtonStyle.IMPORTANT);
        this.mFilteringView = this.mBinding.filteringView;
        this.mBinding.toolbarView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImportantFragment.this.onBackClick(view);
            }
        });
        this.mBinding.toolbarView.setInfoOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImportantFragment.this.onInfoClick(view);
            }
        });
        this.mFilteringView.setUnreadOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                ImportantFragment.this.onUnreadCheckedChanged(compoundButton, z);
            }
        });
        this.mFilteringView.setAllReadOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImportantFragment.this.onAllReadClick(view);
            }
        });
        this.mUnreadEmptyGroup = this.mBinding.groupView;
        // The unread-empty group starts hidden and is shown only through showUnreadEmptyGroup.
        this.mUnreadEmptyGroup.setVisibility(8);
        this.mPresenter.setContract(this);
        this.mPresenter.setLoadingListener(this);
        this.mAdapter = new GroupieAdapter();
        this.mSection = new Section();
        // A single Section inside the GroupieAdapter holds both the optional integration header
        // and the notice items.
        this.mImportantRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.mAdapter.add(this.mSection);
        this.mImportantRecyclerView.setAdapter(this.mAdapter);
        // This is called only after mSection exists and is attached, because showIntegrationItem
        // and hideIntegrationItem write to mSection directly without posting.
        this.mPresenter.showIntegrationPoint();
        this.mPresenter.clearNotificationState();
        return onCreateView;
    }

    @Override
    public void onDestroyView() {
        // The presenter and the loading listener are detached before the view goes away, so later
        // callbacks do not touch views of a destroyed layout.
        this.mPresenter.detachView();
        this.mPresenter.detachLoadingListener();
        this.mBackButtonCallback.remove();
        super.onDestroyView();
        this.mBinding = null;
    }

    public void onError(String str) {
    }

    @Override
    public void onFinishImportantApi(List<BannerItem> list) {
        // The first successful response shows the filter and the list (0 is View.VISIBLE), which
        // showErrorView hides.
        this.mBinding.filteringView.setVisibility(0);
        this.mBinding.recyclerView.setVisibility(0);
        this.mIsFirstRequestSuccessed = true;
        updateImportantList(list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // During the login process, resuming goes to the login screen instead of loading. Loading
        // happens only when this is the top fragment and the presenter reports no valid target
        // screen.
        if (isInAuAuthLoginProcess()) {
            goToLoginAuFragment();
        } else if (this.mIsTopFragment && !this.mPresenter.isTargetScreenValid()) {
            this.mPresenter.loadImportantList(this.mFilteringView.getUnreadCheckBoxState());
            this.mPresenter.openImportant(getClass().getSimpleName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(INSTANCESTATE_KEY_IS_FIRST_REQUEST_SUCCESSED, this.mIsFirstRequestSuccessed);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode resultCode) {
        // Pushes the error view 56 dp down, below the toolbar.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getErrorView().getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, AppUtils.dpToPx(56.0f, getContext()), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        getErrorView().setLayoutParams(marginLayoutParams);
        // The elevation is the dimension in pixels multiplied by the display density. For example,
        // a dimension of 8 px on a density-2.0 screen gives 16.
        this.mContents.setElevation(getContext().getResources().getDimension(DimenIds.contentElevation) * getContext().getResources().getDisplayMetrics().density);
        super.showErrorView(resultCode);
        // After the base class shows the error view, the filter, the list and the empty group are
        // hidden, and the contents container is kept visible.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ImportantFragment.this.mContents.setVisibility(0);
                ImportantFragment.this.mBinding.filteringView.setVisibility(8);
                ImportantFragment.this.mBinding.recyclerView.setVisibility(8);
                ImportantFragment.this.mBinding.groupView.setVisibility(8);
            }
        });
    }

    @Override
    public void showIntegrationItem(@Nullable String str) {
        // The header gets two listeners, one that starts integration and one that opens the
        // decline confirmation.
        MessageAdapter messageAdapter = new MessageAdapter(str, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImportantFragment.this.onIntegrationClick(view);
            }
        }, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImportantFragment.this.onNotIntegrationClick(view);
            }
        });
        this.mSection.setHeader(messageAdapter);
    }

    private void onNotIntegrationClick(View view) {
        showNotIntegrationConfirmDialog(new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ImportantFragment.this.onNotIntegrationDialogClick(dialogInterface, i);
            }
        });
        // Logs that the dialog was shown and tracks the decline, both when the header button is
        // tapped.
        this.mPresenter.showNotIntegrationDialog(ImportantFragment.class.getSimpleName());
        this.mPresenter.trackIntegrationNo();
    }

    private void onIntegrationClick(View view) {
        this.mPresenter.startIntegration(getContext());
    }

    private void onNotIntegrationDialogClick(DialogInterface dialogInterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE. Positive dismisses the
        // dialog and calls onAgreeToDelete with the filter state, while negative only records
        // tracking.
        if (i == -1) {
            dialogInterface.dismiss();
            this.mPresenter.onAgreeToDelete(this.mFilteringView.getUnreadCheckBoxState());
        } else if (i == -2) {
            this.mPresenter.trackPointAgreement();
        }
    }

    @Override
    public void showSkeletonScreen() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ImportantFragment.this.showSkeletonScreenOnUi();
            }
        });
    }

    @Override
    public void showToolBarImportanBadge() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ImportantFragment.this.showToolBarImportanBadgeOnUi();
            }
        });
    }

    @Override
    public void showToolBarInfoBadge() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ImportantFragment.this.showToolBarInfoBadgeOnUi();
            }
        });
    }

    @Override
    public void showUnreadEmptyGroup() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ImportantFragment.this.showUnreadEmptyGroupOnUi();
            }
        });
    }

    @Override
    public void updateImportantList(List<BannerItem> list) {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // The list is captured by the runnable and read when it runs on the main thread.
                ImportantFragment.this.updateImportantListOnUi(list);
            }
        });
    }

    private void showToolBarImportanBadgeOnUi() {
        this.mInfoToolBar.showInfoIcon();
    }

    private void showToolBarInfoBadgeOnUi() {
        this.mInfoToolBar.showImportantIcon();
    }

    private void showUnreadEmptyGroupOnUi() {
        this.mUnreadEmptyGroup.setVisibility(0);
    }

    private void updateImportantListOnUi(List<BannerItem> list) {
        // The items are rebuilt from scratch on every update, one SimpleItemAdapter per
        // BannerItem, in the list's order.
        this.mSection.clear();
        Iterator<BannerItem> it = list.iterator();
        while (it.hasNext()) {
            BannerItem bannerItem = it.next();
            this.mSection.add(new SimpleItemAdapter(bannerItem, tappedItem -> ImportantFragment.this.onImportantItemTap(tappedItem)));
        }
    }

    private void onImportantItemTap(BannerItem bannerItem) {
        handleTapItem(bannerItem);
        // The detail open is logged on every tap, even those that handleTapItem has just
        // throttled.
        this.mPresenter.openInfoDetail(getClass().getName(), bannerItem.getIconUrl());
    }

    private void showSkeletonScreenOnUi() {
        InfoListBinding infoListBinding = this.mBinding;
        // Null-checked for the same reason as hideSkeletonScreenOnUi, since the post can run after
        // the view is destroyed.
        if (infoListBinding != null) {
            infoListBinding.scrollView.setVisibility(0);
        }
    }
}
