/*
 * Drives a sign-in form in which six text fields and a consent checkbox feed their text to the
 * injected presenter, which is asked to validate, log in, open help pages or navigate, while this
 * fragment implements the view callbacks it registers with that presenter. The factory methods
 * choose manual or auto-filled entry and a back-button lock, which onCreate and initLayout read
 * back. Each field gets a watcher that revalidates on every edit and moves focus forward once the
 * field reaches a set length. The last three fields are joined into one zero-padded
 * eight-character date string for the login calls. The error card's visibility survives recreation
 * through the saved state.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.ErrorCodeMapper.ResultCode;
import app.util.ErrorLogger;
import app.util.UrlLauncher;
import res.R;
import app.login.LoginHelper;
import app.binding.ContentFormBinding;
import app.dialog.FullScreenDialog;
import app.dialog.MessageDialogFragment;
import app.presenter.OlaAuthPresenter;
import app.callback.PontaIdLoginView;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import jp.zenrador.myponta.presentation.activity.OlaActivity;

public class OlaAuthFragment extends BaseFragment implements PontaIdLoginView {

    /**
     * Argument keys: the transit type decides in initLayout whether a missing detected value
     * counts as an error, and the detected ids prefill the first two fields.
     */
    private final static String ARG_TRANSIT_SCREEN_TYPE = "TRANSIT_SCREEN_TYPE";
    private final static String ARG_DETECTED_PID = "DETECTED_PID";
    private final static String ARG_DETECTED_SID = "DETECTED_SID";
    public final static String ARG_SHOULD_HIDE_TOOLBAR_BACK_BUTTON = "SHOULD_HIDE_TOOLBAR_BACK_BUTTON";
    /**
     * Saved-state key that holds the info card's View visibility constant, an int, not a boolean.
     */
    private static String KEY_SHOULD_SHOW_ERROR = "key_should_show_error";

    /**
     * Only the pid/sid factory sets auto input, which makes initLayout show an error dialog when
     * no sid was given; manual input skips that check.
     */
    enum TRANSIT_SCREEN_TYPE {
        CARD_NUMBER_AUTO_INPUT,
        CARD_NUMBER_MANUAL_INPUT
    }

    @Inject
    OlaAuthPresenter mPresenter;

    private ContentFormBinding mBinding;
    /**
     * Sized to match the six fields in mEditTextArray and indexed the same way, so adding a field
     * means growing both.
     */
    private OlaAuthTextWatcher[] mTextWatcherArray = new OlaAuthTextWatcher[6];
    private EditText[] mEditTextArray;

    public static OlaAuthFragment newInstance() {
        OlaAuthFragment fragment = new OlaAuthFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TRANSIT_SCREEN_TYPE, TRANSIT_SCREEN_TYPE.CARD_NUMBER_MANUAL_INPUT);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prefills the first two fields; a null or empty pid or sid leaves its field blank, and an
     * empty sid triggers the auto-input error.
     */
    public static OlaAuthFragment newInstance(String pid, String sid) {
        OlaAuthFragment fragment = new OlaAuthFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TRANSIT_SCREEN_TYPE, TRANSIT_SCREEN_TYPE.CARD_NUMBER_AUTO_INPUT);
        args.putString(ARG_DETECTED_PID, pid);
        args.putString(ARG_DETECTED_SID, sid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Manual entry with a back-button lock flag; the other factories omit the flag, so
     * Bundle.getBoolean reads it as false in onCreate.
     */
    public static OlaAuthFragment newInstance(boolean shouldHideToolbarBackButton) {
        OlaAuthFragment fragment = new OlaAuthFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TRANSIT_SCREEN_TYPE, TRANSIT_SCREEN_TYPE.CARD_NUMBER_MANUAL_INPUT);
        args.putBoolean(ARG_SHOULD_HIDE_TOOLBAR_BACK_BUTTON, shouldHideToolbarBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The lock is stored in the presenter, and shouldHideToolbarBackButton reads it back
            // for the toolbar.
            mPresenter.setLocked(getArguments().getBoolean(ARG_SHOULD_HIDE_TOOLBAR_BACK_BUTTON));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstance) {
        View rootView = super.onCreateView(inflater, container, savedInstance);
        mBinding = ContentFormBinding.bind(rootView.findViewById(R.id.content_form));
        // Restores the visibility constant saved in onSaveInstanceState, so an input error shown
        // before recreation stays shown and isInputErrorVisible keeps reporting it.
        if (savedInstance != null && savedInstance.containsKey(KEY_SHOULD_SHOW_ERROR)) {
            mBinding.infoCard.setVisibility(savedInstance.getInt(KEY_SHOULD_SHOW_ERROR));
        }

        // Registers this fragment as the presenter's view and access listener; onDestroyView
        // releases both before the binding is dropped.
        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);
        // Reads the first three fields, the padded date string and whether the error card is
        // showing at click time, not when the listener is set.
        mBinding.secondaryButton.setOnClickListener(v -> mPresenter.trackAndLoginOla(
                mBinding.addressInput.getText().toString(),
                mBinding.memoInput.getText().toString(),
                mBinding.emailInput.getText().toString(),
                getFormatedBirthdate(),
                isInputErrorVisible()
        ));
        // The presenter is told the new consent state first, then the next-button state is
        // recomputed with the checkbox value that is now current.
        mBinding.consentCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mPresenter.updateSecurityCodeInput(isChecked);
            validateInput();
        });

        mEditTextArray = new EditText[] {
                mBinding.addressInput, // 0
                mBinding.memoInput, // 1
                mBinding.emailInput, // 2
                mBinding.codeInput, // 3
                mBinding.phoneInput, // 4
                mBinding.nameInput // 5
        };
        // Each watcher keeps its field's index so afterTextChanged knows which length rule and
        // which next field apply.
        for (int i = 0; i < mEditTextArray.length; i++) {
            mTextWatcherArray[i] = new OlaAuthTextWatcher(i);
            mEditTextArray[i].addTextChangedListener(mTextWatcherArray[i]);
        }

        // Runs after the watchers are attached, so prefilled text fires them: a 15-character pid,
        // for example, revalidates and moves focus onward.
        initLayout(getArguments());

        mBinding.addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next from the first field skips the second while it is disabled, which
                // setSecurityCodeInputState does when consent is checked.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (mBinding.memoInput.isEnabled()) {
                        mBinding.memoInput.requestFocus();
                    } else {
                        mBinding.emailInput.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });

        mBinding.submitButton.setOnClickListener(v -> mPresenter.onIdLoginClicked(isInputErrorVisible()));
        mBinding.cancelButton.setOnClickListener(v -> mPresenter.openMembershipFaq(isInputErrorVisible()));
        mBinding.confirmButton.setOnClickListener(v -> mPresenter.openCustomerCenter(isInputErrorVisible()));
        mBinding.olbLoginButton.setOnClickListener(v -> mPresenter.loginWithOlb(isInputErrorVisible()));
        mBinding.nextButton.setOnClickListener(v -> mPresenter.openCustomerCenter(isInputErrorVisible()));
        mBinding.backButton.setOnClickListener(v -> mPresenter.loginWithOlb(isInputErrorVisible()));
        mBinding.logoImage.setOnClickListener(v -> mPresenter.showMemberIdHelp());

        // clearNotificationIfTargeted receives whether this fragment is on top and whether this is
        // a first creation rather than a restore.
        mPresenter.resetSkipServiceStopError();
        mPresenter.clearNotificationIfTargeted(checkTopFragment(), savedInstance == null);
        return rootView;
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    protected void showErrorView(ResultCode resultCode) {
        super.showErrorView(resultCode);
        // After the base error view is shown, the toolbar is rebuilt on the main thread so
        // back-button visibility still follows the presenter's lock.
        AppUtils.runOnMainThread(() -> {
            mScreenChangeListener.onToolBarSet(isDispToolbar(),
                    isDispBottomNavigation(),
                    getToolbarTitle(),
                    getToolbarTitleImage(),
                    mToolbarBackButtonListener,
                    shouldHideToolbarBackButton());
        });
    }

    @Override
    protected void setCardFrame(ResultCode resultCode) {
        // Only the stopped-points code fills a card frame, using the presenter's pid; every other
        // code leaves the error view unchanged.
        switch (resultCode) {
            case EOS5000035_STOP_USING_POINTS:
                // 停止されたPontaIdをエラー画面に設定する。
                getErrorView().setCardFrame(mPresenter.getPid());
                break;
        }
    }

    @Override
    public int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.ola_auth_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ola_form;
    }

    @Override
    public void errBtnClose(ResultCode resultCode) {
        mPresenter.goToPlacardStatusSelect();
    }

    @Override
    public void errBtnDefault() {
        mPresenter.skipServiceStopError();
    }

    /**
     * Retries with the current field values through loginWithOla, without the error-card flag that
     * the secondary button passes to trackAndLoginOla.
     */
    @Override
    public void errBtnRetry() {
        mPresenter.loginWithOla(
                mBinding.addressInput.getText().toString(),
                mBinding.memoInput.getText().toString(),
                mBinding.emailInput.getText().toString(),
                getFormatedBirthdate()
        );
    }

    /**
     * Like the other moves to a login or selection screen, this asks the listener to clear the
     * back stack before replacing this screen.
     */
    @Override
    public void moveToLoginTop() {
        mScreenChangeListener.onBackStack("clear_backstack");
        mScreenChangeListener.onReplaceFragment(LoginTopFragment.newInstance(), true);
    }

    @Override
    public void moveToLoginTopOnError(LoginTopFragment.OlaErrorScreen screen) {
        mScreenChangeListener.onBackStack("clear_backstack");
        mScreenChangeListener.onReplaceFragment(LoginTopFragment.newInstance(screen), true);
    }

    @Override
    public void moveToOlaHome() {
        // The in-progress login flag is cleared before the home activity starts, and the current
        // activity is finished so back does not return to the form.
        LoginHelper.clearLoginInProcess(mActivity);
        mScreenChangeListener.onScreenChanged(OlaActivity.class);
        mActivity.finish();
    }

    @Override
    public void moveToOlaLoginTop() {
        mScreenChangeListener.onBackStack("clear_backstack");
        mScreenChangeListener.onReplaceFragment(OlaLoginTopFragment.newInstance(), true);
    }

    @Override
    public void moveToPlacardStatusSelect() {
        mScreenChangeListener.onBackStack("clear_backstack");
        mScreenChangeListener.onReplaceFragment(PlacardStatusSelectFragment.newInstance(), true);
    }

    @Override
    public void moveToSelectRecruitKddiLogin() {
        mScreenChangeListener.onBackStack("clear_backstack");
        mScreenChangeListener.onReplaceFragment(SelectRecruitKddiLoginFragment.newInstance(true), true);
    }

    @Override
    public void moveToWebBrowser(String url) {
        UrlLauncher.openUrl(url, mActivity);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The binding is null after onDestroyView, so a later save skips the visibility.
        if (mBinding != null) {
            outState.putInt(KEY_SHOULD_SHOW_ERROR, mBinding.infoCard.getVisibility());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A UUID is published only while no error screen is set and this fragment is on top.
        if (mErrorScreen == null) {
            if (checkTopFragment()) {
                mPresenter.publishUuidIfEmpty();
            }
        }

        // Logs the login error with this class's simple name and the current error-card state.
        if (isOutputLogOnResume()) {
            mPresenter.showLoginError(this.getClass().getSimpleName(), isInputErrorVisible());
        }
    }

    @Override
    public void onDestroyView() {
        // Presenter links are cut before the base teardown; mBinding is nulled after super so the
        // released views are no longer referenced.
        mPresenter.detach();
        mPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending presenter work is disposed each time the fragment stops, not only on destroy.
        mPresenter.disposeAll();
    }

    @Override
    public void showWhatIsPontaIdDialog() {
        FullScreenDialog.newInstance().showDialog(getChildFragmentManager());
    }

    @Override
    public void showInputError() {
        mBinding.infoCard.setVisibility(View.VISIBLE);
        mBinding.scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void toggleNextButtonEnabled(boolean isEnabled) {
        mBinding.secondaryButton.setEnabled(isEnabled);
    }

    @Override
    public void setSecurityCodeInputState(boolean isChecked) {
        // Checking consent clears and disables the second field; unchecking re-enables it but does
        // not restore the cleared text, and its error mark is reset either way.
        if (isChecked) {
            mBinding.memoInput.setText("");
        }
        mBinding.memoInput.setError(false);
        mBinding.memoInput.setEnabled(!isChecked);
    }

    @Override
    public void showAccountLockDialog() {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                getString(R.string.account_lock_dialog_title),
                getString(R.string.account_lock_dialog_message),
                getString(R.string.ok)
        );
        // The dialog cannot be cancelled, so OK, which goes to the login top through the
        // presenter, is the only way out.
        dialog.setPositiveListener((v, b) -> {
            mPresenter.goToOlaLoginTop();
            v.dismiss();
        });
        dialog.setCancelable(false);
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public boolean shouldHideToolbarBackButton() {
        return mPresenter.isLocked();
    }

    /**
     * Each part is left-padded with spaces to its width, then every space becomes 0: year 1990,
     * month 4, day 5 gives "1990 4 5", then "19900405". Longer input is not cut, so a five-digit
     * year gives nine characters, and spaces the user typed also turn into 0.
     */
    private String getFormatedBirthdate() {
        return String.format(
                "%4s%2s%2s",
                mBinding.codeInput.getText().toString(),
                mBinding.phoneInput.getText().toString(),
                mBinding.nameInput.getText().toString()
        ).replace(" ", "0");
    }

    /**
     * Raw year, month and day text for validation, without the padding getFormatedBirthdate adds.
     */
    private String[] stringsToBirthdayArray() {
        return new String[]{
                mEditTextArray[3].getText().toString(),
                mEditTextArray[4].getText().toString(),
                mEditTextArray[5].getText().toString(),
        };
    }

    private void initLayout(Bundle bundle) {
        // With the manual factories neither id is present and the type is manual, so nothing
        // happens; a null bundle throws inside the try and is only logged.
        try {
            String pid = bundle.getString(ARG_DETECTED_PID);
            if (!TextUtils.isEmpty(pid)) {
                mBinding.addressInput.setText(pid);
            }

            String sid = bundle.getString(ARG_DETECTED_SID);
            if (!TextUtils.isEmpty(sid)) {
                // A detected sid fills the second field, and focus is dropped from the third.
                mBinding.memoInput.setText(sid);
                mBinding.emailInput.clearFocus();
            } else if (TRANSIT_SCREEN_TYPE.CARD_NUMBER_AUTO_INPUT == bundle.getSerializable(ARG_TRANSIT_SCREEN_TYPE)) {
                mBinding.memoInput.clearFocus();
                mBinding.memoInput.setError(true);
                MessageDialogFragment dialog = MessageDialogFragment.newInstance(getString(R.string.auto_input_error_title), getString(R.string.auto_input_error_message), getString(R.string.ok));
                dialog.setPositiveListener((v, b) -> {
                    v.dismiss();
                });
                dialog.showDialog(getChildFragmentManager());
            }
        } catch (RuntimeException e) {
            ErrorLogger.logException(e);
        }
    }

    private void validateInput() {
        mPresenter.updateNextButton(
                mBinding.addressInput.getText().toString(),
                mBinding.memoInput.getText().toString(),
                mBinding.consentCheckBox.isChecked(),
                mBinding.emailInput.getText().toString(),
                stringsToBirthdayArray()
        );
    }

    /**
     * The info card's visibility is the flag passed to the click handlers and the resume log,
     * telling the presenter whether an input error is on screen.
     */
    private boolean isInputErrorVisible() {
        return mBinding.infoCard.getVisibility() == View.VISIBLE;
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are empty.
     */
    private class OlaAuthTextWatcher implements TextWatcher {
        int mIndex;

        private OlaAuthTextWatcher(int index) {
            mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Length rules by index: the first field jumps at 15 characters, to the third when consent
         * is checked (the second being disabled), otherwise to the second; the second jumps to the
         * third at 7; the year jumps to the month at 4 and the month to the day at 2; the day
         * hides the keypad at 2; the third field never moves focus.
         */
        @Override
        public void afterTextChanged(Editable s) {
            int moveAt;
            int moveTo = 1;
            String str = s.toString();
            int length = str.length();
            boolean cursorMove = false;

            // Lengths are matched exactly, so pasting past the limit or deleting never moves
            // focus.
            switch (mIndex) {
                case 3:
                    cursorMove = length == 4;
                    break;
                case 4:
                    cursorMove = length == 2;
                    break;
                case 5:
                    if (length == 2) {
                        hideKeypad();
                    }
                    break;
                case 1:
                    cursorMove = length == 7;
                    break;
                case 0:
                    cursorMove = length == 15;
                    moveTo = mBinding.consentCheckBox.isChecked() ? 2 : 1;
                    break;
            }
            // moveAt is computed for every index but used only when cursorMove is set; for the day
            // field it would be 6, out of range, which is harmless because that case never sets
            // cursorMove.
            moveAt = mIndex + moveTo;
            // Validation runs on every change, before any focus move.
            validateInput();
            if (cursorMove) {
                mEditTextArray[moveAt].requestFocus();
            }
        }
    }

}
