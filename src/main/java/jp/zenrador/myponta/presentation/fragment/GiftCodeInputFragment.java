/*
 * Runs the gift code entry screen, which has up to five code input areas, and leaves the decisions
 * to the injected GiftCodePresenter. onCreate passes the arguments and any saved state to the
 * presenter, so mPresenter must already be set by then. onCreateView binds the views, attaches
 * this fragment to the presenter, asks it to show errors and fill a pending code, and only then
 * starts the API calls. The presenter calls back through the view methods below, which address the
 * inputs by index 0 to 4. A scanned code comes back as a fragment result and is written into the
 * input at the presenter's selected index.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.binding.GiftCodeInputBinding;
import app.callback.GiftCodeInputView2;
import app.common.PointAmount;
import app.common.PointSummary;
import app.presenter.GiftCodePresenter;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.MenuIds;
import app.res.StringIds;
import res.ViewIds;
import app.util.ErrorCodeMapper;
import app.util.AppUtils;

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
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jp.zenrador.myponta.presentation.view.GiftCodeInputView;

public class GiftCodeInputFragment
        extends
            BaseFragment
        implements
            GiftCodeInputView2,
            GiftCodeInputView.GiftCodeInputListener {

    /**
     * Argument keys read in onCreate; each newInstance overload sets only some of them, so the
     * missing ones reach the presenter as null.
     */
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";
    private static final String ARGUMENTS_KEY_EXCHANGED_FAILURE_DISPLAY_ITEM_LIST = "arguments_key_exchanged_failure_display_item_list";
    private static final String ARGUMENTS_KEY_GIFT_CODE = "arguments_key_gift_code";

    /**
     * Keys written in onSaveInstanceState and read back in onCreate; both places must use the same
     * keys.
     */
    private static final String KEY_SCANNING_VIEW_NUMBER = "key_scanning_view_number";
    private static final String KEY_IS_SHOWN_FLOW_ERROR = "key_is_shown_flow_error";
    private static final String KEY_IS_SHOWN_INCOMPLETE_ERROR = "key_is_shown_incomplete_error";
    /**
     * Shared with GiftCodeScannerFragment.notifyScanResult, which posts its result under this key.
     */
    public static final String REQUEST_KEY_GIFT_CODE_SCANNER = "request_key_gift_code_scanner";
    GiftCodePresenter mPresenter;
    private GiftCodeInputBinding mBinding;
    /**
     * Input areas in layout order, first to fifth; every index that the presenter passes selects
     * from this array, so it must be 0 to 4. The array is built in onCreateView.
     */
    private GiftCodeInputView[] mInputViews;
    /**
     * Set by onStartCallApisOnCreateViewProcess and cleared by
     * onFinishCallApisOnCreateViewProcess, so onResume can call onStartAccess again while those
     * calls are still running.
     */
    private boolean mIsProcessingCallApisOnCreateView;

    /**
     * Enabled from the start; onCreateView registers it against the view lifecycle, so it is
     * removed together with each view.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            mPresenter.navigateBack();
        }
    };

    /**
     * Only the back-stack tag is set, so the flow error list and the pending gift code are null in
     * onCreate.
     */
    public static GiftCodeInputFragment newInstance(String backScreenTag) {
        GiftCodeInputFragment fragment = new GiftCodeInputFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, backScreenTag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The failure list is stored as a Serializable and cast back to ArrayList<PointSummary> in
     * onCreate.
     */
    public static GiftCodeInputFragment newInstance(String backScreenTag, ArrayList<PointSummary> listErrorItem) {
        GiftCodeInputFragment fragment = new GiftCodeInputFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, backScreenTag);
        args.putSerializable(ARGUMENTS_KEY_EXCHANGED_FAILURE_DISPLAY_ITEM_LIST,
                listErrorItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The code reaches the presenter as a pending gift code, which onCreateView asks it to fill.
     */
    public static GiftCodeInputFragment newInstance(String backScreenTag, String giftCode) {
        GiftCodeInputFragment fragment = new GiftCodeInputFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, backScreenTag);
        args.putString(ARGUMENTS_KEY_GIFT_CODE, giftCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called before switching to the complete screen, so the input views stop reporting to this
     * fragment.
     */
    private void clearEventListener() {
        for (GiftCodeInputView view : mInputViews) {
            view.setEventListener(null);
        }
    }

    // The add button stays only while a flow error is hidden and some input area is still hidden.
    private void hideTextButtonAddGiftCodeIfNeeded() {
        // A shown flow error always hides the add button, whatever the inputs' visibility.
        if (mPresenter.isFlowErrorShown()) {
            mBinding.secondaryButton.setVisibility(View.GONE);
            return;
        }

        // A single GONE input keeps the button. For example, with the fourth input hidden the
        // method returns here and the button stays.
        for (GiftCodeInputView view : mInputViews) {
            if (view.getVisibility() == View.GONE) {
                return;
            }
        }

        mBinding.secondaryButton.setVisibility(View.GONE);
    }

    private void restoreFocusEditText() {
        for (GiftCodeInputView view : mInputViews) {
            view.restoreFocusIfPending();
        }
    }

    @Override
    public void clearErrorText(int index) {
        // The index is not checked and must be 0 to 4.
        mInputViews[index].clearError();
    }

    @Override
    public void clearFocusEditText() {
        for (GiftCodeInputView view : mInputViews) {
            view.clearInputFocus();
        }
    }

    @Override
    public void dismissErrorView() {
        super.dismissErrorView();
    }

    @Override
    public void errBtnClose(ErrorCodeMapper.ResultCode resultCode) {
        // resultCode is ignored; every close goes to the presenter the same way.
        mPresenter.dismissError();
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void errBtnRetry() {
        mPresenter.resumePendingActions();
    }

    @Override
    public String getGiftCode(int idx) {
        return mInputViews[idx].getGiftCode();
    }

    @Override
    int getLayoutId() {
        return LayoutIds.gift_code_input;
    }

    @Override
    String getToolbarTitle() {
        return getString(StringIds.gift_code_input_toolbar);
    }

    @Override
    public boolean hasInvalidCode() {
        // Every view is validated, because validateGiftCode comes before the || and is therefore
        // never skipped. For example, with results valid, invalid, valid the result becomes true
        // at the second view and the third is still validated.
        boolean result = false;
        for (GiftCodeInputView view : mInputViews) {
            result = !view.validateGiftCode() || result;
        }
        return result;
    }

    @Override
    public void hideKeypad() {
        super.hideKeypad();
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public void moveToBackStack(String backStackName) {
        // The true flag is passed through to the screen change listener unchanged.
        mScreenChangeListener.onBackStack(backStackName, true);
    }

    @Override
    public void moveToGiftCodeComplete(String giftCodeStateType,
                                       ArrayList<PointAmount> listPointAmount) {
        // Listeners are detached before the replace, so the old inputs cannot call back into a
        // screen that is leaving.
        clearEventListener();
        mScreenChangeListener.onReplaceFragment(
                GiftCodeCompleteFragment.newInstance(giftCodeStateType, listPointAmount), true);
    }

    @Override
    public void moveToGiftCodeComplete(String giftCodeStateType,
                                       ArrayList<PointAmount> listPointAmount,
                                       ArrayList<PointSummary> listErrorItem) {
        clearEventListener();
        mScreenChangeListener.onReplaceFragment(
                GiftCodeCompleteFragment.newInstance(
                        giftCodeStateType, listPointAmount, listErrorItem), true);
    }

    @Override
    public void moveToGiftCodeScanner() {
        mScreenChangeListener.onReplaceFragment(GiftCodeScannerFragment.newInstance(), true);
    }

    @Override
    public void onClickScanButton(int idx) {
        // Only the index is forwarded; the scan result listener in onCreate later writes to
        // mPresenter.getSelectedIndex().
        mPresenter.onScanClicked(idx);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are applied on every creation. Saved state is applied afterwards and only on
        // recreation, so a fresh screen keeps the presenter's own defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPresenter.setBackStackName(arguments.getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
            // This is null when the fragment was built without the list.
            mPresenter.setFlowErrorList((ArrayList<PointSummary>) arguments.getSerializable(
                    ARGUMENTS_KEY_EXCHANGED_FAILURE_DISPLAY_ITEM_LIST));
            mPresenter.setPendingGiftCode(arguments.getString(ARGUMENTS_KEY_GIFT_CODE));
        }

        if (savedInstanceState != null) {
            mPresenter.setSelectedIndex(savedInstanceState.getInt(KEY_SCANNING_VIEW_NUMBER));
            mPresenter.setFlowErrorShown(savedInstanceState.getBoolean(KEY_IS_SHOWN_FLOW_ERROR));
            mPresenter.setIncompleteErrorShown(savedInstanceState.getBoolean(KEY_IS_SHOWN_INCOMPLETE_ERROR));
        }

        // Tied to this fragment's lifecycle rather than the view's, so it survives view recreation
        // while the scanner is on top.
        getParentFragmentManager().setFragmentResultListener(
                REQUEST_KEY_GIFT_CODE_SCANNER,
                this,
                (requestKey, result) -> {
                    if (requestKey.equals(REQUEST_KEY_GIFT_CODE_SCANNER)) {
                        String code = result.getString(GiftCodeScannerFragment.BUNDLE_KEY_DETECTED_GIFT_CODE);
                        // The selected index is restored from saved state, so after recreation the
                        // code still goes to the input whose scan button was tapped.
                        mInputViews[mPresenter.getSelectedIndex()]
                                .setGiftCode(code);
                    }
                }
        );
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(MenuIds.close_menu, menu);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                mBackButtonCallback);

        mBinding = GiftCodeInputBinding.bind(view.findViewById(ViewIds.content_root));

        // The presenter gets its view and access listener before any presenter call below uses
        // them.
        mPresenter.setView(this);
        mPresenter.setAccessListener(this);

        mBinding.secondaryButton.setOnClickListener(v -> mPresenter.onAddFieldsClicked());

        mBinding.titleText.setText(
                AppUtils.fromHtml(getString(StringIds.gift_code_input_title)));
        mBinding.submitButton.setOnClickListener(v -> {
            // The presenter is told about the tap first; tapExchangeButton then collects the
            // codes.
            mPresenter.openExchange();
            tapExchangeButton();
        });

        // This order defines the index used by every view method.
        mInputViews = new GiftCodeInputView[] {
                mBinding.firstCodeInput,
                mBinding.secondCodeInput,
                mBinding.thirdCodeInput,
                mBinding.fourthCodeInput,
                mBinding.fifthCodeInput
        };

        for (GiftCodeInputView view1 : mInputViews) {
            view1.setEventListener(this);
        }

        // Flow errors are shown before the pending code is filled and before the API calls start.
        mPresenter.showFlowErrorIfNeeded();
        mPresenter.toggleIncompleteErrorIfNeeded();
        mPresenter.fillPendingGiftCode();

        // The second argument is true only on first creation, not when the view is rebuilt from
        // saved state.
        mPresenter.clearGiftCodeNotification(checkTopFragment(), savedInstanceState == null);

        setHasOptionsMenu(true);

        mPresenter.startApiCalls();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the view goes away; mBinding is cleared last, so view
        // methods must not run after this.
        mPresenter.release();
        mPresenter.detachAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onFinishCallApisOnCreateViewProcess(boolean isApiSuccess) {
        // The base class is told whether the calls succeeded before the running flag is cleared.
        super.onFinishAccess(isApiSuccess);

        mIsProcessingCallApisOnCreateView = false;
    }

    @Override
    public void onFinishValidate(int idx, boolean valid, String giftCode) {
        // Each input reports its own validation, tagged with its index.
        mPresenter.checkGiftCode(idx, valid, giftCode);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == ViewIds.action_close) {
            mPresenter.navigateBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isOutputLogOnResume decides whether this resume is reported through the presenter.
        if (isOutputLogOnResume()) {
            mPresenter.openGiftCodeInput();
        }

        if (mIsTopFragment) {
            restoreFocusEditText();
        }

        // The calls may still be running when the screen comes back, so the access state is shown
        // again.
        if(mIsProcessingCallApisOnCreateView){
            onStartAccess(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These mirror the keys restored in onCreate.
        outState.putInt(KEY_SCANNING_VIEW_NUMBER, mPresenter.getSelectedIndex());
        outState.putBoolean(KEY_IS_SHOWN_FLOW_ERROR, mPresenter.isFlowErrorShown());
        outState.putBoolean(KEY_IS_SHOWN_INCOMPLETE_ERROR, mPresenter.isIncompleteErrorShown());
    }

    @Override
    public void onStartCallApisOnCreateViewProcess() {
        mIsProcessingCallApisOnCreateView = true;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after the views are restored, so the add button matches the inputs' visibility at
        // that point.
        hideTextButtonAddGiftCodeIfNeeded();
    }

    @Override
    public void setErrorText(int idx, int stringId) {
        mInputViews[idx].setError(getString(stringId));
    }

    @Override
    public void setGiftCode(int idx, String giftCode) {
        mInputViews[idx].setGiftCode(giftCode);
    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode result) {
        super.showErrorView(result);

        // After the base class shows the error, the toolbar is set again on the main thread with
        // this screen's settings.
        AppUtils.runOnMainThread(() ->
                mScreenChangeListener.onToolBarSet(
                        isDispToolbar(),
                        isDispBottomNavigation(),
                        getToolbarTitle(),
                        getToolbarTitleImage(),
                        mToolbarBackButtonListener,
                        shouldHideToolbarBackButton()
                ));
    }

    @Override
    public void showFlowError(ArrayList<PointSummary> listError) {
        // Entry i goes to input i, so the list must not hold more than five entries. For example,
        // two entries fill the first and second inputs.
        for (int idx = 0; idx < listError.size(); idx++) {
            mInputViews[idx].setGiftCodeWithError(
                    listError.get(idx).getGiftCode(),
                    listError.get(idx).getErrorText());
        }
        // Entries with errors leave no room to add inputs, so the add button is hidden.
        mBinding.secondaryButton.setVisibility(View.GONE);
    }

    // Reveals the first hidden input area; once the last one is shown the add button is hidden.
    @Override
    public void showNewInputArea() {
        // The first input is left out, so it is treated as always shown.
        ConstraintLayout[] views = new ConstraintLayout[] {
                mBinding.secondCodeInput,
                mBinding.thirdCodeInput,
                mBinding.fourthCodeInput,
                mBinding.fifthCodeInput
        };

        // For example, with the second and third visible, the fourth is shown and the method
        // returns with the button kept. The next call shows the fifth and hides the button. If all
        // are visible, nothing changes.
        for (ConstraintLayout view : views) {
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                if (view.equals(mBinding.fifthCodeInput)) {
                    mBinding.secondaryButton.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    @Override
    public void tapExchangeButton() {
        // The list holds all five codes in index order, hidden inputs included.
        List<String> codes = Arrays.stream(mInputViews)
                .map(GiftCodeInputView::getGiftCode)
                .collect(Collectors.toList());
        mPresenter.onCodesInput(codes);
    }

    @Override
    public void toggleIncompleteErrorShown(boolean show) {
        if (show) {
            // Showing the card also records the state in the presenter for saving, and scrolls to
            // the top so the message is in view.
            mBinding.cardView.setVisibility(View.VISIBLE);
            mBinding.firstImage.setImageResource(DrawableIds.ic_icn_gift_input_active_on_20);
            mPresenter.setIncompleteErrorShown(true);

            mBinding.scrollView.scrollTo(0, 0);
        } else {
            mBinding.cardView.setVisibility(View.GONE);
            mBinding.firstImage.setImageResource(DrawableIds.ic_icn_gift_input_active_off_20);
            mPresenter.setIncompleteErrorShown(false);
        }
    }
}
