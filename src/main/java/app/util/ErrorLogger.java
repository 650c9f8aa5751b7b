/*
 * Records a caught exception in Firebase Crashlytics as a non-fatal report.
 */
package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * エラーログを出力するためのラッパークラス.
 */
public abstract class ErrorLogger {

    public static void logException(Exception exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
    }
}
