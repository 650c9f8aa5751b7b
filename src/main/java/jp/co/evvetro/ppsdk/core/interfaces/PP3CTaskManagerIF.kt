/*
 * Declares the contract for scheduling SDK background work: a shared table of string job IDs, a
 * state refresh that receives the HandlerThread the SDK runs on, and task registration that takes
 * a PP3CBaseTask with a Boolean telling whether the task needs a network connection. The job IDs
 * name work owned by other SDK components, such as log sending and deletion, resource updates,
 * ADID retrieval, beacon registration and device-token updates, so callers and implementations can
 * refer to one job by the same string.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread

/**
 * タスクマネージャーIF
 */
interface PP3CTaskManagerIF {

    /**
     * Each job ID joins an owner name and a task name with an underscore; for example,
     * JOB_LOG_SEND is PP3CLogSenderManager plus SendLogTask. Because the IDs are const, Kotlin
     * inlines their values into calling code at compile time, so changing a value takes effect
     * only where that code is recompiled.
     */
    companion object{
        /**
         * ログ送信ジョブのID
         */
        public const val JOB_LOG_SEND = "PP3CLogSenderManager_SendLogTask"
        /**
         * ログ削除ジョブのID
         */
        public const val JOB_LOG_DELETE = "PP3CLogSenderManager_DeleteLogTask"

        /**
         * VLエリア取得ジョブのID
         */
        public const val JOB_GET_VL_AREA = "PP3CLocationLogGenerator_VLAreaDataCollectTask"

        /**
         * 位置情報プロバイダ再設定ジョブのID
         */
        public const val JOB_RESET_LOCATION_PROVIDER = "PP3CLocationLogGenerator_ResetLocationProviderTask"

        /**
         * S3リソース更新ジョブのID
         */
        public const val JOB_S3_RESOURCE_Update = "PP3CS3ResourceManager_UpdateS3ResourceTask"

        /**
         * ADID取得ジョブのID
         */
        public const val JOB_GET_ADID = "PP3AAdidManager_GetAdidTask"

        /**
         * ユーザーログ生成のID
         */
        public const val JOB_USERLOG_GENERATOR = "PP3CUserLogGenerator_UserLogGenerateTask"

        /**
         * Wifiログ生成のID
         */
        public const val JOB_WIFILOG_GENERATOR = "PP3CWifiLogGenerator_WifiLogGenerateTask"

        /**
         * GEOリソースを更新のID
         */
        public const val JOB_UPDATE_GEO_RESOURCE = "PP3GGeoResourceManager_UpdateGeoResourceTask"

        /**
         * GEO Stateを削除のID
         */
        public const val JOB_DELETE_GEO_STATE = "PP3GGeoResourceManager_DeleteGeoStateTask"

        /**
         * Beaconリソースを更新のID
         */
        public const val JOB_UPDATE_BEACON_RESOURCE = "PP3BBeaconResourceManager_UpdateBeaconResourceTask"

        /**
         * Beaconをスキャンするオブジェクトを登録のID
         */
        public const val JOB_REGISTER_BEACON = "PP3BBeaconDetectManager_RegisterBeaconTask"

        /**
         * デバイストークン更新のID
         */
        public const val JOB_UPDATE_DEVICE_TOKEN = "PP3NNoticeController_UpdateDeviceTokenTask"

        /**
         * Noticeリソースを更新のID
         */
        public const val JOB_UPDATE_NOTICE_RESOURCE = "PP3NNoticeResourceManager_UpdateNoticeResourceTask"

        /**
         * Noticeを削除のID
         */
        public const val JOB_DELETE_NOTICE_EVENT = "PP3NNoticeController_DeleteNoticeEventTask"

        /**
         * ジオ監視を再起動ジョブのID
         */
        public const val JOB_RESET_GEO_DETECT = "PP3GGeoDetectManager_ResetGeoDetectTask"
    }

    /**
     * SDKの状態を更新する
     *
     * @param[sdkThread] SDKが使用しているスレッド
     */
    fun updateState(sdkThread: HandlerThread)

    /**
     * タスクの登録
     *
     * @param[task] ジョブで実行されるタスク
     * @param[network] ネットワーク接続の有無
     */
    fun addTask(task: PP3CBaseTask, network: Boolean)
}
