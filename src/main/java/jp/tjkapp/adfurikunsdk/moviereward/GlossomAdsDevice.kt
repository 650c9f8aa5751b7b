/*
 * Collects device, app, locale and network facts for ad requests, each read on demand from the
 * passed Context or from Build, with empty strings or 0 returned when the Context or a system
 * service is absent. Two values are cached in the "GlossomAdsLibrary" shared preferences: the
 * WebView user agent and the advertising ID. loadUserAgent reports the cached user agent first,
 * then refreshes it on the main thread. getAdvertisingInfo serves the advertising ID from
 * preferences while it is younger than the given interval; otherwise GetAdvertisingIdTask fetches
 * it off the main thread, stores it Base64-encoded with its limit flag and timestamp, and reports
 * through AdvertisingInfoCallback.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Base64
import android.webkit.WebSettings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Date
import kotlin.jvm.JvmStatic

object GlossomAdsDevice {
    /**
     * Receives the advertising ID and the limit-ad-tracking flag; the ID may be null after a
     * failed fetch, or an empty string when served from cache with tracking limited.
     */
    interface AdvertisingInfoCallback {
        fun finishAdvertisingInfo(advertisingId: String?, limitAdTracking: Boolean)
    }

    /**
     * Cache lifetime in milliseconds for the stored advertising ID; every getAdvertisingInfo call
     * overwrites it with its updateInterval, so the most recent caller's value applies.
     */
    private var advertisingCacheMillis: Int = 60000

    /**
     * Returns the ID last written by GetAdvertisingIdTask regardless of its age, passed through
     * GlossomAdsUtils.decode64 because it is stored Base64-encoded; a missing preferences file
     * gives an empty string, and so does a decode result of null.
     */
    @JvmStatic
    fun getPreferencesAdvertisingId(context: Context?): String {
        val prefs = GlossomAdsPreferencesUtil.getSharedPreferences(context, "GlossomAdsLibrary")
        if (prefs != null) {
            val savedAdvertisingId = prefs.getString("idfa", "") ?: ""
            return GlossomAdsUtils.decode64(savedAdvertisingId) ?: ""
        }
        return ""
    }

    /**
     * Resolves this app's own "app_name" string resource by name within its package; getIdentifier
     * returns 0 when no such resource exists, which leads to an empty result, as do a null Context
     * and a NotFoundException.
     */
    @JvmStatic
    fun getAppName(context: Context?): String {
        if (context != null) {
            var resid = 0
            if (context.resources != null) {
                val packageName = context.packageName ?: ""

                resid =
                    context.resources.getIdentifier(
                    "app_name",
                    "string",
                    packageName
                )
            }
            if (resid != 0) {
                try {
                    return context.resources?.getString(resid) ?: ""
                } catch (e: Resources.NotFoundException) {
                    return ""
                }
            }
        }
        return ""
    }

    /**
     * Used by getAppVersionName to look up this app's own package info; a null Context gives an
     * empty string.
     */
    fun getPackageName(context: Context?): String {
        return context?.packageName ?: ""
    }

    /**
     * Reads versionName of this app's package; a null packageManager, a null versionName or any
     * exception during the lookup all yield an empty string.
     */
    @JvmStatic
    fun getAppVersionName(context: Context?): String {
        if (context != null) {
            try {
                val packageInfo =
                    context.packageManager?.getPackageInfo(getPackageName(context), 0)
                return packageInfo?.versionName ?: ""
            } catch (e: Exception) {
            }
        }
        return ""
    }

    @JvmStatic
    val osVersion: String
        get() = Build.VERSION.RELEASE

    @JvmStatic
    val osName: String
        get() = "Android"

    @JvmStatic
    val modelName: String
        get() = Build.MODEL

    @JvmStatic
    val makerName: String
        get() = Build.MANUFACTURER

    @JvmStatic
    fun getCarrierName(context: Context?): String {
        try {
            if (context != null) {
                val mgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val simNumber = mgr.simOperator
                if (simNumber != null) {
                }
            }
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Maps the active network to 2 for Wi-Fi, 3 for cellular and 0 for no network, other
     * transports or a missing ConnectivityManager. Wi-Fi is tested first, so a network reporting
     * both transports yields 2.
     */
    @JvmStatic
    fun getConnectionType(context: Context?): Int {
        var connectionType = 0
        var err = false
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager != null) {
            try {
                val nc = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                connectionType = when {
                    nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false -> 2
                    nc?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false -> 3
                    else -> 0
                }
            } catch (e: Exception) {
                // Only an exception from the capabilities query triggers the legacy lookup below;
                // a null capabilities result just leaves 0.
                err = true
            }
            if (err) {
                // fall back to the legacy network info
                try {
                    // Legacy types other than mobile and Wi-Fi fall through to the initial 0, and
                    // exceptions here are swallowed with the same result.
                    @Suppress("DEPRECATION")
                    val networkInfo = connectivityManager.activeNetworkInfo
                    if (networkInfo != null) {
                        @Suppress("DEPRECATION")
                        when (networkInfo.type) {
                            ConnectivityManager.TYPE_MOBILE -> return 3
                            ConnectivityManager.TYPE_WIFI -> return 2
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        return connectionType
    }

    /**
     * Converts the configuration locale's two-letter country to its three-letter code through the
     * lookup table, e.g. "JP" becomes "JPN"; a country missing from the table is returned as the
     * two-letter code unchanged, and a null Context or missing locale gives an empty string.
     */
    @JvmStatic
    fun getISO3(context: Context?): String {
        var str = ""
        if (context != null) {
            str = context.resources.configuration.locale?.country ?: ""
            val iso3 = getCountryCodeMap()?.get(str)
            if (!iso3.isNullOrBlank()) return iso3
        }
        return str
    }

    /**
     * Returns the same three-letter (or fallback two-letter) code as getISO3, not a display name.
     */
    @JvmStatic
    fun getCountryName(context: Context?): String {
        return getISO3(context)
    }

    /**
     * Language code of the configuration locale, such as "ja"; empty when the Context, resources,
     * configuration or locale is null.
     */
    @JvmStatic
    fun getLocalLanguage(context: Context?): String {
        var str = context?.resources?.configuration?.locale?.language ?: ""
        return str
    }

    /**
     * Classifies the screen by its size bits: large and xlarge layouts give 5, small, normal and
     * undefined give 4, and a missing configuration gives 0. For example a normal screen has size
     * bits 2, below SCREENLAYOUT_SIZE_LARGE (3), so the result is 4.
     */
    @JvmStatic
    fun getDeviceType(context: Context?): Int {
        val configuration = context?.resources?.configuration ?: return 0
        return if ((configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) 5 else 4
    }

    /**
     * Reports the WebView user agent through onResult, possibly twice: once right away with the
     * cached value if it is non-blank, then again from the main thread after the default user
     * agent is read and written back to preferences.
     */
    @JvmStatic
    fun loadUserAgent(context: Context?, onResult: ((String) -> Unit)? = null) {
        var str = ""
        if (context != null) {
            str = GlossomAdsPreferencesUtil.getString(
                context,
                "GlossomAdsLibrary",
                "userAgent",
                ""
            )
            // A blank cache skips this immediate call, so on first use the caller hears only once,
            // after the refresh; if AdfurikunSdk.mainThreadHandler is null the refresh is never
            // posted and a blank cache means onResult is never called.
            if (str.isNotBlank() && onResult != null) {
                onResult(str)
            }

            // always check and update cached user-agent value
            AdfurikunSdk.mainThreadHandler?.post(Runnable {
                // If getDefaultUserAgent throws, str keeps the cached value, so the cache is
                // rewritten unchanged and onResult receives that value again; with no cache it
                // receives an empty string.
                try {
                    str = WebSettings.getDefaultUserAgent(context) ?: ""
                } catch (_: Exception) {
                }

                GlossomAdsPreferencesUtil.setString(
                    context,
                    "GlossomAdsLibrary",
                    "userAgent",
                    str
                )

                onResult?.let {
                    it(str)
                }
            })
        }
    }

    /*
     * Get advertisinginfo
     */
    fun getAdvertisingInfo(updateInterval: Int, callback: AdvertisingInfoCallback?) {

        // advertisingId starts empty so that the limit-tracking branch below reports an empty
        // string rather than the stored ID.
        var advertisingId: String? = ""
        var limitAdTracking = false
        advertisingCacheMillis = updateInterval
        // Preferences are read through the SDK's application context, not one from the caller; if
        // no preferences are returned, oldTime defaults to -1 and a fetch is forced.
        val context = AdfurikunSdk.appContext
        val prefs = GlossomAdsPreferencesUtil.getSharedPreferences(
            context,
            "GlossomAdsLibrary"
        )
        val nowTime = Date().time
        val oldTime = prefs?.getLong("idfa_time", -1) ?: -1
        val diffMillisec = advertisingCacheMillis.toLong()

        // Refetch when no timestamp was ever stored (-1) or when at least updateInterval
        // milliseconds have passed. With an interval of 60000 and a stored time of 1,000,000, a
        // call at 1,050,000 sees 50,000 elapsed and uses the cache, while a call at 1,060,000
        // starts a new fetch.
        if (oldTime == (-1).toLong() || diffMillisec <= nowTime - oldTime) {
            // The fetch runs on the shared thread pool and the callback fires later from
            // onPostExecute, so in this branch getAdvertisingInfo returns before the callback is
            // invoked.
            GetAdvertisingIdTask(nowTime, callback).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
        } else {
            // get preferences data
            limitAdTracking = prefs?.getBoolean("idfa_limit", false) ?: false
            // When the cached flag says tracking is limited, the stored ID is withheld and the
            // callback gets an empty string with true.
            if (limitAdTracking) {
                if (callback != null) {
                    callback.finishAdvertisingInfo(advertisingId, limitAdTracking)
                }
            } else {
                advertisingId = prefs?.getString("idfa", "") ?: ""
                // The stored value is Base64 text written by GetAdvertisingIdTask, so it goes
                // through decode64 before delivery; a blank value is delivered as the empty string
                // without decoding.
                if (advertisingId.isNotBlank()) advertisingId = GlossomAdsUtils.decode64(advertisingId)
                if (callback != null) {
                    callback.finishAdvertisingInfo(advertisingId, limitAdTracking)
                }
            }
        }
    }

    /**
     * 国コードを3文字のアルファベットに変換させるマップ
     */
    private var iso2ToIso3Map: HashMap<String, String>? = null

    /**
     * Builds the two-letter to three-letter country table on the first call and returns the same
     * instance afterward. Keys are upper-case two-letter codes as Locale.getCountry returns them;
     * any other form misses, and getISO3 then falls back to the input.
     */
    private fun getCountryCodeMap(): HashMap<String, String>? {
        if (iso2ToIso3Map == null) {
            iso2ToIso3Map = HashMap()
            iso2ToIso3Map!!["AF"] = "AFG"
            iso2ToIso3Map!!["AL"] = "ALB"
            iso2ToIso3Map!!["DZ"] = "DZA"
            iso2ToIso3Map!!["AS"] = "ASM"
            iso2ToIso3Map!!["AD"] = "AND"
            iso2ToIso3Map!!["AO"] = "AGO"
            iso2ToIso3Map!!["AI"] = "AIA"
            iso2ToIso3Map!!["AQ"] = "ATA"
            iso2ToIso3Map!!["AG"] = "ATG"
            iso2ToIso3Map!!["AR"] = "ARG"
            iso2ToIso3Map!!["AM"] = "ARM"
            iso2ToIso3Map!!["AW"] = "ABW"
            iso2ToIso3Map!!["AU"] = "AUS"
            iso2ToIso3Map!!["AT"] = "AUT"
            iso2ToIso3Map!!["AZ"] = "AZE"
            iso2ToIso3Map!!["BS"] = "BHS"
            iso2ToIso3Map!!["BH"] = "BHR"
            iso2ToIso3Map!!["BD"] = "BGD"
            iso2ToIso3Map!!["BB"] = "BRB"
            iso2ToIso3Map!!["BY"] = "BLR"
            iso2ToIso3Map!!["BE"] = "BEL"
            iso2ToIso3Map!!["BZ"] = "BLZ"
            iso2ToIso3Map!!["BJ"] = "BEN"
            iso2ToIso3Map!!["BM"] = "BMU"
            iso2ToIso3Map!!["BT"] = "BTN"
            iso2ToIso3Map!!["BO"] = "BOL"
            iso2ToIso3Map!!["BA"] = "BIH"
            iso2ToIso3Map!!["BW"] = "BWA"
            iso2ToIso3Map!!["BV"] = "BVT"
            iso2ToIso3Map!!["BR"] = "BRA"
            iso2ToIso3Map!!["IO"] = "IOT"
            iso2ToIso3Map!!["VG"] = "VGB"
            iso2ToIso3Map!!["BN"] = "BRN"
            iso2ToIso3Map!!["BG"] = "BGR"
            iso2ToIso3Map!!["BF"] = "BFA"
            iso2ToIso3Map!!["BI"] = "BDI"
            iso2ToIso3Map!!["KH"] = "KHM"
            iso2ToIso3Map!!["CM"] = "CMR"
            iso2ToIso3Map!!["CA"] = "CAN"
            iso2ToIso3Map!!["CV"] = "CPV"
            iso2ToIso3Map!!["KY"] = "CYM"
            iso2ToIso3Map!!["CF"] = "CAF"
            iso2ToIso3Map!!["TD"] = "TCD"
            iso2ToIso3Map!!["CL"] = "CHL"
            iso2ToIso3Map!!["CN"] = "CHN"
            iso2ToIso3Map!!["CX"] = "CXR"
            iso2ToIso3Map!!["CC"] = "CCK"
            iso2ToIso3Map!!["CO"] = "COL"
            iso2ToIso3Map!!["KM"] = "COM"
            iso2ToIso3Map!!["CD"] = "COD"
            iso2ToIso3Map!!["CG"] = "COG"
            iso2ToIso3Map!!["CK"] = "COK"
            iso2ToIso3Map!!["CR"] = "CRI"
            iso2ToIso3Map!!["CI"] = "CIV"
            iso2ToIso3Map!!["CU"] = "CUB"
            iso2ToIso3Map!!["CY"] = "CYP"
            iso2ToIso3Map!!["CZ"] = "CZE"
            iso2ToIso3Map!!["DK"] = "DNK"
            iso2ToIso3Map!!["DJ"] = "DJI"
            iso2ToIso3Map!!["DM"] = "DMA"
            iso2ToIso3Map!!["DO"] = "DOM"
            iso2ToIso3Map!!["EC"] = "ECU"
            iso2ToIso3Map!!["EG"] = "EGY"
            iso2ToIso3Map!!["SV"] = "SLV"
            iso2ToIso3Map!!["GQ"] = "GNQ"
            iso2ToIso3Map!!["ER"] = "ERI"
            iso2ToIso3Map!!["EE"] = "EST"
            iso2ToIso3Map!!["ET"] = "ETH"
            iso2ToIso3Map!!["FO"] = "FRO"
            iso2ToIso3Map!!["FK"] = "FLK"
            iso2ToIso3Map!!["FJ"] = "FJI"
            iso2ToIso3Map!!["FI"] = "FIN"
            iso2ToIso3Map!!["FR"] = "FRA"
            iso2ToIso3Map!!["GF"] = "GUF"
            iso2ToIso3Map!!["PF"] = "PYF"
            iso2ToIso3Map!!["TF"] = "ATF"
            iso2ToIso3Map!!["GA"] = "GAB"
            iso2ToIso3Map!!["GM"] = "GMB"
            iso2ToIso3Map!!["GE"] = "GEO"
            iso2ToIso3Map!!["DE"] = "DEU"
            iso2ToIso3Map!!["GH"] = "GHA"
            iso2ToIso3Map!!["GI"] = "GIB"
            iso2ToIso3Map!!["GR"] = "GRC"
            iso2ToIso3Map!!["GL"] = "GRL"
            iso2ToIso3Map!!["GD"] = "GRD"
            iso2ToIso3Map!!["GP"] = "GLP"
            iso2ToIso3Map!!["GU"] = "GUM"
            iso2ToIso3Map!!["GT"] = "GTM"
            iso2ToIso3Map!!["GN"] = "GIN"
            iso2ToIso3Map!!["GW"] = "GNB"
            iso2ToIso3Map!!["GY"] = "GUY"
            iso2ToIso3Map!!["HT"] = "HTI"
            iso2ToIso3Map!!["HM"] = "HMD"
            iso2ToIso3Map!!["VA"] = "VAT"
            iso2ToIso3Map!!["HN"] = "HND"
            iso2ToIso3Map!!["HK"] = "HKG"
            iso2ToIso3Map!!["HR"] = "HRV"
            iso2ToIso3Map!!["HU"] = "HUN"
            iso2ToIso3Map!!["IS"] = "ISL"
            iso2ToIso3Map!!["IN"] = "IND"
            iso2ToIso3Map!!["ID"] = "IDN"
            iso2ToIso3Map!!["IR"] = "IRN"
            iso2ToIso3Map!!["IQ"] = "IRQ"
            iso2ToIso3Map!!["IE"] = "IRL"
            iso2ToIso3Map!!["IL"] = "ISR"
            iso2ToIso3Map!!["IT"] = "ITA"
            iso2ToIso3Map!!["JM"] = "JAM"
            iso2ToIso3Map!!["JP"] = "JPN"
            iso2ToIso3Map!!["JO"] = "JOR"
            iso2ToIso3Map!!["KZ"] = "KAZ"
            iso2ToIso3Map!!["KE"] = "KEN"
            iso2ToIso3Map!!["KI"] = "KIR"
            iso2ToIso3Map!!["KP"] = "PRK"
            iso2ToIso3Map!!["KR"] = "KOR"
            iso2ToIso3Map!!["KW"] = "KWT"
            iso2ToIso3Map!!["KG"] = "KGZ"
            iso2ToIso3Map!!["LA"] = "LAO"
            iso2ToIso3Map!!["LV"] = "LVA"
            iso2ToIso3Map!!["LB"] = "LBN"
            iso2ToIso3Map!!["LS"] = "LSO"
            iso2ToIso3Map!!["LR"] = "LBR"
            iso2ToIso3Map!!["LY"] = "LBY"
            iso2ToIso3Map!!["LI"] = "LIE"
            iso2ToIso3Map!!["LT"] = "LTU"
            iso2ToIso3Map!!["LU"] = "LUX"
            iso2ToIso3Map!!["MO"] = "MAC"
            iso2ToIso3Map!!["MK"] = "MKD"
            iso2ToIso3Map!!["MG"] = "MDG"
            iso2ToIso3Map!!["MW"] = "MWI"
            iso2ToIso3Map!!["MY"] = "MYS"
            iso2ToIso3Map!!["MV"] = "MDV"
            iso2ToIso3Map!!["ML"] = "MLI"
            iso2ToIso3Map!!["MT"] = "MLT"
            iso2ToIso3Map!!["MH"] = "MHL"
            iso2ToIso3Map!!["MQ"] = "MTQ"
            iso2ToIso3Map!!["MR"] = "MRT"
            iso2ToIso3Map!!["MU"] = "MUS"
            iso2ToIso3Map!!["YT"] = "MYT"
            iso2ToIso3Map!!["MX"] = "MEX"
            iso2ToIso3Map!!["FM"] = "FSM"
            iso2ToIso3Map!!["MD"] = "MDA"
            iso2ToIso3Map!!["MC"] = "MCO"
            iso2ToIso3Map!!["MN"] = "MNG"
            iso2ToIso3Map!!["MS"] = "MSR"
            iso2ToIso3Map!!["MA"] = "MAR"
            iso2ToIso3Map!!["MZ"] = "MOZ"
            iso2ToIso3Map!!["MM"] = "MMR"
            iso2ToIso3Map!!["NA"] = "NAM"
            iso2ToIso3Map!!["NR"] = "NRU"
            iso2ToIso3Map!!["NP"] = "NPL"
            iso2ToIso3Map!!["AN"] = "ANT"
            iso2ToIso3Map!!["NL"] = "NLD"
            iso2ToIso3Map!!["NC"] = "NCL"
            iso2ToIso3Map!!["NZ"] = "NZL"
            iso2ToIso3Map!!["NI"] = "NIC"
            iso2ToIso3Map!!["NE"] = "NER"
            iso2ToIso3Map!!["NG"] = "NGA"
            iso2ToIso3Map!!["NU"] = "NIU"
            iso2ToIso3Map!!["NF"] = "NFK"
            iso2ToIso3Map!!["MP"] = "MNP"
            iso2ToIso3Map!!["NO"] = "NOR"
            iso2ToIso3Map!!["OM"] = "OMN"
            iso2ToIso3Map!!["PK"] = "PAK"
            iso2ToIso3Map!!["PW"] = "PLW"
            iso2ToIso3Map!!["PS"] = "PSE"
            iso2ToIso3Map!!["PA"] = "PAN"
            iso2ToIso3Map!!["PG"] = "PNG"
            iso2ToIso3Map!!["PY"] = "PRY"
            iso2ToIso3Map!!["PE"] = "PER"
            iso2ToIso3Map!!["PH"] = "PHL"
            iso2ToIso3Map!!["PN"] = "PCN"
            iso2ToIso3Map!!["PL"] = "POL"
            iso2ToIso3Map!!["PT"] = "PRT"
            iso2ToIso3Map!!["PR"] = "PRI"
            iso2ToIso3Map!!["QA"] = "QAT"
            iso2ToIso3Map!!["RE"] = "REU"
            iso2ToIso3Map!!["RO"] = "ROU"
            iso2ToIso3Map!!["RU"] = "RUS"
            iso2ToIso3Map!!["RW"] = "RWA"
            iso2ToIso3Map!!["SH"] = "SHN"
            iso2ToIso3Map!!["KN"] = "KNA"
            iso2ToIso3Map!!["LC"] = "LCA"
            iso2ToIso3Map!!["PM"] = "SPM"
            iso2ToIso3Map!!["VC"] = "VCT"
            iso2ToIso3Map!!["WS"] = "WSM"
            iso2ToIso3Map!!["SM"] = "SMR"
            iso2ToIso3Map!!["ST"] = "STP"
            iso2ToIso3Map!!["SA"] = "SAU"
            iso2ToIso3Map!!["SN"] = "SEN"
            iso2ToIso3Map!!["CS"] = "SCG"
            iso2ToIso3Map!!["SC"] = "SYC"
            iso2ToIso3Map!!["SL"] = "SLE"
            iso2ToIso3Map!!["SG"] = "SGP"
            iso2ToIso3Map!!["SK"] = "SVK"
            iso2ToIso3Map!!["SI"] = "SVN"
            iso2ToIso3Map!!["SB"] = "SLB"
            iso2ToIso3Map!!["SO"] = "SOM"
            iso2ToIso3Map!!["ZA"] = "ZAF"
            iso2ToIso3Map!!["GS"] = "SGS"
            iso2ToIso3Map!!["ES"] = "ESP"
            iso2ToIso3Map!!["LK"] = "LKA"
            iso2ToIso3Map!!["SD"] = "SDN"
            iso2ToIso3Map!!["SR"] = "SUR"
            iso2ToIso3Map!!["SJ"] = "SJM"
            iso2ToIso3Map!!["SZ"] = "SWZ"
            iso2ToIso3Map!!["SE"] = "SWE"
            iso2ToIso3Map!!["CH"] = "CHE"
            iso2ToIso3Map!!["SY"] = "SYR"
            iso2ToIso3Map!!["TW"] = "TWN"
            iso2ToIso3Map!!["TJ"] = "TJK"
            iso2ToIso3Map!!["TZ"] = "TZA"
            iso2ToIso3Map!!["TH"] = "THA"
            iso2ToIso3Map!!["TL"] = "TLS"
            iso2ToIso3Map!!["TG"] = "TGO"
            iso2ToIso3Map!!["TK"] = "TKL"
            iso2ToIso3Map!!["TO"] = "TON"
            iso2ToIso3Map!!["TT"] = "TTO"
            iso2ToIso3Map!!["TN"] = "TUN"
            iso2ToIso3Map!!["TR"] = "TUR"
            iso2ToIso3Map!!["TM"] = "TKM"
            iso2ToIso3Map!!["TC"] = "TCA"
            iso2ToIso3Map!!["TV"] = "TUV"
            iso2ToIso3Map!!["VI"] = "VIR"
            iso2ToIso3Map!!["UG"] = "UGA"
            iso2ToIso3Map!!["UA"] = "UKR"
            iso2ToIso3Map!!["AE"] = "ARE"
            iso2ToIso3Map!!["GB"] = "GBR"
            iso2ToIso3Map!!["UM"] = "UMI"
            iso2ToIso3Map!!["US"] = "USA"
            iso2ToIso3Map!!["UY"] = "URY"
            iso2ToIso3Map!!["UZ"] = "UZB"
            iso2ToIso3Map!!["VU"] = "VUT"
            iso2ToIso3Map!!["VE"] = "VEN"
            iso2ToIso3Map!!["VN"] = "VNM"
            iso2ToIso3Map!!["WF"] = "WLF"
            iso2ToIso3Map!!["EH"] = "ESH"
            iso2ToIso3Map!!["YE"] = "YEM"
            iso2ToIso3Map!!["ZM"] = "ZMB"
            iso2ToIso3Map!!["ZW"] = "ZWE"
        }
        return iso2ToIso3Map
    }

    /**
     * Fetches the advertising ID on a background thread, since
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread, then
     * caches and reports it in onPostExecute on the main thread. nowTime is the timestamp taken by
     * getAdvertisingInfo before the fetch started.
     */
    private class GetAdvertisingIdTask(var nowTime: Long, var callback: AdvertisingInfoCallback?) :
        AsyncTask<Void, Void, Void>() {
        /**
         * Filled by doInBackground and read by onPostExecute; these fields stay null and false
         * when the lookup fails or no context is available.
         */
        var mAdvertisingId: String? = null
        var mLimitAdTracking: Boolean = false

        override fun doInBackground(vararg params: Void): Void? {

            val context = AdfurikunSdk.appContext
            if (context != null) {
                try {
                    // Both failures below are logged and swallowed, leaving the fields at null and
                    // false so onPostExecute still reports to the callback.
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)

                    if (adInfo != null) {
                        mAdvertisingId = adInfo.id
                        mLimitAdTracking = adInfo.isLimitAdTrackingEnabled
                    }
                } catch (e: NoClassDefFoundError) {
                    LogUtil.e(
                        "adfurikun",
                        "Google Play Services SDK not installed!"
                    )
                } catch (e: Exception) {
                    LogUtil.e(
                        "adfurikun",
                        "Advertising Id not available!"
                    )
                }

            }
            return null
        }

        override fun onPostExecute(nothing: Void?) {
            var advertisingId = ""

            // Only a non-blank ID is cached; after a failed or blank lookup nothing is written,
            // idfa_time keeps its old value, and the next getAdvertisingInfo call fetches again.
            if (this.mAdvertisingId != null && this.mAdvertisingId!!.isNotBlank()) {
                // Stored Base64 with NO_WRAP so the value holds no line breaks; getAdvertisingInfo
                // and getPreferencesAdvertisingId decode it on the way out.
                advertisingId = Base64.encode(this.mAdvertisingId?.toByteArray(), Base64.NO_WRAP)
                    .toString(Charsets.UTF_8)
                val sdk = AdfurikunSdk
                GlossomAdsPreferencesUtil.setString(sdk.appContext,
                    "GlossomAdsLibrary",
                    "idfa",
                    advertisingId
                )
                GlossomAdsPreferencesUtil.setBoolean(
                    sdk.appContext,
                    "GlossomAdsLibrary",
                    "idfa_limit",
                    mLimitAdTracking
                )
                // The timestamp is when the fetch was requested, not when it finished, so the
                // cache window counts from the request.
                GlossomAdsPreferencesUtil.setLong(
                    sdk.appContext,
                    "GlossomAdsLibrary",
                    "idfa_time",
                    nowTime
                )
            }

            // The callback receives the raw ID, not the encoded copy, and receives null when the
            // lookup failed.
            if (this.callback != null) {
                this.callback!!.finishAdvertisingInfo(
                    this.mAdvertisingId,
                    mLimitAdTracking
                )
            }
        }
    }
}
