/*
 * Decides whether there is a new notice by comparing an in-memory ID with the ID kept in
 * sharedPreferences through the injected NotificationId. Call setNotificationId before isNotify.
 * saveNotificationId then copies the current ID into storage, and clearNotificationId blanks the
 * stored ID.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences
import android.text.TextUtils
import jp.bravovel.aupay.util.extension.string
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * 「お知らせ」のIDを取り扱うコンポーネント
 */
internal class NotificationInfoComponent: KoinComponent {

    companion object {
        /**
         * Held in the companion object, so every instance shares it, and it is not persisted.
         */
        private var currentId = ""
    }

    class NotificationId(sharedPreferences: SharedPreferences) {
        var notificationId by sharedPreferences.string()
    }

    private val notificationId by inject<NotificationId>()

    /**
     * 「お知らせ」のIDをsharedPrefから取得する
     */
    private fun loadNotificationId(): NotificationId {
        return notificationId
    }

    /**
     * 「お知らせ」のIDをsharedPrefから削除する
     */
    fun clearNotificationId() {
        Timber.d("clearNotificationId")
        notificationId.notificationId = ""
    }

    /**
     * 新しい「お知らせ」があるか否かを判定する。
     */
    fun isNotify(): Boolean {
        // With currentId "A", a stored "" gives true and a stored "A" gives false. An empty
        // currentId always gives false.
        return !TextUtils.isEmpty(currentId) && loadNotificationId().notificationId != currentId
    }

    /**
     * sharedPrefに「お知らせ」のIDを保存する
     */
    fun saveNotificationId() {
        Timber.d("saveNotificationId")
        notificationId.notificationId = currentId
    }

    /**
     * お知らせIDをセットする
     */
    fun setNotificationId(id: String) {
        Timber.d("setNotificationId: $id")
        currentId = id
    }
}
