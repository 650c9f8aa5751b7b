/*
 * Runs one S3 resource refresh and returns a status code string. Under S3ResourceManager.lock it
 * calls the app auth API at most once per five minutes. It then checks whether the remote config
 * time in the app settings differs from the stored one; if so, it pages through the S3 index,
 * picks the ADID-specific or the general remote config object, and downloads it when its key or
 * timestamp changed. Outside the lock it runs the remote config, notice, geo and beacon callbacks,
 * each group only when its setting time differs from the stored preference.
 */
package jp.co.evvetro.ppsdk.core.l2.s3resourcemanager

import jp.co.evvetro.ppsdk.core.service.SdkControllerUtil
import android.content.Context
import android.net.ConnectivityManager
import java.security.MessageDigest
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ObjIndex
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.core.service.PP3CSDKController

object S3ResourceUpdater {

    /**
     * Returns "1002" with no connected network, "1042" when any geo callback returns false, and
     * "0" otherwise.
     */
    fun updateS3Resources(sdkContext: PP3CSDKContextIF, currentTime: Long): String {

        val cm = sdkContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.getActiveNetworkInfo()
        // A null active network also counts as not connected.
        if (activeNetwork?.isConnected != true) {
            return "1002"
        }

        val accessor = sdkContext.sharePreferenceAccessor
        var isUpdateRemoteConfig: Boolean = false

        synchronized(S3ResourceManager.lock) {

            val pkgName = sdkContext.applicationContext.packageName

            // #region appAuthによる認証
            val lastTimeOfAuth = accessor.getLong("app_auth_last_time", 0L)

            run {
                val authInterval = 5 * 60 * 1000

                // Auth is skipped within five minutes of the last success. For example, with the
                // last time at 1,000 and currentTime at 300,000, the gap of 299,000 ms is at most
                // 300,000, so auth is skipped. A stored time of zero, or one later than
                // currentTime, forces a new auth.
                if (lastTimeOfAuth != 0L && lastTimeOfAuth <= currentTime
                    && (currentTime - lastTimeOfAuth) <= authInterval
                ) {
                    return@run
                }

                val authResult = sdkContext.networkAccessor.requestAppAuth(
                    PP3CNetworkAccessorIF.getAppAuthUrl(),
                    sdkContext.applicationContext.packageName,
                    sdkContext.appSettingAccessor.appAuthKey
                )

                // A non-200 code is only logged. This method does not write app_auth_last_time.
                if (authResult.first != "200") {

                    val sdkController: PP3CSDKController =
                        SdkControllerUtil.getController(sdkContext.applicationContext)
                    sdkController.mSdkContext.debugLogGenerator.generateDebugLog(
                        "debug",
                        "アプリ認証API(S3リソース更新処理) 認証失敗(Code:" + authResult.first + ", Data:" + authResult.second + ")",
                        null
                    )
                } else if (authResult.second != null) {
                    try {
                        // Any failure while applying the response is swallowed, and the refresh
                        // continues.
                        SdkControllerUtil.applyAppAuthResponse(authResult.second!!, sdkContext)
                    } catch (e: Exception) {
                        // DO NOTHING
                    }
                }
            }
            // #endregion

            // #region リモートコンフィグの更新
            val remoteConfigLastUpdateTime =
                accessor.getLong("remoteconfig_update_last_time", 0L)
            val newUpdateTime =
                sdkContext.appSettingAccessor.remoteconfigUpdateTime

            // The listing runs only when the settings time differs from the stored one. Equal
            // values skip the whole remote config step.
            if (newUpdateTime != remoteConfigLastUpdateTime) {

                // The SHA-256 of "android/<package>" in hex gives a fixed 64-character directory
                // under ppsdk3-s3.
                val getPrefix = "android/${pkgName}".toByteArray(Charsets.UTF_8).let {
                    MessageDigest.getInstance("SHA-256").digest(it).joinToString("", transform = HexByteFormatter)
                }.let {
                    "ppsdk3-s3/${it}/remoteconfig/"
                }

                val getParameter =
                    "?t=${newUpdateTime}&uuid=${sdkContext.userDataAccessor.uuid}"

                val objectKeys = ArrayList<PP3CS3ObjIndex>()

                var page = 0
                var lastResponse: PP3CS3ObjIndex? = null

                // Pages are requested as index1, index2 and so on, until a page's isTruncated is
                // not true. A null page clears all collected pages, so a partial listing never
                // triggers an update.
                do {
                    page++

                    val getUrl = "list/index${page}.json.gz"
                    val response =
                        sdkContext.s3ResourceAccessor.listObjects(
                            getPrefix + getUrl + getParameter
                        )

                    if (response == null) {
                        objectKeys.clear()
                        break
                    }

                    objectKeys.add(response)
                    lastResponse = response

                } while (lastResponse!!.isTruncated == true)

                // 一覧の取得に失敗した場合は更新しない
                if (objectKeys.isNotEmpty()) {

                    val adid = sdkContext.userDataAccessor.adid
                    val rcFreq = sdkContext.remoteConfigAccessor
                    val rcw = sdkContext.s3ResourceAccessor

                    var cdForAdidRc = ""
                    var cdForRc = ""
                    var findRcFromAdid = false
                    val s3KeyRCAdidPrefix = "$getPrefix" + "object/" + "adid/" + "${adid}/"

                    var s3KeyRCAdid = s3KeyRCAdidPrefix + "remoteconfig.json.gz"
                    val s3KeyRC = "${getPrefix}" + "object/" + "remoteconfig.json.gz"

                    // An ADID-specific match stops scanning only the current page's files; later
                    // pages are still scanned. For the general key, the last match found wins.
                    for (response in objectKeys) {

                        val tmpPrefix = response.prefix

                        for (file in response.files) {
                            val key = tmpPrefix + file.s3Key

                            // With a null adid, only the general remote config key can match.
                            if (adid != null && key.contains(s3KeyRCAdid)) {
                                cdForAdidRc = file.fileLastModified
                                findRcFromAdid = true
                                break
                            } else if (key.contains(s3KeyRC)) {
                                cdForRc = file.fileLastModified
                            }
                        }
                    }

                    run {
                        if (cdForAdidRc.isEmpty() && cdForRc.isEmpty()) {
                            return@run
                        }

                        val s3KeyForRc = if (findRcFromAdid) {
                            s3KeyRCAdid
                        } else {
                            s3KeyRC
                        }

                        val fileKey = s3KeyForRc + getParameter

                        // The lastModified text must parse as a Long. If it does not, toLong
                        // throws out of this method while the lock is held.
                        val cd = (if (findRcFromAdid) cdForAdidRc else cdForRc).toLong()

                        // The download is skipped when both the stored key and the stored update
                        // time already equal the chosen ones.
                        if (!(rcFreq.s3key != s3KeyForRc || rcFreq.updateTime != cd)) {
                            isUpdateRemoteConfig = false
                            return@run
                        }

                        val cdContents = rcw.getObject(fileKey)
                        // A null or empty body leaves the stored remote config untouched and
                        // reports no update.
                        isUpdateRemoteConfig = if (!cdContents.isNullOrEmpty()) {
                            rcFreq.updateRemoteConfig(s3KeyForRc, cd, cdContents)
                            true
                        } else {
                            false
                        }
                    }

                    // The settings time is saved whenever the listing succeeded, even if nothing
                    // was downloaded. This stops the listing from running again until the setting
                    // changes.
                    accessor.putLong(
                        "remoteconfig_update_last_time",
                        sdkContext.appSettingAccessor.remoteconfigUpdateTime
                    )
                }
            }

            // #endregion
        }

        // Callbacks run outside the lock, so they can take time without blocking another refresh's
        // auth step.
        if (isUpdateRemoteConfig) {
            for ((_, remoteConfigCallback) in S3ResourceManager.remoteConfigCallbacks) {
                remoteConfigCallback.invoke()
            }
        }

        var finalErrorCode = "0"

        // お知らせ更新要否による処理
        val lastTimeOfNoticeUpdate = accessor.getLong("notice_update_last_time", 0L)
        // Nothing here writes notice_update_last_time, so the notice callbacks run on every
        // refresh while the two times differ.
        if (sdkContext.appSettingAccessor.noticeResourceUpdateTime != lastTimeOfNoticeUpdate) {

            for ((_, noticeConfigCallback) in S3ResourceManager.noticeCallbacks) {
                noticeConfigCallback.invoke()
            }
        }

        // #region ジオ領域の取得
        // ジオ領域設定判断
        val lastTimeOfGeoUpdate = accessor.getLong("geo_update_last_time", 0L)
        if (sdkContext.appSettingAccessor.geoResourceUpdateTime != lastTimeOfGeoUpdate) {
            var isUpdate = true
            for ((_, geoCallback) in S3ResourceManager.geoCallbacks) {
                // Each callback must return a Boolean; any other type makes the cast throw. All
                // geo callbacks still run after one of them returns false.
                if ((geoCallback.invoke() as Boolean) == false) {
                    isUpdate = false
                }
            }
            if (isUpdate == false) {
                finalErrorCode = "1042";
            }
        }
        // #endregion

        // #region ビーコンの取得
        // ビーコン設定判断
        val lastTimeOfBeaconUpdate = accessor.getLong("beacon_update_last_time", 0L)
        if (sdkContext.appSettingAccessor.beaconResourceUpdateTime != lastTimeOfBeaconUpdate) {

            // Return values of beacon callbacks are ignored and do not affect the status code.
            for ((_, beaconConfigCallback) in S3ResourceManager.beaconCallbacks) {
                beaconConfigCallback.invoke()
            }
        }
        // #endregion

        return finalErrorCode
    }
}
