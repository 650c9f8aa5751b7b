/*
 * Declares the operations a login role must provide: token retrieval, registration, setting menu,
 * customer ID verification, logout and login-state checks. Calls that start a flow return an
 * immediate ASTResult and may report their final outcome later through ILoginCallback with a
 * RoleCallbackData. AuIdLoginInfo pairs a login flag with the time it was recorded.
 */
package com.lanretix.android.ast.client.role;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.ast.client.command.GetTokenOption;

import java.util.ArrayList;

public interface Role {
    void cancelLoginSequence();

    void checkASTLoginState(final String packageName);

    auIdLogin.ASTResult getAuthToken(final String type,
                           @NonNull Activity activity,
                           @NonNull String caller,
                           @NonNull String cpId,
                           boolean enforceManualLogin,
                           @Nullable GetTokenOption option,
                           @Nullable ILoginCallback astCallback);

    ArrayList<String> getRequiredPermissions(final String packageName);

    boolean isALML();

    boolean judgeAndUpdateAppLogin();

    void logoutByUserAction(String packageName);

    auIdLogin.ASTResult registerId(@NonNull String masterCpId,
                         @NonNull Activity activity,
                         @Nullable ILoginCallback astCallback);

    void setAppLogout();

    auIdLogin.ASTResult showSettingMenu(String masterCpId,
                              @NonNull Activity activity,
                              @Nullable ILoginCallback astCallback);

    auIdLogin.ASTResult verifyCustomerId(String cpId,
                               @NonNull Activity activity,
                               boolean isInspectionRequired,
                               @Nullable ILoginCallback astCallback);

    /**
     * Holds a login flag and its update time, both fixed at construction and exposed read-only.
     * The constructor and getUpdateTime are package-private, so only this package creates
     * instances or reads the time.
     */
    class AuIdLoginInfo {
        private boolean auIdLogin;
        private long updateTime;

        AuIdLoginInfo(boolean auIdLogin, long updateTime) {
            this.auIdLogin = auIdLogin;
            this.updateTime = updateTime;
        }

        long getUpdateTime() {
            return updateTime;
        }

        public boolean isAuIdLogin() {
            return auIdLogin;
        }
    }

    interface ILoginCallback {
        /**
         * Receives the final result of an asynchronous role request; for a launched login screen
         * this comes after the method has already returned.
         */
        void onFinish(RoleCallbackData roleCallbackData);
    }
}
