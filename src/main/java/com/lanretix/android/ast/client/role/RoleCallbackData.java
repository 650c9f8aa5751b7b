/*
 * Carries a role result to ILoginCallback.onFinish. Each constructor sets the result plus one
 * group of extras: tokens with a cache flag, a required permission list, or a cancel flag. Fields
 * a constructor does not set stay null or false. There are no setters, so values never change
 * after construction.
 */
package com.lanretix.android.ast.client.role;

import com.lanretix.android.ast.auIdLogin;

import java.util.ArrayList;

public class RoleCallbackData {
    private ArrayList<String> requiredPermissionList;
    private String accessToken;
    private String accessTokenSecret;
    private auIdLogin.ASTResult result;
    private boolean cancel;
    private boolean useCacheData;

    public RoleCallbackData(auIdLogin.ASTResult result) {
        this.result = result;
    }

    public RoleCallbackData(auIdLogin.ASTResult result, String accessToken, String accessTokenSecret, boolean useCacheData) {
        this.result = result;
        this.accessToken = accessToken;
        this.accessTokenSecret = accessTokenSecret;
        this.useCacheData = useCacheData;
    }

    public RoleCallbackData(auIdLogin.ASTResult result, ArrayList<String> requiredPermissionList) {
        this.result = result;
        this.requiredPermissionList = requiredPermissionList;
    }

    public RoleCallbackData(auIdLogin.ASTResult result, boolean cancel) {
        this.result = result;
        this.cancel = cancel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessTokenSecret() {
        return accessTokenSecret;
    }

    public ArrayList<String> getRequiredPermissions() {
        return requiredPermissionList;
    }

    public auIdLogin.ASTResult getResult() {
        return result;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isUseCacheData() {
        return useCacheData;
    }
}
