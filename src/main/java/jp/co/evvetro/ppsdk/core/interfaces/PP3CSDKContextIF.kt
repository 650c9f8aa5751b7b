/*
 * Declares the central SDK context through which components reach each other. It exposes managers,
 * log generators, controllers and accessors for the network, preferences, S3, user data, remote
 * config, SDK state and app settings, plus the Android application context. The geo, beacon and
 * notice library contexts are nullable vars, so they can be attached or cleared after creation,
 * while every other member is a read-only val.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.content.Context

/**
 * Interface of Main Context Class
 */
interface PP3CSDKContextIF {
    // Manager or extend Context
    var geoContext: PP3CLibraryContextIF?
    val locationLogGenerator: PP3CLocationLogGeneratorIF
    var beaconContext: PP3CLibraryContextIF?
    val wifiLogGenerator: PP3CWifiLogGeneratorIF
    var noticeContext: PP3CLibraryContextIF?
    val detectNoticeManager: PP3CDetectNotificeManagerIF
    val logDBAccessor: PP3CLogDBAccessorIF
    val locationDBAccessor: PP3CLocationDBAccessorIF
    val debugLogGenerator: PP3CDebugLogGeneratorIF
    val userLogGenerator: PP3CUserLogGeneratorIF
    val logSenderManager: PP3CLogSenderManagerIF
    val s3ResourceManager: PP3CS3ResourceManagerIF
    val userDataManager: PP3CUserDataManagerIF
    val checkInController: PP3CCheckInControllerIF
    val taskManager: PP3CTaskManagerIF
    // library functions
    val networkAccessor: PP3CNetworkAccessorIF
    val sharePreferenceAccessor: PP3CSharePreferenceAccessorIF
    val utilAccessor: PP3CUtilAccessorIF
    val s3ResourceAccessor: PP3CS3ResourceAccessorIF
    val userDataAccessor: PP3CUserDataAccessorIF
    val remoteConfigAccessor: PP3CRemoteConfigAccessorIF
    val ppsdkStateAccessor: PP3CPPSdkStateAccessorIF
    // global obj
    val applicationContext: Context
    val appSettingAccessor: PP3CAppSettingAccessorIF

}
