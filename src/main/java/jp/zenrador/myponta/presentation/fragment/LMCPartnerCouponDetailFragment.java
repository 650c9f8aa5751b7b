/*
 * Shows the detail screen for one partner coupon passed in the fragment arguments, and runs the
 * flow for using that coupon. newInstance stores the coupon item and a recommended-coupon flag in
 * the arguments, and onCreate reads them back. onCreateView then fills the views through
 * setCouponDetailData, which also starts an asynchronous logo request and wires up the issue
 * button. A button press first fetches the coupon image over HTTP, and only an OK response opens a
 * CouponDialog chosen by the coupon's use type. The dialog reports back through the
 * CouponDialogListener callbacks here, which update the expiration text and button state and save
 * a used-up coupon. Pending HTTP calls are cancelled in onDestroyView, and close returns either
 * through the back stack or to the host's listener.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.base.common.util.AnalyticsTracker;
import app.base.common.util.AuthStatus;
import app.base.common.util.AsyncUtils;
import app.base.common.util.CommonUtils;
import app.base.common.util.HttpClientFactory;
import app.base.common.util.UrlOpener;

import java.io.IOException;
import java.net.HttpURLConnection;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.entity.apientity.LMCPartnerCouponItem;
import jp.zenrador.myponta.data.repository.LMCRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import app.dialog.CouponDialog;
import jp.zenrador.myponta.presentation.listener.CouponDetailListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LMCPartnerCouponDetailFragment extends BaseFragment implements CouponDialog.CouponDialogListener {
    /**
     * Argument keys: the coupon item is stored with putSerializable and the recommended flag with
     * putBoolean.
     */
    private static final String ARGUMENTS_KEY_COUPON_DETAIL_ITEM = "arguments_key_coupon_detail_item";
    private static final String ARGUMENTS_KEY_IS_RECOMMENDED_COUPON = "is_recommended_coupon";

    TextView couponDetailTitle;
    ImageView logoView;
    TextView logoTextView;
    TextView couponDescription;
    ImageView couponImage;
    TextView couponExpirationDate;
    TextView useTypeLabel;
    Button issueButton;
    TextView couponUseExplain;
    Button companyInfo;
    Button useTermButton;

    /**
     * The coupon shown on this screen. It is read from the arguments in onCreate, and
     * setCouponDetailData may change its couponStatus in memory.
     */
    LMCPartnerCouponItem lmcPartnerCouponItem;

    /**
     * True when the screen was opened from the recommended coupons; close uses it to pick where to
     * return.
     */
    private boolean isFromRecommendCoupon;

    /**
     * Set only when the host context implements CouponDetailListener; otherwise it stays null and
     * close does nothing on the non-recommended path.
     */
    private CouponDetailListener mLmCouponListListener;

    /**
     * Kept so onDestroyView can cancel the logo request and the most recent coupon image request.
     */
    private Call logoImgOkHttpCall;
    private Call couponImgOkHttpCall;

    /**
     * isRecommendCoupon is a boxed Boolean that is unboxed when passed to putBoolean, so passing
     * null throws a NullPointerException.
     */
    public static LMCPartnerCouponDetailFragment newInstance(final LMCPartnerCouponItem item,
                                                             final Boolean isRecommendCoupon) {
        LMCPartnerCouponDetailFragment fragment = new LMCPartnerCouponDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARGUMENTS_KEY_COUPON_DETAIL_ITEM, item);
        args.putBoolean(ARGUMENTS_KEY_IS_RECOMMENDED_COUPON, isRecommendCoupon);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    int getLayoutId() { return R.layout.fragment_lmc_partner_coupon_detail; }

    @Override
    int isDispToolbar() {
        return 0;
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.lmc_coupon_detail_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface is recorded; any other context leaves the
        // listener null.
        if (context instanceof CouponDetailListener) {
            mLmCouponListListener = (CouponDetailListener)context;
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // The listener is set again whenever a CouponDialog child is attached, including one
        // restored by the child fragment manager, so its callbacks still reach this fragment.
        if (childFragment instanceof CouponDialog) {
            ((CouponDialog)childFragment).setListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        isFromRecommendCoupon = getArguments().getBoolean(ARGUMENTS_KEY_IS_RECOMMENDED_COUPON);
        lmcPartnerCouponItem = (LMCPartnerCouponItem) getArguments().getSerializable(ARGUMENTS_KEY_COUPON_DETAIL_ITEM);
        // The back-key handler calls close, so going back follows the same recommended-or-list
        // split as close.
        mCouponBackKeyListener = v -> close();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Filling the screen must follow the base call, because setCouponDetailData writes
        // straight into the view fields.
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        setCouponDetailData(lmcPartnerCouponItem);

        setHasOptionsMenu(true);

        // プッシュ通知からの画面遷移
        if (checkTopFragment()) {
            if (savedInstanceState == null) {
                if (NotificationRepository.getInstance(activity)
                        .isTargetCouponScreen(NotificationRepository.TargetCouponScreen.COUPON_DETAIL_SCREEN)) {
                    if (NotificationRepository.getInstance(activity)
                            .isTargetCouponCode(lmcPartnerCouponItem.lmCouponCode)) {
                        AnalyticsTracker.getInstance().trackPushNotificationOpen(
                                lmcPartnerCouponItem.lmCouponCode,
                                lmcPartnerCouponItem.lmcPartnerCode,
                                NotificationRepository.getInstance(activity).getPushType());

                        NotificationRepository.getInstance(activity).clearNotificationElements();
                    }
                }
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // Both calls are cancelled before the base tears down the views; a null field means that
        // request was never started.
        if (logoImgOkHttpCall != null) {
            logoImgOkHttpCall.cancel();
        }
        if (couponImgOkHttpCall != null) {
            couponImgOkHttpCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onExpirationTicketed(final String expiration) {
        // Returns early if the view field is null. An empty expiration leaves the current text and
        // colour unchanged.
        if (couponExpirationDate == null) {
            return;
        }
        if (!AsyncUtils.isEmpty(expiration)) {
            couponExpirationDate.setText(expiration);
            couponExpirationDate.setTextColor(ResourcesCompat.getColor(
                    activity.getResources(),
                    R.color.coupon_red,
                    null));
        }
    }

    @Override
    public void onOverExpiration() {
        // Shows the button as used, gray and disabled, and turns the expiration text back to black
        // from the red used for ticketed coupons.
        setButtonAvailable(issueButton, LMCPartnerCouponItem.CouponStatus.USED_COUPON);

        if (couponExpirationDate != null) {
            couponExpirationDate.setTextColor(
                    ResourcesCompat.getColor(activity.getResources(), R.color.black, null));
        }
    }

    @Override
    public void onShowTicketCoupon(LMCPartnerCouponItem.UseType useType) {
        CouponDialog.DialogType type;
        // Maps the item's use type to the dialog type of the same name; UNLIMITED or any other
        // value shows no dialog.
        switch (useType) {
            case ONCE_TIME:
                type = CouponDialog.DialogType.ONCE_TIME;
                break;
            case ONCE_STAFF:
                type = CouponDialog.DialogType.ONCE_STAFF;
                break;
            case ONCE_USER:
                type = CouponDialog.DialogType.ONCE_USER;
                break;
            default:
                return;
        }
        CouponDialog dialog = CouponDialog.newInstance(type, lmcPartnerCouponItem);
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void onTicketCompleteClose() {
        // クーポン使い切り
        LMCRepository.getInstance().saveCoupon(activity, lmcPartnerCouponItem);
        // The coupon is saved through the repository before the button is disabled. Only
        // ONCE_STAFF coupons record the use-complete analytics event here.
        setButtonAvailable(issueButton, LMCPartnerCouponItem.CouponStatus.USED_COUPON);
        if (lmcPartnerCouponItem.getUseType().equals(LMCPartnerCouponItem.UseType.ONCE_STAFF)) {
            AnalyticsTracker.getInstance().trackCouponEvent(lmcPartnerCouponItem, lmcPartnerCouponItem.lmcPartnerCode,
                    AnalyticsTracker.CouponEvent.USE_COUPON_COMPLETE);
        }
    }

    void onInfoButtonClicked(View view) {
        // Dispatches on the clicked view's id: company info tracks the click and then opens the
        // partner URL, the use-term button shows the terms dialog, and any other id is ignored.
        switch (view.getId()) {
            case R.id.lmc_partner_coupon_detail_partner_company_info:
                AnalyticsTracker.getInstance().trackCompanyInfoClick(this, lmcPartnerCouponItem);

                UrlOpener.openUrl(Uri.parse(lmcPartnerCouponItem.lmPartnerUrl), activity);
                break;

            case R.id.lmcpartner_coupon_detail_use_term:
                CouponDialog.newInstance(CouponDialog.DialogType.TERM_OF_USE_LMC_PARTNER_COUPON, lmcPartnerCouponItem)
                        .showDialog(getChildFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the static isInAuAuthProcess flag is set and this fragment is on top, it goes to
        // the login screen instead. Otherwise a screen view is tracked only when the fragment is
        // on top, no pushed notification is pending, and no dialog sits above it among the child
        // fragments.
        if (BaseFragment.isInAuAuthProcess && isTopFragment) {
            goToLoginAuFragment();
        } else if (isTopFragment && !NotificationRepository.getInstance(activity).hasPushedNotification()) {
            if (!isDialogTop(getChildFragmentManager().getFragments())) {
                AnalyticsTracker.getInstance().trackScreenView(this, lmcPartnerCouponItem.lmCouponCode,
                        lmcPartnerCouponItem.lmcPartnerCode);
            }
        }
    }

    @Override
    public void errBtnRetry() {
        // Nothing
    }

    @Override
    public void errBtnDefault() {
        // Calling onResume again after dismissing the error view repeats the login redirect and
        // screen-view checks.
        dismissErrorViewWithPointView();
        onResume();
    }

    public void setCouponDetailData(final LMCPartnerCouponItem item) {
        CommonUtils.setUseTypeLabel(activity, item.lmCouponUseType, useTypeLabel);

        // The logo is probed with its own request first. An OK response shows the image view and
        // loads the logo from the same address; any other status shows the partner name as text
        // instead. A network failure shows neither.
        final OkHttpClient client = HttpClientFactory.getClient();
        final Request logoLequest = HttpClientFactory.createRequest("https://app.sdk.zenrador.jp/" + item.lmPartnerLogoUrl);

        logoImgOkHttpCall = client.newCall(logoLequest);
        FirebasePerfOkHttpClient.enqueue(logoImgOkHttpCall, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp runs this callback off the main thread, so view changes are posted to the
                // UI thread. The null checks return early if a view field has been cleared by the
                // time the post runs.
                AsyncUtils.runOnUiThread(() -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        if (logoView == null) {
                            return;
                        }
                        logoView.setVisibility(View.VISIBLE);
                        CommonUtils.loadLogoImage(activity, logoView, "https://app.sdk.zenrador.jp/" + item.lmPartnerLogoUrl);
                    } else {
                        if (logoTextView == null) {
                            return;
                        }
                        logoTextView.setVisibility(View.VISIBLE);
                        logoTextView.setText(item.lmcPartnerName);
                    }
                });
            }
        });

        setCouponDetailTitle(item);
        couponDescription.setText(item.lmCouponExplain);
        CommonUtils.loadImage(activity, couponImage, "https://app.sdk.zenrador.jp/" + item.lmCouponMainImagelUrl);

        // チケット発行済みクーポンの期限が切れている場合は使用済み状態にする
        if (item.couponStatus.equals(LMCPartnerCouponItem.CouponStatus.TICKETED_COUPON)
                && !LMCRepository.isItemValidL(
                        LMCRepository.truncateSeconds(lmcPartnerCouponItem.localCouponValidTimeL),
                        LMCRepository.truncateSeconds(System.currentTimeMillis()))) {
            // Only the in-memory status is changed here, so that setCouponExpirationDate and
            // setButtonAvailable below treat an expired ticket as used. Both the stored valid time
            // and the current time pass through truncateSeconds before the comparison.
            item.couponStatus = LMCPartnerCouponItem.CouponStatus.USED_COUPON;
        }

        // These calls read item.couponStatus, so they must run after the expiry adjustment above.
        setCouponExpirationDate(item);
        setButtonAvailable(issueButton, item.couponStatus);
        // The click handler captures the use type now, so it uses the type the item had when the
        // details were set.
        setDialogType(item.getUseType());
        couponUseExplain.setText(item.lmCouponUseExplain);
        if (AsyncUtils.isEmpty(item.lmPartnerUrl) || !URLUtil.isValidUrl(lmcPartnerCouponItem.lmPartnerUrl)) {
            // Nothing here makes the button visible again once it has been hidden.
            companyInfo.setVisibility(View.GONE);
        }
    }

    private void setDialogType(final LMCPartnerCouponItem.UseType useType) {
        // Each press shows progress through onStartAccess and then requests the coupon image. A
        // dialog opens only after an OK response; a failure or any other status ends the progress
        // and reports COUPON_NETWORK_ERROR.
        issueButton.setOnClickListener(v -> {
            onStartAccess(false);

            final OkHttpClient client = HttpClientFactory.getClient();
            final Request couponRequest = HttpClientFactory.createRequest("https://app.sdk.zenrador.jp/" + lmcPartnerCouponItem.lmCouponShowImageUrl);
            // Each press replaces the stored call, so onDestroyView cancels only the latest one.
            couponImgOkHttpCall = client.newCall(couponRequest);
            FirebasePerfOkHttpClient.enqueue(couponImgOkHttpCall, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onFinishAccess(false);
                    onError(AuthStatus.ErrorType.COUPON_NETWORK_ERROR);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AsyncUtils.runOnUiThread(() -> {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            AnalyticsTracker.getInstance().trackCouponEvent(lmcPartnerCouponItem, lmcPartnerCouponItem.lmcPartnerCode,
                                    AnalyticsTracker.CouponEvent.USE_COUPON);

                            // The use event is recorded before the dialog opens, and progress ends
                            // with success afterwards.
                            selectShowLMCCouponDialog(useType);
                            onFinishAccess(true);
                        } else {
                            onFinishAccess(false);
                            onError(AuthStatus.ErrorType.COUPON_NETWORK_ERROR);
                        }
                    });
                }
            });
        });
    }

    final void selectShowLMCCouponDialog(final LMCPartnerCouponItem.UseType useType) {
        CouponDialog dialog;
        // UNLIMITED opens its dialog directly, and ONCE_STAFF and ONCE_USER always ask for
        // confirmation. ONCE_TIME depends on the stored valid time, and any other use type shows
        // nothing.
        switch (useType) {
            case UNLIMITED:
                dialog = CouponDialog.newInstance(CouponDialog.DialogType.UNLIMITED, lmcPartnerCouponItem);
                break;

            case ONCE_TIME:
                // 使用期限のミリ秒が0の場合は使用確認ダイアログを表示
                if (lmcPartnerCouponItem.localCouponValidTimeL == 0) {
                    dialog = CouponDialog.newInstance(CouponDialog.DialogType.USE_COUPON_CONFIRM, lmcPartnerCouponItem);
                } else {
                    // 使用期限内か判定
                    boolean isWithinValidTime = LMCRepository.isItemValidL(
                            LMCRepository.truncateSeconds(lmcPartnerCouponItem.localCouponValidTimeL),
                            LMCRepository.truncateSeconds(System.currentTimeMillis()));
                    // The same truncated comparison as in setCouponDetailData is used, so both
                    // places agree on whether a ticket has expired: a ticket still in time
                    // reopens, and an expired one shows the expired dialog.
                    CouponDialog.DialogType type;
                    if (isWithinValidTime) {
                        type = CouponDialog.DialogType.ONCE_TIME;
                    } else {
                        type = CouponDialog.DialogType.OVER_EXPIRATION;
                    }
                    dialog = CouponDialog.newInstance(type, lmcPartnerCouponItem);
                }
                break;

            case ONCE_STAFF:
            case ONCE_USER:
                dialog = CouponDialog.newInstance(CouponDialog.DialogType.USE_COUPON_CONFIRM, lmcPartnerCouponItem);
                break;

            default:
                return;
        }
        dialog.showDialog(getChildFragmentManager());
    }

    private void setCouponDetailTitle(final LMCPartnerCouponItem item) {
        // For example, an attribute A and a name B give the title "【A】B", while an empty attribute
        // gives just B.
        if (AsyncUtils.isEmpty(item.lmConstraintAttribute)) {
            couponDetailTitle.setText(item.lmCouponName);
        } else {
            couponDetailTitle.setText("【" + item.lmConstraintAttribute + "】" + item.lmCouponName);
        }
    }

    private void setCouponExpirationDate(LMCPartnerCouponItem item) {
        // Reformats the server's twelve-digit year-month-day-hour-minute string into slashed date
        // form, with two spaces before the hours and minutes.
        final String expiration = CommonUtils.convertDateFormat(item.lmCouponExpirationDate,
                "yyyyMMddHHmm", "yyyy/MM/dd  HH:mm");

        // Unused coupons show the converted server date, and ticketed ones show the local valid
        // time in red. A used ONCE_TIME coupon shows the local valid time in black, and any other
        // used coupon falls back to the server date. An empty converted date leaves the current
        // text.
        switch (item.couponStatus) {
            case UNUSED_COUPON:
                if (AsyncUtils.isEmpty(expiration)) {
                    return;
                }

                couponExpirationDate.setText(expiration);
                break;

            case TICKETED_COUPON:
                String convertDate = LMCRepository.convertLongDateToString(item.localCouponValidTimeL,
                        "yyyy/MM/dd  HH:mm");

                couponExpirationDate.setText(convertDate);
                couponExpirationDate.setTextColor(ResourcesCompat.getColor(
                        activity.getResources(),
                        R.color.coupon_red, null));
                break;

            case USED_COUPON:
                if (lmcPartnerCouponItem.getUseType().equals(LMCPartnerCouponItem.UseType.ONCE_TIME)) {
                    String useDate = LMCRepository.convertLongDateToString(item.localCouponValidTimeL,
                            "yyyy/MM/dd  HH:mm");

                    couponExpirationDate.setText(useDate);
                    couponExpirationDate.setTextColor(ResourcesCompat.getColor(
                            activity.getResources(),
                            R.color.black, null));
                    break;
                }

                if (AsyncUtils.isEmpty(expiration)) {
                    return;
                }

                couponExpirationDate.setText(expiration);
                break;

            default:
                break;
        }
    }

    /**
     * Only USED_COUPON changes the button; every other status leaves its look and enabled state as
     * they are, so this method never re-enables the button.
     */
    private void setButtonAvailable(Button button, LMCPartnerCouponItem.CouponStatus status) {
        switch(status) {
            case UNUSED_COUPON:
                break;

            case USED_COUPON:
                button.setBackground(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.coupon_button_selector, null));
                button.setTextColor(
                        ResourcesCompat.getColor(getResources(), R.color.text_gray_expiration, null));
                button.setText(R.string.lmc_coupon_detail_used);
                button.setEnabled(false);
                break;

            case TICKETED_COUPON:
                break;
        }
    }

    public void close() {
        // The recommended path returns through the back stack to the partner list fragment, named
        // by its simple class name. Otherwise the host listener is told to close the detail, and
        // nothing happens if no listener was attached.
        if (isFromRecommendCoupon) {
            mScreenChangeListener.onBackStack(LMCPartnerListFragment.class.getSimpleName());
        } else {
            if (mLmCouponListListener != null) {
                mLmCouponListListener.onLMCDetailClose(null, true);
            }
        }
    }
}
