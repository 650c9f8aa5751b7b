/*
 * Returns the shared PP3NNoticeController, calling getInstance first whenever its instance field
 * is still null.
 */
package jp.co.evvetro.ppsdk.notice.controller

object NoticeControllerAccessor {
    fun getController(): PP3NNoticeController {
        if (PP3NNoticeController.instance == null) {
            PP3NNoticeController.getInstance()
        }
        return PP3NNoticeController.instance!!
    }
}
