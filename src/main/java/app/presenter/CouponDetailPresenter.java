/*
 * Drives the coupon detail screen from the CouponDisplayItem, which must be set before
 * loadCouponDetail or updatePoint runs; both also need an attached view. fetchCurrentPoint either
 * reuses the stored point while the profile cache is fresh or sends GET_PROFILE with a
 * ProfileFetchCallback. The accessing flag marks that request as in flight, and release and the
 * error handlers clear it. Profile failures go through handleProfileError, which turns leave
 * statuses and specific codes into dialogs, and the dialog buttons lead to a retry, a re-login or
 * a logout.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.callback.CouponTicketView;
import app.common.CouponDisplayItem;
import app.listener.AccessListener;
import app.login.ErrorCode;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.SharedPrefs;
import app.util.ViewUtils;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment.CouponScreenType;

/**
 * Coupon detail (CouponDetailFragment): lays out the coupon for its screen type and, for a
 * pre-reserve coupon, reads the member's points (GET_PROFILE through ProfileFetchCallback) to show
 * the balance after the coupon's points are used.
 */
public class CouponDetailPresenter extends ErrorHandlingPresenter {

    final Context context;
    final UserRepository userRepository;
    private final ScreenViewLogger screenViewLogger;
    private final GetProfileApi getProfileApi;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final CompositeAnalyticsListener analyticsListener;
    private final AppUserRepository appUserRepository;

    /** The screen; ProfileFetchCallback reports the profile to it. */
    CouponTicketView listener;
    /**
     * Starts as NO_ACCESS, so fetchCurrentPoint always has a listener to hand to the callback.
     */
    private AccessListener accessListener = BasePresenter.NO_ACCESS;
    private CouponDisplayItem couponDisplayItem;
    /**
     * True from the moment GET_PROFILE is sent until release or an error handler clears it;
     * setAccessing lets other code change it too.
     */
    private boolean accessing;

    public CouponDetailPresenter(Context context, ScreenViewLogger screenViewLogger, UserRepository userRepository,
                                 GetProfileApi getProfileApi, UserStateRegisterRepository userStateRegisterRepository,
                                 UserStateRegisterApi userStateRegisterApi,
                                 CompositeAnalyticsListener analyticsListener, AppUserRepository appUserRepository) {
        this.context = context;
        this.screenViewLogger = screenViewLogger;
        this.userRepository = userRepository;
        this.getProfileApi = getProfileApi;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.analyticsListener = analyticsListener;
        this.appUserRepository = appUserRepository;
    }

    public void setView(CouponTicketView view) {
        this.listener = view;
    }

