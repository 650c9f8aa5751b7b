/*
 * Shows the user's rank screen as one RecyclerView whose content is driven by a presenter.
 * onCreateView sets up a GroupieAdapter with three sections in a fixed order: the rank badge, the
 * rank banner and indicator contents, and the service list with an achievement header and an ad
 * footer. It then hands itself to the presenter as contract and access listener and starts it. The
 * presenter calls back through the RankView methods to fill the sections, place or hide ad images
 * at four positions, open dialogs and navigate. Back presses and the close menu item both go
 * through the presenter's moveBack.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.Analytics;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.UrlLauncher;

import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.RankServiceListItem;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;
import jp.zenrador.myponta.presentation.view.RankMyselfIndicatorContentsView;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.MenuIds;
import res.ResourceIds;
import res.StringIds;

import app.common.RankBenefit;
import app.common.RankData;
import app.common.RankHistoryDisplay;
import app.common.ScreenParams;
import app.common.RankMvTopDisplayItem;
import app.common.RankRequirement;

import app.binding.FragmentRankMyselfBinding;

import app.dialog.MessageDialogFragment;
import app.dialog.RankBenefitDialogFragment;
import app.dialog.RankRequirementDialogFragment;
import app.dialog.RankUpDialogFragment;

import app.ui.item.AchievementHistoryItem;
import app.ui.item.AdImageGroupItem;
import app.ui.item.EmptyRowAdapter;
import app.ui.item.RankAdImageAdapter;
import app.ui.item.RankBadgeAdapter;
import app.ui.item.RankItem;
import app.ui.item.TextButtonAdapter;

import app.presenter.RankMyselfPresenter;

import app.callback.RankView;

/**
 * ランク画面
 */
public class RankMyselfFragment extends BaseFragment implements RankView, KoruliAdImageView.AdEventListener {

    /**
     * イベント詳細の種別を渡すために使用するbundleのキー.
     */
    private static final String ARGUMENTS_KEY_EVENT_DETAIL_TYPE =
            "arguments_key_event_detail_type";

    /**
     * ランクmy ponta の広告表示位置
     */
    public enum RankMyselfKoruliAdPosition {

        /** 中段 */
        MIDDLE("middle"),
        /** 下段1番目 */
        UNDER_1("under_1"),
        /** 下段2番目 */
        UNDER_2("under_2"),
        /** 下段3番目 */
        UNDER_3("under_3");

        /** 広告表示位置文字列 */
        private String positionStr;

        /**
         * コンストラクタ.
         * @param positionStr 広告表示位置文字列
         */
        RankMyselfKoruliAdPosition(String positionStr) {
            this.positionStr = positionStr;
        }

        /**
         * 広告文字列からインスタンス作成.
         * <p>
         *     該当する広告文字列がない場合、nullを返す。
         * </p>
         * @param positionStr 広告文字列
         * @return 生成したインスタンス
         */
        public static RankMyselfKoruliAdPosition build(String positionStr) {
            // Linear search over all constants comparing their strings, e.g. "under_2" returns
            // UNDER_2. Any unknown string returns null, so callers must check for null.
            RankMyselfKoruliAdPosition[] enums = RankMyselfKoruliAdPosition.values();
            for (RankMyselfKoruliAdPosition position : enums) {
                // equals is called on the constant's own non-null string, so a null argument
                // simply never matches and ends in the null return instead of throwing.
                if (position.getPositionStr().equals(positionStr)) {
                    return position;
                }
            }
            return null;
        }

        /**
         * 広告文字列.
         * @return 広告文字列
         */
        @VisibleForTesting
        public String getPositionStr() {
            return positionStr;
        }
    }

    /** プレゼンター */
    RankMyselfPresenter mPresenter;
    /** ビューバインディング */
    private FragmentRankMyselfBinding mBinding;
    /** リストリサイクルビューに設定するアダプター */
    private GroupieAdapter mGroupieAdapter;
    /** ランク&MyPonta バナーアイテム */
    private RankAdImageAdapter mRankMyselfMvTopContentsItem;
    /** ランク&MyPonta フッターアイテム */
    private AdImageGroupItem mRankMyselfServiceListFooterItem;
    /** ランクMVを載せるセクション */
    private Section mRankMvTopSection;
    /** mRankMyselfMvTopContentsItemを載せるセクション */
    private Section mRankMvTopContentsSection;
    /** サービスリストを載せるセクション */
    private Section mServiceListSection;
    /** {@code RankInquiry}の処理中か示すフラグ（trueで実処理中） **/
    private boolean mIsProcessingRankInquiry;

