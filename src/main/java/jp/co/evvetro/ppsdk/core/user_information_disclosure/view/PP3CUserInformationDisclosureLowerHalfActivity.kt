/*
 * Uses the same flow as the centred dialog, but the panel spans the full width and half the
 * display height, anchored to the bottom. A null entity from entityOf ends the screen in onCreate,
 * and finish always notifies DisclosureCallbackHolder after switching off the exit animation.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.view

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import jp.co.evvetro.ppsdk.core.user_information_disclosure.DisclosureCallbackHolder

/**
 * 個人情報取り扱い開示画面（下半分表示）。"INTENT_KEY_DATA_ENTITY" の内容を画面の下半分に表示する。
 */
class PP3CUserInformationDisclosureLowerHalfActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val entity = DisclosureContentView.entityOf(this)
        if (entity == null) {
            finish()
            return
        }
        val root = FrameLayout(this)
        root.setBackgroundColor(0x99000000.toInt())
        // On a display 2400 pixels tall the panel is 1200 pixels high; with an odd height, integer
        // division drops the extra pixel.
        root.addView(
            DisclosureContentView.create(this, entity),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 2, Gravity.BOTTOM)
        )
        setContentView(root)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
        DisclosureCallbackHolder.notifyClosed()
    }
}
