/*
 * Fetches the maintenance notice and reports the outcome to an attachable view on the main thread.
 * A missing field or a failure other than 503 is reported as an error, and a 503 has its own
 * callback.
 */
package app.presenter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.api.ApiService;
import app.callback.MaintenanceNoticeView;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

import retrofit2.HttpException;


public class MaintenancePresenter extends BasePresenter {

    /**
     * Starts true, goes false when a fetch starts, and either callback sets it back to true.
     */
    private boolean ready = true;
    private MaintenanceNoticeView view;

    public MaintenancePresenter() {}

    public MaintenancePresenter(MaintenanceNoticeView view) {
        this.view = view;
    }

    public void setView(MaintenanceNoticeView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Each call sends a new request; isReady shows whether one is still outstanding.
     */
    public void fetchMaintenanceNotice() {
        ready = false;
        // the answer reaches the screen on the main thread, in turn with its lifecycle
        ApiService.getInstance().request(ApiService.ApiMethod.MAINTENANCE_JSON, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<MaintenanceJsonResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to the view so that it can cancel it; skipped when no
                // view is attached.
                if (view != null) view.getDisposableOnSubscribeApi(d);
            }

            @Override
            public void onSuccess(MaintenanceJsonResponse response) {
                ready = true;
                // ready is reset before the view check, so a detached view still leaves the
                // presenter ready.
                if (view == null) return;

                view.onFinishMaintenanceNoticeAccess();

                // A response missing either field is reported as a failed fetch instead of being
                // passed on.
                if (response.appMaintenanceType == null || response.aupayAvailableAppVersion == null) {
                    view.onErrorGetMaintenanceNotice();
                    return;
                }

                view.onFinishGetMaintenanceNotice(response);
            }

            @Override
            public void onError(Throwable e) {
                ready = true;
                if (view == null) return;

                view.onFinishMaintenanceNoticeAccess();

                // A 503 gets its own callback; every other failure is a general error.
                if (e instanceof HttpException && ((HttpException) e).code() == 503) {
                    view.onFinishGetMaintenanceNotice_503();
                } else {
                    view.onErrorGetMaintenanceNotice();
                }
            }
        });

    }

    public boolean isReady() {
        return ready;
    }
}
