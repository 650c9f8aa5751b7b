/*
 * Builds the logout dialog in two variants: one after an error, and one when the user asks to log
 * out. createLogoutDialog picks the variant from isUserAction and returns the built dialog without
 * showing it, so the caller shows it. Either variant's positive button dismisses the dialog,
 * resets RetryHelper and stops the SDK through AuPayFacade. Only after that does it send the app a
 * message naming the cause of the logout.
 */
package jp.bravovel.aupay.util.helper

import android.app.AlertDialog
import android.content.Context
import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.AuPayFacade
import timber.log.Timber

object LogoutHelper {

    /**
     * When it holds a dialog that is still showing, createLogoutDialog returns null instead of
     * building another; createLogoutDialog only reads it, so the caller must store the dialog it
     * shows here.
     */
    var logoutDialog: AlertDialog? = null

    /**
     * ダイアログクリック時に共通して処理される内容
     */
    private fun commonLogoutLogic() {
        // Both variants run these two steps in this order, so retry state is reset before the SDK
        // is stopped.
        RetryHelper.resetRetry()
        AuPayFacade.stopSDK()
    }

    /**
     * エラーによるログアウトダイアログを設定
     */
    private fun createLogoutDialogForError(context: Context, builder: AlertDialog.Builder): AlertDialog.Builder {
        builder.apply {
            setMessage(context.getText(R.string.jp_bravovel_aupay_logout_message))
            setPositiveButton(context.getString(R.string.jp_bravovel_aupay_logout_ok)) { dialog, _ ->
                dialog.dismiss()
                commonLogoutLogic()
                // The app hears of the logout only after the SDK has been stopped in
                // commonLogoutLogic.
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
            }
        }
        return builder
    }

    /**
     * ユーザ操作によるログアウトダイアログを設定
     */
    private fun createLogoutDialogForUserAction(context: Context, builder: AlertDialog.Builder): AlertDialog.Builder {
        builder.apply {
            setMessage(context.getString(R.string.jp_bravovel_aupay_logout_message_for_user_action))
            // A null listener means Close only dismisses the dialog and runs none of the logout
            // steps.
            setNegativeButton(R.string.jp_bravovel_aupay_wallet_dialog_close, null)
            setPositiveButton(context.getString(R.string.jp_bravovel_aupay_logout_yes)) { dialog, _ ->
                dialog.dismiss()
                commonLogoutLogic()
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_LOGOUT_BY_USER_ACTION)
            }
        }
        return builder
    }

    /**
     * Returns null when the stored dialog is showing or when context is null; otherwise it returns
     * a new dialog. The default isUserAction of false gives the error variant.
     */
    fun createLogoutDialog(context: Context?, isUserAction: Boolean = false): AlertDialog? {
        if (logoutDialog != null && logoutDialog!!.isShowing) return null

        context?.let { _context ->
            Timber.d("createLogoutDialog() isUserAction:${isUserAction}\"")
            val builder = AlertDialog.Builder(_context)
            // The back key cannot cancel the dialog, so the user must press one of its buttons.
            builder.setCancelable(false)

            return if (isUserAction) {
                createLogoutDialogForUserAction(_context, builder)
                builder.create()
            } else {
                createLogoutDialogForError(_context, builder)
                builder.create()
            }
        }
        return null
    }
}
