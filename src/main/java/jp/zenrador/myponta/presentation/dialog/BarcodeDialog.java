/*
 * Shows a full-screen dialog with the member barcode, the point balance, an attention card, a
 * banner ad and a button that starts an external payment SDK through AuPayManager. onCreate builds
 * the presenters and onCreateDialog builds the window and binds the views. Each onResume runs a
 * maintenance check, and its callbacks enable the payment button and, when no maintenance is
 * reported and the fragment is still resumed, run doDisplayProcess. doDisplayProcess either
 * resumes a pending payment flow or logs the screen view, fetches the ad under a 15-second timeout
 * and fetches the profile, whose callbacks fill in the point and the barcode. Two static flags
 * carry a pending payment flow over to a later instance of the dialog, and every API subscription
 * goes into one container that is disposed on stop, on fatal errors and on ad timeout.
 */
package jp.zenrador.myponta.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import ad.AdPosition;
import ad.AdRequest;

import alert.ConfirmDialogFragment;

import aupay.AppRestarter;
import aupay.AuLoginChecker;
import aupay.AuPayManager;
import aupay.AuPayTokenClearer;

import callback.ApiSubscriptionHandler;
import callback.ProfileObtainedListener;

import contract.AdView;
import contract.MaintenanceNoticeView;
import contract.ProfileView;

import imagerequest.ImageRequestOptions;

import imagetransform.CornerRadiusTransformation;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import jp.bravovel.aupay.util.AuPayFacade;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTrialFragment;
import jp.zenrador.myponta.presentation.fragment.MaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;
import jp.zenrador.myponta.presentation.view.PontaCardView;

import notification.NotificationTargetScreen;

import presenter.AdPresenter;
import presenter.MaintenanceNoticePresenter;
import presenter.ProfilePresenter;

import rx.disposables.DisposableContainer;
import rx.DisposableHandle;

import util.AnalyticsManager;
import util.CommonUtil;
import util.PerformanceTracer;
import util.TopErrorHandler.TopErrorStrategy;
import util.WindowController;

public class BarcodeDialog extends BaseDialogFragment implements AdView, ProfileView, ApiSubscriptionHandler, MaintenanceNoticeView {

    /**
     * Static, so it is shared by every instance. onRetry sets it, and the next doDisplayProcess
     * consumes it by restarting the payment flow once and clearing it.
     */
    private static boolean retryRequested = false;
    /**
     * Static. startAuPayFlow sets it when the stored payment token is empty; while it is set,
     * doDisplayProcess skips the normal display and retries the flow. Starting the SDK or calling
     * resetAuPayState clears it.
     */
    private static boolean vtktExpiredForAuPay = false;
    /**
     * Runtime simple class name, used as the transaction tag by showDialog.
     */
    private final String fragmentTag = getClass().getSimpleName();
    private Dialog dialog;
    private Context context;
    private Activity activity;
    private String screenTag;

    /**
     * Its ad results come back through onFinishGetAdInfo or onErrorGetAdInfo, and each fetch is
     * paired with setLoadingTimeOut.
     */
    private AdPresenter timeoutController;
    private Unbinder unbinder;
    private Handler handler;

    /**
     * Built in onAttach and handed to AuPayManager again each time startAuPayFlow starts the SDK.
     */
    private AuPayManager.Callback auPayCallback;
    private BarcodeDialogListener listener;

    // 二重タップ制御
    private boolean tapEnabled = true;
    private ProfileObtainedListener pidObtainedListener;
    /**
     * Taken from AuLoginChecker in onCreate and refreshed after the deferred ad fetch. When false,
     * the ad is fetched in doDisplayProcess; when true, it is fetched from the profile callbacks,
     * and SDK logout messages restart the app.
     */
    private boolean auPayLoggedIn;
    /**
     * Set by checkNotificationTarget and consumed by the next logScreenView, so only the first
     * screen view after a notification launch is tagged as coming from a push.
     */
    private boolean fromPush = false;
    /**
     * fetchProfile reports back through onFinishDecryptDataKey, onFinishGetProfile or onError.
     */
    private ProfilePresenter barcodeLoader;
    /**
     * Holds every disposable reported through getDisposableOnSubscribeApi, so a single dispose
     * cancels all pending ad, profile and maintenance calls.
     */
    private DisposableContainer apiSubscriptions;
    /**
     * Started from onResume; its three outcomes are the onFinishGetMaintenanceNotice,
     * onFinishGetMaintenanceNotice_503 and onErrorGetMaintenanceNotice callbacks.
     */
    private MaintenanceNoticePresenter resumeChecker;

