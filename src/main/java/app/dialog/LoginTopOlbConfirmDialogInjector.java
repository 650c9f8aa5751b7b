package app.dialog;

import analytics.ScreenOperationLogger;

import J4.a_2;

public abstract class LoginTopOlbConfirmDialogInjector implements a_2 {
    // 依存オブジェクトをフィールドへ注入する
    public static void setLogger(LoginTopOlbConfirmDialog instance, ScreenOperationLogger logger) {
        // Sets the logger used by both button click handlers.
        instance.logger = logger;
    }
}
