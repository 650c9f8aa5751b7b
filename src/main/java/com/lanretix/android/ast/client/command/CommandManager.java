/*
 * Serializes requests to a role through one queue held by a single shared instance, so that only
 * one command runs at a time. addRequest first checks for disabled first-priority parents and
 * fetches the role, or starts generating it. It then queues the command and, if the queue was
 * empty, starts execution on the main thread. Each run polls one command, marks it as executing
 * and passes it mRole with a callback that delivers the result and posts the next run. A role
 * update holds execution back, and its callback stores the new role and resumes the queue.
 */
package com.lanretix.android.ast.client.command;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.auLoginInternalError;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.role.Role;
import com.lanretix.android.ast.client.role.RoleCallbackData;
import com.lanretix.android.ast.client.role.RoleFactory;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ASTFacadeへの同期リクエストをqueueに積むクラスです.
 * このクラスを経由することで、ASTFacadeへのリクエストは順次実行されます.
 */
public class CommandManager {

    /**
     * Codes returned by canCommandAdd and CommandQueue.add. addRequest turns each non-success code
     * into a callback or a dialog.
     */
    public static final int ADD_QUEUE_SUCCESS = 0;
    public static final int ADD_QUEUE_ERROR = 1;

    public static final int ADD_QUEUE_CANCEL = 2;
    public static final int ADD_QUEUE_NEED_VERSION_UP_FOR_ID_UNIFICATION = 4;

    /**
     * Results of checkRoleUpdated. Only addRequest acts on PARENT_DISABLED; init ignores the
     * result.
     */
    private static final int CHECK_ROLE_UPDATE_SUCCESS = 0;
    private static final int CHECK_ROLE_UPDATE_PARENT_DISABLED = 1;

    private static CommandManager ownInstance = new CommandManager();
    private final CommandQueue mQueue = new CommandQueue();

    /**
     * Role passed to each executed command. It is replaced by every checkRoleUpdated that finds no
     * disabled parent and by the updateRole callback, so it can be null until generation reports
     * back.
     */
    private Role mRole;

    /**
     * Set only while a cancel waits on the running command. finishCancelLoginSequence calls it
     * once and clears it.
     */
    private auIdLogin.IASTCallbackCancelLoginSequence mCancelLoginSequenceCallback;
    /**
     * Last generation result reported by RoleFactory. RequestCommand.execError reads it through
     * getRoleGenerationResult.
     */
    private int mRoleGenerationResult = 0;

    private CommandManager() {
    }

    /**
     * CommandManagerのインスタンスを取得します
     *
     * @return
     */
    public static CommandManager getInstance() {
        return ownInstance;
    }

    /**
     * Roleの状態を確認し、Roleが未生成の場合は生成を開始します
     */
    public void init(final Context context, final String masterCpId) {
        // The disabled-parent list and the result are discarded here, so init only triggers the
        // role lookup or generation.
        this.checkRoleUpdated(context, masterCpId, new ArrayList<String>());
    }

    /**
     * Queueにrequestを登録し、AstFacadeへのリクエストを行います
     *
     * @param command
     * @param context
     * @param masterCpId
     */
    synchronized public void addRequest(final RequestCommand command, final Context context, final String masterCpId) {
        // checkRoleUpdated fills this list with the disabled parents, which then go into the error
        // result.
        ArrayList<String> disableParents = new ArrayList<String>();
        int checkRoleResult = this.checkRoleUpdated(context, masterCpId, disableParents);
        // A disabled parent fails the command at once, without queueing it.
        if (checkRoleResult == CHECK_ROLE_UPDATE_PARENT_DISABLED) {
            final RoleCallbackData callbackData = new RoleCallbackData(auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.ERR_PARENT_DISABLE, "", disableParents));
            command.execCallback(callbackData);
            return;
        }

        // This is sampled before the add, because only an add into an empty queue has to start
        // execution here.
        boolean queIsEmpty = mQueue.size() > 0 ? false : true;

