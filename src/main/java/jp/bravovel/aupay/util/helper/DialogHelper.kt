/*
 * Builds AlertDialogs, chiefly one that offers to open the wallet app by scheme. That builder's
 * positive button tries the scheme first and falls back to opening the lp URL in WebViewActivity;
 * showTransitionAuPayAppDialog wraps the builder without an lp, so a failed scheme there only
 * closes the dialog.
 */
package jp.bravovel.aupay.util.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import jp.bravovel.aupay.R
import jp.bravovel.aupay.ui.web.WebViewActivity
import timber.log.Timber

/**
 * ダイアログ作成ヘルパー
 */
object DialogHelper {

    /**
     * Returns a non-cancelable builder, or null when the context is null.
     */
    fun createDialog(context: Context?): AlertDialog.Builder? {
        context?.let {
            Timber.d("createDialog()")
            return AlertDialog.Builder(it).apply {
                setCancelable(false)
            }
        }
        return null
    }

    /**
     * Creates AlertDialog Builder.
     *
     * Don't finish activity on dismiss.
     *
     * @param activity A Activity.
     * @param scheme A scheme of transition destination for App. Can be null.
     * @param lp A lp of transition destination for Web Page. Can be null.
     * @return An AlertDialog Builder.
     */
    fun createTransitionAuPayAppDialogBuilder(
            activity: Activity,
            scheme: String?,
            lp: String? = null,
    ): AlertDialog.Builder = AlertDialog.Builder(activity).apply {
        // scheme or lp な遷移先 に対応したダイアログ
        setTitle(R.string.jp_bravovel_aupay_wallet_dialog_title)
        setMessage(R.string.jp_bravovel_aupay_wallet_dialog_message)
        // The if relies on startActivityForScheme reporting whether the scheme could be started.
        setPositiveButton(R.string.jp_bravovel_aupay_wallet_dialog_ok) { _, _ ->
            if (SchemeHelper.startActivityForScheme(
                            activity,
                            scheme
                    )
            ) {
                activity.run {
                    // Only a WebViewActivity host is finished; other activities stay open.
                    if (this is WebViewActivity) {
                        // 操作後web画面を閉じる
                        finish()
                    }
                }
            } else {
                lp?.run {
                    val uri = Uri.parse(lp)
                    val intent = Intent(activity, WebViewActivity::class.java).also {
                        it.data = uri
                    }
                    activity.startActivity(intent)
                }
            }
        }
        // A null listener means the button just dismisses the dialog.
        setNegativeButton(R.string.jp_bravovel_aupay_wallet_dialog_close, null)
    }

    fun showTransitionAuPayAppDialog(
            activity: Activity,
            scheme: String?,
            onDismissListener: DialogInterface.OnDismissListener
    ) {
        val dialog: AlertDialog? =
                createTransitionAuPayAppDialogBuilder(activity = activity, scheme = scheme).create()
        dialog?.apply {
            // Unlike createDialog, this dialog can be dismissed with Back or an outside tap, and
            // both reach onDismissListener.
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            setOnDismissListener(onDismissListener)
            show()
            // Buttons exist only after show(), so the caps change must follow it.
            getButton(AlertDialog.BUTTON_POSITIVE)?.run { isAllCaps = false }
        }
    }
}
