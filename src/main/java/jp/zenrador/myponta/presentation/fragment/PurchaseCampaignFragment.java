/*
 * Shows a purchase campaign screen whose list holds one guide item followed by the campaign's
 * description items. Loading, navigation and back handling are delegated to a PurchasePresenter.
 * newInstance stores the parent screen tag and campaign id as arguments, onCreate hands both to
 * the presenter, and onCreateView wires the list, registers this fragment as the presenter's view
 * and access listener and hooks back presses. Loading starts from onResume or the error retry
 * button, and the presenter calls back into showContents and the move methods to render or
 * navigate. Subscriptions are cleared in onStop and presenter resources are released when the view
 * is destroyed.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.ErrorCodeMapper;

import com.xwray.groupie.GroupieAdapter;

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
import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.Screen;
import app.callback.PurchaseMeasuresView;
import databinding.PurchaseCampaignFragmentBinding;
import app.ui.item.PurchaseDescriptionItem;
import app.ui.item.PurchaseGuideItem;
import app.presenter.PurchasePresenter;
import res.LayoutIds;
import app.res.MenuIds;
import res.ResourceIds;

import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;

/**
 * 購買申請キャンペーンFragment
 * 購買申請ガイドと説明を表示する画面
 */
public class PurchaseCampaignFragment extends BaseFragment implements PurchaseMeasuresView {

    /**
     * Set in onCreateView and reset to null in onDestroyView, so it is only usable while the view
     * exists.
     */
    PurchaseCampaignFragmentBinding mBinding;

    /**
     * Package-private so the members injector can assign it directly; onCreate dereferences it, so
     * it must be injected before onCreate runs.
     */
    PurchasePresenter mPresenter;

    /**
     * RecyclerView用グループアダプター
     */
    private GroupieAdapter mGroupieAdapter;
    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * strings.
     */
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";
    private static final String ARGUMENTS_KEY_CAMPAIGN_ID = "arguments_key_campaign_id";

    @Override
    int getLayoutId() {
        return LayoutIds.fragmentPurchaseCampaign;
    }

