/*
 * Static helpers that store a WebUrlPresenter and a ScreenViewLogger in a
 * MaintenanceDialogFragment; both must be set before its view is created, because onCreateView and
 * onResume use them without checks.
 */
package app.dialog;

import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import app.presenter.WebUrlPresenter;

public abstract class MaintenanceDialogInjector implements MembersInjector {
    // 依存オブジェクトをフィールドへ注入する
    public static void setInfoChecker(MaintenanceDialogFragment instance, WebUrlPresenter infoChecker) {
        instance.infoChecker = infoChecker;
    }

    public static void setAnalytics(MaintenanceDialogFragment instance, ScreenViewLogger analytics) {
        instance.analytics = analytics;
    }
}
