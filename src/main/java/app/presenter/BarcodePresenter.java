/*
 * Runs a barcode and point screen. setContract attaches a PointView, and fetchProfile starts
 * GetProfileFlow.fetchWithKms with the four injected collaborators. The flow's callbacks are
 * routed back to that view: a reported PID leads to handlePidObtained, a point value goes straight
 * to showPoint, and response errors may call onError. Subscriptions are collected in
 * profileRequests, so cancelProfileRequest or release can dispose them. release also drops the
 * view, and any later callback that reaches a contract check throws IllegalStateException.
 */
package app.presenter;

import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;

import app.callback.PointView;
import app.login.LoginHelper;
import app.util.GetProfileFlow;

import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;

public class BarcodePresenter extends BasePresenter {
    private final GetProfileApi profileApi;
    private final UserRepository userRepository;
    private final KMSDecryptDataKeyApi kmsApi;
    private final AppUserRepository appUserRepository;

    private PointView contract;
    /**
     * clear() disposes the held subscriptions but leaves the container usable, so fetchProfile can
     * add to it again after cancelProfileRequest or release.
     */
    CompositeDisposable profileRequests = new CompositeDisposable();

    public BarcodePresenter(GetProfileApi profileApi, UserRepository userRepository, KMSDecryptDataKeyApi kmsApi, AppUserRepository appUserRepository) {
        this.profileApi = profileApi;
        this.userRepository = userRepository;
        this.kmsApi = kmsApi;
        this.appUserRepository = appUserRepository;
    }

    public void setContract(PointView pointView) {
        this.contract = pointView;
    }

    public void cancelProfileRequest() {
        profileRequests.clear();
    }

    /**
     * Disposes pending profile subscriptions first, then drops the view reference; the null check
     * only guards the field, which is initialised at declaration.
     */
    public void release() {
        if (profileRequests != null) {
            profileRequests.clear();
        }

        contract = null;
    }

    /**
     * The view receives showBarcode before callPidObtained, so the barcode is already set when it
     * is told that a PID exists.
     */
    public void handlePidObtained() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        showBarcode();
        contract.callPidObtained();
    }

    /**
     * The stream from fetchWithKms is subscribed here and its disposable is kept in
     * profileRequests. Results reach the presenter only through the callback object below; the
     * chained do-handlers and the subscribe handlers have empty bodies.
     */
    public void fetchProfile(Context context) {
        profileRequests.add(
                GetProfileFlow.fetchWithKms(
                        context,
                        userRepository,
                        appUserRepository,
                        profileApi,
                        kmsApi,
                        new GetProfileFlow.GetProfileCallback() {
                            @Override
                            public void onError(Throwable throwable, GetProfileResponse response) {
                                if (contract == null) {
                                    throw new IllegalStateException("mContractがnullになっています");
                                }

                                // A non-null throwable ends handling without telling the view;
                                // only a response-level error goes on to the status check.
                                if (throwable != null) {
                                    return;
                                }

                                // The view gets an error for any status other than "1"; calling
                                // equals on the literal means a null status counts as not "1" and
                                // does not throw.
                                if (!"1".equals(response.getServiceStopStatus())) {
                                    contract.onError(null);
                                }
                            }

                            @Override
                            public void onPidObtained() {
                                handlePidObtained();
                            }

                            @Override
                            public void onPointObtained(String point) {
                                if (contract == null) {
                                    throw new IllegalStateException("mContractがnullになっています");
                                }

                                contract.showPoint(point);
                            }
                        }
                ).doOnSubscribe(
                        disposable -> {
                        }
                ).doOnComplete(
                        () -> {
                        }
                ).doOnError(
                        throwable -> {
                        }
                ).doFinally(
                        () -> {
                        }
                ).subscribe(
                        () -> {
                        },
                        throwable -> {
                        }
                )
        );
    }

    /**
     * Delegates to LoginHelper.isRidOrAuLoggedIn, so an OLA-only login gives false here but true
     * from hasPidOrOla.
     */
    public boolean hasPid() {
        return LoginHelper.isRidOrAuLoggedIn(userRepository);
    }

    public boolean hasPidOrOla() {
        return LoginHelper.isRidOrAuLoggedIn(userRepository) || LoginHelper.isOlaLoggedIn(userRepository);
    }

    /**
     * An OLA login takes precedence: its PID from getOlaPid is shown even if another login is
     * active; otherwise getPID is used. There is no contract check here, so the contract must be
     * set before calling.
     */
    public void showBarcode() {
        if (LoginHelper.isOlaLoggedIn(userRepository)) {
            contract.showBarcode(userRepository.getOlaPid());
        } else {
            contract.showBarcode(userRepository.getPID());
        }
    }
}
