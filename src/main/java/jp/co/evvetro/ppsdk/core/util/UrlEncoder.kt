/*
 * Computes the SHA-256 digest of a string's UTF-8 bytes as 64 lowercase hex characters. sha256
 * wraps sha256Hex and returns an empty string on any exception.
 */
package jp.co.evvetro.ppsdk.core.util

import java.security.MessageDigest

internal object UrlEncoder {
    fun sha256(input: String): String {
        return try {
            sha256Hex(input)
        } catch (e: Exception) {
            ""
        }
    }

    fun sha256Hex(s: String): String {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        val binary = messageDigest.digest(s.toByteArray(Charsets.UTF_8))
        return binary
            .fold("") { str, it -> str + "%02x".format(it) }
    }
}
