/*
 * Turns a plain string into encrypted text written in padded Base32. encrypt takes the first 32
 * UTF-8 bytes of the key string, runs the plain text bytes through Aes256Cipher and passes the
 * output to toBase32. Any exception along the way makes encrypt return null.
 */
package jp.co.evvetro.ppsdk.core.util

import java.nio.charset.StandardCharsets
import java.util.Arrays
import kotlin.math.ceil

internal object AuthTokenUtil {
    /**
     * 暗号化
     * @param planned 平文
     * @param key 暗号鍵
     *
     * @return Base32文字列
     */
    fun encrypt(key: String, planned: String): String? {
        try {
            val inputKey = ByteArray(32) // 32Byte = 256bit
            // A key shorter than 32 UTF-8 bytes makes arraycopy throw, so encrypt returns null.
            // Bytes past the 32nd are ignored.
            System.arraycopy(key.toByteArray(StandardCharsets.UTF_8), 0, inputKey, 0, 32)

            val aes = Aes256Cipher()
            aes.setKey(inputKey)
            val plain = planned.toByteArray(StandardCharsets.UTF_8)
            val encrypted = aes.doFinal(plain, plain.size);


            return toBase32(encrypted)
        } catch (e: Exception) {
            e.message
        }
        return null
    }

    /**
     * Base32エンコード
     */
    fun toBase32(data: ByteArray): String {
        var index = 0
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val input = ByteArray(5)
        val mod = data.size % 5
        var modOutputLength = (mod * 8).toDouble()
        // This is the number of real characters in a short final group, ceil(mod * 8 / 5). For
        // example, 2 leftover bytes make 16 bits, which gives 4 characters followed by 4 '='
        // signs.
        modOutputLength = ceil(modOutputLength / 5).toInt().toDouble()

        // 更新後のtextのサイズを計算する
        var messageLength = data.size / 5
        if (mod != 0) messageLength += 1
        // Each group of up to 5 bytes becomes 8 characters. For example, 7 bytes make 2 groups and
        // 16 characters, and empty data gives an empty string.
        val outputLength = 8 * messageLength
        val output = ByteArray(outputLength)

        // 5byteずつに区切る
        while (index < messageLength) {
            val start = index * 5
            Arrays.fill(input, 0.toByte())
            // A short last group copies only mod bytes, and the rest stays zero from the fill.
            if (index == messageLength - 1 && mod != 0) {
                System.arraycopy(data, start, input, 0, mod)
            } else {
                System.arraycopy(data, start, input, 0, 5)
            }

            // input は5バイト(40bit)。5bitずつ8つに分ける
            var result = 0uL
            for (w in 0 until 5) {
                // The 5 bytes are packed big-endian into a 40-bit value. The 0xFF mask stops
                // negative bytes from sign-extending.
                result = result or ((input[w].toULong() and 0xFFuL) shl 8 * (5 - w - 1))
            }

            // 1つ分の結果を保存する
            for (w in 0 until 8) {
                var c = if (index + 1 == messageLength && mod != 0 && w >= modOutputLength) '=' else {
                    // This takes 5-bit groups from the most significant end, so w = 0 shifts by 35
                    // bits.
                    val index1 = ((result shr 5 * (8 - w - 1)) and 0x1Fu).toInt()
                    alphabet[index1]
                }
                output[index * 8 + w] = c.code.toByte()
            }

            index++
        }
        return String(output, charset = StandardCharsets.UTF_8)
    }
}
