/*
 * Drives the purchase application input screen: a list with a status card at the top, one input
 * item per target element of the measures data, and an apply button. Arguments from either
 * newInstance overload are handed to a PurchasePresenter2 in onCreate. onCreateView then either
 * restores saved inputs through the presenter or asks it to show fresh contents, and the presenter
 * calls back into showContents or restoreContents to build the list. Apply validates every input
 * and asks the presenter for the attempt-count dialog, whose OK callback submits all typed values.
 * Input texts, error message ids and presenter values are written in onSaveInstanceState and fed
 * back through restoreState.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.UrlLauncher;

import analytics.ScreenOperationLogger;

import com.xwray.groupie.Group;
import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.common.Screen;
import app.common.ScreenRoute;
import app.callback.PurchaseInputView;
import databinding.PurchaseInputBinding;
import app.dialog.AttemptCountDialog;
import app.ui.item.ApplyButtonItem;
import app.ui.item.PurchaseInputItem;
import app.ui.item.StatusItem;
import app.presenter.PurchasePresenter2;
import res.LayoutIds;
import app.res.MenuIds;
import res.ResourceIds;

import jp.zenrador.myponta.data.entity.apientity.PurchaseBaseResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseOcrResponse;

/**
 * 購買申請入力画面Fragment
 */
