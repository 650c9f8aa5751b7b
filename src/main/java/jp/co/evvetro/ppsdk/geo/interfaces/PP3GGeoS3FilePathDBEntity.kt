package jp.co.evvetro.ppsdk.geo.interfaces

/**
 * DBEntity Classs - ジオ関連のDBのEntityクラス
 * @property id ID
 * @property geoS3FilePath S3ファイルパス
 * @property lastUpdateTime 最終更新日時(サーバーから取得時点)
 * @property geoMesh エリアメッシュ
 * @property updateFlag 本地データとの最新化フラグ
 * @property created 登録日時
 */
class PP3GGeoS3FilePathDBEntity {

    var id : Long = -1
    var geoS3FilePath : String = ""
    /**
     * A String, matching the lastUpdateTime and notIncludeStart parameters of the DB accessor.
     */
    var lastUpdateTime : String = ""
    var geoMesh : String = ""
    var updateFlag : Boolean = false
    var created : String? = null

}