    /** 戻るボタンをフック */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        // Enabled from construction. Because onCreateView registers it with the view lifecycle
        // owner, it only intercepts back presses while the view exists.
        @Override
        public void handleOnBackPressed() {
            mPresenter.moveBack();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPresenter is used here without a null check, so injection must have happened before
        // onCreate runs.
        Bundle args = getArguments();
        if (args != null) {
            // newInstance stores an EventDetailType under this key, possibly null, and that value
            // is passed on to the presenter as is.
            Analytics.EventDetailType eventDetailType =
                    (Analytics.EventDetailType) args.getSerializable(ARGUMENTS_KEY_EVENT_DETAIL_TYPE);
            mPresenter.setLaunchSource(eventDetailType);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The binding is attached to the rankMyselfRoot view inside the view returned by
        // super.onCreateView, not to a newly inflated layout.
        mBinding = FragmentRankMyselfBinding.bind(view.findViewById(ResourceIds.rankMyselfRoot));

        // Contract and access listener are set here, before start, so that the presenter's
        // callbacks reach this fragment.
        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);
        mGroupieAdapter = new GroupieAdapter();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mBinding.recyclerView.setAdapter(mGroupieAdapter);

        //各セクション作成
        mRankMvTopSection = new Section();
        // The order of these adds fixes the on-screen order: badge, then banner contents, then
        // service list. Later updates clear and refill each section in place without changing that
        // order.
        mGroupieAdapter.add(mRankMvTopSection);
        mRankMvTopContentsSection = new Section();
        mGroupieAdapter.add(mRankMvTopContentsSection);
        mServiceListSection = new Section();
        mGroupieAdapter.add(mServiceListSection);

        //サービスリストのフッターを作成
        mRankMyselfServiceListFooterItem = new AdImageGroupItem(() -> mPresenter.onRankHelpClicked(), this);

        // Passes whether this is the top fragment and whether this is a fresh creation (no saved
        // state) rather than a restore.
        mPresenter.handlePushEntry(this.checkTopFragment(), savedInstanceState == null);

        // Enables onCreateOptionsMenu, which inflates the menu only for the top fragment.
        this.setHasOptionsMenu(true);
        // The footer item is created above, before start, because the under-1/2/3 ad methods and
        // showServiceList use it without a null check.
        mPresenter.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is released and its listener cleared before the superclass teardown. The
        // binding is nulled last, and showViews dereferences mBinding, so showViews must only be
        // called between onCreateView and onDestroyView.
        mPresenter.release();
        mPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Work is only done when this is the top fragment, no dialog is on top among the child
        // fragments, and the presenter has no valid target screen.
        if (mIsTopFragment && !isDialogTop(getChildFragmentManager().getFragments()) && !mPresenter.hasValidTargetScreen()) {
            // RankInquiryの処理中だった場合はアクセス中の表示に戻す
            if (mIsProcessingRankInquiry) {
                // The flag is set by onStartRankInquiryProcess and cleared by
                // onFinishRankInquiryProcess.
                onStartAccess(true);
            }
            if (mErrorScreen == null) {
                // Screen entry is tracked only when no error screen is being shown.
                mPresenter.trackScreenEntry();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (mIsTopFragment) {
            inflater.inflate(MenuIds.rankMyself, menu);
        }
    }

    /**
     * オプションメニュー選択時の処理.<br>
     *
     * @param item オプションメニューアイテム
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (mIsTopFragment) {
            // The close item takes the same path as the back button callback.
            if (item.getItemId() == ResourceIds.menuClose) {
                mPresenter.moveBack();

                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragmentRankMyself;
    }

    @Override
    public void setKoruliAdMiddle(@NonNull KoruliAdImage koruliAdImage) {
        // This item is null until showRankMvTopContents has run, so earlier calls are skipped.
        // That method builds the item from the presenter's current middle ad state, so that state
        // is picked up at build time.
        if (mRankMyselfMvTopContentsItem != null) {
            mRankMyselfMvTopContentsItem.showAd(koruliAdImage);
        }
    }

    @Override
    public void setKoruliAdUnder1(@NonNull KoruliAdImage koruliAdImage) {
        // The footer item exists from onCreateView on, so the under-position ad methods need no
        // null check.
        mRankMyselfServiceListFooterItem.setTopImage(koruliAdImage);
    }

    @Override
    public void setKoruliAdUnder2(@NonNull KoruliAdImage koruliAdImage) {
        mRankMyselfServiceListFooterItem.setMiddleImage(koruliAdImage);
    }

    @Override
    public void setKoruliAdUnder3(@NonNull KoruliAdImage koruliAdImage) {
        mRankMyselfServiceListFooterItem.setBottomImage(koruliAdImage);
    }

    @Override
    public void goneKoruliAdMiddle() {
        if (mRankMyselfMvTopContentsItem != null) {
            mRankMyselfMvTopContentsItem.hideAd();
        }
    }

    @Override
    public void goneKoruliAdUnder1() {
        mRankMyselfServiceListFooterItem.markTopImageEmpty();
    }

    @Override
    public void goneKoruliAdUnder2() {
        mRankMyselfServiceListFooterItem.markMiddleImageEmpty();
    }

    @Override
    public void goneKoruliAdUnder3() {
        mRankMyselfServiceListFooterItem.markBottomImageEmpty();
    }

    @Override
    public void showTransitionErrorDialog() {
        final MessageDialogFragment dialog = MessageDialogFragment.newInstance(getString(StringIds.transitionErrorTitle), getString(StringIds.transitionErrorMessage));
        // The positive button only dismisses the dialog, with no further action.
        dialog.setPositiveListener((dialogProcess, which) -> dialogProcess.dismiss());
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void onErrorLoadImage() {
        // do nothing
    }

    @Override
    public void onAppLink(String appLinkUrl) {
        moveToAppLink(appLinkUrl);
    }

    @Override
    public void onComplete() {
        // do nothing
    }

    @Override
    String getToolbarTitle() {
        // No title text is supplied; the toolbar gets the title image from getToolbarTitleImage.
        return null;
    }

    @Override
    Drawable getToolbarTitleImage() {
        return ContextCompat.getDrawable(requireContext(), DrawableIds.rankToolbarTitle);
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    public void showViews(boolean apiInquiryAlreadyAttempted) {
        //ランクMVの表示
        showRankMvTop(mPresenter.getMvTopDisplayItem());
        //ランクmv_バナーの表示
        showRankMvTopContents(mPresenter.getIndicatorDisplayItem(), mPresenter.getContinuousDisplayItem(), apiInquiryAlreadyAttempted);
        //サービスリスト、達成履歴の表示
        showServiceList();

        // The root is made visible only after all three sections have been filled.
        mBinding.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void moveToRankHistory(ArrayList<RankData> rankDataList) {
        mScreenChangeListener.onReplaceFragment(RankHistoryFragment.newInstance(rankDataList), true);
    }

    @Override
    public void moveToWebBrowser(String rankUrl) {
        UrlLauncher.openUrl(rankUrl, mActivity);
    }

    @Override
    public void showRankBenefitDialog(RankBenefit rankBenefit) {
        RankBenefitDialogFragment.newInstance(rankBenefit).showDialog(getChildFragmentManager());
    }

    @Override
    public void showRankRequirementDialog(RankRequirement rankRequirement) {
        RankRequirementDialogFragment.newInstance(rankRequirement).showDialog(getChildFragmentManager());
    }

    @Override
    public void showRankUpDialog(String newUpRankName) {
        RankUpDialogFragment.newInstance(newUpRankName).showDialog(getChildFragmentManager());
    }

    @Override
    public void showServiceAllAchieved() {
        // Only the rows are cleared; the section's header and footer are kept. The single empty
        // row stands in for the list. The footer is expanded here and collapsed in
        // updateServiceList.
        mServiceListSection.clear();
        //全サービス達成済みの場合
        mServiceListSection.add(new EmptyRowAdapter());

        mRankMyselfServiceListFooterItem.setExpanded(true);
    }

    @Override
    public void updateServiceList(List<RankServiceListItem> rankServiceList) {
        mServiceListSection.clear();
        // One RankItem per entry, and each button forwards the tapped entry to the presenter. An
        // empty list leaves only the header and footer.
        for (RankServiceListItem item : rankServiceList) {
            mServiceListSection.add(new RankItem(item, new RankItem.ClickListener() {
                @Override
                public void onClickRequirementButton(RankServiceListItem itemInfo) {
                    mPresenter.onServiceDetailClicked(itemInfo);
                }

                @Override
                public void onClickUseAsapButton(RankServiceListItem itemInfo) {
                    mPresenter.onServiceUseClicked(itemInfo);
                }
            }));
        }

        mRankMyselfServiceListFooterItem.setExpanded(false);
    }

    @Override
    public void onStartRankInquiryProcess() {
        // onResume reads this flag to decide whether to restore the access display.
        mIsProcessingRankInquiry = true;
    }

    @Override
    public void onFinishRankInquiryProcess() {
        mIsProcessingRankInquiry = false;
    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode errorCode) {
        super.showErrorView(errorCode);
        // After the superclass shows the error view, the toolbar is reapplied on the main thread
        // with this fragment's settings: toolbar visible, bottom navigation gone, no title text
        // and the rank title image.
        AppUtils.runOnMainThread(() ->
                mScreenChangeListener.onToolBarSet(
                        isDispToolbar(),
                        isDispBottomNavigation(),
                        getToolbarTitle(),
                        getToolbarTitleImage(),
                        mToolbarBackButtonListener,
                        shouldHideToolbarBackButton()
                )
        );

    }

    @Override
    public void moveToPontaCardWebView(String pontaCardUrl) {
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(pontaCardUrl));
    }

    /**
     * アクティビティを再起動させる。
     */
    @Override
    public void moveByScreenId() {

        // Restarts the hosting activity rather than opening a screen.
        this.restartActivity();
    }

    /**
     * 遷移元の画面に戻る。
     */
    @Override
    public void moveToBackStack() {
        mScreenChangeListener.onBackStack(null, true);
    }

    @Override
    public void errBtnRetry() {
        // The retry button refetches the profile with true.
        mPresenter.fetchProfile(true);
    }

    @Override
    public void errBtnDefault() {
        // do nothing.
    }

    /**
     * ランクmv_バナーの表示
     */
    private void showRankMvTopContents(ScreenParams screenParams, RankHistoryDisplay rankHistoryDisplay, boolean apiInquiryAlreadyAttempted) {
        // Each call clears the section and builds a new item, replacing the reference used by
        // setKoruliAdMiddle and goneKoruliAdMiddle.
        mRankMvTopContentsSection.clear();
        RankMyselfIndicatorContentsView.ContentsActionListener actionListener = new RankMyselfIndicatorContentsView.ContentsActionListener() {
            @Override
            public void onClickHistoryButton() {
                mPresenter.onRankHistoryClicked();
            }

            @Override
            public void onClickBenefitButton() {
                mPresenter.onRankBenefitClicked();
            }
        };

        // The middle ad's presence and image are read from the presenter at build time. Later
        // changes reach the item through setKoruliAdMiddle or goneKoruliAdMiddle.
        mRankMyselfMvTopContentsItem = new RankAdImageAdapter(
                screenParams,
                apiInquiryAlreadyAttempted,
                rankHistoryDisplay,
                actionListener,
                mPresenter.hasKoruliAd(RankMyselfKoruliAdPosition.MIDDLE),
                mPresenter.getKoruliAdImage(RankMyselfKoruliAdPosition.MIDDLE),
                RankMyselfFragment.this);

        mRankMvTopContentsSection.add(mRankMyselfMvTopContentsItem);
    }

    /**
     * サービスリスト、達成履歴の表示
     */
    private void showServiceList() {
        // The header and footer are removed and set again on each call, so repeated showViews
        // calls rebuild them from the current presenter.
        mServiceListSection.removeHeader();
        mServiceListSection.setHeader(new AchievementHistoryItem(new AchievementHistoryItem.AchievementListener() {
            @Override
            public void onClickAchievedHistoryButton() {
                mPresenter.onAchievedHistoryClicked();
            }

            @Override
            public void onCheckedChangeShowNotAchievedServiceCheckBox(boolean isChecked) {
                // Toggling the checkbox asks the presenter again. The presenter then answers
                // through updateServiceList or showServiceAllAchieved, which refill the rows.
                mPresenter.showServiceList(isChecked);
            }
        }));

        //全サービスのリスト表示
        mPresenter.showServiceList(false);

        // The footer is attached after the first list request, and it is the same item the
        // under-position ad methods update.
        mServiceListSection.removeFooter();
        mServiceListSection.setFooter(mRankMyselfServiceListFooterItem);
    }

    /**
     * ランクMVの表示
     */
    private void showRankMvTop(RankMvTopDisplayItem rankMvTopDisplayItem) {
        // The header is replaced and the body cleared, leaving exactly one badge row built from
        // the display item.
        mRankMvTopSection.removeHeader();
        mRankMvTopSection.setHeader(new TextButtonAdapter(rankMvTopDisplayItem.getHeaderText(), () -> mPresenter.onRankHowtoClicked()));
        mRankMvTopSection.clear();
        mRankMvTopSection.add(new RankBadgeAdapter(rankMvTopDisplayItem.getBadgeRank(), rankMvTopDisplayItem.getBadgeLabel()));
    }

    /**
     * Bundleをセットして、RankMyselfFragmentインスタンスを取得する.
     * @param requestCode リクエストコード
     * @param eventDetailType イベント詳細種別
     * @return RankMyselfFragmentインスタンス
     */
    public static RankMyselfFragment newInstance(String requestCode, Analytics.EventDetailType eventDetailType) {
        RankMyselfFragment fragment = new RankMyselfFragment();
        Bundle args = new Bundle();
        // onCreate reads this value back under the same key.
        args.putSerializable(ARGUMENTS_KEY_EVENT_DETAIL_TYPE, eventDetailType);
        fragment.setArguments(args);
        return fragment;
    }
}