        RoleCallbackData callbackData;
        int result = mQueue.add(command, context);
        switch (result) {
            case CommandManager.ADD_QUEUE_SUCCESS:
                // execCommand still returns early while a command is executing or a role is
                // updating. In that case the running command's callback, or updateRole's callback,
                // continues the queue.
                if (queIsEmpty) {
                    LogUtil.d("#debugQueue", "CommandManager addRequest CALL execCommand()");
                    this.execCommand();
                } else {
                    LogUtil.d("#debugQueue", "CommandManager addRequest NOT CALL execCommand()");
                }
                return;
            case CommandManager.ADD_QUEUE_CANCEL:
                LogUtil.d("#debugQueue", "CommandManager addRequest cancel command=" + command.getClass().getSimpleName() + " masterCpId=" +
                        command.getMasterCpId());
                // The true flag matches every other cancel path here. RequestCommand.finishCommand
                // does not clear the executing flag when isCancel() is true.
                callbackData = new RoleCallbackData(auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.ERR_COMMAND_IN_PROGRESS), true);
                break;
            case CommandManager.ADD_QUEUE_NEED_VERSION_UP_FOR_ID_UNIFICATION:
                // The dialog buttons deliver the command's callback later, and nothing is queued.
                showParentUpdateDialogForIdUnification(command, context);
                return;
            default:
                LogUtil.d("#debugQueue", "CommandManager addRequest other command=" + command.getClass().getSimpleName() + " masterCpId=" +
                        command.getMasterCpId());
                // ADD_QUEUE_ERROR lands here, for example when QUEUE_SIZE (50) commands are
                // already waiting.
                callbackData = new RoleCallbackData(auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.ERR_OTHER));
        }
        command.execCallback(callbackData);
    }

    /**
     * QueueにCommandを追加可能か判定する
     *
     * @param command
     * @param context
     * @return
     */
    synchronized public int canCommandAdd(final RequestCommand command, final Context context) {
        return mQueue.canCommandAdd(command, context);
    }

    /**
     * QueueからCommandをCancelします
     *
     * @param callbackFromApp
     */
    synchronized public void cancelLoginSequence(final auIdLogin.IASTCallbackCancelLoginSequence callbackFromApp) {

        // Waiting commands are dropped and answered with CANCEL_COMMAND before the running command
        // is handled.
        cancelAllCommandsInQueue();

        // 実行中のコマンドがあり、roleが生成されている
        if (mQueue.isCommandExecuting() && mRole != null) {
            mCancelLoginSequenceCallback = callbackFromApp;
            mRole.cancelLoginSequence();
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbackFromApp.onFinish();
                }
            });
        }
    }

    /**
     * Removes only waiting commands whose master CP id equals masterCpId. No callbacks are called,
     * and the running command is left alone.
     */
    synchronized public void clearCommands(final String masterCpId) {
        mQueue.clearQueue(masterCpId);
    }

    //実行中のコマンドを削除
    synchronized void finishCommand() {

        mQueue.finishCommand();
    }

    /**
     * Fires the pending cancel callback at most once, so later command results do not call it
     * again.
     */
    synchronized void finishCancelLoginSequence() {
        if (mCancelLoginSequenceCallback != null) {
            mCancelLoginSequenceCallback.onFinish();
            mCancelLoginSequenceCallback = null;
        }
    }

    /**
     * The check runs on the calling thread, and the poll itself is deferred to the main thread.
     */
    private void execCommand() {
        // まず、COMMANDを実行可能かチェック
        if (!mQueue.canExecute()) {
            return;
        }

        execCommandRunner();
    }

    private void execCommandRunner() {
        // Every step is posted to the main looper, so commands are polled and started there and
        // the chain never recurses on the stack.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                execCommand_();
            }
        });
    }

    private void execCommand_() {
        // While the role is being regenerated, updateRole resumes the queue when it finishes.
        if (RoleFactory.getInstance().isRoleUpdating()) {
            return;
        }
        // This is null when the queue emptied in the meantime, for example after
        // cancelLoginSequence. The chain then stops until the next addRequest.
        final RequestCommand command = mQueue.poll();
        if (command == null) {
            return;
        }

        // Resets the shared last core result before each command, so each command starts from OK.
        LoginManager.getInstance().setLastASTCoreResult(aSTCoreResult.OK);
        LogUtil.i("#debugQueue", "CommandManager command.exec:" + command.getClass());
        // The callback forwards the result, which clears the executing flag for non-cancel
        // results, and then schedules the next poll.
        boolean ret = command.exec(mRole, new Role.ILoginCallback() {
            @Override
            public void onFinish(RoleCallbackData data) {
                command.execCallback(data);
                execCommandRunner();
            }
        });

        //RequestCommandがCallbackを呼ばずに終わることがあるので、その場合はrunnerを実行（Queueを空にするため）
        if (!ret) {
            execCommandRunner();
        }
    }

    /**
     * キューをリセットし、キューの中の全コマンドをキャンセルします
     */
    private synchronized void cancelAllCommandsInQueue() {
        LogUtil.dTrace("#debugQueue", "CommandManager cancelAllCommandsInQueue");

        // Copying and clearing under the queue's lock lets the callbacks run over the copy without
        // the live list changing during iteration.
        final ArrayList<RequestCommand> commandList = mQueue.resetQueueAndReturnQueueClone();
        for (RequestCommand command : commandList) {
            LogUtil.d("#debugQueue", "CommandManager cancelAllCommandsInQueue command=" + command.getClass().getSimpleName() + " masterCpId=" + command.getMasterCpId());
            RoleCallbackData callbackData = new RoleCallbackData(auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.CANCEL_COMMAND), true);
            command.execCallback(callbackData);
        }
    }

    private void updateRole(final Context context, final String masterCpId) {

        RoleFactory.getInstance().createRoleAndUpdateResource(context, masterCpId, true, new RoleFactory.IGetRoleCallback() {
            @Override
            public void onResult(Role role, int roleGenerationResult) {
                // The role and result are replaced first, so commands resumed by execCommand get
                // the new role.
                mRole = role;
                mRoleGenerationResult = roleGenerationResult;
                LogUtil.d("#debugQueue", "CommandManager updateRole() execCommand");
                // Resumes commands that waited during the update, since execCommand_ returned
                // early while RoleFactory reported updating.
                execCommand();
            }
        });
    }

    /**
     * 無効な最優先Parentがあればそれらを返却リストに追加します。
     * なければRoleを取得し、Roleが未生成の場合は生成を開始します
     */
    private int checkRoleUpdated(final Context context, final String masterCpId, final ArrayList<String> disabledParents) {

        // Disabled first-priority parents take precedence over the role lookup, and all of them
        // are copied into the caller's list. For example, two disabled parents give a two-element
        // list and PARENT_DISABLED.
        ArrayList<String> disabledFirstParents = Util.getFirstPriorityDisabledParents(context);
        // parentがDisableか判定をする
        if (disabledFirstParents.size() != 0) {
            for (String disabledParent : disabledFirstParents) {
                disabledParents.add(disabledParent);
            }
            return CHECK_ROLE_UPDATE_PARENT_DISABLED;
        }

        // mRole is refreshed on every check. A null result starts generation through updateRole,
        // whose callback stores the role later.
        mRole = RoleFactory.getInstance().getRole(context);
        if (mRole == null) {
            updateRole(context, masterCpId);
        }
        return CHECK_ROLE_UPDATE_SUCCESS;
    }

    /**
     * Queue capacity. canCommandAdd refuses with ADD_QUEUE_ERROR once 50 commands are waiting. The
     * executing command does not count, because poll removes it.
     */
    private static int QUEUE_SIZE = 50;

    private void showParentUpdateDialogForIdUnification(final RequestCommand command, final Context context) {

        // No dialog can be shown without an activity, so the command is answered with
        // NEED_VERSION_UP_FOR_ID_UNIFICATION straight away.
        Activity mActivity = command.getActivity();
        if (mActivity != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
            // Not cancelable, so the user has to pick one of the two buttons, and each of them
            // answers the command.
            dialog.setCancelable(false);

            final String confirmMessage = "au ID" + "の" + "認証を行うためには、au Marketのバージョンアップが必要です。";

            dialog.setMessage(confirmMessage);
            dialog.setPositiveButton("update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The update button launches the target activity and then reports
                    // NEED_VERSION_UP_FOR_ID_UNIFICATION. The cancel button reports USER_CANCEL.
                    // Both pass true, like the other cancel paths.
                    auMarketVersionUp(context);
                    RoleCallbackData callbackData = new RoleCallbackData(auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.NEED_VERSION_UP_FOR_ID_UNIFICATION), true);
                    command.execCallback(callbackData);
                }
            });
            dialog.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    RoleCallbackData callbackData = new RoleCallbackData(auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.USER_CANCEL), true);
                    command.execCallback(callbackData);
                }
            });
            final AlertDialog.Builder dialogForHandler = dialog;
            // Posting makes sure the dialog is created and shown on the main thread, whatever
            // thread called addRequest.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Util.showDialogInAllCapsFalse(dialogForHandler.create());
                }
            });
        } else {
            command.execCallback(
                    new RoleCallbackData(
                            auLoginInternalError.createASTResult(
                                    auLoginInternalError.ResultCode.NEED_VERSION_UP_FOR_ID_UNIFICATION), true));
        }
    }

    private void auMarketVersionUp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setAction(Intent.CATEGORY_LAUNCHER);
            intent.setClassName("com.lanretix.market", "com.lanretix.market.activity.ActivityMain");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.d("#debug#", "auMarketVersionUp ActivityNotFoundException");
        }
    }

    /**
     * Package-private accessor used by RequestCommand.execError.
     */
    int getRoleGenerationResult() {
        return mRoleGenerationResult;
    }

    // Queueの管理は全てこのクラスで行う
    private class CommandQueue {
        /**
         * QUEUE_SIZE is only the initial capacity here; canCommandAdd enforces the limit.
         */
        private final ArrayList<RequestCommand> mQueue = new ArrayList<RequestCommand>(QUEUE_SIZE);
        /**
         * True from poll until finishCommand. While it is true canExecute refuses, which keeps
         * execution to one command at a time.
         */
        private boolean mCommandExecuting = false;
        private RoleFactory factory = RoleFactory.getInstance();

        boolean isCommandExecuting() {
            return mCommandExecuting;
        }

        /**
         * Queueの状態を元にCommandを追加可能かを判定します
         *
         * @param command
         * @param context
         * @return
         */
        synchronized int canCommandAdd(final RequestCommand command, final Context context) {
            int ret = ADD_QUEUE_SUCCESS;
            if (mQueue.size() >= QUEUE_SIZE) {
                ret = ADD_QUEUE_ERROR;
            } else if (command.isShowParentUpdateDialog && Util.isCore(context) && factory.isParentUpdateNeededInAu(context)) {
                ret = ADD_QUEUE_NEED_VERSION_UP_FOR_ID_UNIFICATION;
            }
            return ret;
        }

        synchronized int add(final RequestCommand command, final Context context) {
            // The check is repeated under the queue's lock, so a command is appended only when it
            // passes.
            int ret = canCommandAdd(command, context);
            if (ret != ADD_QUEUE_SUCCESS) {
                return ret;
            }

            mQueue.add(command);

            return ret;
        }

        // COMMANDを実行可能かチェック
        synchronized boolean canExecute() {
            boolean factoryCreating = factory.isRoleUpdating();
            boolean queueEmpty = mQueue.isEmpty();
            boolean ret = true;
            // All three conditions must be clear. For example, a non-empty queue with no running
            // command and no role update gives true.
            if (factoryCreating || mCommandExecuting || queueEmpty) {
                ret = false;
            } else {
                ret = true;
            }

            LogUtil.i("#debugQueue", "CommandManager canExecute ret=" + ret + " roleUpdating=" + factoryCreating + " mCommandExecuting=" + mCommandExecuting + " queEmpty=" + queueEmpty);
            return ret;
        }

        synchronized void clearQueue(String masterCpId) {
            LogUtil.dTrace("#debugQueue", "CommandManager queue.clearQueue");

            Iterator<RequestCommand> iterator = mQueue.iterator();
            while (iterator.hasNext()) {
                RequestCommand command = iterator.next();
                if (command.getMasterCpId().equals(masterCpId)) {
                    // Removing through the iterator keeps the scan valid while entries are
                    // deleted.
                    iterator.remove();
                }
            }
        }

        synchronized void finishCommand() {
            mCommandExecuting = false;
        }

        synchronized RequestCommand poll() {
            // Commandをチェック
            int length = mQueue.size();
            if (length == 0) {
                return null;
            }

            // Commands are taken from the head, so they run in the order they were added.
            RequestCommand command = mQueue.remove(0);

            // 実行中状態に
            mCommandExecuting = true;

            return command;
        }

        synchronized ArrayList<RequestCommand> resetQueueAndReturnQueueClone() {
            LogUtil.dTrace("#debugQueue", "CommandManager queue.resetQueueAndReturnQueueClone");

            ArrayList<RequestCommand> queueClone = new ArrayList<RequestCommand>(mQueue);
            mQueue.clear();

            return queueClone;
        }

        int size() {
            return mQueue.size();
        }
    }
}