    /**
     * ヘッダに表示するタイトル
     * 本画面ではタイトルは出さない
     *
     * @return nullを返却
     */
    @Override
    String getToolbarTitle() {
        return null;
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    /**
     * 常にfalseを返す
     * @return false固定
     */
    @Override
    public boolean isErrorViewOn() {
        return false;
    }

    /**
     * 指定された画面までバックスタックする
     * @param sourceScreenTag 戻り先の画面タグ
     */
    @Override
    public void moveToBackStack(@Nullable final String sourceScreenTag) {
        mScreenChangeListener.onBackStack(sourceScreenTag, true);
    }

    /**
     * カメラで購入入力画面に移動する
     * @param purchaseMeasuresData 購入情報
     */
    @Override
    public void moveToPurchaseCamera(@NonNull final PurchaseMeasuresResponse.PurchaseMeasuresData purchaseMeasuresData) {
        // The back-stack tag, set on the presenter from the arguments in onCreate, is forwarded to
        // the camera screen together with the selected campaign data.
        final PurchaseCameraFragment fragment = PurchaseCameraFragment.newInstance(mPresenter.getBackStackTag(), purchaseMeasuresData);
        mScreenChangeListener.onReplaceFragment(fragment, true);
    }

    /**
     * 自分で購入入力画面に移動する
     * @param purchaseMeasuresData 購入情報
     */
    @Override
    public void moveToPurchaseInput(@NonNull final PurchaseMeasuresResponse.PurchaseMeasuresData purchaseMeasuresData) {
        // The false value is the from-camera flag; this newInstance overload also stores the OCR
        // flag as false and no OCR data.
        final PurchaseInputFragment fragment = PurchaseInputFragment.newInstance(mPresenter.getBackStackTag(), false, purchaseMeasuresData);
        mScreenChangeListener.onReplaceFragment(fragment, true);
    }

    /**
     * 戻るボタン押下時に画面のバックスタックをする
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        // Registered with the view lifecycle owner in onCreateView, so it only intercepts back
        // presses while this fragment's view exists, and hands them to the presenter.
        @Override
        public void handleOnBackPressed() {
            //バックスタックする
            mPresenter.moveBack();
        }
    };

    /**
     * Both values go into the Bundle arguments rather than fields so they survive fragment
     * recreation and are available in onCreate.
     */
    public static PurchaseCampaignFragment newInstance(@NonNull final String parentTag,@NonNull final String cmpId) {
        PurchaseCampaignFragment fragment = new PurchaseCampaignFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, parentTag);
        args.putString(ARGUMENTS_KEY_CAMPAIGN_ID, cmpId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Without arguments the presenter is given neither a back-stack tag nor a campaign id
        // here.
        if (args != null) {
            mPresenter.setBackStackTag(args.getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
            mPresenter.setPid(args.getString(ARGUMENTS_KEY_CAMPAIGN_ID));
        }
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        //Viewのバインド
        mBinding = PurchaseCampaignFragmentBinding.bind(view.findViewById(ResourceIds.contentLayout));
        mGroupieAdapter = new GroupieAdapter();
        mBinding.listView.setAdapter(mGroupieAdapter);
        mBinding.listView.setLayoutManager(new LinearLayoutManager(mActivity));
        mBinding.listView.setNestedScrollingEnabled(false);
        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);
        // Tying the callback to getViewLifecycleOwner removes it automatically when the view is
        // destroyed, so a recreated view does not stack duplicate callbacks.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(), mBackButtonCallback);
        // The second argument is true only on a fresh creation and false when the view is rebuilt
        // from saved state.
        mPresenter.clearCampaign(checkTopFragment(), (savedInstanceState == null));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        // The back item is inflated only while this fragment is the top one; onOptionsItemSelected
        // repeats the check so a fragment that is not on top ignores the item.
        if (mIsTopFragment) {
            inflater.inflate(MenuIds.backMenu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem menuItem) {
        if (mIsTopFragment && menuItem.getItemId() == ResourceIds.backMenuItem) {
            mPresenter.moveBack();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * エラー画面のデフォルトボタン押下時に実行
     */
    @Override
    public void errBtnDefault() {
        mPresenter.moveBack();
    }

    /**
     * エラー画面のリトライボタン押下時に実行
     */
    @Override
    public void errBtnRetry() {
        // Passes true here while onResume passes false; this flag is the only difference between a
        // retry and the automatic start.
        mPresenter.start(getContext(), true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing in onStop keeps pending presenter work from calling back into a stopped screen;
        // onResume may start loading again later.
        mPresenter.clearDisposables();
    }

    /**
     * フラグメント破棄時にPresenterの保持しているリソースを解放する
     * binding変数をnullで上書き
     */
    @Override
    public void onDestroyView() {
        // Presenter cleanup happens before the base class tears the view down, and the binding is
        // nulled last.
        mPresenter.release();
        mPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    /**
     * トップ表示中でダイアログ・エラー画面が表示されていない場合に表示処理を開始する
     */
    @Override
    public void onResume() {
        super.onResume();

        // Loading starts only when all four conditions hold: this is the top fragment, no dialog
        // sits on top of the child fragments, the presenter has no valid target yet and no error
        // screen is shown; otherwise a resume leaves the current contents untouched.
        if (mIsTopFragment
                && !isDialogTop(getChildFragmentManager().getFragments())
                && !mPresenter.hasValidTarget()
                && mErrorScreen == null) {
            mPresenter.start(getContext(), false);
        }
    }

    /**
     * 購入申請キャンペーンAPIのレスポンスをもとに画面表示を行う
     * @param response API実行結果
     */
    @Override()
    public void showContents(final PurchaseMeasuresResponse response) {
        // Logged on every call, so a reload logs the screen again.
        mScreenLog.logScreen(Screen.PURCHASE_CAMPAIGN.getScreenInfo());
        // Clearing first makes a reload replace the list instead of appending to it.
        mGroupieAdapter.clear();

        // 購入申請ガイドViewを追加する
        final PurchaseGuideItem purchaseGuideItem = new PurchaseGuideItem(response, new PurchaseGuideItem.PurchaseActionListener() {
            // Camera and manual button taps on the guide item are forwarded to the presenter with
            // the tapped campaign data.
            @Override
            public void onTapCameraButton(PurchaseMeasuresResponse.PurchaseMeasuresData data) {
                mPresenter.onCameraPurchase(data);
            }

            @Override
            public void onTapManualButton(PurchaseMeasuresResponse.PurchaseMeasuresData data) {
                mPresenter.onManualPurchase(data);
            }
        });
        mGroupieAdapter.add(purchaseGuideItem);

        // 説明Viewを追加する
        if (!AppUtils.isListEmpty(response.getData().getDescriptions())){
            // When the description list is reported empty, the screen shows the guide item only.
            for(int i = 0; i < response.getData().getDescriptions().size(); i++){
                // The second argument is true only for the last description; with three
                // descriptions the flags are false, false, true.
                PurchaseDescriptionItem purchaseDescriptionItem = new PurchaseDescriptionItem(
                        response.getData().getDescriptions().get(i),
                        i == response.getData().getDescriptions().size() - 1);
                mGroupieAdapter.add(purchaseDescriptionItem);
            }
        }
    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode resultCode) {
        // After the base error view is shown, the toolbar is set again from this screen's own
        // settings on the main thread, with null passed as the fifth value.
        super.showErrorView(resultCode);
        AppUtils.runOnMainThread(() -> {
            mScreenChangeListener.onToolBarSet(
                    isDispToolbar(),
                    isDispBottomNavigation(),
                    getToolbarTitle(),
                    getToolbarTitleImage(),
                    null,
                    shouldHideToolbarBackButton());
        });
    }

}
