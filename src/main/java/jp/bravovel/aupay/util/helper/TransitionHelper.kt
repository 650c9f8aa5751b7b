/*
 * Restarts AuPayActivity as the top screen and passes it the tab last stored by HomeComponent. The
 * continue-charge variant adds a boolean extra that the activity can read.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context
import android.content.Intent
import jp.bravovel.aupay.ui.main.AuPayActivity
import jp.bravovel.aupay.util.component.HomeComponent
import timber.log.Timber

object TransitionHelper {
    /**
     * トップ画面へ遷移する
     *
     * @param context
     */
    fun transitionTop(context: Context) {
        Timber.d("transitionTop()")
        val intent = Intent(context, AuPayActivity::class.java)
        intent.flags = (
            Intent.FLAG_ACTIVITY_CLEAR_TOP // すでに存在するトップのアクティビティを削除して新しくトップに持ってくる
                or Intent.FLAG_ACTIVITY_NEW_TASK
            )
        // If no tab is stored, the extra is put as null.
        intent.putExtra("selectedTab", HomeComponent().loadSelectedTab()?.type)
        context.startActivity(intent)
    }

    /**
     * 続けてチャージするためにトップ画面へ遷移する
     *
     * @param context
     */
    fun transitionTopForContinueCharge(context: Context) {
        Timber.d("transitionTopContinueCharge()")
        val intent = Intent(context, AuPayActivity::class.java)
        intent.flags = (
            Intent.FLAG_ACTIVITY_CLEAR_TOP // すでに存在するトップのアクティビティを削除して新しくトップに持ってくる
                or Intent.FLAG_ACTIVITY_NEW_TASK
            )
        intent.putExtra("selectedTab", HomeComponent().loadSelectedTab()?.type)
        intent.putExtra("continueCharge", true)
        context.startActivity(intent)
    }
}