    /**
     * Only an ad result for this placement is shown; a result for any other placement clears the
     * image.
     */
    private final String adPlacement = "large_1";
    /**
     * Armed by a notification launch so that closeIfNeeded skips its close once, and reset in
     * onStop.
     */
    private boolean suppressDismiss = false;
    /**
     * Taken from the maintenance response. While true, startAuPayFlow shows an update prompt
     * instead of starting the SDK.
     */
    private boolean aupayUpdateRequired;

    /**
     * ButterKnife binds these against the dialog content in onCreateDialog and releases them in
     * onDestroyView, which is why several helpers null-check them.
     */
    @BindView(R.id.barcode_auPayBtn_imageButton)
    ImageButton auPayButton;
    @BindView(R.id.barcode_auPayBack_imageView)
    ImageView auPayBack;
    @BindView(R.id.barcode_koruliAd_imageView)
    KoruliAdImageView barcodeAdImage;
    @BindView(R.id.barcode_attention_FrameLayout)
    MaterialCardView attentionFrame;
    @BindView(R.id.barcode_attention_message_textView)
    TextView attentionMessageTextView;
    @BindView(R.id.barcode_pontacard_cardView)
    MaterialCardView cardFrame;
    @BindView(R.id.barcode_pontacardview)
    PontaCardView pontaCardView;

    /**
     * The runnable fires 15 seconds after setLoadingTimeOut. It cancels every pending API call,
     * the profile fetch included, and clears the ad slot. It is only posted after onCreate, so
     * apiSubscriptions exists by then.
     */
    public BarcodeDialog() {
        timeoutRunnable = () -> {
            apiSubscriptions.dispose();
            loadAdImage(null);
        };
    }

    public static BarcodeDialog newInstance() {
        return new BarcodeDialog();
    }

