/*
 * Handles the profile API reply for CouponDetailPresenter. Error codes and failures go back to
 * that presenter's handlers, while a clean reply updates the welcome window flags, cache
 * timestamps and stored profile before being reported to its listener. It reads and writes the
 * presenter's userRepository, context and listener directly.
 */
package app.presenter;

import android.text.TextUtils;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.listener.AccessListener;
import app.login.ShortcutConfig;
import app.util.ErrorLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;

class ProfileFetchCallback extends ApiService.ApiCallback {
    final GetProfileRequest request;
    final CouponDetailPresenter outer;
    final ApiService.ApiMethod method;

    ProfileFetchCallback(CouponDetailPresenter outer, ApiService apiService, AccessListener listener, boolean loading, boolean shouldFinishOnAuthError, ApiService.ApiMethod method, GetProfileRequest request) {
        // ApiCallback is an inner class of ApiService, so its constructor is invoked on the given
        // service instance.
        apiService.super(listener, loading, shouldFinishOnAuthError);
        this.outer = outer;
        this.method = method;
        this.request = request;
    }

    @Override
    public void onApiError(final Throwable e) {
        outer.handleError(method, outer.listener);
    }

    @Override
    public void onApiSuccess(ApiResponse result) {
        final GetProfileResponse response = (GetProfileResponse) result;
        if (!TextUtils.isEmpty(response.getErrorCode())) {
            outer.handleProfileError(response, method);
        } else {
            try {
                // The first reply while the inquiry flag is on and no limit is stored sets the
                // limit to the server time plus the cache duration. For example, time 1000 and
                // duration 600 give 1600, and a later reply at 1600 or after turns the flag off
                // and deletes the limit.
                if (outer.userRepository.needsInquiryMemberType() && outer.userRepository.getWelcomeDateTimeLimit() == 0) {
                    outer.userRepository.setWelcomeDateTimeLimit(response.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration);
                    outer.userRepository.setNeedsInquiryMemberType(true);
                } else if (outer.userRepository.needsInquiryMemberType() && response.getHttpResponseDateUnixTime() >= outer.userRepository.getWelcomeDateTimeLimit()) {
                    outer.userRepository.setNeedsInquiryMemberType(false);
                    outer.userRepository.deleteWelcomeDateTimeLimit();
                }
            } catch (Exception e) {
                // Failures here are only logged, so the profile is still saved.
                ErrorLogger.logException(e);
            }

            CacheExpiry.touchProfileTime(outer.context);
            if (request.shouldGetMemberType()) {
                CacheExpiry.touchMemberTypeTime(outer.context);
            }

            // Saved before the leave check, so a member who has left still has the reply stored.
            outer.userRepository.saveProfileResponse(response, request.shouldGetMemberType());

            // Leave status "1" or "2" is routed to the error handler even though the reply had no
            // error code.
            if (response.getLeaveStatus().equals("1") || response.getLeaveStatus().equals("2")) {
                outer.handleProfileError(response, method);
            } else {
                outer.listener.onFinishGetProfile(response);
            }
        }
    }
}
