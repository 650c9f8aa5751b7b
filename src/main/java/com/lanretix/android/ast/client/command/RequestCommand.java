/*
 * Base for queued commands. Subclasses implement exec against a role and report through
 * execCallback. execCallback clears the manager's executing flag for non-cancel results, then on
 * the main thread calls the app callback and any pending cancel-sequence callback. execError turns
 * a failed role generation into an error result, choosing the code from the manager's last
 * generation result.
 */
package com.lanretix.android.ast.client.command;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.auLoginInternalError;
import com.lanretix.android.ast.client.command.interfaces.RequestCommandCallback;
import com.lanretix.android.ast.client.role.Role;
import com.lanretix.android.ast.client.role.RoleCallbackData;

/**
 * Role(SubRole)へのリクエストを実行し、コールバックを呼ぶベースクラスです.
 */
public abstract class RequestCommand {

    CommandManager commandManager = CommandManager.getInstance();

    boolean shouldCancelNextCommand;

    String mMasterCpId;

    RequestCommandCallback mCallback;

    Activity mActivity;

    boolean isShowParentUpdateDialog;

    /**
     * Returns false when roleCallback will not be invoked, in which case the manager posts the
     * next poll itself.
     */
    abstract boolean exec(Role role, Role.ILoginCallback roleCallback);

    void finishCancelLoginSequence() {
        commandManager.finishCancelLoginSequence();
    }

    public void execCallback(RoleCallbackData data) {

        final auIdLogin.ASTResult result = data.getResult();

        // The executing flag is cleared synchronously, before the app callback is posted.
        finishCommand(data);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    // Only NO_ERROR counts as success. Every other code, cancels included, goes to
                    // onError.
                    if (result.getCode() == auLoginInternalError.ResultCode.NO_ERROR.getCode()) {
                        mCallback.onSuccess();
                    } else {
                        mCallback.onError(result);
                    }
                }
                finishCancelLoginSequence();
            }
        });
    }

    void execError() {
        RoleCallbackData data;
        // Role生成結果が3の場合はERR_OTHERとする
        if (commandManager.getRoleGenerationResult() == 3) {
            LogUtil.d("debug-cmd",
                    "RequestCommand error : " + "ERR_OTHER");
            data = new RoleCallbackData(auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.ERR_OTHER, "File1001-Err0001"));
        } else {
            LogUtil.d("debug-cmd",
                    "RequestCommand error : " + "ERR_CONNECTION_RESOURCE_SERVER");
            // Any value other than 3, including the initial 0, gives
            // ERR_CONNECTION_RESOURCE_SERVER.
            data = new RoleCallbackData(auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.ERR_CONNECTION_RESOURCE_SERVER));
        }
        execCallback(data);
    }

    void finishCommand(RoleCallbackData data) {
        // Cancel results leave the flag alone, because the cancelled command may not be the one
        // that is executing.
        if (!data.isCancel()) {
            commandManager.finishCommand();
        }
    }

    String getMasterCpId() {
        return mMasterCpId;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
