/*
 * Sends tracking URLs as HTTP GET requests through the shared event-tracker base class. Before
 * each send, the same placeholders as beacons are filled in. sendEvent drops null or blank URLs.
 * For the rest it expands the macros and calls the base class with no body.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.tracking

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsPreferencesUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase

class GlossomAdsRTBTrackingTracker : GlossomAdsEventTrackerBase(
    GlossomAdsEventTrackerBase.TrackerType.TRACKING,
    "GlossomAdsLibrary_Tracking",
    "tracking",
    "glossomAdsLibraryTracking",
    10,
    2,
    4,
    GlossomAdsLoader.HttpMethod.GET
) {
    /**
     * Each call replaces [CACHEBUSTING] with a random number padded to eight digits (for example
     * 52 becomes "00000052"). It replaces [TIMESTAMP] with the local time, milliseconds and the
     * offset, and [LIMITADTRACKING] with "1" or "0".
     */
    private fun expandMacros(src: String): String {
        val cacheBusting = (0..99999999).random().toString().padStart(8, '0')
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        sdf.timeZone = TimeZone.getDefault()
        val date = sdf.format(Date())
        // Turn the "+hhmm" zone offset into "+hh:mm"
        val timestamp = "(\\+|-)(\\d{2})(\\d{2})\$".toRegex().replace(date, "\$1\$2:\$3")
        val pref = GlossomAdsPreferencesUtil.getSharedPreferences(AdfurikunSdk.appContext, "GlossomAdsLibrary")
        // A missing preferences file or an unset key counts as not limited, which gives "0".
        val idfaLimited = pref?.getBoolean("idfa_limit", false) ?: false
        val isLimited = if (idfaLimited) "1" else "0"
        return src
            .replace("[CACHEBUSTING]", cacheBusting)
            .replace("[TIMESTAMP]", timestamp)
            .replace("[LIMITADTRACKING]", isLimited)
    }

    /**
     * A null or blank URL returns without sending and without any callback. The body is null
     * because the request is a GET. uniqueId defaults to null, and the singleton passes appId in
     * its place.
     */
    fun sendEvent(url: String?, uniqueId: String? = null) {
        if (!url.isNullOrBlank()) {
            sendEvent(expandMacros(url), null, uniqueId)
        }
    }
}
