/*
 * Holds a key set through setKey and, on each doFinal call, encrypts a prefix of the buffer with a
 * newly built Cipher.
 */
package jp.co.evvetro.ppsdk.core.util

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256（ECB、PKCS5パディング）の暗号化
 */
internal class Aes256Cipher {

    private var key: ByteArray? = null

    /**
     * 32バイト（256bit）の鍵を設定する
     */
    fun setKey(key: ByteArray) {
        // The key is copied, so later changes to the caller's array have no effect.
        this.key = key.copyOf()
    }

    /**
     * input の先頭 length バイトを暗号化する
     */
    fun doFinal(input: ByteArray, length: Int): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key ?: throw IllegalStateException("key is not set"), "AES"))
        // PKCS5 padding always adds 1 to 16 bytes: 20 input bytes give 32, and exactly 16 also
        // give 32.
        return cipher.doFinal(input, 0, length)
    }
}
