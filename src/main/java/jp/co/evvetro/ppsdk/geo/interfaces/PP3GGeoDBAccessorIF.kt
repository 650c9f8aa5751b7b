package jp.co.evvetro.ppsdk.geo.interfaces

import java.util.ArrayList

/**
 * Geo連携 - Database管理Accessor - IF
 */
interface PP3GGeoDBAccessorIF {

    /**
     * Geo - DB - Geoリスト登録
     * @param geoListData Geoリスト[Json]
     * @param s3GeoFilePath S3Geoデータファイル格納パス
     * @param lastUpdateTime S3Geoデータファイル最終更新時間
     * @return 登録成否 (true:成功, false:失敗)
     */
    fun registerGeoDBData(geoListData: String, s3GeoFilePath: String, lastUpdateTime: String): Boolean

    /**
     * Geo - DB - Geoリスト取得
     * @param limit リミット数
     * @param tableName Geoリストテーブル名
     * @return Geoリスト[Json]
     */
    fun getGeoDataList(limit: Int, tableName: String): Any?

    /**
     * Geo - DB - Geoリスト削除
     * @param geoS3FilePath S3Geoデータファイル格納パス
     * @return 削除成否 (true:成功, false:失敗)
     */
    fun deleteGeoDBDataByGeoS3FilePath(geoS3FilePath: String): Boolean

    /**
     * Geo - DB - 現在地情報を取得
     * @param geoIDList GeoIDリスト
     * @return 現在地情報リスト
     */
    fun getGeoStateDataListByGeoIDList(geoIDList: ArrayList<Int>): ArrayList<PP3GGeoStateDBEntity>?

    /**
     * Geo - DB - 現在地情報を登録
     * @param geoStateData 現在地情報
     * @return 登録成否
     */
    fun registerGeoStateData(geoStateData: PP3GGeoStateDBEntity): Int

    /**
     * Geo - DB - 現在地情報を削除
     * @param time 指定時間(削除条件)
     * @return 削除成否
     */
    fun deleteGeoStateDataBeforeTime(time: String): Boolean

    /**
     * Geo - DB - 現在地情報を削除
     * @param time 指定時間(削除条件)
     * @return 削除成否
     */
    fun deleteGeoStateDataUnnecessaryOutState(time: String): Boolean

    /**
     * Geo - DB - 現在地情報を削除
     * @param geoIDList GeoIDリスト
     * @return 削除成否
     */
    fun deleteGeoStateDataByGeoIDList(geoIDList: ArrayList<Int>): Boolean

    /**
     * Geo - DB - Geo付随情報を取得
     * @param geoTagId Geo付随情報ID
     * @return Geo通知情報リスト
     */
    fun getGeoTagDataAndNoticeDataListByGeoTagId(geoTagId: Int): ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>?

    /**
     * Geo - DB - Geo付随データ情報を取得
     * @param geoTagId Geo付随データID
     * @return Geo付随データ
     */
    fun getGeoTagDataListByGeoTagId(geoTagId: Int): PP3GGeoTagDataDBEntity?

    /**
     * Geo - DB - Geo現在地情報を取得
     * @param geoTagId Geo付随情報ID
     * @return Geo現在地情報リスト
     */
    fun getGeoStateListByGeoTagId(geoTagId: Int): ArrayList<PP3GGeoStateDBEntity>?

    /**
     * Geo - DB - 通信S3Geoデータファイルパスリストを取得
     * ● 取得条件
     * ①NULL                  :●●●●●●
     * ②NULL以外(更新時間指定) :更新時間 > ②
     * ③リミット　　　　       :リミット数 < count(結果) ≦ リミット数
     * @param notIncludeStart S3Geoデータファイル最終更新時間(nullによりnull以降の指定不要を指定可能)
     * @param limit リミット数
     * @return 通信S3Geoデータファイルパスリスト
     */
    fun getGeoS3FilePathDataList(notIncludeStart: String?, limit: Int): ArrayList<PP3GGeoS3FilePathDBEntity>?

    /**
     * Geo - DB - Geoデータ数取得
     * @param tableName Geoテーブル名
     * @return Geoデータ数
     */
    fun countGeoDBData(tableName: String): Int?

    /**
     * Geo - DB - Geoデータリスト取得
     * @param meshList メッシュリスト
     * @param notIncludeStart 取得開始値(含まない)
     * @param limit リミット数
     * @return Geoデータリスト
     */
    fun getGeoDataListByMeshList(meshList: ArrayList<String>, notIncludeStart: Int?, limit: Int?): ArrayList<PP3GGeoDataDBEntity>?

    /**
     * Geo - DB - GeoデータリストをGeoID指定取得
     * @param geoIDList GeoIDリスト
     * @return Geoデータリスト
     */
    fun getGeoDataListByGeoIDList(geoIDList: ArrayList<Int>): ArrayList<PP3GGeoDataDBEntity>?

    /**
     * Geo - DB - Geo広域データリストをCampaignID指定取得
     * @param insidePushId (通知ID)
     * @return Geoデータリスト
     */
    fun getGeoDataListByInsidePushId(insidePushId: Int): ArrayList<PP3GGeoDataDBEntity>?

    /**
     * Geo - DB - 通信S3メッシュ毎データファイルパスリストを取得
     * @param meshList メッシュリスト
     * @param update_flag 更新
     * @return 通信S3Geoデータファイルパスリスト
     */
    fun getS3FilePathListByMeshList(meshList: ArrayList<String>, update_flag: Boolean): ArrayList<PP3GGeoS3FilePathDBEntity>?

    /**
     * Geo - DB - 通信S3Geoデータ更新または登録
     * @param entity S3メッシュ毎データファイルパス
     * @return true: 成功 false: 失敗
     */
    fun registerOrUpdateGeoS3FilePath(entity: PP3GGeoS3FilePathDBEntity): Boolean

}
