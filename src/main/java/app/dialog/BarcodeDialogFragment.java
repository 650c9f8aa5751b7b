/*
 * Shows the membership barcode and point balance in a dialog, with an optional ad image and an au
 * Pay payment button. Each resume fetches a maintenance notice. Its result either routes to a
 * maintenance screen or runs doDisplayProcess, which loads the profile and ad, or restarts payment
 * through refreshBarcode when a token expiry or retry is pending. Presenter results arrive through
 * the implemented view interfaces, and parent notifications go through the listener returned by
 * getCallback. The flags isAuPayUser, isVtktExpired and isRetryPending are shared with
 * BarcodeAuPayListener. A 15-second timeout falls back to an empty ad.
 */
package app.dialog;

import app.listener.AccessListener;
import app.binding.PontaCardBinding2;
import app.callback.AdView;
import app.callback.MaintenanceNoticeView;
import app.callback.ProfileDecryptView;
import app.callback.ReloginNavigator;
import app.common.ScreenRoute;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.login.AuPayController;
import app.login.LoginHelper;
import app.login.LogoutHelper;
import app.presenter.BarcodeScreenPresenter;
import app.presenter.HighPointPresenter;
import app.presenter.KoruliAdPresenter;
import app.presenter.MaintenancePresenter;
import app.presenter.ProfilePresenter;
import app.res.AttrIds;
import app.res.BoolIds;
import app.res.ResourceIds2;
import app.res.StyleIds;
import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.PerfTraceManager;
import app.util.ScreenBrightness;
import analytics.ScreenOperationLogger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Map;

import jp.zenrador.myponta.common.AuIdLoginManager;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;

