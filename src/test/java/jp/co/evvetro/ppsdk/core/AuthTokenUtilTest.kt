/*
 * Compares toBase32 output with known encodings and checks that encrypt refuses a key one
 * character too short.
 */
package jp.co.evvetro.ppsdk.core

import jp.co.evvetro.ppsdk.core.util.AuthTokenUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The auth token text (app auth, user info, PPAUTH): RFC 4648 Base32, and no token from a short key. */
class AuthTokenUtilTest {

    @Test
    fun tokenIsStandardBase32AndAShortKeyGivesNone() {
        // Each group of 5 bytes becomes 8 characters, and a shorter tail is padded with '=' to a
        // multiple of 8.
        val vectors = listOf("" to "", "f" to "MY======", "fo" to "MZXQ====", "foo" to "MZXW6===",
            "foob" to "MZXW6YQ=", "fooba" to "MZXW6YTB", "foobar" to "MZXW6YTBOI======")
        for ((plain, expected) in vectors) {
            assertEquals(expected, AuthTokenUtil.toBase32(plain.toByteArray()))
        }
        // Five 0xFF bytes are 40 one-bits, eight groups of 31, each the last alphabet character
        // '7'.
        assertEquals("77777777", AuthTokenUtil.toBase32(ByteArray(5) { -1 }))

        // 31 characters, one short of the 32 bytes an AES-256 key takes.
        assertNull(AuthTokenUtil.encrypt("k".repeat(31), "PP3API-APPAUTH_android_x_20240105"))
    }
}
