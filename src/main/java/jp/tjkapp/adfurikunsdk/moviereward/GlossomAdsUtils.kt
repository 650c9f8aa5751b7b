/*
 * Stateless static helpers for the SDK. They close streams quietly, URL- and Base64-encode
 * strings, serialise a string map to JSON, check network reachability, capture stack traces, build
 * SHA-1 and SHA-256 hex digests, convert dp to pixels, decode Base64 bitmaps and count queued
 * event files. No method keeps state between calls, so they can be called in any order. Failures
 * mostly come back as an empty string, null or a fresh default object rather than as an exception.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.Reader
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONObject

object GlossomAdsUtils {
    /**
     * Closing is best-effort: null is ignored and a failing close is printed and swallowed, so
     * these can sit in finally blocks without masking an earlier exception.
     */
    @JvmStatic
    fun close(inputStream: InputStream?) {
        try {
            inputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A FileOutputStream argument binds to this overload rather than the OutputStream one because
     * it is more specific; both behave the same.
     */
    @JvmStatic
    fun close(out: FileOutputStream?) {
        try {
            out?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun close(out: OutputStream?) {
        try {
            out?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun close(reader: Reader?) {
        try {
            reader?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Blank input such as "  " returns "" without decoding; otherwise "a+b%41" becomes "a bA".
     */
    @JvmStatic
    fun decode(value: String?): String {
        return if (value.isNullOrBlank()) {
            ""
        } else {
            try { URLDecoder.decode(value, "UTF-8") } catch (e: UnsupportedEncodingException) { "" }
        }
    }

    /**
     * Any decode failure, such as characters outside the Base64 alphabet, yields "" instead of an
     * exception.
     */
    @JvmStatic
    fun decode64(value: String?): String {
        return if (value.isNullOrBlank()) {
            ""
        } else {
            try { String(Base64.decode(value, Base64.NO_WRAP), charset = Charsets.UTF_8) } catch (e: Exception) { "" }
        }
    }

    /**
     * Spaces become "+", not "%20", following form encoding.
     */
    @JvmStatic
    fun encode(value: String?): String {
        return if (value.isNullOrBlank()) {
            ""
        } else {
            try { URLEncoder.encode(value, "UTF-8") } catch (e: UnsupportedEncodingException) { "" }
        }
    }

    /**
     * Key order in the output follows the HashMap's iteration order, which is unspecified, so two
     * equal maps can produce differently ordered JSON.
     */
    @JvmStatic
    fun getJsonString(params: HashMap<String, String>?): String {
        return if (params.isNullOrEmpty()) {
            ""
        } else try {
            JSONObject().apply {
                for (key in params.keys) {
                    put(key, params[key])
                }
            }.toString()
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "*****error is ${e.message}")
            ""
        }
    }

    // Android 10以上では NetworkCapabilities、それ未満では NetworkInfo で接続を確認する
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // With no active network, getNetworkCapabilities receives null and returns null, which
            // leads to false.
            val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            if (networkCapabilities != null
                && (
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                )
            ) {
                return true
            }
        } else {
            val info = manager.activeNetworkInfo ?: return false
            return info.isConnected
        }
        return false
    }

    /**
     * The writer is flushed before toString so that buffered output is included in the returned
     * text.
     */
    @JvmStatic
    fun printStackTrace(e: Exception): String {
        val result = StringWriter()
        val out = PrintWriter(result)
        e.printStackTrace(out)
        out.flush()
        val ret = result.toString()
        out.close()
        return ret
    }

    /**
     * Emits two lowercase hex digits per byte, high nibble first. For byte 0xAB (-85), shr(4)
     * sign-extends, but and(0xf) keeps 0xa, giving 'a'; then the low nibble 0xb gives 'b'. The
     * loop breaks on its second pass because loop is 1 by then.
     */
    private fun toHexString(data: ByteArray): String {
        val strBuilder = StringBuilder()
        for (b in data) {
            var check = b.toInt().shr(4).and(0xf)
            var loop = 0
            while (true) {
                if (check in 0..9) {
                    strBuilder.append('0' + check)
                } else {
                    strBuilder.append('a' + (check - 10))
                }
                check = b.toInt().and(0xf)
                if (loop++ >= 1) { break }
            }
        }
        return strBuilder.toString()
    }

    /**
     * The result is not rounded: 16 dp at density 2.0 gives 32.0.
     */
    fun convertDpToPixel(context: Context, dp: Int): Float {
        return dp * context.resources.displayMetrics.density
    }

    /**
     * Hashes the UTF-8 bytes of the text, giving 40 hex characters, or "" if SHA-1 is unavailable.
     */
    fun convertToSHA1(text: String): String {
        return try {
            val messageDigest = MessageDigest.getInstance("SHA-1").apply {
                update(text.toByteArray(Charset.forName("UTF-8")))
            }.digest()

            toHexString(messageDigest)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The output is 64 hex characters, since SHA-256 yields 32 bytes.
     */
    fun convertToSHA256(text: String): String {
        return try {
            val messageDigest = MessageDigest.getInstance("SHA-256").apply {
                update(text.toByteArray(Charset.forName("UTF-8")))
            }.digest()

            toHexString(messageDigest)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        } catch (e: java.io.UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Returns null for blank input or when BitmapFactory cannot decode the bytes. inMutable lets
     * callers draw on or alter the bitmap.
     */
    fun decodeBase64(input: String?): Bitmap? {
        return if (input.isNullOrBlank()) {
            null
        } else {
            val decodedByte = Base64.decode(input, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(
                decodedByte, 0, decodedByte.size, BitmapFactory.Options().apply {
                    inMutable = true
                }
            )
        }
    }

    /**
     * Counts the files that FileUtil matches against the prefix and ".q" in the SDK's application
     * context.
     */
    fun getEventFileCount(startsWith: String): Int {
        return FileUtil.findMatchingFiles(AdfurikunSdk.appContext, startsWith, ".q").size
    }

    /**
     * Returns the context's own display metrics; a null context or an exception gives a new, unset
     * DisplayMetrics.
     */
    fun getScreenSize(context: Context?): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        try {
            context?.resources?.displayMetrics?.let {
                return it
            }
            return displayMetrics
        } catch (e: Exception) {
            e.printStackTrace()
            return displayMetrics
        }
    }

    /**
     * Null counts as empty: null?.isEmpty() is null, and null != false is true.
     */
    fun isEmptyCollection(list: Collection<*>?): Boolean {
        return list?.isEmpty() != false
    }
}
