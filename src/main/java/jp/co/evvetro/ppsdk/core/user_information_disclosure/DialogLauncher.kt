/*
 * Acts as a callback that opens the disclosure dialog screen for a UserInfoEntity. It passes the
 * entity as the INTENT_KEY_DATA_ENTITY extra and passes 0 to overridePendingTransition, so the
 * screen appears without a transition animation.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure

import android.app.Activity
import android.content.Intent
import jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.UserInfoEntity
import jp.co.evvetro.ppsdk.core.user_information_disclosure.view.PP3CUserInformationDisclosureDialogActivity

class DialogLauncher(val activity: Activity): (UserInfoEntity) -> Unit {

    override fun invoke(p1: UserInfoEntity) {
        activity.also {
            Intent(it, PP3CUserInformationDisclosureDialogActivity::class.java).let {
                it.putExtra("INTENT_KEY_DATA_ENTITY", p1)
                activity.startActivity(it)
                activity.overridePendingTransition(0, 0)
            }
        }
    }
}
