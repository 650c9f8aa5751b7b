/*
 * Builds the SDK's shared service context: it holds the Android application context and three
 * optional library contexts, and creates every accessor and manager once, as read-only properties.
 * Storage-backed accessors are made first from the application context; the higher-level services
 * after them receive this context itself and reach their peers through it. Because Kotlin runs
 * property initializers in declaration order, the order of the declarations below is the
 * dependency order. A service constructed from this object sees only the properties declared above
 * it as set.
 */
package jp.co.evvetro.ppsdk.core.service

import android.content.Context
import jp.co.evvetro.ppsdk.core.checkin.CheckInController
import jp.co.evvetro.ppsdk.core.interfaces.PP3CAppSettingAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInControllerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CDebugLogGeneratorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CDetectNotificeManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryContextIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationLogGeneratorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSenderManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkStateAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ResourceAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ResourceManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSharePreferenceAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CTaskManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserLogGeneratorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUtilAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CWifiLogGeneratorIF
import jp.co.evvetro.ppsdk.core.location.AppAuthRequester
import jp.co.evvetro.ppsdk.core.location.AppSettingAccessor
import jp.co.evvetro.ppsdk.core.location.PpsdkStateAccessor
import jp.co.evvetro.ppsdk.core.location.PreferenceStore
import jp.co.evvetro.ppsdk.core.location.RemoteConfigAccessor
import jp.co.evvetro.ppsdk.core.location.UserDataStore
import jp.co.evvetro.ppsdk.core.location.UtilAccessor
import jp.co.evvetro.ppsdk.core.layer2.taskmanager.TaskManager
import jp.co.evvetro.ppsdk.core.layer2.userlog.UserLogGenerator
import jp.co.evvetro.ppsdk.core.locationlog.LocationLogGenerator
import jp.co.evvetro.ppsdk.core.logdb.LocationDbAccessor
import jp.co.evvetro.ppsdk.core.logdb.LogDbAccessor
import jp.co.evvetro.ppsdk.core.logsend.logsendmanager.LogSenderManager
import jp.co.evvetro.ppsdk.core.s3access.S3ResourceAccessor
import jp.co.evvetro.ppsdk.core.service.debuglog.DebugLogGenerator
import jp.co.evvetro.ppsdk.core.l2.s3resourcemanager.S3ResourceManager

/**
 * [PP3CSDKContextIF]インターフェースの実装クラス
 *
 * @constructor コンストラクタ
 *
 * @param applicationContext applicationContextを指定します。
 *
 */
class SdkContextImpl(applicationContext: Context) : PP3CSDKContextIF {
    override var applicationContext: Context = applicationContext
    /**
     * The geo, notice and beacon library contexts start as null and are writable, so code using
     * them has to cope with null until they are assigned.
     */
    override var geoContext: PP3CLibraryContextIF? = null
    override var noticeContext: PP3CLibraryContextIF? = null
    override var beaconContext: PP3CLibraryContextIF? = null

    override val detectNoticeManager: PP3CDetectNotificeManagerIF = HashCombiner()
    override val remoteConfigAccessor: PP3CRemoteConfigAccessorIF = RemoteConfigAccessor(applicationContext)
    override val userDataAccessor: PP3CUserDataAccessorIF = UserDataStore(applicationContext)
    /**
     * All reads and writes through this accessor go to the one preference store with this name,
     * and the same accessor is handed to appSettingAccessor and ppsdkStateAccessor below.
     */
    override val sharePreferenceAccessor: PP3CSharePreferenceAccessorIF = PreferenceStore(applicationContext, "jp.evvetro.ppsdk3.pp3c_sharepreference")
    override val logDBAccessor: PP3CLogDBAccessorIF = LogDbAccessor(applicationContext)
    override val utilAccessor: PP3CUtilAccessorIF = UtilAccessor()
    override val locationDBAccessor: PP3CLocationDBAccessorIF = LocationDbAccessor(applicationContext)
    /**
     * Must stay below sharePreferenceAccessor, since that value is passed in at construction and
     * would still be null if this line came first.
     */
    override val appSettingAccessor: PP3CAppSettingAccessorIF = AppSettingAccessor(applicationContext, sharePreferenceAccessor)
    /**
     * Depends on three accessors created above; moving any of them below this line would hand this
     * constructor a null.
     */
    override val ppsdkStateAccessor: PP3CPPSdkStateAccessorIF = PpsdkStateAccessor(sharePreferenceAccessor, appSettingAccessor, remoteConfigAccessor)
    /**
     * From here on each service gets the half-built context; a constructor that reads a property
     * declared further down, such as checkInController, sees null at that point.
     */
    override val s3ResourceAccessor: PP3CS3ResourceAccessorIF = S3ResourceAccessor(this)
    override val taskManager: PP3CTaskManagerIF = TaskManager(this)
    override val networkAccessor: PP3CNetworkAccessorIF = AppAuthRequester(this)
    override val logSenderManager: PP3CLogSenderManagerIF = LogSenderManager(this)
    override val s3ResourceManager: PP3CS3ResourceManagerIF = S3ResourceManager(this)
    override val debugLogGenerator: PP3CDebugLogGeneratorIF = DebugLogGenerator(this)
    override val userLogGenerator: PP3CUserLogGeneratorIF = UserLogGenerator(this)
    override val userDataManager: PP3CUserDataManagerIF = UserDataManagerImpl(this)
    override val locationLogGenerator: PP3CLocationLogGeneratorIF = LocationLogGenerator(this)
    override val wifiLogGenerator: PP3CWifiLogGeneratorIF = WifiLogGenerator(this)
    override val checkInController: PP3CCheckInControllerIF = CheckInController(this)
}
