/*
 * Gathers stateless helpers that the ad SDK calls from many places: opening links through the
 * SDK's stored application context, ordering ad network entries by a region-keyed weight, checking
 * connectivity, measuring the screen and fitting players or native ads into 16:9 or 9:16 boxes,
 * converting units, truncating text to a byte budget and filtering tracking events by level. Every
 * member sits in the companion object, so Util holds no instance state. The only outside inputs
 * are AdfurikunSdk.appContext, the region from AdfurikunMovieOptions and the event level from
 * AdfurikunEventTracker. Members marked @JvmStatic are reachable from Java as Util.method(), and
 * the rest need Util.Companion.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.graphics.Point
import android.view.WindowInsets
import android.view.WindowManager
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

class Util {

    companion object {

        // Open a URL in a browser.
        @JvmStatic
        fun openExternalBrowser(uri: Uri?): Boolean {

            uri ?: return false

            val intent = Intent(Intent.ACTION_VIEW).apply {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than an Activity, and without it startActivity
                // throws.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = uri
            }

            try {
                // Only ActivityNotFoundException, raised when no app handles the URI, yields
                // false, and a null appContext skips the launch without changing the result.
                AdfurikunSdk.appContext?.let {
                    it.startActivity(intent)
                }
            } catch (e: ActivityNotFoundException) {
                LogUtil.e("adfurikun", e.message.toString())
                return false
            }

            return true
        }

        @JvmStatic
        fun openExternalBrowser(url: String): Boolean {
            // Uri.parse does not validate the string, so scheme filtering is left to
            // isValidExternalBrowserScheme.
            return openExternalBrowser(Uri.parse(url))
        }

        // Check the url scheme is http / https / market or not.
        @JvmStatic
        fun isValidExternalBrowserScheme(url: String?): Boolean {
            return ((url?.startsWith("http://")) ?: false) ||
                    ((url?.startsWith("https://")) ?: false) ||
                    ((url?.startsWith("market://")) ?: false)
        }

        /**
         * Orders two entries for a descending sort, with each weight read from the entry's map
         * under the region code from countryCodeFromRegion; a missing map or key counts as 0.
         */
        private fun compareByWeight(o1: AdInfoDetail, o2: AdInfoDetail): Int {
            val w1: Int = o1.weight?.get(countryCodeFromRegion) ?: 0
            val w2: Int = o2.weight?.get(countryCodeFromRegion) ?: 0

            // A lower w1 returns 1 so the heavier entry sorts first; weights 3 and 5 give 1, while
            // 5 and 3 fall through to -1.
            if (w1 < w2) {

                return 1
            } else if (w1 == w2) {
                // With equal weights, an o1 whose impressions started earlier than o2's falls
                // through to -1 and is placed first; otherwise 0 is returned.
                if (o1.startImpressionTime >= o2.startImpressionTime) {

                    return 0
                }
            }

            return -1
        }

        /**
         * Sorts by the weight for the current region in descending order,
         * then by the start impression time.
         */
        @JvmStatic
        fun convertSameAdNetworkWeight(targetList: List<AdInfoDetail>): ArrayList<AdInfoDetail> {

            val result = ArrayList<AdInfoDetail>()

            // Any exception while sorting is swallowed before addAll runs, so the caller then gets
            // an empty list, as it does for empty input; sortedWith leaves targetList itself
            // untouched.
            try {
                if (targetList.size > 0) {

                    val sortedList = targetList.sortedWith(Comparator<AdInfoDetail> { o1: AdInfoDetail, o2: AdInfoDetail -> compareByWeight(o1, o2) })
                    result.addAll(sortedList)
                }
            } catch (e: Exception) {
            }

            return result
        }

        // Check whether a network is connected.
        @JvmStatic
        fun isConnected(connectivityManager: ConnectivityManager?): Boolean {

            connectivityManager?.let {

                // From API 29 the active network must report Wi-Fi, cellular or Ethernet
                // transport, and a null manager, no active network or missing capabilities all end
                // at false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val cap = it.getNetworkCapabilities(it.activeNetwork)
                    cap?.let { caps ->
                        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    }
                } else {
                    // Older releases fall back to NetworkInfo.isConnected.
                    it.activeNetworkInfo?.let { networkInfo ->
                        return networkInfo.isConnected
                    }
                }
            }

            return false
        }

        // 0 for a cellular connection, 1 otherwise.
        @JvmStatic
        fun getConnectionState(connectivityManager: ConnectivityManager?): Int {

            connectivityManager?.let {
                it.getNetworkCapabilities(it.activeNetwork)?.let { networkCapabilities ->
                    return if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        0
                    } else {
                        1
                    }
                }
            }

            // The value 1 also covers a null manager or no active network, so it does not imply a
            // connection.
            return 1
        }

        // Country code from the device language.
        @JvmStatic
        val currentCountryCode: String
            get() {

                // Only the language code is read, not the country: a ja locale gives "ja" and
                // every other language, such as fr, gives "en".
                val isJapan = Locale.getDefault().language == "ja"

                return when (isJapan) {
                    true -> "ja"
                    false -> "en"
                }
            }

        @JvmStatic
        val countryCodeFromRegion: String
            get() {
                // An explicit JAPAN or FOREIGN region overrides the device language, and any other
                // value from getRegion falls back to currentCountryCode.
                return when (AdfurikunMovieOptions.getRegion()) {
                    AdfurikunSdk.Region.JAPAN -> "ja"
                    AdfurikunSdk.Region.FOREIGN -> "en"
                    else -> currentCountryCode
                }
            }

        // Check whether a class is available. An empty name counts as available.
        @JvmStatic
        fun isExistLibrary(className: String?): Boolean {

            // Class.forName also initializes the class and runs its static initializers; only
            // ClassNotFoundException maps to false, so other loading errors propagate.
            if (className != null && className.isNotEmpty()) {
                return try {
                    Class.forName(className)
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }
            } else {
                return true
            }
        }

        fun isFiveHighVersion(): Boolean {
            return true
        }

        /**
         * get device screen width size.
         */
        fun screenWidthSize(activity: Activity?): Int {

            // A null activity yields 0 because getDisplaySize then returns a (0, 0) Point.
            return getDisplaySize(activity).x
        }

        /**
         * get device screen display size.
         */
        fun getDisplaySize(activity: Context?): Point {

            val point = Point()
            activity?.let { context ->
                val windowManager = (context.getSystemService(Context.WINDOW_SERVICE)) as WindowManager

                // From API 30 the window bounds are reduced by navigation bar and display cutout
                // insets, counted even while hidden; bounds of 1080x2400 with a 126 px bottom bar
                // give 1080x2274.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val metrics = windowManager.currentWindowMetrics
                    val screenInsets =
                        metrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout())
                    val ignoringInsetsW = screenInsets.right + screenInsets.left
                    val ignoringInsetsH = screenInsets.top + screenInsets.bottom
                    val bounds = metrics.bounds
                    point.set((bounds.width() - ignoringInsetsW), (bounds.height() - ignoringInsetsH))
                } else {
                    // Before API 30 getRealSize reports the full display including system bars, so
                    // the two branches can differ on the same device.
                    @Suppress("DEPRECATION")
                    windowManager.defaultDisplay.getRealSize(point)
                }
            }

            return point
        }

        /**
         * Convert MoviePlayer Size into Screen Size.
         */
        fun convertMoviePlayerSizeByScreen(screenWidth: Int, screenHeight: Int, moviePlayerWidth: Int, moviePlayerHeight: Int): Point {

            val result = Point()

            val scrW = screenWidth.toFloat()
            val scrH = screenHeight.toFloat()
            val movW = moviePlayerWidth.toFloat()
            val movH = moviePlayerHeight.toFloat()

            // A zero player size makes these divisions infinite or NaN, and toInt then yields an
            // Int limit or 0.
            val scaleW = scrW / movW
            val scaleH = scrH / movH

            val movRatio = movW / movH
            val scrRatio = scrW / scrH

            // Both tests hold together when the screen is relatively wider than the player, which
            // then scales by height and otherwise by width. A 1920x1080 screen with a 640x480
            // player gives scaleW 3 and scaleH 2.25, so 1440x1080; a 1080x1920 screen gives
            // 1080x810.
            if (scrRatio > movRatio && scaleW > scaleH) {
                result.set((movW * scaleH).toInt(), (movH * scaleH).toInt())
            } else {
                result.set((movW * scaleW).toInt(), (movH * scaleW).toInt())
            }

            return result
        }

        /**
         * Convert a JSON value (number, numeric string or boolean) to an int.
         */
        fun convertJSONBooleanToInt(json: Any, falseValue: Int, trueValue: Int, defaultValue: Int): Int {
            try {
                // Int values return unchanged and are not mapped. A String is parsed, yielding
                // trueValue only if its number equals trueValue and falseValue otherwise. Boolean
                // maps directly. Other types, or a non-numeric string whose toInt throws, give
                // defaultValue. With 0, 1 and -1: "1"→1, "7"→0, "yes"→-1, true→1, 7→7.
                when (json) {
                    is Int -> return json
                    is String -> if (json.toInt() != trueValue) return falseValue
                    is Boolean -> if (!json) return falseValue
                    else -> return defaultValue
                }
                return trueValue
            } catch (e: Exception) {
            }
            return defaultValue
        }

        /**
         * Convert dp to pixel.
         */
        @JvmStatic
        fun convertDpToPx(context: Context?, value: Int): Int {

            // A null context gives 0, and the product is truncated: 10 dp at density 2.75 is 27.5
            // and becomes 27.
            context?.resources?.displayMetrics?.let {
                return (value * it.density).toInt()
            }

            return 0
        }

        /**
         * Convert pixel to dp.
         */
        @JvmStatic
        fun convertPxToDp(context: Context, value: Int): Int {

            val displayMetrics = context.resources.displayMetrics

            // Adding 0.5 before truncating rounds positive results: 27 px at density 2.75 is 9.82
            // and becomes 10.
            return ((value / displayMetrics.density) + 0.5).toInt()
        }

        /**
         * Get Frequency Date
         */
        @JvmStatic
        fun getFrequencyDate(): Int {
            try {
                // The day is formatted in the default time zone as an eight-digit number, so later
                // days compare as larger ints; any failure returns 0.
                val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                val today: Date = Date()
                val todayString = sdf.format(today)

                return todayString.toInt()
            } catch (e: Exception) {
            }
            return 0
        }

        /**
         * Check that the string is valid by using regular expressions.
         *
         */
        @JvmStatic
        fun isValidText(text: String, pattern: String): Boolean {
            // The pattern is compiled on each call, matches() requires the whole text to match,
            // and an invalid pattern throws PatternSyntaxException to the caller.
            return Pattern.compile(pattern).matcher(text).matches()
        }

        /**
         * Convert width and height relative values to 16:9 ratio size.
         */
        @JvmStatic
        fun convertNativeAdSize16_9(adWidth: Int, adHeight: Int): IntArray {

            val result = IntArray(2)
            val crossRate = 16.0f / 9.0f
            val w = adWidth.toFloat()
            val h = adHeight.toFloat()
            val viewRate = w / h

            // Finds the largest 16:9 box inside the size: a wider view keeps its height and takes
            // height*16/9 as width, otherwise it keeps its width and takes width*9/16 as height.
            // 1000x400 gives 711x400, and 320x320 gives 320x180.
            if (viewRate > crossRate) {
                result[0] = ((w / viewRate) * crossRate).toInt()
                result[1] = adHeight
            } else {
                result[0] = adWidth
                result[1] = ((h / crossRate) * viewRate).toInt()
            }

            return result
        }

        @JvmStatic
        fun getNativeAdRatioFromRelative(adWidth: Int, adHeight: Int): Float {

            // The result is the view's aspect divided by 16:9, so 1.0 means exactly 16:9; 320x320
            // gives about 0.5625 and 640x180 about 2.0.
            if (adWidth <= 0 || adHeight <= 0) {

                return 1.0f
            }

            val crossRate = 16.0f / 9.0f
            val viewRate = (adWidth.toFloat() / adHeight.toFloat())


            return viewRate / crossRate
        }

        /**
         * Convert width and height relative values to 9:16 ratio size.
         */
        @JvmStatic
        fun convertNativeAdSize9_16(adWidth: Int, adHeight: Int): IntArray {

            val result = IntArray(2)
            val crossRate = 9.0f / 16.0f
            val w = adWidth.toFloat()
            val h = adHeight.toFloat()
            val viewRate = w / h

            // Fits a 9:16 box the same way: 1080x1080 keeps its height and becomes 607x1080, and
            // 300x1000 keeps its width and becomes 300x533.
            if (viewRate > crossRate) {
                result[0] = (h * crossRate).toInt()
                result[1] = adHeight
            } else {
                result[0] = adWidth
                result[1] = (w / crossRate).toInt()
            }

            return result
        }

        /**
         * cut string which specified bytes.
         */
        @JvmStatic
        fun cutMaxStringFromBytesSize(target: String, charset: Charset, maxByteSize: Int): String {

            val targetBytes = target.toByteArray(charset)
            if (targetBytes.size <= maxByteSize) {

                return target // no need to cut out.
            }

            // Decoding the first maxByteSize bytes can split a multi-byte character, whose tail
            // the String constructor turns into replacement characters; a negative limit makes it
            // throw.
            var cutTarget = String(targetBytes, 0, maxByteSize, charset)
            // Walks back to the last index where the cut and the original agree and keeps up to
            // it. In UTF-8, "aあ" is 4 bytes, so with a limit of 3 the cut is "a" plus a
            // replacement character; index 1 differs, index 0 matches, and "a" is returned.
            var cursor = minOf(target.length, cutTarget.length) - 1
            while (cursor >= 0) {
                if (cutTarget[cursor] == target[cursor]) {
                    break
                }

                cursor--
            }

            // A limit of 0, or a cut that matches at no index, returns an empty string.
            if (cursor < 0) {

                return ""
            }

            cutTarget = cutTarget.substring(0, (cursor + 1))

            return cutTarget
        }

        /**
         * Get the current UNIX time in seconds.
         */
        @JvmStatic
        fun getUNIXTime(): Int {

            return (System.currentTimeMillis() / 1000).toInt()
        }

        /**
         * Get the Metadata Bundle (from AndroidManifest) from the Context.
         */
        @JvmStatic
        fun getBundle(context: Context): Bundle? {

            try {
                // The metaData Bundle can itself be null when no entries are declared, and a
                // lookup failure such as NameNotFoundException becomes null.
                val appInfo = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )

                return appInfo.metaData
            } catch (e: Exception) {
            }

            return null
        }

        // Falls back to a default size when width or height is not given.
        @JvmStatic
        fun createViewHolder(context: Context?, width: Int, height: Int): AdfurikunViewHolder {

            var w = width
            var h = height

            // With a context only nonpositive sides are replaced, by 160 dp and 90 dp; let returns
            // Unit, so run executes only for a null context.
            context?.let {
                if (width <= 0) {
                    w = GlossomAdsUtils.convertDpToPixel(context, 160).toInt()
                }

                if (height <= 0) {
                    h = GlossomAdsUtils.convertDpToPixel(context, 90).toInt()
                }
            } ?: run {
                // Without a context the size is always 480x270, discarding even positive width and
                // height.
                w = 480
                h = 270
            }

            return AdfurikunViewHolder(w, h)
        }

        // is available send to event module or not.
        fun isSendEventLevel(type: String, currentEventLevel: Int = AdfurikunEventTracker.getCurrentEventLevel()): Boolean {

            // The default level is read at each call that omits it, and types are matched exactly,
            // so any unlisted type is sent.
            var result = true

            when (currentEventLevel) {
                2 -> {
                    // these event types are not sent at level 2
                    when (type) {
                        "is_prepared_false" -> result = false
                        "event_send_error" -> result = false
                        "resend_event" -> result = false
                        "callback_error" -> result = false
                    }
                }
                // Level 3 blocks the four level-2 types plus five more, so "played_point" is sent
                // at level 2 but not at 3.
                3 -> {
                    // these event types are not sent at level 3
                    when (type) {
                        "is_prepared_false" -> result = false
                        "event_send_error" -> result = false
                        "application_state" -> result = false
                        "played_point" -> result = false
                        "force_resume" -> result = false
                        "image_reward_ui" -> result = false
                        "image_reward_download" -> result = false
                        "resend_event" -> result = false
                        "callback_error" -> result = false
                    }
                }
                else -> {
                    // other levels send every type.
                }
            }

            return result
        }
    }
}
