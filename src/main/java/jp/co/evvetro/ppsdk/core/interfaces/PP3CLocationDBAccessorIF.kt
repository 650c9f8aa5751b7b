package jp.co.evvetro.ppsdk.core.interfaces

import java.util.ArrayList

/**
 * ローカルDBデータをアクセスするインターフェース
 */

interface PP3CLocationDBAccessorIF {

    /**
     * ローカルDBにデータを登録する
     * @param locationData 位置情報{@link PP3CLocationDBEntity[]}
     * @return 行IDまたは-1 DBへの登録に失敗した場合
     */
    fun registerLocation(locationData: PP3CLocationDBEntity): Long

    /**
     * ローカルDBにデータを更新する
     * @param locationId 更新するデータのID
     * @param locationData 位置情報{@link PP3CLocationDBEntity[]}
     * @return 更新結果: 更新に失敗した場合は-1
     */
    fun updateLocation(locationId: Long, locationData: PP3CLocationDBEntity): Long

    /**
     * ローカルDBに登録されたデータの件数取得メソッド
     * @return ローカルDBに登録されたデータの件数
     */
    fun countLocationData(): Int?

    /**
     * ローカルDBのデータ取得メソッド
     * @param limit 1回のGetデータ送信のデータ件数
     * @return ローカルDBのデータ{@link PP3CLocationDBEntity}の{@link ArrayList}
     */
    fun getLocationList(limit: Int): ArrayList<PP3CLocationDBEntity>?

    /**
     * ローカルDBのデータ削除メソッド
     * @param idList ID
     * @return 削除結果
     */
    fun deleteLocationListByIDList(idList: ArrayList<Long>): Boolean
}
