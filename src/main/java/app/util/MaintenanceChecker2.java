/*
 * Fetches the maintenance JSON and reports through MaintenanceListener, on the main thread,
 * whether the app is in maintenance.
 */
package app.util;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

import retrofit2.HttpException;

public abstract class MaintenanceChecker2 {

    /**
     * Results go to the listener, not to the returned Completable, and nothing is fetched until
     * the Completable is subscribed. A response lacking either the maintenance type or the
     * available app version counts as not in maintenance; otherwise getMaintenanceType() decides.
     * An HTTP 503 reports PLASTIC_CARD_USABLE and any other error reports not in maintenance. The
     * error still reaches the subscriber, because doOnError does not consume it.
     */
    public static io.reactivex.Completable fetchMaintenance(MaintenanceJsonApi maintenanceJsonApi, MaintenanceListener listener) {

        // IOスレッドで取得し、結果はメインスレッドで受け取る
        return io.reactivex.Completable.fromSingle(maintenanceJsonApi.getGetMaintenanceJson()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    //メンテナンス以外であるとき
                    if ((response.appMaintenanceType == null) || (response.aupayAvailableAppVersion == null) ) {
                        listener.onNotMaintenance();
                    } else if (response.getMaintenanceType() != null) {
                        listener.onMaintenance(response.getMaintenanceType());
                    } else {
                        listener.onNotMaintenance();
                    }

                }).doOnError(throwable -> {
                    // 503の場合はメンテナンス中として扱う
                    if ((throwable instanceof HttpException) && (((HttpException) throwable).code() == 503)) {
                        listener.onMaintenance(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
                    } else {
                        listener.onNotMaintenance();
                    }
                        }
                ));
    }

    public interface MaintenanceListener {
        void onMaintenance(MaintenanceJsonResponse.MaintenanceType maintenanceType);
        void onNotMaintenance();
    }

}