public class PurchaseInputFragment extends BaseFragment implements
        PurchaseInputItem.FocusListener,
        ApplyButtonItem.ApplyListener,
        PurchaseInputView,
        AttemptCountDialog.AttemptCountListener {

    /**
     * Argument keys shared by both newInstance overloads and onCreate.
     */
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";
    private static final String ARGUMENTS_KEY_IS_FROM_CAMERA = "arguments_key_is_from_camera";
    private static final String ARGUMENTS_KEY_IS_FROM_OCR = "arguments_key_is_from_ocr";
    private static final String ARGUMENTS_KEY_MEASURE_DATA = "arguments_key_measure_data";
    private static final String ARGUMENTS_KEY_OCR_DATA = "arguments_key_ocr_data";
    /**
     * Saved-state keys; KEY_INPUTS also acts as the marker that saved state exists, checked in
     * onCreateView.
     */
    private static final String KEY_INPUTS = "key_inputs";
    private static final String KEY_FOCUSED = "key_focused";
    private static final String KEY_REMAINING_COUNT = "key_remaining_count";
    private static final String KEY_INPUT_ERROR_RES_IDS = "key_input_error_res_ids";
    private static final String KEY_RESULT_CODE_FOR_ERROR_CARD_VIEW = "key_result_code_for_error_card_view";

    /**
     * バインド変数
     */
    private PurchaseInputBinding mBinding;

    /**
     * Presenter
     */
    PurchasePresenter2 mPresenter;

    /**
     * RecyclerView用グループアダプター
     */
    private GroupieAdapter mGroupieAdapter;

    /**
     * 入力項目セクション
     */
    private Section mInputSection;

    /**
     * Package-private and not created here, so it must be assigned before onClickOkButton or
     * errBtnText run.
     */
    ScreenOperationLogger mOperationLog;

    /**
     * Plain entry: the OCR flag is always false and no OCR data is stored, so onCreate hands null
     * OCR data to the presenter.
     */
    public static PurchaseInputFragment newInstance(final String topScreenTag, final boolean isFromCamera, final PurchaseMeasuresResponse.PurchaseMeasuresData data){
        final PurchaseInputFragment fragment = new PurchaseInputFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, topScreenTag);
        bundle.putBoolean(ARGUMENTS_KEY_IS_FROM_CAMERA, isFromCamera);
        bundle.putBoolean(ARGUMENTS_KEY_IS_FROM_OCR, false);
        bundle.putSerializable(ARGUMENTS_KEY_MEASURE_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Entry after camera capture: both the camera and OCR flags are forced to true, and the OCR
     * data, which may be null, is stored alongside the measures data.
     */
    public static PurchaseInputFragment newInstance(final String topScreenTag, final PurchaseMeasuresResponse.PurchaseMeasuresData data, @Nullable final PurchaseOcrResponse.PurchaseOcrData ocrData){
        final PurchaseInputFragment fragment = new PurchaseInputFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, topScreenTag);
        bundle.putBoolean(ARGUMENTS_KEY_IS_FROM_CAMERA, true);
        bundle.putBoolean(ARGUMENTS_KEY_IS_FROM_OCR, true);
        bundle.putSerializable(ARGUMENTS_KEY_MEASURE_DATA, data);
        bundle.putSerializable(ARGUMENTS_KEY_OCR_DATA, ocrData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragmentPurchaseInput;
    }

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

    @Override
    public void moveToBackStack(final String sourceScreenTag) {
        mScreenChangeListener.onBackStack(sourceScreenTag, true);
    }

    @Override
    public void moveToInputResult(final String sourceScreenTag, final int purchaseResultCode) {
        mScreenChangeListener.onReplaceFragment(
                PurchaseInputResultFragment.newInstance(sourceScreenTag, purchaseResultCode),
                true);
    }

    @Override
    public void moveToWebBrowser(@NonNull final String uri) {
        UrlLauncher.openUrl(uri, mActivity);
    }

    /**
     * 戻るボタン押下時に画面のバックスタックをする
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // While an error screen is shown, back returns to the input state through
            // goBackToInput instead of calling goBack.
            if (mErrorScreen == null) {
                //バックスタックする
                mPresenter.goBack();
            } else {
                mPresenter.goBackToInput();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            mPresenter.setSourceScreen(args.getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
            // The from-camera flag is passed as the header setting and the from-OCR flag as the
            // footer setting, so the first overload called with false sets both to false.
            mPresenter.setShowHeader(args.getBoolean(ARGUMENTS_KEY_IS_FROM_CAMERA));
            mPresenter.setShowFooter(args.getBoolean(ARGUMENTS_KEY_IS_FROM_OCR));
            // getSerializable returns null for a missing key, so the OCR data is null when the
            // first overload created the fragment.
            mPresenter.setMeasuresData((PurchaseMeasuresResponse.PurchaseMeasuresData) args.getSerializable(ARGUMENTS_KEY_MEASURE_DATA));
            mPresenter.setOcrData((PurchaseOcrResponse.PurchaseOcrData) args.getSerializable(ARGUMENTS_KEY_OCR_DATA));
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(), mBackButtonCallback);

        mBinding = PurchaseInputBinding.bind(view.findViewById(ResourceIds.contentLayout));

        //Presenterと連携
        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);
        //RecyclerViewの設定を行う
        mGroupieAdapter = new GroupieAdapter();
        mInputSection = new Section();
        mBinding.listView.setAdapter(mGroupieAdapter);
        mBinding.listView.setLayoutManager(new LinearLayoutManager(mActivity));
        mBinding.listView.setNestedScrollingEnabled(false);

        // The toolbar back button calls goBack, while the options back item calls goBackToInput.
        mToolbarBackButtonListener = v -> mPresenter.goBack();

        setHasOptionsMenu(true);

        // Saved state is used only when inputs were actually written; onSaveInstanceState skips
        // them while mInputSection is null, and in that case fresh contents are shown instead.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_INPUTS)) {
            mPresenter.restoreState(savedInstanceState.getStringArrayList(KEY_INPUTS),
                    (Integer) savedInstanceState.getSerializable(KEY_FOCUSED),
                    savedInstanceState.getInt(KEY_REMAINING_COUNT),
                    savedInstanceState.getIntegerArrayList(KEY_INPUT_ERROR_RES_IDS),
                    (PurchaseBaseResponse.PurchaseResultCode) savedInstanceState.getSerializable(KEY_RESULT_CODE_FOR_ERROR_CARD_VIEW));
        } else {
            mPresenter.showContents();
        }

        return view;
    }

    /**
     * フラグメント破棄時に自身のリスナーと、Presenterの保持しているリソースを解放する
     * binding変数をnullで上書き
     */
    @Override
    public void onDestroyView() {
        mPresenter.destroy();
        mPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOutputLogOnResume()) {
            mScreenLog.logScreen(Screen.PURCHASE_INPUT.getScreenInfo());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before onCreateView has built the section there is nothing to save, so the extra keys
        // are left out.
        if (mInputSection == null) {
            return;
        }
        outState.putStringArrayList(KEY_INPUTS, getAllInputs());
        // Stored through putSerializable, which also accepts null, and read back in onCreateView
        // as an Integer under the same key.
        outState.putSerializable(KEY_FOCUSED, mPresenter.getRemainingCount2());
        outState.putInt(KEY_REMAINING_COUNT, mPresenter.resolveRemainingCount());
        outState.putIntegerArrayList(KEY_INPUT_ERROR_RES_IDS, getAllInputErrorResIds());
        outState.putSerializable(KEY_RESULT_CODE_FOR_ERROR_CARD_VIEW, mPresenter.getResultCode());
    }

    /**
     * Collects the text of every PurchaseInputItem in section order and skips other groups, so
     * list index i matches target element i as restoreContents expects.
     */
    @NonNull
    private ArrayList<String> getAllInputs() {
        final ArrayList<String> inputs = new ArrayList<>();
        for (Iterator<Group> it = mInputSection.getGroups().iterator(); it.hasNext(); ) {
            final Group groupieItem = it.next();
            if (groupieItem instanceof PurchaseInputItem) {
                final PurchaseInputItem item = (PurchaseInputItem) groupieItem;
                inputs.add(item.getInputText());
            }
        }
        return inputs;
    }

    /**
     * Walks the section in the same order as getAllInputs, so the two saved lists line up index by
     * index.
     */
    @NonNull
    private ArrayList<Integer> getAllInputErrorResIds() {
        final ArrayList<Integer> messageResIds = new ArrayList<>();
        for (Iterator<Group> it = mInputSection.getGroups().iterator(); it.hasNext(); ) {
            final Group groupieItem = it.next();
            if (groupieItem instanceof PurchaseInputItem) {
                final PurchaseInputItem item = (PurchaseInputItem) groupieItem;
                messageResIds.add(item.getMessageRes());
            }
        }
        return messageResIds;
    }

    /**
     * Scans the adapter for the first StatusItem; both content builders add it first, so it is
     * normally at position 0. Returns null when the adapter holds none.
     */
    @Nullable
    private StatusItem getPurchaseInputTopItem() {
        for (int i = 0; i < mGroupieAdapter.getItemCount(); i++) {
            if (mGroupieAdapter.getItem(i) instanceof StatusItem) {
                return (StatusItem) mGroupieAdapter.getItem(i);
            }
        }
        return null;
    }

    @Override
    public void showContents(boolean isCameraShooting,
                             boolean isOcrSucceeded,
                             @NonNull final PurchaseMeasuresResponse.PurchaseMeasuresData data,
                             @NonNull final Map<String, String> inputs) {
        // Both the adapter and the section are cleared so repeated calls rebuild the list rather
        // than adding duplicates.
        mGroupieAdapter.clear();
        mInputSection.clear();

        final StatusItem statusItem = new StatusItem(isOcrSucceeded);
        mGroupieAdapter.add(statusItem);

        for(int i = 0; i < data.getTargetElements().size(); i++) {
            // An empty map leaves every item blank. Otherwise each item is prefilled with the map
            // value for its element's label, which is null when that label has no entry, and 0 is
            // passed as the message resource.
            if (inputs.isEmpty()) {
                // Only the last element gets true; with three elements the flags are false, false,
                // true.
                final PurchaseInputItem purchaseInputItem = new PurchaseInputItem(
                        data.getTargetElements().get(i),
                        i == data.getTargetElements().size() - 1,
                        this);
                mInputSection.add(purchaseInputItem);
            } else {
                final PurchaseInputItem purchaseInputItem = new PurchaseInputItem(
                        data.getTargetElements().get(i),
                        i == data.getTargetElements().size() - 1,
                        this,
                        inputs.get(data.getTargetElements().get(i).getLabel()),
                        0);
                mInputSection.add(purchaseInputItem);
            }
        }
        // The section goes in after the status item, so with n elements position 0 is the status
        // card, inputs occupy 1 to n and the apply button sits at n + 1.
        mGroupieAdapter.add(mInputSection);
        mGroupieAdapter.add(new ApplyButtonItem(data.getMaxAttemptCount(), isCameraShooting, this));
    }

    @Override
    public void restoreContents(boolean isCameraShooting,
                                boolean isOcrSucceeded,
                                @NonNull PurchaseMeasuresResponse.PurchaseMeasuresData data,
                                @NonNull ArrayList<String> inputs,
                                @Nullable Integer focusedPosition,
                                @NonNull final ArrayList<Integer> messageResIds) {
        mGroupieAdapter.clear();
        mInputSection.clear();

        final StatusItem statusItem = new StatusItem(isOcrSucceeded);
        mGroupieAdapter.add(statusItem);

        for(int i = 0; i < data.getTargetElements().size() ; i++) {
            // inputs and messageResIds are read by index and must hold at least one entry per
            // target element, or get throws IndexOutOfBoundsException.
            final PurchaseInputItem purchaseInputItem = new PurchaseInputItem(
                    data.getTargetElements().get(i),
                    i == data.getTargetElements().size() - 1,
                    this,
                    inputs.get(i),
                    messageResIds.get(i));
            mInputSection.add(purchaseInputItem);
        }
        mGroupieAdapter.add(mInputSection);
        mGroupieAdapter.add(new ApplyButtonItem(data.getMaxAttemptCount(), isCameraShooting, this));
        // Focus is restored in a posted task so the new items can be laid out first; the task does
        // nothing if the view was destroyed meanwhile or no position was saved.
        mBinding.listView.post(() -> {
            if (mBinding == null || focusedPosition == null) {
                return;
            }
            focusEditText(focusedPosition);
        });
    }

    @Override
    public void showErrorCardView(@Nullable final Integer messageResId) {
        // Scrolls to the top first because the status card that shows the error sits at position
        // 0.
        mBinding.listView.scrollToPosition(0);
        final StatusItem statusItem = getPurchaseInputTopItem();
        if (statusItem != null) {
            statusItem.showError(messageResId);
        }
    }

    @Override
    public void hideErrorCardView() {
        final StatusItem statusItem = getPurchaseInputTopItem();
        if (statusItem != null) {
            statusItem.clearStatus();
        }
    }

    @Override
    public void showPurchaseInputConfirmDialog(final int currentInputCount, final int maxAttemptCount) {
        // Shown on the child fragment manager so that onAttachFragment below can attach this
        // fragment as its listener.
        AttemptCountDialog.createWithCounts(currentInputCount, maxAttemptCount).showDialog(getChildFragmentManager());
    }

    private void focusEditText(final int position) {
        // Positions at or past the item count are ignored; with two inputs the count is 4, so
        // position 4 returns at once.
        if (mBinding == null
                || position >= mGroupieAdapter.getItemCount()) {
            return;
        }

        mBinding.listView.scrollToPosition(position);
        mBinding.listView.post(() ->
        {
            if (mBinding == null) {
                return;
            }

            // The holder is null until the scrolled-to item is laid out, so this method is posted
            // again and retries until the holder exists or the view is gone.
            final RecyclerView.ViewHolder holder = mBinding.listView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                mBinding.listView.post(() -> focusEditText(position));
                return;
            }
            final EditText editText = holder.itemView.findViewById(ResourceIds.inputEditText);
            // Focus is set only when the view at that position contains the input field.
            if (editText != null) {
                editText.requestFocus();
                // Places the cursor after the existing text.
                editText.setSelection(editText.length());
                mBinding.listView.requestChildFocus(holder.itemView, editText);
            }
        });
    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode resultCode) {
        super.showErrorView(resultCode);
        // Sets the toolbar again from this screen's settings on the main thread after the base
        // error view is shown, passing null as the fifth value.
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

    @Override
    public void onClickOkButton() {
        mOperationLog.logSelect(ScreenRoute.PURCHASE_CODE_APPLY.getRoute());
        // Submits the current text of every input in section order, handing Schedulers.computation
        // to the presenter.
        mPresenter.submitExchangePoints(getAllInputs(), Schedulers.computation());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(MenuIds.backMenu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem menuItem) {
        if (menuItem.getItemId() == ResourceIds.backMenuItem) {
            mPresenter.goBackToInput();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onTapCameraButton() {
        // Passes a null tag instead of the source screen tag held by the presenter.
        mScreenChangeListener.onBackStack(null,true);
    }

    @Override
    public void onTapApplyButton() {
        // Validation runs before the confirm dialog, so the dialog appears only when every input
        // passes.
        final Integer errorPosition = validateAndGetErrorPosition();
        if (errorPosition == null) {
            mPresenter.showInputConfirmDialog();
        } else {
            // On failure the list scrolls to the first invalid item, and no dialog is shown.
            mBinding.listView.scrollToPosition(errorPosition);
        }
    }

    @Nullable
    private Integer validateAndGetErrorPosition() {
        Integer errorPosition = null;
        for (Iterator<Group> it = mInputSection.getGroups().iterator(); it.hasNext(); ) {
            final Group groupieItem = it.next();
            if (groupieItem instanceof PurchaseInputItem) {
                final PurchaseInputItem item = (PurchaseInputItem) groupieItem;
                // validate is called on every item, even after an error is found, while only the
                // first failing adapter position is kept; with items at 1, 2, 3 where 2 and 3
                // fail, all three are validated and 2 is returned.
                if (!item.validate() && errorPosition == null) {
                    errorPosition = mGroupieAdapter.getAdapterPosition(item);
                }
            }
        }
        return errorPosition;
    }

    @Override
    public void errBtnDefault() {
        mPresenter.goBackToInput();
    }

    @Override
    public void errBtnRetry() {
        // Retry resubmits the same inputs without the operation log entry that onClickOkButton
        // writes.
        mPresenter.submitExchangePoints(getAllInputs(), Schedulers.computation());
    }

    @Override
    public void errBtnText(ErrorCodeMapper.ResultCode resultCode) {
        mOperationLog.logSelect(ScreenRoute.PURCHASE_CODE_LINK_TAP.getRoute());
        mPresenter.openWebBrowser();
    }

    @Override
    public void errBtnClose(ErrorCodeMapper.ResultCode resultCode) {
        //no op
    }

    @Override
    public void onFocused(PurchaseInputItem inputItem) {
        // The adapter position is passed, not the section index; the first input is at position 1
        // because the status card sits at 0.
        final int position = mGroupieAdapter.getAdapterPosition(inputItem);
        mPresenter.setRemainingCount(position);
    }

    @Override
    public void onClearFocus() {
        // null is passed when no input has focus.
        mPresenter.setRemainingCount(null);
    }

    @Override
    public void requestNextFocus(PurchaseInputItem inputItem) {
        // Targets the next adapter position; for the last input that is the apply button position,
        // and focusEditText focuses it only if that view contains the input field.
        focusEditText(mGroupieAdapter.getAdapterPosition(inputItem) + 1);
    }

    @Override
    protected void onAttachFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
        super.onAttachFragment(fragmentManager, fragment);
        // Runs for each child fragment that attaches, including a dialog recreated from saved
        // state, so the listener is set again after recreation.
        if (fragment instanceof AttemptCountDialog) {
            ((AttemptCountDialog) fragment).setListener(this);
        }
    }
}
