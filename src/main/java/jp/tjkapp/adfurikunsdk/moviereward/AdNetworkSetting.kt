/*
 * Holds the Bundle key names for ad network IDs, checks that a network's required IDs are present,
 * and pushes the app's privacy and test-mode choices from AdfurikunMovieOptions into each network
 * SDK. isCheckParams picks the keys each network needs and passes every value to
 * isAdNetworkParamsValid. The set* methods all read the same shared options: isChildDirected,
 * isGoogleFamiliesPolicy and per-network consent. A null value there means the app made no choice,
 * and the matching SDK call is skipped or reset. Every set* method except setUnityAds catches
 * Exception and discards it, so the caller carries on past a throwing SDK call.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle
import com.amoad.AMoAdLogger
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.five_corp.ad.FiveAdConfig
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.IronSource
import com.mbridge.msdk.system.a_2
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MediationMetaData
import com.unity3d.ads.metadata.MetaData
import com.vungle.ads.VunglePrivacySettings
import org.json.JSONException
import org.json.JSONObject

object AdNetworkSetting {
    /**
     * Bundle keys read by isCheckParams. Several networks share a key: KEY_APP_ID is read for
     * FYBER, MINTEGRAL and FIVE, and KEY_APP_KEY for IRONSOURCE and MINTEGRAL. What a key means
     * therefore depends on the network it is read for.
     */
    const val KEY_ACCOUNT_ID = "account_id"
    const val KEY_APP_ID = "app_id"
    const val KEY_PLACEMENT_ID = "placement_id"
    const val KEY_SLOT_ID = "slot_id"
    const val KEY_GAME_ID = "game_id"
    const val KEY_MEDIA_ID = "media_id"
    const val KEY_SPOT_ID = "spot_id"
    const val KEY_APPLICATION_ID = "application_id"
    const val KEY_PLACEMENT_REFERENCE_ID = "placement_reference_id"
    const val KEY_AD_UNIT_ID = "ad_unit_id"
    const val KEY_SID = "sid"
    const val KEY_APPID = "appid"
    const val KEY_AD_SLOT_ID = "ad_slot_id"
    const val KEY_API_KEY = "api_key"
    const val KEY_INSTANCE_ID = "instance_id"
    const val KEY_UNIT_ID = "unit_id"
    const val KEY_FROM_ROOT = "from_root"
    const val KEY_TAG = "tag"
    const val KEY_ZONE_ID = "zone_id"
    const val KEY_FRAME_ID = "frame_id"
    const val KEY_APP_KEY = "app_key"
    const val KEY_BANNER_TYPE = "banner_type"
    const val KEY_PACKAGE_NAME = "package_name"
    const val KEY_AD_SPOT_ID = "adspot_id"

    /**
     * Returns true only when every key the network needs holds a usable value. A null Bundle, a
     * network not listed in the when, or an exception while reading all give false. Example:
     * MINTEGRAL needs app_key, app_id, placement_id and unit_id, and the && chain stops at the
     * first one that fails.
     */
    fun isCheckParams(options: Bundle?, adNetwork: AdfurikunAdNetwork.AdNetwork): Boolean {
        return if (options == null) {
            false
        } else try {
            when (adNetwork) {
                AdfurikunAdNetwork.AdNetwork.AMOAD -> isAdNetworkParamsValid(options.getString(KEY_SID))
                AdfurikunAdNetwork.AdNetwork.INMOBI -> isAdNetworkParamsValid(options.getString(KEY_ACCOUNT_ID)) && isAdNetworkParamsValid(
                    options.getString(
                        KEY_PLACEMENT_ID
                    )
                )
                AdfurikunAdNetwork.AdNetwork.FYBER -> isAdNetworkParamsValid(options.getString(KEY_APP_ID)) && isAdNetworkParamsValid(
                    options.getString(
                        KEY_PLACEMENT_ID
                    )
                )
                AdfurikunAdNetwork.AdNetwork.UNITY_ADS -> isAdNetworkParamsValid(options.getString(KEY_GAME_ID)) && isAdNetworkParamsValid(
                    options.getString(
                        KEY_PLACEMENT_ID
                    )
                )
                AdfurikunAdNetwork.AdNetwork.MAIO -> isAdNetworkParamsValid(options.getString(KEY_MEDIA_ID)) && isAdNetworkParamsValid(
                    options.getString(
                        KEY_SPOT_ID
                    )
                )
                AdfurikunAdNetwork.AdNetwork.APPLOVIN -> isAdNetworkParamsValid(options.getString(KEY_ZONE_ID))
                AdfurikunAdNetwork.AdNetwork.VUNGLE -> isAdNetworkParamsValid(options.getString(KEY_APPLICATION_ID)) && isAdNetworkParamsValid(
                    options.getString(
                        KEY_PLACEMENT_REFERENCE_ID
                    )
                )
                AdfurikunAdNetwork.AdNetwork.ADMOB -> isAdNetworkParamsValid(options.getString(KEY_AD_UNIT_ID))
                AdfurikunAdNetwork.AdNetwork.PANGLE -> isAdNetworkParamsValid(options.getString(KEY_APPID)) && isAdNetworkParamsValid(
                    options.getString(
                        KEY_AD_SLOT_ID
                    )
                )
                AdfurikunAdNetwork.AdNetwork.IRONSOURCE -> isAdNetworkParamsValid(options.getString(KEY_APP_KEY)) && isAdNetworkParamsValid(
                    options.getString(
                        KEY_INSTANCE_ID
                    )
                )
                AdfurikunAdNetwork.AdNetwork.MINTEGRAL -> isAdNetworkParamsValid(options.getString(KEY_APP_KEY)) && isAdNetworkParamsValid(
                    options.getString(
                        KEY_APP_ID
                    )
                ) && isAdNetworkParamsValid(options.getString(KEY_PLACEMENT_ID)) && isAdNetworkParamsValid(
                    options.getString(
                        KEY_UNIT_ID
                    )
                )
                AdfurikunAdNetwork.AdNetwork.FAN -> isAdNetworkParamsValid(options.getString(KEY_PLACEMENT_ID))
                AdfurikunAdNetwork.AdNetwork.FIVE -> isAdNetworkParamsValid(options.getString(KEY_APP_ID)) && isAdNetworkParamsValid(
                    options.getString(
                        KEY_SLOT_ID
                    )
                )
                else -> false
            }
        } catch (ignored: Exception) {
            // An error while reading the Bundle counts as a failed check rather than being thrown
            // to the caller.
            false
        }
    }

    /**
     * A value passes when it is non-null, not blank and not the literal text "null". For example,
     * " " and "null" both fail and "123" passes, so a string holding the word null is rejected
     * like a real null.
     */
    fun isAdNetworkParamsValid(params: String?): Boolean {
        return null != params && !params.isBlank() && "null" != params
    }

    @JvmStatic
    fun setAdMob() {
        try {
            val builder = MobileAds.getRequestConfiguration().toBuilder()
            val options = AdfurikunMovieOptions
            val isChildDirected = options.isChildDirected
            // An explicit isChildDirected sets the tag to TRUE or FALSE; when it is null the tag
            // is set to UNSPECIFIED.
            if (((isChildDirected == null) || (builder.setTagForChildDirectedTreatment(if (isChildDirected) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE) == null))) {
                builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
            }
            // With no families-policy choice, the rating is reset to unspecified, and the tag is
            // cleared only if isChildDirected is also null. With a choice, it supplies the tag
            // unless isChildDirected is already true. Example: child=false and families=true gives
            // tag TRUE and rating G.
            val isGoogleFamiliesPolicy = options.isGoogleFamiliesPolicy
            if (isGoogleFamiliesPolicy == null) {
                if (options.isChildDirected == null) {
                    builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                }
                builder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED)
            } else {
                val value = if (isGoogleFamiliesPolicy) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
                if (options.isChildDirected != true) {
                    builder.setTagForChildDirectedTreatment(value)
                }
                // value is either the TRUE or the FALSE tag constant, and only FALSE equals 0. So
                // families=true selects rating G, and families=false selects unspecified.
                if (builder.setMaxAdContentRating(if (value != 0) RequestConfiguration.MAX_AD_CONTENT_RATING_G else RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED) == null) {
                    if (options.isChildDirected == null) {
                        builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                    }
                    builder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED)
                }
            }
            // The built configuration replaces the global one, so none of the builder changes
            // above take effect without this call.
            MobileAds.setRequestConfiguration(builder.build())
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns "unknown" when the getVersion method is absent, when the call throws, or when it
     * returns null.
     */
    fun getAdMobVersion(): String {
        try {
            // Looked up reflectively so a missing method does not break the SDK
            val sdkVerField = MobileAds::class.java.getMethod("getVersion")
            // A null receiver works here because getVersion is called as a static method.
            val result = sdkVerField.invoke(null)
            if (null != result) {
                return result.toString()
            }
        } catch (ignored: Exception) {
        }
        return "unknown"
    }

    @JvmStatic
    fun setAmoAd(isTestMode: Boolean) {
        try {
            AMoAdLogger.getInstance().setEnabled(isTestMode)
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun setAppLovin(context: Context, sdk: AppLovinSdk, isTestMode: Boolean) {
        try {
            val hasUserConsent = AdfurikunMovieOptions.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.APPLOVIN)
            if (null != hasUserConsent) {
                AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context)
            }
            val settings = sdk.settings
            if (null != settings) {
                settings.isCreativeDebuggerEnabled = isTestMode
            }
            val loggingSettings = sdk.settings
            if (null != loggingSettings) {
                loggingSettings.setVerboseLogging(isTestMode)
            }
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun setFive(config: FiveAdConfig, isTestMode: Boolean) {
        try {
            config.isTest = isTestMode
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun setFyber() {
        try {
            val options = AdfurikunMovieOptions
            val isChildDirected = options.isChildDirected
            if (null != isChildDirected) {
                if (isChildDirected) {
                    InneractiveAdManager.currentAudienceAppliesToCoppa()
                }
            }
            val isGoogleFamiliesPolicy = options.isGoogleFamiliesPolicy
            if (null != isGoogleFamiliesPolicy) {
                if (isGoogleFamiliesPolicy) {
                    InneractiveAdManager.currentAudienceIsAChild()
                }
            }
            val hasUserConsent = options.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.FYBER)
            if (null != hasUserConsent) {
                InneractiveAdManager.setGdprConsent(hasUserConsent)
            } else {
                // When no consent is recorded, stored GDPR data is cleared rather than left in
                // place from an earlier value.
                InneractiveAdManager.clearGdprConsentData()
            }
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun setInMobi(isTestMode: Boolean) {
        try {
            val options = AdfurikunMovieOptions
            var isChildDirected = options.isChildDirected
            val isGoogleFamiliesPolicy = options.isGoogleFamiliesPolicy
            if (null != isGoogleFamiliesPolicy) {
                if (isChildDirected != true) {
                    isChildDirected = isGoogleFamiliesPolicy
                }
            }
            if (null != isChildDirected) {
                InMobiSdk.setIsAgeRestricted(isChildDirected)
            }
            val hasUserConsent = options.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.INMOBI)
            if (null != hasUserConsent) {
                // Consent is sent as JSON holding both the boolean flag and "1"/"0". A
                // JSONException is printed and skipped, so the log level below is still set.
                val gdprObj = JSONObject()
                try {
                    gdprObj.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, hasUserConsent)
                    gdprObj.put("gdpr", if (hasUserConsent) "1" else "0")
                    InMobiSdk.updateGDPRConsent(gdprObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            InMobiSdk.setLogLevel(if (isTestMode) InMobiSdk.LogLevel.DEBUG else InMobiSdk.LogLevel.NONE)
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun setIronSource() {
        try {
            val options = AdfurikunMovieOptions
            val isChildDirected = options.isChildDirected
            if (null != isChildDirected) {
                IronSource.setMetaData("is_child_directed", isChildDirected.toString())
            }
            val isGoogleFamiliesPolicy = options.isGoogleFamiliesPolicy
            if (null != isGoogleFamiliesPolicy) {
                // A families-policy choice also sets device-id opt-out. It overwrites
                // is_child_directed unless the child flag is true, so with child=false and
                // families=true the key ends up "true".
                IronSource.setMetaData("is_deviceid_optout", isGoogleFamiliesPolicy.toString())
                if (options.isChildDirected != true) {
                    IronSource.setMetaData("is_child_directed", isGoogleFamiliesPolicy.toString())
                }
            }
            val hasUserConsent = options.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.IRONSOURCE)
            if (null != hasUserConsent) {
                IronSource.setConsent(hasUserConsent)
            }
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun setMintegral(context: Context, sdk: a_2) {
        try {
            val options = AdfurikunMovieOptions
            val isChildDirected = options.isChildDirected
            if (null != isChildDirected) {
                sdk.setCoppaStatus(context, isChildDirected)
            }
            val hasUserConsent = options.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.MINTEGRAL)
            if (null != hasUserConsent) {
                sdk.setConsentStatus(context, if (hasUserConsent) 1 else 0)
            }
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun setPangle(config: PAGConfig.Builder, isTestMode: Boolean) {
        try {
            val options = AdfurikunMovieOptions
            val isChildDirected = options.isChildDirected
            if (isChildDirected != null) {
                config.setPAConsent(if (isChildDirected) 0 else 1)
            }
            val hasUserConsent = options.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.PANGLE)
            if (hasUserConsent != null) {
                config.setGDPRConsent(if (hasUserConsent) 1 else 0)
            }
            config.debugLog(isTestMode)
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun setUnityAds(context: Context, isTestMode: Boolean) {
        try {
            val metaData: MetaData = MediationMetaData(context)
            val options = AdfurikunMovieOptions
            // A null families policy counts as false. user.nonbehavioral is true only for a
            // child-directed app without the families policy; for example, child=true with
            // families=true gives privacy.mode "app" and nonbehavioral false.
            val isGoogleFamiliesPolicy = options.isGoogleFamiliesPolicy ?: false
            metaData.set("privacy.mode", if (isGoogleFamiliesPolicy) "app" else "none")
            metaData.set("user.nonbehavioral", (options.isChildDirected == true && !isGoogleFamiliesPolicy))
            val hasUserConsent = options.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.UNITY_ADS)
            if (hasUserConsent != null) {
                metaData.set("gdpr.consent", hasUserConsent)
            }
            // The values set above are written to the SDK by this commit.
            metaData.commit()
        } catch (ignored: NoSuchMethodError) {
        }
        UnityAds.setDebugMode(isTestMode)
    }

    @JvmStatic
    fun setVungle() {
        try {
            val options = AdfurikunMovieOptions
            var isChildDirected = options.isChildDirected
            val isGoogleFamiliesPolicy = options.isGoogleFamiliesPolicy
            if (null != isGoogleFamiliesPolicy) {
                if (isChildDirected != true) {
                    isChildDirected = isGoogleFamiliesPolicy
                }
            }
            if (null != isChildDirected) {
                VunglePrivacySettings.setCOPPAStatus(isChildDirected)
            }
            val hasUserConsent = options.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.VUNGLE)
            if (null != hasUserConsent) {
                VunglePrivacySettings.setGDPRStatus(hasUserConsent, "4.1.0")
            }
        } catch (ignored: Exception) {
        }
    }
}