public class BarcodeDialogFragment extends BarcodeBaseDialog<BarcodeDialogFragment.BarcodeEventListener>
        implements ProfileDecryptView, AdView, AccessListener, MaintenanceNoticeView, ReloginNavigator {
    private final String className;
    private Context context;
    private Activity activity;
    private Dialog dialog;
    PontaCardBinding2 binding;
    HighPointPresenter barcodeController;
    CompositeDisposable apiDisposables;
    private KoruliAdPresenter koruliAdPresenter;
    /**
     * Created in onAttach and attached to auPayController each time refreshBarcode starts a
     * payment.
     */
    private AuPayController.AuPayListener auPayListener;
    /**
     * Read from the login state in onCreate and re-read after each au-user ad load; it decides
     * where the ad is loaded and how logout and retry behave.
     */
    boolean isAuPayUser;
    private String screenTag;
    /**
     * Set when refreshBarcode finds no payment token, so the next doDisplayProcess retries payment
     * instead of reloading the profile; cleared on a successful start or by resetState.
     */
    private boolean isVtktExpired;
    /**
     * Set by BarcodeAuPayListener.onRetry; it suppresses the expiry callback in onVTKTExpired and
     * makes doDisplayProcess refresh once, after which it is cleared.
     */
    boolean isRetryPending;
    Handler handler;
    /**
     * Debounce for the payment button, re-armed 1200 ms after each accepted tap.
     */
    private boolean isClickable = true;
    /**
     * Set from the notice's au Pay version compared with the hard-coded app version; when true,
     * refreshBarcode prompts for an update instead of paying.
     */
    private boolean isAuPayUpdateRequired;
    private ProfilePresenter barcodePresenter;
    /**
     * True while a profile request is in flight, so the timeout knows whether it must end that
     * request.
     */
    private boolean isLoading;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private MaintenancePresenter presenter;
    /**
     * Only an ad reported for this position is displayed; any other position shows the empty ad.
     */
    private final String largeAdPosition = "large_1";
    /**
     * Posted by setLoadingTimeOut; drops pending API calls, ends a profile load still running and
     * shows the empty ad.
     */
    Runnable timeoutRunnable;
    ScreenOperationLogger eventTracker;
    AuPayController auPayController;

    public interface BarcodeEventListener extends BarcodeDialogListener {
        void logoutOnBarcode();
        void onVTKTExpiredOnBarcode();
        void onVTKTExpiredOnBarcodeForAuPay(boolean isAuPayUser);
        void onFinishGetProfileOnBarcode();
        void onKoruliAdToAppLink(String appLink);
        void moveToInfoFromBarcodeDialog();

        default void onDismissAnimationStart() {
        }

        default void onDismissAnimationEnd() {
        }
    }

    /**
     * Both lambdas are built once so the same instances can later be removed from the view tree
     * observer and the handler, which match by identity.
     */
    public BarcodeDialogFragment() {
        super();
        className = getClass().getSimpleName();
        layoutListener = () -> updateBarcodeVisibility();
        timeoutRunnable = () -> {
            apiDisposables.clear();
            if (isLoading) barcodePresenter.finishGetProfile();
            showKoruliAd(null);
        };
    }

    public static BarcodeDialogFragment newInstance(String screenTag) {
        BarcodeDialogFragment fragment = new BarcodeDialogFragment();
        fragment.screenTag = screenTag;
        return fragment;
    }

    /**
     * Prefers a callback already set; otherwise it caches the parent fragment as the callback. A
     * parent that does not implement BarcodeEventListener throws.
     */
    @Override
    protected BarcodeEventListener getCallback() {
        if (callback != null) {
            return (BarcodeEventListener) callback;
        }
        Fragment parent = getParentFragment();
        if (!(parent instanceof BarcodeEventListener)) {
            throw new RuntimeException("FragmentがBarcodeEventListenerを実装している必要があります");
        }
        callback = (BarcodeEventListener) parent;
        return (BarcodeEventListener) callback;
    }

    @Override
    BarcodeScreenPresenter getBarcodeState() {
        return barcodeController;
    }

    @Override
    public void showReloginError(String url) {
        // Brightness is restored and this dialog closed before the parent replaces its screen with
        // a web view for the given url.
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        closeDialog();
        ((BaseFragment) getParentFragment()).changeScreen(PontaCardWebViewFragment.newInstance(url));
    }

    /**
     * Both subscription kinds share apiDisposables, so one clear in disposeApiConnections or the
     * timeout cancels them together.
     */
    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {
        apiDisposables.add(disposable);
    }

    @Override
    public void getDisposableOnSubscribeApiForSyncDecrypt(Disposable disposable) {
        apiDisposables.add(disposable);
    }

    @Override
    public void showReloginDialog() {
        binding.firstCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReloginDialog() {
        binding.firstCard.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (Activity) context;
        // Built once the fragment is attached, because its constructor reads a string resource
        // through the fragment.
        this.auPayListener = new BarcodeAuPayListener(this);
    }

    @Override
    public void onAuthLoginError() {
    }

    @Override
    public void onCompleteGetProfileProcess() {
        barcodeController.registerAppUser();
        barcodeController.trackIfRequestReady(getClass().getSimpleName(), ScreenCode.fromFragment(getParentFragment()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.apiDisposables = new CompositeDisposable();
        this.presenter = new MaintenancePresenter(this);
        this.koruliAdPresenter = new KoruliAdPresenter(context, this, this);
        this.barcodePresenter = new ProfilePresenter(context, this, this, true);
        // Handler() binds to the current thread's looper, the main thread for lifecycle calls, so
        // the timeout and its removals use that thread.
        this.handler = new Handler();
        ScreenBrightness.setWindow(activity.getWindow());
        isAuPayUser = LoginHelper.isAuLoggedIn(getContext());
        // screenTag set by newInstance is not kept across recreation, so it is restored from the
        // key written in onSaveInstanceState.
        if (savedInstanceState != null) {
            screenTag = savedInstanceState.getString("topScreenTag");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Later callbacks null-check binding because onDestroyView clears it while asynchronous
        // results may still arrive.
        binding = PontaCardBinding2.inflate(requireParentFragment().getLayoutInflater());
        dialog = new Dialog(context);
        setupDialog(dialog, binding.getRoot());
        // Back is handled on key release only, and returning true consumes it so the default
        // cancel does not also run. On the home screen with the tutorial due, the dialog slides
        // away instead of closing at once.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (ScreenCode.fromFragment(getParentFragment()) == ScreenCode.HOME_FRAGMENT &&
                        UserRepository.getInstance(context).shouldShowTutorial()) {
                    clearWindowAnimations();
                    animateDismiss();
                } else {
                    dismiss();
                }
                return true;
            }
            return false;
        });

        binding.actionButton.setOnClickListener(v -> dismissOrShowTutorial(true));

        // A tap is ignored while isClickable is false; a fresh Handler re-enables taps 1200 ms
        // later, so a second tap inside that window does not call refreshBarcode again.
        binding.closeButton.setOnClickListener(v -> {
            if (isClickable) {
                isClickable = false;
                AnalyticsLogger.getInstance().logAuPayButtonTap();
                eventTracker.logSelect(ScreenRoute.AUPAY_SHOW.getRoute());
                refreshBarcode();
                new Handler().postDelayed(() -> isClickable = true, 1200);
            }
        });
        // Each maintenance notice result or error re-enables the button, and onResume disables it
        // again.
        binding.closeButton.setEnabled(false);

        binding.titleText.setText(AppUtils.fromHtml(context.getString(ResourceIds2.aupayButtonText)));
        binding.firstCard.setOnClickListener(v -> {
            // canTransitionNow refuses au users still in authentication and cancels pending API
            // work for other au users before the FAQ opens.
            if (canTransitionNow()) barcodeController.openHighPointFaq();
        });

        // At this point adImage is not measured, so its height is 0, which counts as enough room;
        // only the window height decides.
        updateBarcodeVisibility();

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        barcodeController.setContract(this);
        // The barcode is drawn now only for a valid stored PID; otherwise onFinishDecryptDataKey
        // draws it later.
        if (UserRepository.isValidPid(UserRepository.getInstance(context).getPID())) {
            showBarcode();
        }
        binding.icon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Glide.with(context)
                .load(BoolIds.barcodeIcon)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(AppUtils.dpToPx(4.0F, context))))
                .into(binding.icon);

        // Re-checks ad visibility on each layout pass; the same listener instance is removed in
        // onDestroyView.
        binding.adImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        barcodeController.handleBarcodeResult(true, savedInstanceState == null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        barcodeController.release();
        // Must run before binding is nulled, since the observer is reached through
        // binding.adImage.
        binding.adImage.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        super.notifyDismissed();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The coupon reserved list returns to its saved brightness, and every other parent to the
        // default level.
        AppUtils.runOnMainThread(() -> {
            if (ScreenCode.fromFragment(getParentFragment()) ==
                    ScreenCode.COUPON_RESERVED_LIST_FRAGMENT) {
                ScreenBrightness.getInstance().restoreSavedBrightness();
            } else {
                ScreenBrightness.getInstance().restoreDefaultBrightness();
            }
        });
        super.onDismiss(dialog);
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode resultCode) {
        // Login-state conflicts, duplicate member id, leave or reissue states, or a missing PID
        // close the dialog without the tutorial animation, after requests are disposed and the
        // code is reported to the base class. Any other error shows the stored point and barcode
        // instead. Both paths stop the launch trace.
        isLoading = false;
        if (resultCode == ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN ||
                resultCode == ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN_DELETE_UUID ||
                resultCode == ErrorCodeMapper.ResultCode.MEMBER_ID_DUPLICATION ||
                resultCode == ErrorCodeMapper.ResultCode.LEAVE_LOGGED_IN ||
                resultCode == ErrorCodeMapper.ResultCode.TOGO_LEAVING_LOGGED_IN ||
                resultCode == ErrorCodeMapper.ResultCode.REISSUE_PID_LOGGED_IN ||
                !UserRepository.isValidPid(UserRepository.getInstance(context).getPID())) {
            disposeApiConnections();
            super.notifyErrorDismissed(resultCode);
            dismissOrShowTutorial(false);
            PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.LAUNCH_APPLICATION);
        } else {
            showPoint(UserRepository.getInstance(context).getCurrentPoint());
            showBarcode();
            PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.LAUNCH_APPLICATION);
        }
    }

    @Override
    public void onErrorGetAdInfo(String adPosition) {
        showKoruliAd(null);
    }

    @Override
    public void onErrorGetMaintenanceNotice() {
        AppUtils.runOnMainThread(() -> {
            // The view may be gone by the time the posted task runs, so it returns without
            // touching binding.
            if (!isAdded() || binding == null) return;
            binding.closeButton.setEnabled(true);
        });
        // A failed notice fetch continues display as if no maintenance applied. isResumed is
        // checked again inside the task because the fragment may pause before it runs.
        if (isResumed()) {
            AppUtils.runOnMainThread(() -> {
                if (isResumed()) {
                    doDisplayProcess();
                }
            });
        }
    }

    @Override
    public void onErrorGetOpeSetting() {
        showKoruliAd(null);
    }

    @Override
    public void onFinishAccess(boolean isMaintenance) {
    }

    @Override
    public void onFinishDecryptDataKey() {
        // Shows the barcode once the PID is valid and reports it. au users start the ad here,
        // because doDisplayProcess loads it only for non-au users; isAuPayUser is then refreshed.
        if (UserRepository.isValidPid(UserRepository.getInstance(context).getPID())) {
            showBarcode();
        }
        listener.onPidObtained();
        if (isAuPayUser) {
            koruliAdPresenter.loadAd(KoruliAdSetting.KoruliAdKey.BARCODE);
            setLoadingTimeOut();
            isAuPayUser = LoginHelper.isAuLoggedIn(getContext());
        }
    }

    @Override
    public void onFinishGetAdInfo(String adPosition, KoruliAdImage adImage) {
        // Example: an ad reported for "large_1" is displayed, while any other position clears the
        // slot with a null image.
        if (TextUtils.equals(largeAdPosition, adPosition)) {
            showKoruliAd(adImage);
        } else {
            showKoruliAd(null);
        }
    }

    @Override
    public void onFinishGetAdPosition(List position) {
    }

    @Override
    public void onFinishGetKoruliAd(Map adInfo) {
    }

    @Override
    public void onFinishGetMaintenanceNotice(MaintenanceJsonResponse response) {
        // A null response or blank version leaves isAuPayUpdateRequired as an earlier fetch left
        // it.
        if (response != null && !AppUtils.isBlank(response.aupayAvailableAppVersion)) {
            isAuPayUpdateRequired = AppUtils.isVersionLessThan("6.27.1", response.aupayAvailableAppVersion);
        }
        AppUtils.runOnMainThread(() -> {
            if (!isAdded() || binding == null) return;
            binding.closeButton.setEnabled(true);
        });
        // A maintenance type routes to the notice screen after showBarcodeDialog; without one,
        // display continues only while resumed.
        if (response != null && response.getMaintenanceType() != null) {
            barcodeController.showBarcodeDialog();
            super.moveToMaintenanceNotice(response.getMaintenanceType());
        } else if (isResumed()) {
            AppUtils.runOnMainThread(() -> {
                if (isResumed()) {
                    doDisplayProcess();
                }
            });
        }
    }

    @Override
    public void onFinishGetMaintenanceNotice_503() {
        AppUtils.runOnMainThread(() -> {
            if (!isAdded() || binding == null) return;
            binding.closeButton.setEnabled(true);
        });
        // A 503 from the notice fetch is handled as maintenance with the plastic-card-usable type.
        barcodeController.showBarcodeDialog();
        super.moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
    }

    @Override
    public void onFinishGetProfile(String point, boolean isPimFlag, boolean isPlasticUsable, boolean isFirstLogin, boolean isError, boolean isSynced) {
        // Shows the point, runs the high-point check on the main thread if the view still exists,
        // and forwards the profile flags. For au users not on first login, the ad load and its
        // timeout start here.
        isLoading = false;
        showPoint(point);
        AppUtils.runOnMainThread(() -> {
            if (binding != null) {
                barcodeController.checkHighPointCaution(point);
            }
        });
        listener.onPIMflagObtained(isPimFlag);
        listener.onCardlessObtained(isPlasticUsable);
        listener.onProfileObtained();
        if (isAuPayUser && !isFirstLogin) {
            koruliAdPresenter.loadAd(KoruliAdSetting.KoruliAdKey.BARCODE);
            setLoadingTimeOut();
            isAuPayUser = LoginHelper.isAuLoggedIn(getContext());
        }
    }

    @Override
    public void onFinishMaintenanceNoticeAccess() {
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenBrightness.setWindow(activity.getWindow());
        // Each resume starts a new notice fetch below, so the button stays locked until that fetch
        // calls back.
        binding.closeButton.setEnabled(false);
        // The notice fetch is skipped while hidden, during au authentication, while a push/app-link
        // target screen is pending, or while a maintenance screen is shown. resumeAfterAuth calls onResume again
        // later.
        if (!visible || BaseFragment.isInAuAuthProcess ||
                barcodeController.hasValidTarget() || BaseFragment.isDisplayingMaintenanceScreen) {
            return;
        }
        presenter.fetchMaintenanceNotice();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("topScreenTag", screenTag);
    }

    @Override
    public void onStartAccess(boolean isMaintenance) {
    }

    @Override
    public void onStop() {
        super.onStop();
        PerfTraceManager.getInstance().cancelTrace(PerfTraceManager.PerfTraceName.LAUNCH_APPLICATION);
        disposeApiConnections();
    }

    @Override
    public void onVTKTExpired() {
        // The profile load is ended either way, but the parent is told of the expiry only when no
        // au Pay retry is pending, since onRetry has already handled that case.
        isLoading = false;
        barcodePresenter.finishGetProfile();
        if (!isRetryPending) {
            getCallback().onVTKTExpiredOnBarcode();
        }
    }

    /**
     * Order matters: a missing token wins over a pending retry, and both restart payment instead
     * of reloading the profile. Only the normal path shows the barcode, loads the profile and, for
     * non-au users, the ad.
     */
    private void doDisplayProcess() {
        if (isVtktExpired) {
            refreshBarcode();
        } else if (isRetryPending) {
            refreshBarcode();
            isRetryPending = false;
        } else {
            barcodeController.showBarcodeDialog();
            if (!isAuPayUser) {
                koruliAdPresenter.loadAd(KoruliAdSetting.KoruliAdKey.BARCODE);
                setLoadingTimeOut();
            }
            isLoading = true;
            barcodePresenter.getProfile();
            ScreenBrightness.getInstance().restoreDefaultBrightness();
        }
    }

    /**
     * Called after each handled au Pay message and after the update prompt; restores the window
     * animation and clears both payment-related flags.
     */
    public void resetState() {
        resetWindowAnimations();
        isVtktExpired = false;
        isRetryPending = false;
    }

    private void resetWindowAnimations() {
        AppUtils.runOnMainThread(() -> dialog.getWindow().setWindowAnimations(StyleIds.dialogAnimation));
    }

    void clearWindowAnimations() {
        // An animation resource of 0 makes the window show and hide without animation until
        // resetWindowAnimations restores the dialog style.
        AppUtils.runOnMainThread(() -> dialog.getWindow().setWindowAnimations(0));
    }

    public void resumeAfterAuth() {
        // The rerun passes the isInAuAuthProcess check only once that flag has been cleared.
        AppUtils.runOnMainThread(this::onResume);
    }

    void logout() {
        // The parent is notified before LogoutHelper runs on the activity.
        getCallback().logoutOnBarcode();
        LogoutHelper.logout(activity);
    }

    void logoutAuPay() {
        // Signs out of au ID and clears the stored token; for non-au users a cookie is also set
        // with an empty value.
        new AuIdLoginManager(null, null).logOut(activity);
        UserRepository.getInstance(context).setVtkt(null);
        if (!isAuPayUser) {
            CookieManager.getInstance().setCookie(".bravovel.jp",
                    "ATLAGREE=");
        }
    }

    final void showConfirmDialog(String message, String positiveText,
                                        String negativeText, DialogInterface.OnClickListener listener,
                                        String screenCode) {
        // Shown as a child dialog; the given listener is registered as its positive listener and
        // the screen code is logged as a show event.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance
                (null, message, positiveText, negativeText);
        dialog.setPositiveListener(listener);
        dialog.showDialog(getChildFragmentManager());
        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
        analyticsLogger.logShowEvent(this, screenCode);
    }

    private void refreshBarcode() {
        // Three outcomes: an update is required, so the user is prompted and state reset; no
        // stored token, so expiry is flagged and the parent asked to re-authenticate for au Pay;
        // or a token exists, so payment starts with auPayListener attached.
        if (isAuPayUpdateRequired) {
            showConfirmDialog(getString(ResourceIds2.aupayUpdateMessage), getString(ResourceIds2.aupayUpdatePositive),
                    getString(ResourceIds2.aupayUpdateNegative), (dialogInterface, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialogInterface.dismiss();
                        } else {
                            ScreenBrightness.getInstance().restoreDefaultBrightness();
                            dismissedByUser = true;
                            dismissOrShowTutorial(false);
                            getCallback().moveToInfoFromBarcodeDialog();
                        }
                    }, "P022701");
            resetState();
        } else {
            String authToken = UserRepository.getInstance(context).getVtktForAuPay();
            if (AppUtils.isBlank(authToken)) {
                isVtktExpired = true;
                clearWindowAnimations();
                getCallback().onVTKTExpiredOnBarcodeForAuPay(true);
            } else {
                // Listener and token are set before startPayment is called, and isVtktExpired is
                // cleared once payment has started.
                auPayController.setListener(auPayListener);
                auPayController.setAuthToken(authToken);
                auPayController.startPayment();
                resetWindowAnimations();
                isVtktExpired = false;
            }
        }
    }

    private void disposeApiConnections() {
        // Null checks cover handler and apiDisposables, which exist only after onCreate. Loading
        // is marked finished so the timeout will not end the profile load again.
        if (handler != null) handler.removeCallbacks(timeoutRunnable);
        if (apiDisposables != null) apiDisposables.clear();
        isLoading = false;
        barcodeController.disposeSubscriptions();
    }

    final boolean canTransitionNow() {
        // au users mid-authentication are refused; au users allowed through have pending requests
        // cancelled first; other users pass untouched.
        if (isAuPayUser && BaseFragment.isInAuAuthProcess) {
            return false;
        }
        if (isAuPayUser) {
            disposeApiConnections();
        }
        return true;
    }

    private void dismissOrShowTutorial(boolean shouldShowTutorial) {
        ScreenCode screenCode = ScreenCode.fromFragment(getParentFragment());
        // NONE has no page code, so no close event is logged for it.
        if (screenCode != ScreenCode.NONE) {
            AnalyticsLogger.getInstance().logCloseEvent(screenCode.getPageCode());
        }
        // The slide-away runs only on the home screen with the tutorial due and when the caller
        // asks for it: the action button passes true, error and update paths pass false.
        if (screenCode == ScreenCode.HOME_FRAGMENT &&
                UserRepository.getInstance(context).shouldShowTutorial() &&
                shouldShowTutorial) {
            clearWindowAnimations();
            animateDismiss();
        } else {
            dismiss();
        }
    }

    private void animateDismiss() {
        // The dim is removed so only the sliding content is visible; the divider uses the system
        // medium duration.
        binding.divider.setVisibility(View.VISIBLE);
        dialog.getWindow().setDimAmount(0.0f);
        Animation containerAnimation = AnimationUtils.loadAnimation(getContext(),
                AttrIds.dismissContainer);
        Animation dividerAnimation = AnimationUtils.loadAnimation(getContext(),
                AttrIds.dismissDivider);
        dividerAnimation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        dividerAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        containerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the container animation's end hides the root, notifies the parent and
                // dismisses, so the dialog stays until that animation completes.
                binding.getRoot().setVisibility(View.GONE);
                getCallback().onDismissAnimationEnd();
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        getCallback().onDismissAnimationStart();
        binding.container.startAnimation(containerAnimation);
        binding.divider.startAnimation(dividerAnimation);
    }

    /**
     * 一定時間経過後に読み込みを打ち切るタイムアウトを設定する
     */
    private void setLoadingTimeOut() {
        // 15 * 1000L is 15,000 ms; each call posts another copy of the same runnable, and
        // removeCallbacks removes every copy.
        handler.postDelayed(timeoutRunnable, 15 * 1000L);
    }

    private void showBarcode() {
        // Skipped after the view is destroyed, but the launch trace stops either way.
        if (binding != null)
            binding.pontaCard.refreshPid();
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.LAUNCH_APPLICATION);
    }

    private void showPoint(String point) {
        if (binding != null)
            binding.pontaCard.setPontaPoint(point);
        getCallback().onFinishGetProfileOnBarcode();
        // The first-login flag is cleared on the first profile display that finds it set.
        if (UserRepository.getInstance(context).isFirstLoginCache()) {
            UserRepository.getInstance(context).setFirstLoginFlag(false);
        }
    }

    private void showKoruliAd(KoruliAdImage adImage) {
        if (binding == null) return;
        // A null image, passed on timeout or error, is handed to loadImage as is; each load gets a
        // new KoruliAdImageListener for this fragment.
        binding.adImage.loadImage(adImage, new KoruliAdImageListener(this));
    }

    final void updateBarcodeVisibility() {
        // Shows the ad only on windows taller than 1280 px when the ad is unmeasured or at least
        // twice the payment button's height. Example: window 1920, button 120, ad 300 is shown
        // since 300 ≥ 240; ad 200 becomes INVISIBLE, keeping its space.
        int windowHeight;
        // API 30 and later read the current window bounds; older versions use the real display
        // size, which includes system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowHeight = getActivity().getWindowManager().getCurrentWindowMetrics().getBounds().height();
        } else {
            Point size = new Point(0, 0);
            getActivity().getWindowManager().getDefaultDisplay().getRealSize(size);
            windowHeight = size.y;
        }
        if (1280 < windowHeight &&
                (binding.adImage.getHeight() == 0 ||
                        binding.adImage.getHeight() >= (binding.closeButton.getHeight() * 2))) {
            binding.adImage.setVisibility(View.VISIBLE);
        } else {
            binding.adImage.setVisibility(View.INVISIBLE);
        }
    }
}
