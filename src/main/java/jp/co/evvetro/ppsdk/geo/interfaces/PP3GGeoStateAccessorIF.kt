package jp.co.evvetro.ppsdk.geo.interfaces

/**
 * ジオエリア限定CPの起動状態を取得するIFクラス
 */
interface PP3GGeoStateAccessorIF {
    /**
     * @return true--ジオエリア限定CP起動済み, false--ジオエリア限定CP停止中
     */
    fun getGeoState(): Boolean
}