    /**
     * Hides the ad when the full display height is 1280 px or less, or when the laid-out ad is
     * shorter than twice the payment button. Example: height 2400, ad 150, button 100 gives 150 <
     * 200, so the ad is hidden. An ad height of 0, meaning not yet measured, only the screen test
     * applies.
     */
    private void updateAdVisibility() {
        int activityHeight;
        // On API 30 and above, the current window bounds are used; older versions read the real
        // display size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activityHeight = getActivity().getWindowManager().getCurrentWindowMetrics().getBounds().height();
        } else {
            Point p = new Point(0, 0);
            getActivity().getWindowManager().getDefaultDisplay().getRealSize(p);
            activityHeight = p.y;
        }
        if (1280 >= activityHeight
                || (barcodeAdImage.getHeight() != 0
                && barcodeAdImage.getHeight() < 2 * auPayButton.getHeight())) {
            // INVISIBLE keeps the view's measured height, so later layout passes can still run the
            // size test and show the ad again.
            barcodeAdImage.setVisibility(View.INVISIBLE);
        } else {
            barcodeAdImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Declared here but assigned in the constructor.
     */
    private Runnable timeoutRunnable;

    /**
     * Labels for the logout confirmation: "はい" is the positive button and "いいえ" the negative one.
     */
    private static final String CANCEL_BUTTON_TEXT = "いいえ";
    private static final String OK_BUTTON_TEXT = "はい";

    /**
     * Maps the host fragment to an analytics page id by matching the host's simple class name
     * against screenName.
     */
    public enum ParentFragmentType {
        HOME_FRAGMENT("P021800", "HomeFragment"),
        LMC_PARTNER_LIST_FRAGMENT("P040301", "LMCPartnerListFragment"),
        /**
         * Its page id is empty, but fromFragment never returns it because a coupon tab host is
         * resolved to the sub-list that is showing.
         */
        COUPON_TAB_FRAGMENT("", "CouponTabFragment"),
        COUPON_AVAILABLE_LIST_FRAGMENT("P040100", "CouponAvailableListFragment"),
        COUPON_RESERVED_LIST_FRAGMENT("P040101", "CouponReservedListFragment"),
        COUPON_USED_LIST_FRAGMENT("P040102", "CouponUsedListFragment"),
        COUPON_BONUS_POINT_LIST_FRAGMENT("P040200", "CouponBonusPointListFragment"),
        STORE_PONTA_POINT_FRAGMENT("P020100", "StorePontaPointFragment"),
        USE_PONTA_POINT_FRAGMENT("P020200", "UsePontaPointFragment"),
        /**
         * Returned for a null or unrecognised host; callers skip analytics for it.
         */
        NONE("", ""),
        ;
        private final String screenName;
        private final String pageId;

        ParentFragmentType(String pageId, String screenName) {
            this.pageId = pageId;
            this.screenName = screenName;
        }

        /**
         * Walks values() in declaration order and returns the first type whose screenName equals
         * the host's simple class name.
         */
        public static ParentFragmentType fromFragment(Fragment parentFragment) {
            if (parentFragment == null) {
                return NONE;
            }
            for (ParentFragmentType type : ParentFragmentType.values()) {
                if (type.getScreenName().equals(parentFragment.getClass().getSimpleName())) {
                    if (type == COUPON_TAB_FRAGMENT) {
                        return fromCouponTab((CouponTabFragment) parentFragment);
                    }
                    return type;
                }
            }
            return NONE;
        }

        public String getPageId() {
            return pageId;
        }

        public String getScreenName() {
            return screenName;
        }

        /**
         * Position 0 is cast to CouponTrialFragment and mapped by its current sub-tab. Any other
         * position, or a sub-tab type not listed, gives the bonus point list; for example,
         * position 1 returns COUPON_BONUS_POINT_LIST_FRAGMENT.
         */
        private static ParentFragmentType fromCouponTab(CouponTabFragment couponTabFragment) {
            if (couponTabFragment.getCurrentPosition() == 0) {
                CouponTrialFragment fragment = (CouponTrialFragment) couponTabFragment.getFragmentInTab(couponTabFragment.getCurrentPosition());
                switch (fragment.getCurrentTabType()) {
                    case COUPON_AVAILABLE_LIST:
                        return COUPON_AVAILABLE_LIST_FRAGMENT;
                    case COUPON_RESERVED_LIST:
                        return COUPON_RESERVED_LIST_FRAGMENT;
                    case COUPON_USED_LIST:
                        return COUPON_USED_LIST_FRAGMENT;
                }
            }
            return COUPON_BONUS_POINT_LIST_FRAGMENT;
        }
    }

    /**
     * Bound to the close button and also called from onInfoDialogClick and onError. It sends the
     * close event with the host's page id unless the host maps to NONE, then dismisses, which
     * leads to onDismiss.
     */
    @OnClick(R.id.barcode_close_close_imageButton)
    void dismissDialog() {
        ParentFragmentType parentFragmentType = ParentFragmentType.fromFragment(getParentFragment());
        if (parentFragmentType != ParentFragmentType.NONE) {
            AnalyticsManager.getInstance().sendCloseBarcode(parentFragmentType.getPageId());
        }
        dismiss();
    }

    @OnClick(R.id.barcode_auPayBtn_imageButton)
    void tapAuPay() {
        // A second tap within 1200 ms is ignored. The guard is lifted by a Handler created on the
        // click thread's looper.
        if (tapEnabled) {
            tapEnabled = false;
            AnalyticsManager.getInstance().sendAuPayTap();
            startAuPayFlow();
            new Handler().postDelayed(this::resetTapGuard, 1200);
        }
    }

    /**
     * Zero disables window animations, so the dialog leaves without the card slide while control
     * passes to the listener for a token refresh.
     */
    private void hideWindowAnimation() {
        dialog.getWindow().setWindowAnimations(0);
    }

    private void showWindowAnimation() {
        dialog.getWindow().setWindowAnimations(R.style.PontaCardAnimation);
    }

    /**
     * Runs on the UI thread after the maintenance check passes, and only while resumed. Each
     * pending payment flag returns early, so none of analytics, the ad or the profile is fetched.
     * Example: retryRequested true means the flow restarts, the flag clears and nothing else runs.
     */
    private void doDisplayProcess() {
        if (vtktExpiredForAuPay) {
            startAuPayFlow();
            return;
        }

        if (retryRequested) {
            startAuPayFlow();
            // Cleared after startAuPayFlow, which may itself set vtktExpiredForAuPay again if the
            // token is still empty.
            retryRequested = false;
            return;
        }

        logScreenView();
        // Logged-in users get their ad later, from onFinishGetProfile or onFinishDecryptDataKey.
        if (!auPayLoggedIn) {
            timeoutController.fetchAd(AdRequest.Screen.BARCODE);
            setLoadingTimeOut();
        }

        // The profile is fetched on every display pass that reaches this point, whatever the login
        // state.
        barcodeLoader.fetchProfile();
        WindowController.getInstance().applyDefault();
    }

    private void resetTapGuard() {
        tapEnabled = true;
    }

    /**
     * With an update required, it shows a prompt whose positive button closes the prompt and whose
     * negative button navigates, then clears the payment flags without starting the SDK. Otherwise
     * an empty stored token, with a listener present, marks the token expired and asks the
     * listener to refresh it with true, so the next display pass restarts the flow.
     */
    private void startAuPayFlow() {
        if (aupayUpdateRequired) {
            showConfirmDialog(
                    this.getString(R.string.aupay_update_sdk_dialog_message),
                    this.getString(R.string.close_barcode_button_text),
                    this.getString(R.string.aupay_update_sdk_navigate_button_text),
                    (dialog, which) -> onInfoDialogClick(dialog, which),
                    "P022701");
            resetAuPayState();
        } else {
            String vtktForAuPay = UserRepository.getInstance(context).getVtktForAuPay();
            if (CommonUtil.isEmpty(vtktForAuPay) && listener != null) {
                vtktExpiredForAuPay = true;
                postHideAnimation();
                listener.onVTKTExpiredOnBarcodeForAuPay(true);
                return;
            }
            // The callback is registered before the token is set and the SDK is started, so SDK
            // messages reach this dialog.
            AuPayManager.getInstance().setCallback(auPayCallback);
            AuPayManager.getInstance().setVtkt(vtktForAuPay);
            AuPayManager.getInstance().startSdk();
            // Animations come back once the SDK is running, and the expiry mark is cleared because
            // a token was available.
            postShowAnimation();
            vtktExpiredForAuPay = false;
        }
    }

    private void postHideAnimation() {
        // アニメーションを無しに変更.
        CommonUtil.runOnUiThread(this::hideWindowAnimation);
    }

    /**
     * Handles the update prompt. The positive button carries the close label and only closes the
     * prompt. The other button restores the default window, closes this dialog, sets
     * BaseFragment.shouldGoInfo and asks the listener to check whether to move to the info screen.
     */
    private void onInfoDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
        } else {
            WindowController.getInstance().applyDefault();
            dismissDialog();
            BaseFragment.shouldGoInfo = true;
            listener.checkGoToInfoFragment();
        }
    }

    private void postShowAnimation() {
        // アニメーションを有りに変更.
        CommonUtil.runOnUiThread(this::showWindowAnimation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (Activity) context;
        if (context instanceof ProfileObtainedListener) {
            pidObtainedListener = (ProfileObtainedListener) context;
        }
        auPayCallback = new AuPayManager.Callback() {
            private final String logoutMessage;

            {
                this.logoutMessage = BarcodeDialog.this.getString(R.string.aupay_logout_confirm_dialog_message);
            }

            @Override
            public void onMessage(AuPayFacade.AuPayMessage auPayMessage) {
                // MSG_REQUEST_LOG_OUT clears the session and restarts the app for logged-in users.
                // MSG_LOGOUT_BY_USER_ACTION asks for confirmation when logged in and otherwise
                // just clears. MSG_COMPLETED_PAYMENT is only logged. These three continue to
                // resetAuPayState; any other message returns without touching state.
                switch (auPayMessage) {
                    case MSG_REQUEST_LOG_OUT:
                        clearAuPaySession();
                        if (!auPayLoggedIn) {
                            break;
                        }
                        logoutAndExit();
                        break;
                    case MSG_LOGOUT_BY_USER_ACTION:
                        if (auPayLoggedIn) {
                            showConfirmDialog(this.logoutMessage, OK_BUTTON_TEXT, CANCEL_BUTTON_TEXT, (dialog, which) -> onLogoutConfirmClick(dialog, which), "P022700");
                        } else {
                            clearAuPaySession();
                        }
                        break;
                    case MSG_COMPLETED_PAYMENT:
                        AnalyticsManager.getInstance().sendAuPayMessage(auPayMessage.toString());
                        break;
                    default:
                        return;
                }
                resetAuPayState();
            }

            @Override
            public void onRetry(AuPayFacade.RetryHandler retryHandler) {
                retryRequested = true;
                postHideAnimation();
                if (listener != null) {
                    listener.onVTKTExpiredOnBarcodeForAuPay(false);
                }
                AuPayFacade.INSTANCE.stopSDK();
            }

            // Only the positive button logs out; cancelling leaves the session as it is.
            private void onLogoutConfirmClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    clearAuPaySession();
                    logoutAndExit();
                }
            }
        };
    }

    /**
     * Clears the SDK tokens through AuPayTokenClearer and erases the stored token. For users who
     * are not logged in, it also overwrites one cookie with an empty value.
     */
    private void clearAuPaySession() {

        new AuPayTokenClearer(null, null).clear(activity);

        UserRepository.getInstance(context).setVtkt(null);

        if (!auPayLoggedIn) {
            CookieManager.getInstance().setCookie(".bravovel.jp", "ATLAGREE=");
        }
    }

    /**
     * The listener, if any, is told first so it can log out, then the app is restarted whether or
     * not a listener exists.
     */
    private void logoutAndExit() {

        BarcodeDialogListener logoutTarget = listener;
        if (logoutTarget != null) {
            listener.logoutOnBarcode();
        }

        AppRestarter.restart(activity);
    }

    /**
     * Public. It restores window animations and clears both static flags, so the next display pass
     * runs normally instead of resuming a payment flow.
     */
    public void resetAuPayState() {
        postShowAnimation();
        vtktExpiredForAuPay = false;
        retryRequested = false;
    }

    /**
     * The payment button is disabled in onCreateDialog and in every onResume. This helper and the
     * two similar ones below re-enable it once the maintenance check has an outcome, and only
     * while attached.
     */
    private void enableAuPayButton() {
        if (isAdded()) {
            // Fragmentがアタッチされている場合のみViewの操作を行う
            if (this.auPayButton != null) {
                this.auPayButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiSubscriptions = new DisposableContainer();
        resumeChecker = new MaintenanceNoticePresenter(this);
        timeoutController = new AdPresenter(context, this, this);
        barcodeLoader = new ProfilePresenter(context, this, this, true);
        handler = new Handler();
        // WindowController is attached to the host activity window here and again in onResume;
        // WindowController.getInstance relies on that attachment.
        WindowController.attach(activity.getWindow());
        this.auPayLoggedIn = AuLoginChecker.isLoggedIn(getContext());
        if (savedInstanceState != null) {
            this.screenTag = savedInstanceState.getString("topScreenTag");
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = new Dialog(context);
        // Window features must be requested before setContentView, so configureDialogWindow has to
        // come first.
        configureDialogWindow(dialog);
        dialog.setContentView(R.layout.dialog_barcode);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        unbinder = ButterKnife.bind(this, dialog);
        // Stays disabled until a maintenance callback enables it.
        auPayButton.setEnabled(false);

        attentionMessageTextView.setText(CommonUtil.fromHtml(context.getString(R.string.ponta_3000pt_message)));
        postShowAnimation();

        ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView();
        root.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));

        // The attention card opens the FAQ page through the host, which is cast to BaseFragment.
        attentionFrame.setOnClickListener(this::openFaqPage);
        updateAdVisibility();

        onDialogCreated(dialog);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (UserRepository.isValidPid(UserRepository.getInstance(context).getPID())) {
            showBarcode();
        }
        auPayBack.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Glide.with(context)
                .load(R.raw.aupay_button_highlight)
                .apply(ImageRequestOptions.withTransformation(new CornerRadiusTransformation(CommonUtil.dpToPx(4f, context))))
                .into(auPayBack);
        // The ad size check runs on every layout pass of the ad view, since its height is only
        // known after layout.
        barcodeAdImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateAdVisibility();
            }
        });
        // Only a first creation (no saved state) counts as a boot, so a restore cannot consume a
        // notification again.
        checkNotificationTarget(true, savedInstanceState == null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void openFaqPage(View view) {
        WindowController.getInstance().applyDefault();
        ((BaseFragment) getParentFragment()).changeScreen(PontaCardWebViewFragment.newInstance("https://faq.example/answer/647d6d46492fdd562c3cff0b?openExternalBrowser=0"));
    }

    /**
     * Removes the title and makes the window background transparent, so only the layout's own
     * cards are visible.
     */
    private void configureDialogWindow(Dialog dialog) {
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowController.attach(activity.getWindow());
        auPayButton.setEnabled(false);
        if (!needToCallOnResume) {
            return;
        }
        if (BaseFragment.isInAuAuthProcess) {
            return;
        }
        if (NotificationRepository.getInstance(context).hasValidTargetScreen()) {
            return;
        }
        if (BaseFragment.isDisplayingMaintenanceScreen) {
            return;
        }
        // The display flow continues from this fetch's callbacks.
        resumeChecker.fetchMaintenanceNotice();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads back.
        outState.putString("topScreenTag", screenTag);
    }

    /**
     * Sends either the push label or the host's page id; a host mapping to NONE sends nothing.
     * fromPush is always cleared afterwards.
     */
    private void logScreenView() {
        if (fromPush) {
            AnalyticsManager.getInstance().sendScreen(this, "from_push");
        } else {
            ParentFragmentType parentFragmentType = ParentFragmentType.fromFragment(getParentFragment());
            if (parentFragmentType != ParentFragmentType.NONE) {
                // 画面計測
                AnalyticsManager.getInstance().sendScreen(this, parentFragmentType.getPageId());
            }
        }
        fromPush = false;
    }

    /**
     * Takes null from the timeout, error and other-placement paths. App links from the ad go to
     * the dialog's listener. Once the image completes, on the UI thread, the visibility is
     * rechecked and the timeout is removed so a loaded ad is not cleared at 15 seconds.
     */
    private void loadAdImage(KoruliAdImage adImage) {
        if (barcodeAdImage == null) {
            return;
        }
        KoruliAdImageView.AdImageListener listener = new KoruliAdImageView.AdImageListener() {
            @Override
            public void onAppLink(String appLink) {
                BarcodeDialog.this.listener.onKoruliAdToAppLink(appLink);
            }

            @Override
            public void onComplete() {
                CommonUtil.runOnUiThread(this::updateAdAfterComplete);
            }

            private void updateAdAfterComplete() {
                if (barcodeAdImage != null) {
                    updateAdVisibility();
                }
                if (handler != null) {
                    handler.removeCallbacks(timeoutRunnable);
                }
            }
        };
        barcodeAdImage.setAdImage(adImage, listener);
    }

    /**
     * 15 * 1000 = 15000 ms. Each ad fetch posts the same runnable again, and removeCallbacks drops
     * every pending post of it at once.
     */
    private void setLoadingTimeOut() {
        handler.postDelayed(timeoutRunnable, 15 * 1000);
    }

    /**
     * Called from onStop and from fatal errors; both members are null-checked because onStop can
     * come before onCreate has finished in some paths.
     */
    private void disposeApiConnections() {
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (apiSubscriptions != null) {
            apiSubscriptions.dispose();
        }
    }

    @Override
    public void onStop() {
        // Cleared so that a one-time skip armed by a notification launch does not carry over past
        // this visit.
        suppressDismiss = false;
        super.onStop();
        // Cancels the launch trace if no barcode or error path has stopped it yet.
        PerformanceTracer.getInstance().cancel(PerformanceTracer.TraceType.LAUNCH_APPLICATION);
        disposeApiConnections();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views back to null, which the null checks in the helpers depend
        // on.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        // The listener hears about the dismissal when the fragment detaches.
        super.onDetach();
        if (listener != null) {
            listener.onDismissBarcodeDialog();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Restoring the window mode is posted to the UI thread before the base dismissal runs.
        CommonUtil.runOnUiThread(this::logDismissAction);
        super.onDismiss(dialog);
    }

    private void logDismissAction() {
        // A host showing the reserved coupon list gets the coupon window mode; every other host
        // gets the default mode.
        ParentFragmentType fragmentType = ParentFragmentType.fromFragment(getParentFragment());
        if (fragmentType == ParentFragmentType.COUPON_RESERVED_LIST_FRAGMENT) {
            WindowController.getInstance().applyForCoupon();
        } else {
            WindowController.getInstance().applyDefault();
        }
    }

    /**
     * 通知遷移先確認
     */
    public void checkNotificationTarget(boolean isLoggedIn, boolean isBootProcess) {
        // Acts only when the user is logged in, this is a first creation and the pending
        // notification targets the barcode screen. An app link does not count as a push. The
        // notification is cleared so it cannot open the barcode again.
        boolean isTargetScreen = NotificationRepository.getInstance(context).isTargetScreen(NotificationTargetScreen.BARCODE);
        if (isLoggedIn && isBootProcess && isTargetScreen) {
            if (!NotificationRepository.getInstance(context).isFromAppLink()) {
                fromPush = true;
            }
            suppressDismiss = true;
            // 通知タップを消費
            NotificationRepository.getInstance(context).clearNotificationElements();
        }
    }

    /**
     * Showing the barcode is where the launch trace ends.
     */
    private void showBarcode() {
        if (pontaCardView != null) {
            pontaCardView.showBarcode();
        }
        PerformanceTracer.getInstance().stop(PerformanceTracer.TraceType.LAUNCH_APPLICATION);
    }

    /**
     * Also tells the listener that the profile finished and clears the first-login flag once the
     * first point value arrives.
     */
    private void showPoint(String Point) {
        if (pontaCardView != null) {
            pontaCardView.setPontaPoint(Point);
        }
        BarcodeDialogListener contextItem = listener;
        if (contextItem != null) {
            listener.onFinishGetProfileOnBarcode();
        }

        if (UserRepository.getInstance(context).isFirstLoginCache()) {
            UserRepository.getInstance(context).setFirstLoginFlag(false);
        }
    }

    private void enableAuPayButtonOnNotice() {
        if (isAdded()) {
            // Fragmentがアタッチされている場合のみViewの操作を行う
            if (auPayButton != null) {
                auPayButton.setEnabled(true);
            }
        }
    }

    private void enableAuPayButtonOn503() {
        if (isAdded()) {
            // Fragmentがアタッチされている場合のみViewの操作を行う
            if (auPayButton != null) {
                auPayButton.setEnabled(true);
            }
        }
    }

    /**
     * Parses with the default locale's NumberFormat; for example, "2,500" parses to 2500, so the
     * card is shown and logged. A value of 2499 hides it unless the first-login cache is set. A
     * parse failure is logged and leaves the visibility unchanged.
     */
    private void updateAttention(String pointString) {
        if (attentionFrame != null) {
            try {
                NumberFormat nf = NumberFormat.getInstance();
                Number point = nf.parse(pointString);
                if (UserRepository.getInstance(activity).isFirstLoginCache()
                        || point.intValue() >= 2500) {
                    attentionFrame.setVisibility(View.VISIBLE);
                    AnalyticsManager.getInstance().sendAttentionShown();
                } else {
                    attentionFrame.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The prompt lives in the child fragment manager, so it belongs to this dialog, and its page
     * id is sent as a dialog screen view.
     */
    private void showConfirmDialog(String message, String positiveButton, String negativeButton, DialogInterface.OnClickListener clickListener, String pageId) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(null, message, positiveButton, negativeButton);
        dialog.setOnClickListener(clickListener);
        dialog.showDialog(getChildFragmentManager());
        AnalyticsManager.getInstance().sendDialogScreen(this, pageId);
    }

    /**
     * Implemented by the host and set through setListener; call sites that null-check it do
     * nothing when no listener is set.
     */
    public interface BarcodeDialogListener {
        void onVTKTExpiredOnBarcode();

        void onMaintenanceNoticeChangeScreenOnBarcode(Fragment fragment);

        void onVTKTExpiredOnBarcodeForAuPay(boolean startAuPay);

        void logoutOnBarcode();

        void onDismissBarcodeDialog();

        void onFinishGetProfileOnBarcode();

        void onKoruliAdToAppLink(String appLink);

        void onErrorDismissBarcodeDialog(TopErrorStrategy result);

        void checkGoToInfoFragment();
    }

    @Override
    public void onFinishGetProfile(String pontaPoint, boolean isPim, boolean isCardless, boolean hasPhoneLoginMenu, boolean hasNotification) {
        showPoint(pontaPoint);
        CommonUtil.runOnUiThread(() -> updateAttention(pontaPoint));
        pidObtainedListener.onPIMflagObtained(isPim);
        pidObtainedListener.onCardlessObtained(isCardless);
        pidObtainedListener.onProfileObtained();
        if (auPayLoggedIn && !hasPhoneLoginMenu) {
            timeoutController.fetchAd(AdRequest.Screen.BARCODE);
            setLoadingTimeOut();
            auPayLoggedIn = AuLoginChecker.isLoggedIn(getContext());
        }
    }

    @Override
    public void onFinishAccess(boolean isDisplayAttentionMessage) {
    }

    @Override
    public void onFinishMaintenanceNoticeAccess() {
    }


    @Override
    public void onFinishDecryptDataKey() {
        if (UserRepository.isValidPid(UserRepository.getInstance(context).getPID())) {
            showBarcode();
        }
        pidObtainedListener.onPidObtained();
        if (auPayLoggedIn) {
            timeoutController.fetchAd(AdRequest.Screen.BARCODE);
            setLoadingTimeOut();
            auPayLoggedIn = AuLoginChecker.isLoggedIn(getContext());
        }
    }

    @Override
    public void onAuthLoginError() {

    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onVTKTExpired() {
        if (listener != null) {
            listener.onVTKTExpiredOnBarcode();
        }
    }

    @Override
    public void onFinishGetAdInfo(String placement, KoruliAdImage adImage) {
        // TextUtils.equals handles a null placement, which counts as a mismatch and clears the ad.
        if (TextUtils.equals(adPlacement, placement)) {
            loadAdImage(adImage);
        } else {
            loadAdImage(null);
        }
    }

    @Override
    public void onErrorGetAdInfo(String placement) {
        loadAdImage(null);
    }

    @Override
    public void onFinishGetMaintenanceNotice_503() {
        CommonUtil.runOnUiThread(this::enableAuPayButtonOn503);
        logScreenView();
        if (listener != null) {
            listener.onMaintenanceNoticeChangeScreenOnBarcode(
                    MaintenanceNoticeFragment.newInstance(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE)
            );
        }
    }

    @Override
    public void onErrorGetMaintenanceNotice() {
        CommonUtil.runOnUiThread(this::enableAuPayButton);
        if (isResumed()) {
            CommonUtil.runOnUiThread(this::doDisplayProcess);
        }
    }

    @Override
    public void onFinishGetMaintenanceNotice(MaintenanceJsonResponse maintenanceJsonResponse) {
        if (maintenanceJsonResponse != null && !CommonUtil.isEmpty(maintenanceJsonResponse.aupayAvailableAppVersion)) {
            aupayUpdateRequired = CommonUtil.isUpdateRequired(maintenanceJsonResponse.aupayAvailableAppVersion);
        }
        CommonUtil.runOnUiThread(this::enableAuPayButtonOnNotice);
        //メンテナンス判定
        if (maintenanceJsonResponse != null && maintenanceJsonResponse.getMaintenanceType() != null) {
            logScreenView();
            if (listener != null) {
                listener.onMaintenanceNoticeChangeScreenOnBarcode(
                        MaintenanceNoticeFragment.newInstance(maintenanceJsonResponse.getMaintenanceType())
                );
            }
        } else {
            if (isResumed()) {
                CommonUtil.runOnUiThread(this::doDisplayProcess);
            }
        }
    }

    @Override
    public void onFinishGetKoruliAd(Map<String, KoruliAdImage> adMap) {
    }

    @Override
    public void getDisposableOnSubscribeApi(DisposableHandle disposable) {
        apiSubscriptions.add(disposable);
    }

    @Override
    public void onStartAccess(boolean step) {
    }

    @Override
    public void onFinishGetAdPosition(List<AdPosition> adPositions) {
    }

    @Override
    public void onErrorGetOpeSetting() {
        loadAdImage(null);
    }

    @Override
    public void onError(TopErrorStrategy errorStrategy) {
        if (errorStrategy == TopErrorStrategy.AUTH_LOGGED_IN ||
                errorStrategy == TopErrorStrategy.AUTH_LOGGED_IN_DELETE_UUID ||
                errorStrategy == TopErrorStrategy.MEMBER_ID_DUPLICATION ||
                errorStrategy == TopErrorStrategy.LEAVE_LOGGED_IN ||
                errorStrategy == TopErrorStrategy.TOGO_LEAVING_LOGGED_IN ||
                errorStrategy == TopErrorStrategy.REISSUE_PID_LOGGED_IN ||
                !UserRepository.isValidPid(UserRepository.getInstance(context).getPID())) {
            disposeApiConnections();
            if (listener != null) {
                listener.onErrorDismissBarcodeDialog(errorStrategy);
            }
            dismissDialog();
            PerformanceTracer.getInstance().stop(PerformanceTracer.TraceType.LAUNCH_APPLICATION);
        } else {
            showPoint(UserRepository.getInstance(context).getCurrentPoint());
            showBarcode();
            PerformanceTracer.getInstance().stop(PerformanceTracer.TraceType.LAUNCH_APPLICATION);
        }
    }

    /**
     * Should be set before the dialog is shown, since the token, maintenance and dismissal paths
     * report only through it.
     */
    public void setListener(BarcodeDialogListener barcodeDialogListener) {
        this.listener = barcodeDialogListener;
    }

    /**
     * Saved in onSaveInstanceState and restored in onCreate.
     */
    public void setScreenTag(String tag) {
        screenTag = tag;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Uses the class's simple name as the tag, through the overridden show below.
        show(fragmentManager, this.fragmentTag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void closeIfNeeded() {
        if (!suppressDismiss) {
            super.closeIfNeeded();
        } else {
            // 通知から表示した直後は一度だけスキップする
            suppressDismiss = false;
        }
    }

    /**
     * Lets outside code rerun the resume checks on the UI thread without a lifecycle change.
     */
    public void postResume() {
        CommonUtil.runOnUiThread(this::onResume);
    }
}
