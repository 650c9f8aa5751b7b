/*
 * Collects a card's 15-digit ID and 7-digit security code across six text fields and hands them to
 * the presenter for registration. The ID is split 4-4-4-3 over the first four fields and the code
 * 4-3 over the last two. A watcher on each field moves focus forward once the field is full and
 * asks the presenter to validate the whole form on every change. The scanner screen can pre-fill
 * the fields through the two-argument factory. The presenter answers through the MemberStateView
 * callbacks, which navigate to login, open a browser, show an input-error dialog or enable and
 * disable the submit button.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.UrlLauncher;

import analytics.ScreenViewLogger;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import app.binding.FormInputBinding;
import app.callback.MemberStateView;
import app.common.Screen;
import app.dialog.MessageDialogFragment;
import app.presenter.CouponRequestHandler;
import app.res.DrawableIds;
import res.LayoutIds;
import res.ResourceIds;
import app.res.StringIds;

import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateResponse;
import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;

public class PontaCardRegisterFragment extends BaseFragment implements MemberStateView {

    /**
     * View binding for the inflated content; set in onCreateView and set to null at the end of
     * onDestroyView, so it is only usable while the view exists.
     */
    private FormInputBinding mBinding;

    /**
     * Package-private so the same-package injector can assign it; it must be set before
     * onCreateView, which calls attachView on it first.
     */
    CouponRequestHandler mPresenter;
    ScreenViewLogger mScreenLog;

    private static final String TAG = "PontaCardRegisterFragment";

    /**
     * ポンタカードスキャン画面からの遷移種別定数
     */
    enum TRANSIT_SCREEN_TYPE {
        /**
         * Set by the two-argument factory; initLayout reads it to decide whether a missing
         * security code is flagged with a dialog.
         */
        CARD_NUMBER_AUTO_INPUT,
        /**
         * Set by the no-argument factory: the fields start empty and no missing-code dialog is
         * shown.
         */
        CARD_NUMBER_MANUAL_INPUT
    }

    /**
     * 一括発行対象IDに応じたProviderID
     */
    public enum PID_TYPE {
        /**
         * Bulk and BulkOnline both map to the PERSONAL provider; only Normal maps to a different
         * one.
         */
        Bulk(StartLoginRequest.ProviderID.PERSONAL),
        Normal(StartLoginRequest.ProviderID.RECRUIT),
        BulkOnline(StartLoginRequest.ProviderID.PERSONAL);

        /**
         * Provider ID carried by each constant, returned by convertProviderID and getProviderId.
         */
        StartLoginRequest.ProviderID providerId;

        PID_TYPE(StartLoginRequest.ProviderID providerId) {
            this.providerId = providerId;
        }

        /**
         * Finds the constant whose name equals type exactly, case included, and returns its
         * provider. For example, "BulkOnline" gives PERSONAL, while "bulkonline", null or any
         * unknown string falls through to Normal's provider.
         */
        public static StartLoginRequest.ProviderID convertProviderID(String type) {
            for (PID_TYPE t : PID_TYPE.values()) {
                if (t.name().equals(type)) return t.providerId;
            }
            return Normal.providerId;
        }

        @VisibleForTesting
        public StartLoginRequest.ProviderID getProviderId() {
            return providerId;
        }
    }

    /**
     * The six input fields in order: indices 0–3 hold the ID parts and 4–5 the security-code
     * parts; every index-based helper in this class depends on this order.
     */
    private EditText[] mInputDigitArray;
    /**
     * One watcher per field, kept so onDestroyView can remove exactly the instances it added.
     */
    private InputCardInfoTextWatcher[] mTextWatcher = new InputCardInfoTextWatcher[6];

    /**
     * Bundle keys for the transit type and for the scanned ID and code strings.
     */
    private static final String ARG_TRANSIT_SCREEN_TYPE = "TRANSIT_SCREEN_TYPE";
    private static final String ARG_DETECTED_PID = "DETECTED_PID";
    private static final String ARG_DETECTED_SID = "DETECTED_SID";

    /**
     * Manual-entry screen: only the transit type is stored, so initLayout finds no ID or code to
     * pre-fill.
     */
    public static PontaCardRegisterFragment newInstance() {
        PontaCardRegisterFragment fragment = new PontaCardRegisterFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TRANSIT_SCREEN_TYPE, TRANSIT_SCREEN_TYPE.CARD_NUMBER_MANUAL_INPUT);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * カメラ画像解析結果あり
     *
     * @param detectedPid 画像解析で抽出したポンタカードID(15桁)
     * @param detectedSid 画像解析で抽出したセキュリティコード(7桁)
     */
    public static PontaCardRegisterFragment newInstance(String detectedPid, String detectedSid) {
        PontaCardRegisterFragment fragment = new PontaCardRegisterFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TRANSIT_SCREEN_TYPE, TRANSIT_SCREEN_TYPE.CARD_NUMBER_AUTO_INPUT);
        args.putString(ARG_DETECTED_PID, detectedPid);
        args.putString(ARG_DETECTED_SID, detectedSid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ポンタカードデータキーを生成
     */
    private void generateDataKey() {
        // Reads the fields at the moment of the call; nothing here checks lengths or digits, so
        // whatever text is present is passed on.
        String pidDigit1 = mInputDigitArray[0].getText().toString();
        String pidDigit2 = mInputDigitArray[1].getText().toString();
        String pidDigit3 = mInputDigitArray[2].getText().toString();
        String pidDigit4 = mInputDigitArray[3].getText().toString();
        // Plain concatenation, e.g. "1234"+"5678"+"9012"+"345" gives "123456789012345"; empty
        // fields simply shorten the result.
        String pid = pidDigit1 + pidDigit2 + pidDigit3 + pidDigit4;

        String sidDigit1 = mInputDigitArray[4].getText().toString();
        String sidDigit2 = mInputDigitArray[5].getText().toString();
        // Code parts are joined the same way, e.g. "1234"+"567" gives "1234567".
        String sid = sidDigit1 + sidDigit2;

        mPresenter.registerCard(pid, sid);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter is attached before the fields are filled, so it is already attached when
        // initLayout's pre-filled text triggers the watchers.
        mPresenter.attachView(this);
        mPresenter.attachLifecycle(this);

        EditText[] editTexts = new EditText[6];
        // The base class inflates the layout; the form is bound from its content root view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View binding = view.findViewById(ResourceIds.contentRootId);
        mBinding = FormInputBinding.bind(binding);

        editTexts[0] = mBinding.pontaIdInput1;
        editTexts[1] = mBinding.pontaIdInput2;
        editTexts[2] = mBinding.pontaIdInput3;
        editTexts[3] = mBinding.pontaIdInput4;
        editTexts[4] = mBinding.securityCodeInput1;
        editTexts[5] = mBinding.securityCodeInput2;
        mInputDigitArray = editTexts;

        // Three link buttons open fixed external pages through the presenter; only submitButton
        // starts registration.
        mBinding.actionButton.setOnClickListener(v -> mPresenter.openExternalUrl("https://faq.pointcard.example/answer/64195c51bb8a5cfdb0eab23a?openExternalBrowser=1"));
        mBinding.confirmButton.setOnClickListener(v -> mPresenter.openExternalUrl("https://www.pointcard.example/sp/entry/?vos=pppjpswpcx92004270527200427001"));
        mBinding.cancelButton.setOnClickListener(v -> mPresenter.openExternalUrl("https://faq.pointcard.example/answer/641a406883f12f8cafc8285c?openExternalBrowser=1"));
        mBinding.submitButton.setOnClickListener(v -> generateDataKey());

        // Watchers are added before initLayout runs, so pre-filled text also triggers validation
        // and focus moves, just like typing.
        for (int i = 0; i < mInputDigitArray.length; i++) {
            mTextWatcher[i] = new InputCardInfoTextWatcher(i);
            mInputDigitArray[i].addTextChangedListener(mTextWatcher[i]);
        }

        initLayout(getArguments());
        setHasOptionsMenu(true);
        // The toolbar back button delegates to the presenter rather than leaving the screen
        // directly.
        mToolbarBackButtonListener = v -> mPresenter.goBack();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Presenter detach and release come first. The watchers are then removed by the same index
        // used to add them, and mBinding is dropped only after the base teardown.
        mPresenter.detachView();
        mPresenter.releaseResources();
        for (int i = 0; i < mInputDigitArray.length; i++) {
            mInputDigitArray[i].removeTextChangedListener(mTextWatcher[i]);
        }
        super.onDestroyView();
        mBinding = null;
    }

    /**
     * Per-field watcher whose index sets the length that moves focus: 4 for fields 0, 1, 2 and 4,
     * and 3 for field 3. For field 5, reaching 3 hides the keypad instead.
     */
    private class InputCardInfoTextWatcher implements TextWatcher {
        int mIndex;

        private InputCardInfoTextWatcher(int index) {
            mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // do nothing
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only an exact length match triggers a move, e.g. 5 characters landing in field 0 at
            // once do not move focus.
            int length = editable.toString().length();
            boolean nextFocusIsValid = false; // 移行フラグ 移行先があるならtrue
            switch (mIndex) {
                case 0:
                    if (length == 4) {
                        nextFocusIsValid = true;
                    }
                    // Every change in any field revalidates the whole form with freshly read
                    // arrays, not just this field.
                    mPresenter.validateInput(stringsToPontaIdArray(), stringsToSecurityCodeArray());
                    break;
                case 1:
                    if (length == 4) {
                        nextFocusIsValid = true;
                    }
                    mPresenter.validateInput(stringsToPontaIdArray(), stringsToSecurityCodeArray());
                    break;
                case 2:
                    if (length == 4) {
                        nextFocusIsValid = true;
                    }
                    mPresenter.validateInput(stringsToPontaIdArray(), stringsToSecurityCodeArray());
                    break;
                case 3:
                    // The last ID part holds the remaining 3 of the 15 digits.
                    if (length == 3) {
                        nextFocusIsValid = true;
                    }
                    mPresenter.validateInput(stringsToPontaIdArray(), stringsToSecurityCodeArray());
                    break;
                case 4:
                    if (length == 4) {
                        nextFocusIsValid = true;
                    }
                    mPresenter.validateInput(stringsToPontaIdArray(), stringsToSecurityCodeArray());
                    break;
                case 5:
                    // The last field has no successor, so it never sets the flag; validation runs
                    // before the keypad is hidden.
                    mPresenter.validateInput(stringsToPontaIdArray(), stringsToSecurityCodeArray());
                    if (length == 3) {
                        hideKeypad();
                    }
                    break;
            }
            if (nextFocusIsValid) {
                // mIndex + 1 stays within the six fields because index 5 never sets the flag.
                mInputDigitArray[mIndex + 1].requestFocus();
            }
        }
    }

    /**
     * Splits scanned values into the fields: ID at 0-4, 4-8, 8-12 and 12-15, code at 0-4 and 4-7.
     */
    private void initLayout(Bundle args) {
        try {
            String detectedPid = args.getString(ARG_DETECTED_PID);
            if (!TextUtils.isEmpty(detectedPid)) {
                // substring throws if the ID is shorter than 15 characters. A 10-character ID
                // fails at substring(8, 12), after fields 0 and 1 have been filled. The exception
                // is caught below.
                mInputDigitArray[0].setText(detectedPid.substring(0, 4));
                mInputDigitArray[1].setText(detectedPid.substring(4, 8));
                mInputDigitArray[2].setText(detectedPid.substring(8, 12));
                mInputDigitArray[3].setText(detectedPid.substring(12, 15));
            }

            String detectedSid = args.getString(ARG_DETECTED_SID);
            // The dialog branch runs only when the code is empty and the screen was opened with
            // scan results; manual entry leaves the fields plain.
            if (!TextUtils.isEmpty(detectedSid)) {
                mInputDigitArray[4].setText(detectedSid.substring(0, 4));
                mInputDigitArray[5].setText(detectedSid.substring(4, 7));
            } else if (TRANSIT_SCREEN_TYPE.CARD_NUMBER_AUTO_INPUT == args.getSerializable(ARG_TRANSIT_SCREEN_TYPE)) {
                // セキュリティコード未取得時
                mInputDigitArray[4].clearFocus();
                // Both code fields get the undetected-style background, marking them as the ones
                // still to type.
                mInputDigitArray[4].setBackground(ContextCompat.getDrawable(requireContext(), DrawableIds.undetectedInputBackground));
                mInputDigitArray[5].setBackground(ContextCompat.getDrawable(requireContext(), DrawableIds.undetectedInputBackground));
                MessageDialogFragment dialog = MessageDialogFragment.newInstance(getString(StringIds.securityCodeUndetectedMessage), getString(StringIds.dialogDismissButton));
                dialog.setPositiveListener((dialog12, which) -> dialog12.dismiss());
                dialog.showDialog(getChildFragmentManager());
            }
        } catch (RuntimeException e) {
            e.getMessage();
            // Any RuntimeException, such as a short scanned string, is logged and the remaining
            // pre-fill steps are skipped; the view is still returned.
            ErrorLogger.logException(e);
        }
    }

    /**
     * 登録情報入力エラー表示
     */
    private void showInputErrorDialog() {
        // Dismiss-only dialog; after showing it, the presenter records the error with this class's
        // name.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(getString(StringIds.inputErrorTitle), getString(StringIds.inputErrorMessage),
                getString(StringIds.dialogDismissButton));
        dialog.setPositiveListener((d, which) -> {
            d.dismiss();
        });
        dialog.showDialog(getChildFragmentManager());
        mPresenter.logInputError(getClass().getName());
    }

    @Override
    public void errBtnDefault() {
        // Both error-dialog buttons resubmit whatever the fields currently hold, through the same
        // path as the submit button.
        generateDataKey();
    }

    @Override
    public void errBtnRetry() {
        generateDataKey();
    }

    @Override
    public void moveToLogin(String providerID) {
        // Maps the presenter's string through PID_TYPE, so an unrecognised string opens login with
        // Normal's provider.
        mScreenChangeListener.onScreenChanged(LoginFragment.newInstance(PID_TYPE.convertProviderID(providerID)));
    }

    @Override
    public void moveToWebBrowser(String url) {
        UrlLauncher.openUrlFromFragment(url, this);
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode code) {
        switch (code) {
            // Only this code is handled here; every other result goes to the base fragment's
            // handling.
            case INPUT_ERROR_DIALOG:
                showInputErrorDialog();
                break;
            default:
                super.onError(code);
                break;
        }
    }

    @Override
    public void toggleButtonEnabled(boolean isEnabled) {
        // Called by the presenter; it dereferences mBinding, which is null after onDestroyView.
        mBinding.submitButton.setEnabled(isEnabled);
    }

    @Override
    public void moveToBackStack(String screenName) {
        mScreenChangeListener.onBackStack(screenName, true);
    }

    @Override
    public void onFinishCheckMemberState(CheckMemberStateResponse response) {
        // Passes the response back to the presenter unchanged.
        mPresenter.onMemberStateChecked(response);
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    public int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public String getToolbarTitle() {
        return getString(StringIds.pontaCardRegisterTitle);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentPontaCardRegister;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged only when the base class reports that this resume should be
        // logged.
        if (isOutputLogOnResume()) {
            mScreenLog.logScreen(Screen.PONTA_CARD_REGISTER.getScreenInfo());
        }
    }

    /**
     * Fresh snapshot of the four ID parts, fields 0–3, used for validateInput.
     */
    private String[] stringsToPontaIdArray() {
        return new String[]{
                mInputDigitArray[0].getText().toString(),
                mInputDigitArray[1].getText().toString(),
                mInputDigitArray[2].getText().toString(),
                mInputDigitArray[3].getText().toString()};
    }

    /**
     * Fresh snapshot of the two code parts, fields 4–5.
     */
    private String[] stringsToSecurityCodeArray() {
        return new String[]{
                mInputDigitArray[4].getText().toString(),
                mInputDigitArray[5].getText().toString()
        };
    }
}
