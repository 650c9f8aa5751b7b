/*
 * Enum pairing each constant with a meta-data key string, kept in value.
 */
package jp.bravovel.aupay.util.core

internal enum class AuPaySDKMetaDataInfo(val value: String) {
    ENABLE_LOLA("enableLOLa")
}
