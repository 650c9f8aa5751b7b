package jp.co.evvetro.ppsdk.core.interfaces

/**
 * PP3CSharePreferenceManagerIFの実装者用IFクラス。
 */
interface PP3CSharePreferenceAccessorIF {

    /**
     * Stored key names for the last update time of the geo, beacon and notice data. The three
     * strings must stay distinct, or one area's timestamp would overwrite another's. Renaming a
     * value changes the key itself, so anything already saved under the old name is no longer
     * found and reads return the default passed to getLong or getString.
     */
    companion object {
        // geo情報位置情報更新時刻のキー
        const val GEO_UPDATE_LAST_TIME_KEY = "geo_update_last_time"

        // beacon情報位置情報更新時刻のキー
        const val BEACON_UPDATE_LAST_TIME_KEY = "beacon_update_last_time"

        // notice詳細情報位置情報更新時刻のキー
        const val NOTICE_UPDATE_LAST_TIME_KEY = "notice_update_last_time"
    }

    /**
     * 設定値の取得（文字列）
     *
     * @param[key] キー
     * @param[value] 設定値のデフォルト文字列
     * @retrun Stringオブジェクト
     */
    fun getString(key: String, value: String?): String?

    /**
     * 設定値の取得（整数）
     *
     * @param[key] キー
     * @param[value] 設定値のデフォルト整数
     * @retrun Intオブジェクト
     */
    fun getInt(key: String, value: Int): Int

    /**
     * LOG SDKのSharedPreferencesを更新するときに、整合性を保つためのインデックス
     * @return SharePreferenceの更新のロックに使う値
     */
    fun getLogIdx() : Int

    /**
     * SDKが保持しているキーが存在するかを取得
     *
     * @param[key] キー
     * @return Booleanオブジェクト
     */
    fun getKeyFlag(key: String): Boolean

    /**
     * 設定値の取得（Long型）
     *
     * @param[key] キー
     * @param[value] 設定値のデフォルトLong
     * @retrun Longオブジェクト
     */
    fun getLong(key: String, value: Long): Long

    /**
     * 設定値の取得（Boolean型）
     *
     * @param[key] キー
     * @param[value] 設定値のデフォルトBoolean
     * @retrun Booleanオブジェクト
     */
    fun getBoolean(key: String, value: Boolean): Boolean

    /**
     * 値を設定する
     *
     * @param[key] キー
     * @param[value] 値
     */
    fun putInt(key: String, value: Int)

    /**
     * 値を設定する
     *
     * @param[key] キー
     * @param[value] 値
     */
    fun putLong(key: String, value: Long)

    /**
     * 値を設定する
     *
     * @param[key] キー
     * @param[value] 値
     */
    fun putString(key: String, value: String?)

    /**
     * 値を設定する
     *
     * @param[key] キー
     * @param[value] 値
     */
    fun putBoolean(key: String, value: Boolean)

    /**
     * キーを削除する
     *
     * @param[key] キー
     */
    fun removeKey(key: String){}
}
