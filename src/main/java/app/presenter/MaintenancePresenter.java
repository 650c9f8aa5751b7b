package app.presenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import android.os.Looper;

import app.api.ApiService;
import app.callback.MaintenanceNoticeView;
import app.util.AppUtils;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

import retrofit2.HttpException;


/**
 * Fetches the maintenance notice and reports the outcome to an optional view.
 */
public class MaintenancePresenter extends BasePresenter {

    /**
     * False only while a request is in flight. Success and error both set it back, even when the
     * view has been detached.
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

    public void fetchMaintenanceNotice() {
        ready = false;
        ApiService.getInstance().requestInBackground(ApiService.ApiMethod.MAINTENANCE_JSON, null, new SingleObserver<MaintenanceJsonResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.getDisposableOnSubscribeApi(d);
            }

            @Override
            public void onSuccess(MaintenanceJsonResponse response) {
                // The answer reaches the screen on the main thread, in turn with its lifecycle: on the I/O thread it could
                // clear a screen's waiting flag as the screen resumes, which then both went on and was resumed again.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    AppUtils.runOnMainThread(() -> onSuccess(response));
                    return;
                }
                ready = true;
                // The view may be detached before the response arrives. The result is then
                // dropped, but ready has already been reset.
                if (view == null) return;

                view.onFinishMaintenanceNoticeAccess();

                // A missing maintenance type or a missing available app version is treated as a
                // failed fetch.
                if (response.appMaintenanceType == null || response.aupayAvailableAppVersion == null) {
                    view.onErrorGetMaintenanceNotice();
                    return;
                }

                view.onFinishGetMaintenanceNotice(response);
            }

            @Override
            public void onError(Throwable e) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    AppUtils.runOnMainThread(() -> onError(e));
                    return;
                }
                ready = true;
                if (view == null) return;

                view.onFinishMaintenanceNoticeAccess();

                // A 503 is reported on its own path, separate from other failures.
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
