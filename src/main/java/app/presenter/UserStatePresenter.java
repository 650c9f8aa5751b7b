/*
 * Keeps state for a screen with coupon tabs and a barcode, and runs background user-state
 * registration. showCouponPage picks the trial page or bonus list. dismissError hides the error
 * view and shows a barcode deferred through barcodePending. registerUserStateIfNeeded fetches
 * member info and registers state, then refreshes the cache time and calls requestUserDelete,
 * which sends a delete request only when the repository needs one. Both requests write the single
 * pendingRequest field, which release disposes.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import android.content.Context;

import app.api.CacheExpiry;
import app.api.PidEncryptor;
import app.callback.BarcodeCouponView;
import app.login.LoginHelper;
import app.util.AppUtils;

import jp.zenrador.myponta.data.entity.apientity.UserDeleteRequest;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

public class UserStatePresenter extends BasePresenter {
    private final UserStateRegisterRepository userStateRepository;
    private final UserStateRegisterApi userStateApi;
    private final PontaResearchApi pontaResearchApi;
    private final UserRepository userRepository;
    private final NotificationRepository notificationRepository;

    private BarcodeCouponView contract;

    /**
     * 0 selects the trial page; any other index selects the bonus point list.
     */
    private int selectedTab = 0;
    private String stateToken;
    Disposable pendingRequest;
    /**
     * Set through setBarcodePending and consumed at most once by showBarcodeIfPending.
     */
    boolean barcodePending;
    /**
     * Both availability flags start true and change only through their setters.
     */
    private boolean trialAvailable = true;
    private boolean bonusAvailable = true;

    public UserStatePresenter(UserStateRegisterRepository userStateRepository, UserStateRegisterApi userStateApi, PontaResearchApi pontaResearchApi, UserRepository userRepository, NotificationRepository notificationRepository) {
        this.userStateRepository = userStateRepository;
        this.userStateApi = userStateApi;
        this.pontaResearchApi = pontaResearchApi;
        this.userRepository = userRepository;
        this.notificationRepository = notificationRepository;
    }

    /**
     * The flag is reset before showBarcode, so a second dismissError does not show the barcode
     * again until the flag is set anew.
     */
    private void showBarcodeIfPending() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        if (barcodePending) {
            barcodePending = false;
            contract.showBarcode();
        }
    }

    public void setContract(BarcodeCouponView contract) {
        this.contract = contract;
    }

    /**
     * The index is stored before the contract check, so it is remembered even if the check throws.
     * Example: showCouponPage(2) stores 2 and calls showCouponBonusPointList(2).
     */
    public void showCouponPage(int tabIndex) {
        setSelectedTab(tabIndex);
        if (tabIndex == 0) {
            if (contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }

            contract.showCouponTrialPage(tabIndex);
        } else {
            if (contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }

            contract.showCouponBonusPointList(tabIndex);
        }
    }

    /**
     * Acts only while a login is in process: it clears that flag and the stored notification
     * elements; otherwise it does nothing.
     */
    public void clearNotificationOnDelete() {
        if (LoginHelper.isLoginInProcess(userRepository)) {
            LoginHelper.clearLoginInProcess(userRepository);
            notificationRepository.clearNotificationElements();
        }
    }

    /**
     * Only the most recently assigned request is disposed, because both request methods overwrite
     * pendingRequest.
     */
    public void release() {
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }

        contract = null;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public String getStateToken() {
        return stateToken;
    }

    public void dismissError() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        contract.dismissErrorView();
        // The error view is dismissed before any pending barcode is shown.
        showBarcodeIfPending();
    }

    public boolean isBonusAvailable() {
        return bonusAvailable;
    }

    public boolean isTrialAvailable() {
        return trialAvailable;
    }

    /**
     * Called after a successful registration. A null request from createUserDeleteRequest skips
     * the call. Completion is recorded only when isApiSuccess is true; a failed response or stream
     * error leaves the repository state unchanged.
     */
    void requestUserDelete() {
        if (userStateRepository.needsUserDeleteApiRequest()) {
            UserDeleteRequest request = userStateRepository.createUserDeleteRequest();
            if (request != null) {
                // The request runs on the io scheduler, and its result is handled on the Android
                // main thread.
                pendingRequest = userStateApi.delete(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (response.isApiSuccess()) {
                                userStateRepository.setUserDeleteComplete();
                            }
                        }, error -> {
                        });
            }
        }
    }

    public void registerUserStateIfNeeded(Context context) {
        // The cache time is touched only on success, so a blank PID, a failure or an error leaves
        // it expired and the next call tries again.
        if (CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.USER_STATE_REGISTER)) {
            String encryptedPID = PidEncryptor.encryptPid(userRepository.getPID());

            // 暗号化したPIDの空文字チェック
            if (AppUtils.isBlank(encryptedPID)) {
                return; // 後続処理を行わない
            } else {
                // Unlike requestUserDelete, this chain sets no observeOn.
                pendingRequest = pontaResearchApi.getGetPontaResearchMemberInfo(encryptedPID)
                        .subscribeOn(Schedulers.io())
                        .flatMap(pontaResearchMemberInfoResponse -> {
                            if (pontaResearchMemberInfoResponse.getResearchClass() != null) {
                                // The research class is saved before registration is sent, so it
                                // stays stored even if registration then fails.
                                userRepository.setPontaResearchMemberStatus(pontaResearchMemberInfoResponse.getResearchClass());
                                return userStateApi.registerUserState(
                                        userStateRepository.createUserStateRegisterRequest(pontaResearchMemberInfoResponse.getResearchClass()));
                            } else {
                                return null;
                            }
                        })
                        .subscribe(response -> {
                            // Deletion is attempted only after registration succeeds and the cache
                            // time has been refreshed.
                            CacheExpiry.touchUserStateRegisterTime(context);
                            requestUserDelete();
                        }, error -> {
                        });
            }
        }
    }

    public void setSelectedTab(int tabIndex) {
        this.selectedTab = tabIndex;
    }

    public void setStateToken(String stateToken) {
        this.stateToken = stateToken;
    }

    public void setBonusAvailable(boolean bonusAvailable) {
        this.bonusAvailable = bonusAvailable;
    }

    public void setTrialAvailable(boolean trialAvailable) {
        this.trialAvailable = trialAvailable;
    }

    public void setBarcodePending(boolean barcodePending) {
        this.barcodePending = barcodePending;
    }
}
