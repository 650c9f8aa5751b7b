/*
 * Declares typed lookup of remote config values by JSON path with a fallback default, plus an
 * s3key and update time.
 */
package jp.co.evvetro.ppsdk.core.interfaces

interface PP3CRemoteConfigAccessorIF {

    fun <T : Any?> getValue(jsonpath:String, kclass: Class<T>, defValue: T?):T?
    fun updateRemoteConfig(s3key: String, updateTime:Long, appconfig: String)

    var s3key: String?
    var updateTime: Long
}