    public void attachView(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void detachView() {
        this.listener = null;
        this.accessListener = BasePresenter.NO_ACCESS;
    }

    public void release() {
        accessing = false;
    }

    public void setCouponDisplayItem(CouponDisplayItem item) {
        this.couponDisplayItem = item;
    }

    public boolean isAccessing() {
        return accessing;
    }

    public void setAccessing(boolean accessing) {
        this.accessing = accessing;
    }

    /** Draws the coupon: common data, limits, the part its screen type needs, and the notes. */
    public void loadCouponDetail() {
        // Throws before anything is drawn when no view is attached; couponDisplayItem must already
        // be set or the next line fails.
        CouponTicketView view = requireView();
        CouponListItem item = couponDisplayItem.getItem();
        CouponScreenType type = item.couponScreenType;
        view.showCommonData(couponDisplayItem.getGroups(), couponDisplayItem.getLogoUrl(), type,
                couponDisplayItem.getThumbnailImage(), couponDisplayItem.getCouponName());
        // The end date arrives as 14-digit yyyyMMddHHmmss text and is reformatted down to the
        // minute; a blank value leaves the limit row untouched.
        if (!AppUtils.isBlank(couponDisplayItem.getDisplayEndAt())) {
            view.showLimitDate(ViewUtils.formatDate(couponDisplayItem.getDisplayEndAt(), "yyyyMMddHHmmss", "yyyy/MM/dd  HH:mm"));
        }
        switch (type) {
            case DETAIL_PRE_RESERVE:
                view.showPreReserveLayout(item.couponLimitCnt);
                break;
            case DETAIL_TICKET_SPECIAL:
                // Shows what is left: a total of 10 with a limit count of 3 passes 7.
                view.showTicketSpecialLayout(item.totalCouponCnt - item.couponLimitCnt);
                break;
            case DETAIL_BARCODE:
                view.showBarcodeLayout(couponDisplayItem.getBarcodeNo2(), couponDisplayItem.getBarcodeNo());
                // The limit row appears only when a ticket limit is set; the use time is formatted
                // and shown with it.
                if (!AppUtils.isBlank(couponDisplayItem.getTicketLimitAt())) {
                    view.showLimitTime(ViewUtils.formatDate(couponDisplayItem.getTicketLimitAt(), "yyyyMMddHHmmss", "yyyy/MM/dd  HH:mm"),
                            ViewUtils.formatDate(couponDisplayItem.getUseAt(), "yyyyMMddHHmmss", "yyyy/MM/dd  HH:mm"));
                }
                break;
            // Every other screen type gets the plain ticket layout.
            default:
                view.showTicketLayout();
                break;
        }
        if (AppUtils.isBlank(couponDisplayItem.getNotandum())) {
            view.hideNotandum();
        } else {
            view.showNotandum(couponDisplayItem.getNotandum());
        }
    }

    /** Reads the current points, or restores them while the profile cache is still valid. */
    public void fetchCurrentPoint() {
        // While the profile cache is fresh, the point stored by the last profile is reused and no
        // request is sent.
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE)) {
            updatePoint(userRepository.getCurrentPoint());
            return;
        }
        // Without a UUID no profile can be requested, so the logged-in auth error screen is shown
        // instead.
        if (TextUtils.isEmpty(userRepository.getUUID())) {
            requireView().showErrorScreen(ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN);
            return;
        }
        // The member type is requested when its stored cache time is 0, or when the member needs
        // the inquiry and that cache has expired. Otherwise the profile comes without it.
        boolean shouldGetMemberType = SharedPrefs.getLongPref(context, SharedPrefs.PrefKey.GET_MEMBER_TYPE_CACHE_TIME) == 0
                || (userRepository.needsInquiryMemberType()
                && CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE_WITH_MEMBERTYPE));
        GetProfileRequest request = new GetProfileRequest(userRepository.getUUID(), userRepository.getVtkt(),
                "6.27.1", shouldGetMemberType);
        // Set before sending, so isAccessing reports the request while it runs.
        accessing = true;
        ApiService apiService = ApiService.getInstance();
        apiService.requestInBackground(ApiService.ApiMethod.GET_PROFILE, request,
                new ProfileFetchCallback(this, apiService, accessListener, true, true,
                        ApiService.ApiMethod.GET_PROFILE, request));
    }

    /** Shows the points, the coupon's points and the balance; a negative balance blocks issuing. */
    public void updatePoint(String point) {
        CouponTicketView view = requireView();
        // Commas are stripped before parsing, so "1,200" becomes 1200, and a blank point counts as
        // 0. With a 500-point coupon the balance shown is 700; with a 1500-point coupon it is -300
        // and issuing is blocked.
        int current = AppUtils.isBlank(point) ? 0 : Integer.parseInt(point.replace(",", ""));
        int use = couponDisplayItem.getUsePoint();
        view.setPointView(String.valueOf(current), String.valueOf(use), String.valueOf(current - use));
        if (current - use < 0) {
            view.setInsufficientBalance();
        }
    }

    /** A failed request shows the default error for its method. */
    void handleError(ApiService.ApiMethod method, CouponTicketView view) {
        // Cleared first so a retry can start, even when the view is already gone.
        accessing = false;
        if (view != null) {
            view.showErrorScreen(mapError(method));
        }
    }

    /** An error code or a leave status from get_profile. */
    void handleProfileError(GetProfileResponse response, ApiService.ApiMethod method) {
        accessing = false;
        CouponTicketView view = requireView();
        String code = response.getErrorCode();
        // No error code means the failure is a leave status: "1" gets the leave dialog and any
        // other status gets the other leave dialog.
        if (TextUtils.isEmpty(code)) {
            if ("1".equals(response.getLeaveStatus())) {
                view.showErrorLeaveDialog();
            } else {
                view.showErrorTogoLeaveDialog();
            }
            return;
        }
        // These two codes have their own dialogs and are checked before the generic mapping.
        if (ErrorCode.EOS5000029.getCode().equals(code)) {
            view.showErrorConnectedDialog();
            return;
        }
        if (ErrorCode.EOS5000028.getCode().equals(code)) {
            view.showErrorReissuedDialog();
            return;
        }
        ErrorCodeMapper.ResultCode result = buildError(getModelClass(), method, code);
        // An expired VTKT is handed to the view to handle, instead of showing an error screen.
        if (result == ErrorCodeMapper.ResultCode.VTKT_ERROR) {
            view.onVTKTExpired();
            return;
        }
        // A code with no mapping falls back to the not-logged-in communication error.
        view.showErrorScreen(result != null ? result : ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN);
    }

    public void onErrorClose() {
        requireView().dismissErrorView();
    }

    public void onErrorRetry() {
        requireView().dismissErrorView();
        // Retry repeats the whole point fetch, including the cache check.
        fetchCurrentPoint();
    }

    /** A ticket was issued: the detail is shown again for the issued coupon. */
    public void onTicketCompleteClose(CouponListItem item) {
        // The issued item is wrapped with the current groups, so the new detail keeps them.
        requireView().moveToCouponDetailFragment(CouponDisplayItem.create(item, couponDisplayItem.getGroups()));
    }

    public void onConnectedDialogPositive() {
        requireView().moveToSelectRecruitKddiLogin();
    }

    public void onReissuedDialogPositive() {
        requireView().logoutToPlacard();
    }

    public void onLeaveDialogPositive() {
        requireView().logoutToPlacard();
    }

    public void onTogoLeaveDialogPositive() {
        requireView().logoutToPlacard();
    }

    /**
     * Shared guard for all view calls: they throw IllegalStateException instead of silently doing
     * nothing.
     */
    private CouponTicketView requireView() {
        if (listener == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        return listener;
    }
}
