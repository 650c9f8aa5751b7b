/*
 * A static helper that stores the passed ScreenOperationLogger in the logger field of a
 * LoginTopOlbConfirmDialog, which both button clicks use.
 */
package app.dialog;

import analytics.ScreenOperationLogger;

import dagger.MembersInjector;

public abstract class LoginTopOlbConfirmDialogInjector implements MembersInjector {
    // 依存オブジェクトをフィールドへ注入する
    public static void setLogger(LoginTopOlbConfirmDialog instance, ScreenOperationLogger logger) {
        instance.logger = logger;
    }
}
