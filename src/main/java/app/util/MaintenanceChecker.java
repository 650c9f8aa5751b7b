/*
 * Runs one maintenance JSON request on the io scheduler and reports to a callback on the main
 * thread, choosing the OLB or the app maintenance type by login state. The success and error
 * branches both call onFinishAccess first. doOnError only observes, so a failed request still ends
 * the returned Completable with that error. Nothing runs until the Completable is subscribed.
 */
package app.util;

import app.login.LoginHelper;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

import retrofit2.HttpException;

/**
 * The maintenance check of MaintenanceChecker2, reading the maintenance type that applies to the
 * member: the OLB type for an OLB login, the app type otherwise. The callback first hears that the
 * access finished, then exactly one of onMaintenance / onNotMaintenance; a 503 counts as
 * maintenance with the plastic card usable.
 */
public abstract class MaintenanceChecker {

    /**
     * fromSingle drops the response value, so the caller sees only completion or error, and the
     * outcome reaches it through the callback.
     */
    public static Completable check(MaintenanceJsonApi maintenanceJsonApi, UserRepository userRepository,
            MaintenanceCallback callback) {
        return Completable.fromSingle(maintenanceJsonApi.getGetMaintenanceJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    callback.onFinishAccess();
                    MaintenanceJsonResponse.MaintenanceType type = LoginHelper.isOlbLoggedIn(userRepository)
                            ? response.getOlbMaintenanceType() : response.getMaintenanceType();
                    // A null type in the response means no maintenance for this member.
                    if (type != null) {
                        callback.onMaintenance(type);
                    } else {
                        callback.onNotMaintenance();
                    }
                })
                .doOnError(throwable -> {
                    callback.onFinishAccess();
                    // Only an HTTP 503 counts as maintenance. Any other error, including a network
                    // failure or another status, is reported as not maintenance.
                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 503) {
                        callback.onMaintenance(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
                    } else {
                        callback.onNotMaintenance();
                    }
                }));
    }

    public static Completable checkMaintenance(MaintenanceJsonApi maintenanceJsonApi, UserRepository userRepository,
            MaintenanceCallback callback) {
        return check(maintenanceJsonApi, userRepository, callback);
    }

    /**
     * Callbacks run on the main thread. onFinishAccess does nothing by default, so implementers
     * need only the two outcome methods.
     */
    public interface MaintenanceCallback {
        void onMaintenance(MaintenanceJsonResponse.MaintenanceType maintenanceType);

        void onNotMaintenance();

        default void onFinishAccess() {
        }
    }
}
