/*
 * Holds process-wide values in a singleton: a caller-set concealment string and an MD5-derived
 * fingerprint of the app's signing certificate, plus digest and encoding helpers.
 * setMd5HashingConcealment must run before getMd5HashingConcealment returns anything other than an
 * empty string. The caller's flag picks one of two fingerprint formats, so every reader of the
 * value depends on that choice.
 */
package jp.bravovel.aupay.util.component

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import jp.bravovel.aupay.util.extension.toMD5
import org.koin.core.component.KoinComponent
import timber.log.Timber
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.experimental.inv

object ConcealmentComponent : KoinComponent {

    /**
     * Null until setConcealment is called.
     */
    private var concealment: String? = null

    private var md5HashingConcealment = ""

    @JvmStatic
    fun setConcealment(text: String) {
        concealment = text
    }

    fun getConcealment(): String? = concealment

    fun getMd5HashingConcealment(): String = md5HashingConcealment

    fun setMd5HashingConcealment(context: Context, isAfterSpecificVersion: Boolean) {
        // On API 28 and above, takes the first certificate in the signing history; below that,
        // takes the first legacy signature. The two API 28+ branches differ only in the
        // getPackageInfo overload used.
        val signature: Signature? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())
            ).signingInfo?.signingCertificateHistory?.get(0)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            ).signingInfo?.signingCertificateHistory?.get(0)
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            ).signatures?.get(0)
        }
        // If no signature is found, the earlier value is kept, which is initially empty.
        signature?.let {
            // Each byte yields two hex digits, so the 16-byte digest becomes 32 characters; for
            // example, byte 0x12 inverts to 0xed and prints as "ed".
            md5HashingConcealment = if (isAfterSpecificVersion) {
                // Hex string of the bitwise complement of each MD5 byte
                toMD5(it.toByteArray()).joinToString(separator = "") { byte ->
                    String.format("%02x", byte.inv())
                }
            } else {
                it.toCharsString().toMD5()
            }
            Timber.d("md5HashingConcealment $md5HashingConcealment")
        }
    }

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun toMD5(data: ByteArray) = MessageDigest.getInstance("MD5").digest(data)

    /**
     * NO_WRAP keeps the Base64 output on a single line.
     */
    @JvmStatic
    fun toBase64(data: ByteArray) = Base64.encodeToString(data, Base64.NO_WRAP)

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun toSha256(data: ByteArray) = MessageDigest.getInstance("SHA-256").digest(data)

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun toSha256(string: String) = MessageDigest.getInstance("SHA-256").digest(string.toByteArray())

    // Hex string of the bitwise complement of each byte, as UTF-8 bytes
    @JvmStatic
    fun toInversion(data: ByteArray): ByteArray =
        data.joinToString(separator = "") { String.format("%02x", it.inv()) }.toByteArray()
}
