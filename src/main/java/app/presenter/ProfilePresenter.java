/*
 * Loads the member profile and passes points, the PIM flag and the cardless state to the contract.
 * getProfile answers from stored user data while the profile cache is fresh. Otherwise it sends
 * GET_PROFILE and saves the response. When the stored PID or data key no longer match, it asks KMS
 * to decrypt the data key and then derives the PID. Leave statuses "1" and "2" and mapped error
 * codes go to contract.onError or onVTKTExpired. Most callbacks return quietly once the contract
 * is cleared.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.api.CipherHelper;
import app.callback.ProfileDecryptView;
import app.listener.AccessListener;
import app.login.ShortcutConfig;
import io.reactivex.SingleObserver;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.SharedPrefs;
import app.util.UserDataHelper;

import android.content.Context;
import android.text.TextUtils;

import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import app.login.LoginHelper;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

public class ProfilePresenter extends ErrorHandlingPresenter {

    private final Context context;
    private ProfileDecryptView contract;
    private AccessListener accessListener;
    /**
     * When true, the GET_PROFILE subscription is passed to the contract through
     * getDisposableOnSubscribeApi.
     */
    private boolean keepSubscription;
    /**
     * Reset by getProfile and set once notifyCompleteGetProfile has sent
     * onCompleteGetProfileProcess, so that path fires at most once per load.
     */
    boolean completeNotified = false;

    public ProfilePresenter(Context context, ProfileDecryptView contract, AccessListener accessListener, boolean keepSubscription) {
        this.context = context;
        this.contract = contract;
        this.accessListener = accessListener;
        this.keepSubscription = keepSubscription;
    }

    public ProfilePresenter(Context context) {
        this.context = context;
    }

    /**
     * The KMS plain key decrypts the response's enc PID. On success the PID, enc PID and encrypted
     * data key are stored and the cache times refreshed. The contract then gets the pending
     * completion notice, followed by onFinishDecryptDataKey.
     */
    private void decryptDataKey(KMSRequest request, final GetProfileResponse profileResponse, final boolean shouldGetMemberType) {
        final ApiService.ApiMethod apiMethod = ApiService.ApiMethod.KMS_DECRYPT_KEY;
        ApiService.getInstance().requestInBackground(apiMethod, request, new SingleObserver() {
            public void onKmsResponse(KMSResponse kmsResponse) {
                if (contract == null) return;
                // Success needs both a blank error code and a non-blank plain text; a plain text
                // arriving with an error code still counts as a decrypt error.
                if (AppUtils.isBlank(kmsResponse.getErrorCode()) && !AppUtils.isBlank(kmsResponse.getPlainText())) {
                    CipherHelper cipherHelper = new CipherHelper();
                    String pid = cipherHelper.decryptWithKey(kmsResponse.getPlainText(), profileResponse.getEncPid());
                    UserRepository.getInstance(context).setPID(pid);
                    UserRepository.getInstance(context).setEncPid(profileResponse.getEncPid());
                    UserRepository.getInstance(context).setEncDataKey(request.getCipherTextBlob());
                    CacheExpiry.touchProfileTime(context);
                    if (shouldGetMemberType) {
                        CacheExpiry.touchMemberTypeTime(context);
                    }
                    // Passed isDecrypted false, so the completion notice skipped in
                    // saveProfileResponse while the decrypt was pending fires now.
                    notifyCompleteGetProfile(profileResponse, false);
                    contract.onFinishDecryptDataKey();
                } else {
                    contract.onErrorDecryptDataKey();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (contract == null) return;
                contract.onErrorDecryptDataKey();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (contract == null) return;
                // Uses the sync-decrypt hook, separate from the GET_PROFILE one, whatever
                // keepSubscription is.
                contract.getDisposableOnSubscribeApiForSyncDecrypt(disposable);
            }

            @Override
            public void onSuccess(Object response) {
                onKmsResponse((KMSResponse) response);
            }
        });
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void setContract(ProfileDecryptView contract) {
        this.contract = contract;
    }

    void notifyCompleteGetProfile(GetProfileResponse profileResponse, boolean isDecrypted) {
        // Fires only with a contract, a response without an error code, isDecrypted false, and no
        // earlier notice in this load.
        if (contract != null && !isDecrypted && !completeNotified && TextUtils.isEmpty(profileResponse.getErrorCode())) {
            contract.onCompleteGetProfileProcess();
            completeNotified = true;
        }
    }

    public void clearAccessListener() {
        this.accessListener = null;
    }

    public void clearContract() {
        this.contract = null;
    }

    /**
     * A fresh cache skips the network and reports stored values with skipApi true.
     */
    public void getProfile() {
        this.completeNotified = false;
        final UserRepository userRepository = UserRepository.getInstance(context);
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE)) {
            notifyGetProfileResult(false,true);
            return;
        }
        final String UUID = userRepository.getUUID();
        final String VTKT = userRepository.getVtkt();
        // No stored UUID is reported as AUTH_LOGGED_IN without sending a request.
        if (TextUtils.isEmpty(UUID)) {
            if (contract == null)
                throw new IllegalStateException("mContractがnullになっています");
            contract.onError(ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN);
            return;
        }

        // Member type is requested when its cache time was never stored (0), or when an inquiry is
        // pending and that cache has expired.
        boolean shouldGetMemberType = SharedPrefs.getLongPref(context, SharedPrefs.PrefKey.GET_MEMBER_TYPE_CACHE_TIME) == 0 ||
                (userRepository.needsInquiryMemberType() &&
                        CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE_WITH_MEMBERTYPE));

        // a card-number (OLA) member's profile is selected by the member flag, as the OLA home asks for it
        final GetProfileRequest request = LoginHelper.isOlaLoggedIn(userRepository)
                ? GetProfileRequest.createGetProfileRequestWithMemberFlg(UUID, GetProfileApi.ProfileFlag.OLA, "6.27.1", shouldGetMemberType)
                : new GetProfileRequest(UUID, VTKT, "6.27.1", shouldGetMemberType);
        final ApiService.ApiMethod apiMethod = ApiService.ApiMethod.GET_PROFILE;
        ApiService.getInstance().requestInBackground(apiMethod, request, new SingleObserver() {

            public void onGetProfileSuccess(GetProfileResponse getProfileResponse) {
                if (contract == null) return;
                if (TextUtils.isEmpty(getProfileResponse.getErrorCode())) {
                    try {
                        // The first pending inquiry sets the limit to the response time plus
                        // ShortcutConfig.cacheDuration. A later response at or past the limit
                        // clears the flag and the limit. For example, time 1000 with duration 600
                        // sets limit 1600, and a response at 1600 clears it. Failures here are
                        // only logged, and the profile is still saved.
                        if (userRepository.needsInquiryMemberType() && userRepository.getWelcomeDateTimeLimit() == 0) {
                            userRepository.setWelcomeDateTimeLimit(getProfileResponse.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration);
                            userRepository.setNeedsInquiryMemberType(true);
                        }else if (userRepository.needsInquiryMemberType() && getProfileResponse.getHttpResponseDateUnixTime() >= userRepository.getWelcomeDateTimeLimit()) {
                            userRepository.setNeedsInquiryMemberType(false);
                            userRepository.deleteWelcomeDateTimeLimit();
                        }
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }

                    saveProfileResponse(getProfileResponse, apiMethod, request.shouldGetMemberType());
                } else {
                    handleProfileError(getProfileResponse, apiMethod);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (contract == null) return;
                finishGetProfile();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (contract == null) return;
                if (keepSubscription) {
                    contract.getDisposableOnSubscribeApi(disposable);
                }
                // A request with an empty UUID is cancelled at subscription and reported as
                // AUTH_LOGGED_IN.
                if (TextUtils.isEmpty(request.getUuid())) {
                    disposable.dispose();
                    contract.onError(ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN);
                }
            }

            @Override
            public void onSuccess(Object response) {
                onGetProfileSuccess((GetProfileResponse) response);
            }
        });
    }

    void handleProfileError(GetProfileResponse getProfileResponse, ApiService.ApiMethod apiMethod) {
        if (contract == null) return;
        // The response's error-or-leave value is mapped through the inherited buildError.
        ErrorCodeMapper.ResultCode result = buildError(getModelClass(), apiMethod, getProfileResponse.getErrorCodeOrLeaveStatus());
        // Only these results, plus AUTH_LOGGED_IN for a kid-connect error code, reach onError.
        // VTKT_ERROR goes to onVTKTExpired, and anything else ends like a request failure via
        // finishGetProfile.
        boolean shouldShow = result == ErrorCodeMapper.ResultCode.MEMBER_ID_DUPLICATION
                || result == ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN_DELETE_UUID
                || result == ErrorCodeMapper.ResultCode.LEAVE_LOGGED_IN
                || result == ErrorCodeMapper.ResultCode.TOGO_LEAVING_LOGGED_IN
                || result == ErrorCodeMapper.ResultCode.REISSUE_PID_LOGGED_IN
                || (result == ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN && ErrorCodeMapper.isKidConnectError(getProfileResponse.getErrorCode()));
        if (shouldShow) {
            contract.onError(result);
            return;
        }
        if (result == ErrorCodeMapper.ResultCode.VTKT_ERROR) {
            contract.onVTKTExpired();
            return;
        }
        finishGetProfile();
    }

    void handleLeaveStatus(String errorCodeOrLeaveStatus) {
        if (contract != null) {
            // Status "1" becomes "LeaveStatus1" and any other value "LeaveStatus2" before mapping;
            // results other than the two leave results are ignored.
            errorCodeOrLeaveStatus = errorCodeOrLeaveStatus.equals("1") ? "LeaveStatus1" : "LeaveStatus2";
            ErrorCodeMapper.ResultCode result = buildError(getModelClass(), ApiService.ApiMethod.GET_PROFILE, errorCodeOrLeaveStatus);
            if (result == ErrorCodeMapper.ResultCode.LEAVE_LOGGED_IN || result == ErrorCodeMapper.ResultCode.TOGO_LEAVING_LOGGED_IN) {
                contract.onError(result);
            }
        }
    }

    /**
     * Reports stored values with skipApi false; used on request errors and on errors not shown to
     * the user.
     */
    public void finishGetProfile() {
        notifyGetProfileResult(false, false);
    }

    public void notifyGetProfileResult(boolean isDecryptSuccessful, boolean skipApi) {
        if (contract == null) return;
        UserRepository userRepository = UserRepository.getInstance(context);
        // A leaving user gets only the leave error and no profile values.
        // onCompleteGetProfileProcess is still sent first when the API was skipped.
        if (userRepository.getLeaveStatus().equals("1") || userRepository.getLeaveStatus().equals("2")) {
            if (skipApi) {
                contract.onCompleteGetProfileProcess();
            }
            handleLeaveStatus(userRepository.getLeaveStatus());
            return;
        }

        // A blank stored point is shown as "-".
        String point = AppUtils.isBlank(userRepository.getCurrentPoint()) ? "-" : userRepository.getCurrentPoint();
        boolean isPimOpened = userRepository.hasPimFlg();
        boolean isCardless = userRepository.isCardless();
        if (skipApi) {
            contract.onCompleteGetProfileProcess();
        }
        // The fourth argument is false here, where saveProfileResponse passes whether a decrypt
        // was started.
        contract.onFinishGetProfile(point, isPimOpened, isCardless, false, isDecryptSuccessful, skipApi);
    }

    void saveProfileResponse(GetProfileResponse getProfileResponse, ApiService.ApiMethod apiMethod, boolean shouldGetMemberType) {
        if (contract == null) return;
        UserRepository userRepository = UserRepository.getInstance(context);
        AppUserRepository appUserRepository = AppUserRepository.getInstance(context, userRepository);
        // The old enc PID and PID are read after this update, so the comparison uses whatever
        // updateUserData left stored.
        UserDataHelper.updateUserData(userRepository, appUserRepository, getProfileResponse, shouldGetMemberType);

        final String oldEncPid = userRepository.getEncPid();
        final String oldPid = userRepository.getPID();
        // The data key is decrypted again when the stored PID or keys no longer match the response
        boolean isDecrypted = !TextUtils.equals(oldEncPid, getProfileResponse.getEncPid()) || !UserRepository.isValidPid(oldPid) || !TextUtils.equals(userRepository.getEncDataKey(), getProfileResponse.getEncDataKey());
        // When a decrypt starts, decryptDataKey refreshes the cache times only on success, so a
        // failed decrypt leaves the cache expired.
        if (isDecrypted) {
            CipherHelper cipherHelper = new CipherHelper();
            KMSRequest request = cipherHelper.buildKmsRequest(context, getProfileResponse.getEncDataKey());
            decryptDataKey(request, getProfileResponse, shouldGetMemberType);
        }
        if (!isDecrypted) {
            CacheExpiry.touchProfileTime(context);
            if (shouldGetMemberType) {
                CacheExpiry.touchMemberTypeTime(context);
            }
        }
        // Leave status "1" or "2" sends the completion notice at once and routes the response to
        // handleProfileError, so no profile values are reported.
        if (getProfileResponse.getLeaveStatus().equals("1") || getProfileResponse.getLeaveStatus().equals("2")) {
            notifyCompleteGetProfile(getProfileResponse, false);
            handleProfileError(getProfileResponse, apiMethod);
            return;
        }

        // With a decrypt pending this notice is skipped; decryptDataKey sends it later.
        notifyCompleteGetProfile(getProfileResponse, isDecrypted);
        String point = getProfileResponse.getCurrentPoints();
        // The PIM flag is true only for the exact string "true".
        boolean isPimOpened = TextUtils.equals(getProfileResponse.getPimFlg(), "true");
        boolean isCardless = getProfileResponse.isCardless();
        contract.onFinishGetProfile(point, isPimOpened, isCardless, isDecrypted, false, true);
    }

    public void setKeepSubscription(boolean keepSubscription) {
        this.keepSubscription = keepSubscription;
    }
}
