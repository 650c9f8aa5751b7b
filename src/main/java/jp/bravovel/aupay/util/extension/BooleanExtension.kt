package jp.bravovel.aupay.util.extension

/**
 * The extension function to Boolean
 * You can transfer boolean to query
 */
fun Boolean.requestParameterToString(): String {
    // true becomes "1" and false "0" for use as a request parameter value.
    return if (this) "1" else "0"
}
