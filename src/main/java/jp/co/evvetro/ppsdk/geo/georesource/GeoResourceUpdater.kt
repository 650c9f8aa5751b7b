/*
 * Synchronizes the local table of geo file paths with paged S3 index listings, then downloads the
 * files for the current target meshes into the geo DB and reports success. updateGeoResource runs
 * entirely under GeoResourceManager.lock, so the periodic task, the fallback callback and the
 * location callback never run it at the same time. The listing merge runs only when the configured
 * update time differs from the stored one. The download step needs
 * GeoResourceManager.callbackAddressMeshList to be set. Finally the method sets
 * GeoResourceManager.initialized and may fire geoResourceCallbacks.
 */
package jp.co.evvetro.ppsdk.geo.georesource

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3IndexDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3Obj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoS3FilePathDBEntity

object GeoResourceUpdater {
    // ジオリソース更新（ジオリソース定期更新処理、ジオリソース定期フォールバック処理、位置情報更新処理で使用）
    // runCallbacks:true=更新後、コールバック実行を行う　false=更新後、コールバック実行を行わない
    // return true=成功　false=失敗
    fun updateGeoResource(
        sdkContext: PP3CSDKContextIF,
        geoContext: PP3GGeoContextIF,
        runCallbacks: Boolean
    ): Boolean {
        synchronized(GeoResourceManager.lock) {
            sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新処理 開始", null)

            var errorFlag = false  // エラーフラグ
            // Set when a DB row is deleted during the merge or when a downloaded file is
            // registered; it gates the callbacks at the end.
            var dataRegisterFlag = false  // ジオ情報DB登録フラグ※DB登録or削除が1回以上行われたらtrue

            var fileList = ArrayList<PP3CS3IndexDataEntity>()  //　S3リストファイルのファイルリスト
            var prefix = "" //　S3リストファイルのプレフィックス
            var geoS3FilePathList = ArrayList<PP3GGeoS3FilePathDBEntity>() // ジオ付加情報対象ファイルパスDBの情報
            // Paging cursor for the DB side: holds the path of the last row of the previous batch,
            // and is null for the first batch.
            var minS3FilePath: String? = null // 前回ジオS3ファイルパスリスト取得処理でのファイルパスDB最後尾要素「S3ファイルパス」

            val apiToken = "android/" + sdkContext.applicationContext.packageName

            // SHA-256ハッシュを生成
            val md = MessageDigest.getInstance("SHA-256")
            // The token is the SHA-256 of "android/" plus the package name, rendered as 64
            // lowercase hex digits, and becomes a folder in the listing prefix.
            val hashApiToken = md.digest(apiToken.toByteArray())

            // hashApiTokenを16進文字列に変換
            val hashApiTokenHex = hashApiToken.joinToString(
                separator = ""
            ) {
                "%02x".format(it)
            }

            // プレフィックス生成
            val geoFilePrefix = "ppsdk3-s3/$hashApiTokenHex/geo/list/"

            // 最終ジオS3ファイルアップデート日時を取得(SharedPreference)
            val lastUpdatedTime = sdkContext.sharePreferenceAccessor.getLong("geo_update_last_time", 0)
            val geoResourceUpdateTime = sdkContext.appSettingAccessor.geoResourceUpdateTime
            // The same query string is appended to every listing and download URL, and its t value
            // follows the configured update time.
            val query = "?t=" + geoResourceUpdateTime + "&uuid=" + sdkContext.userDataAccessor.uuid

            // 前回と更新日時が異なる場合
            if (lastUpdatedTime != sdkContext.appSettingAccessor.geoResourceUpdateTime) {
                // This merge block runs only when the stored geo_update_last_time differs from the
                // configured update time. That time is stored only after an error-free merge, so a
                // failed merge is retried on the next call.
                var listPageNo = 0
                var isTruncated = true
                var hasMoreDBData = true // ファイルパスDBに続きのデータがあるか
                // 条件にあう限り繰り返し
                var roopFlag = true
                // Each pass refills whichever side is empty, then consumes one head, and the
                // smaller path wins as if both lists were in ascending path order. For example, S3
                // head p/a against DB head p/b registers p/a; S3 p/c against DB p/b deletes p/b;
                // equal paths compare timestamps. The loop ends when both heads are null, or
                // breaks with errorFlag set on a listing or DB failure.
                while (roopFlag) {
                    // S3リストファイルのファイルリストが0、もしくは無い場合は、S3リストファイル取得
                    if (fileList.size == 0 && isTruncated) {
                        // S3リストファイル
                        listPageNo += 1
                        // Pages are numbered from 1 (index1.json.gz, index2.json.gz, ...) and are
                        // fetched only while the previous page reported isTruncated.
                        val indexDataEntity = sdkContext.s3ResourceAccessor.listObjects(geoFilePrefix + "index" + listPageNo + ".json.gz" + query)
                        if (indexDataEntity == null) {
                            errorFlag = true
                            break
                        }
                        isTruncated = indexDataEntity.isTruncated
                        prefix = indexDataEntity.prefix
                        fileList = indexDataEntity.files
                    }

                    // ジオ付加情報対象ファイルパスDB取得
                    // ・前回取得したS3ファイルパス以降の1000件以内のデータ
                    if ((geoS3FilePathList.size == 0)&&(hasMoreDBData)) {
                        // Reads up to 1000 rows after the cursor; an empty batch marks the DB side
                        // as exhausted.
                        val geoS3FilePathDBDataList = geoContext.geoDBAccessor.getGeoS3FilePathDataList(minS3FilePath, 1000)
                        if (geoS3FilePathDBDataList == null) {
                            errorFlag = true
                            break
                        }
                        geoS3FilePathList = geoS3FilePathDBDataList
                        // 今回の結果からS3ファイルパスの一番大きい値を取得(次回リクエスト時に利用)
                        if (geoS3FilePathList.size > 0) {
                            minS3FilePath = geoS3FilePathList[geoS3FilePathList.size - 1].geoS3FilePath
                        } else {
                            hasMoreDBData = false
                        }
                    }

                    // ファイルリストのS3ファイルパスが"/"で終わる場合には、データ無効のため無視
                    val s3ObjectName: String? = if (fileList.size > 0) prefix + fileList[0].s3Key else null
                    val dbS3FilePath: String? = if (geoS3FilePathList.size > 0) geoS3FilePathList[0].geoS3FilePath else null
                    // Keys ending in / are dropped without touching the DB.
                    if (s3ObjectName != null && s3ObjectName.endsWith("/")) {
                        fileList.removeAt(0)
                    } else if (s3ObjectName != null || dbS3FilePath != null) {

                        // ZULU時(UTC)のみ発生する処理
                        if ((dbS3FilePath != null) && (geoS3FilePathList[0].lastUpdateTime.contains("Z"))) {
                            // Only the in-memory row changes. An ISO-8601 UTC text ending in Z
                            // becomes its epoch-millisecond count as text, or an empty string if
                            // parsing fails. The result is later compared by string equality with
                            // the S3 fileLastModified value, and once converted it no longer
                            // contains Z.
                            geoS3FilePathList[0].lastUpdateTime =
                                try {
                                    val dateFormat =
                                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                                    (dateFormat.parse(geoS3FilePathList[0].lastUpdateTime)?.time
                                        ?: "").toString()
                                } catch (ex: Exception) {
                                    ex.message
                                    ""
                                }
                        }

                        // 照合
                        if ((dbS3FilePath == null) || ((s3ObjectName != null) && (s3ObjectName < dbS3FilePath))) {
                            // ファイルパスDBに対象データなし or S3リストのファイルより後ろのファイルパス場合、ジオ付加情報対象ファイルパスDB登録
                            val dbS3FilePathListDBEntityClass = PP3GGeoS3FilePathDBEntity()
                            // The row is saved with updateFlag true, and the S3 head is consumed
                            // only if the write succeeds.
                            dbS3FilePathListDBEntityClass.geoS3FilePath = prefix + fileList[0].s3Key
                            dbS3FilePathListDBEntityClass.lastUpdateTime = fileList[0].fileLastModified
                            dbS3FilePathListDBEntityClass.updateFlag = true
                            if(geoContext.geoDBAccessor.registerOrUpdateGeoS3FilePath(dbS3FilePathListDBEntityClass)) {
                                fileList.removeAt(0)
                            } else {
                                errorFlag = true
                                break
                            }
                        } else if ((s3ObjectName == null) || (s3ObjectName > dbS3FilePath)) {
                            // S3リストに対象データなし or ファイルパスDBのファイルより後ろのS3ファイルの場合、ファイルパスDBのデータを削除
                            if (geoContext.geoDBAccessor.deleteGeoDBDataByGeoS3FilePath(geoS3FilePath = dbS3FilePath)) {
                                dataRegisterFlag = true
                                geoS3FilePathList.removeAt(0)
                            } else {
                                errorFlag = true
                                break
                            }
                        } else {
                            // S3リスト、ファイルパスDBのS3ファイルパスで同じものがある場合
                            if (s3ObjectName != dbS3FilePath) continue // 念のため

                            // Equal timestamps mean nothing changed, so both heads are consumed
                            // with no DB write.
                            if (fileList[0].fileLastModified == geoS3FilePathList[0].lastUpdateTime) {
                                // 更新が無いのでスキップ
                                fileList.removeAt(0)
                                geoS3FilePathList.removeAt(0)
                            } else {
                                // S3リスト、ファイルパスDBのS3ファイルパスで同じものがあり、更新日付に差分がある場合
                                // ジオ付加情報対象ファイルパスDB更新
                                val dbS3FilePathListDBEntityClass = PP3GGeoS3FilePathDBEntity()
                                dbS3FilePathListDBEntityClass.geoS3FilePath = prefix + fileList[0].s3Key
                                dbS3FilePathListDBEntityClass.lastUpdateTime = fileList[0].fileLastModified
                                dbS3FilePathListDBEntityClass.updateFlag = true

                                if (geoContext.geoDBAccessor.registerOrUpdateGeoS3FilePath(dbS3FilePathListDBEntityClass)) {
                                    fileList.removeAt(0)
                                    geoS3FilePathList.removeAt(0)
                                } else {
                                    errorFlag = true
                                    break
                                }
                            }
                        }
                    } else {
                        roopFlag = false
                    }
                }

                // エラーがない場合
                if (!errorFlag) {
                    // ジオリソース最終更新日時を更新
                    val ppsdkGeoUpdateTimestamp: Long = sdkContext.appSettingAccessor.geoResourceUpdateTime
                    // Stored only when no merge step failed.
                    sdkContext.sharePreferenceAccessor.putLong("geo_update_last_time", ppsdkGeoUpdateTimestamp)
                }
            }

            // 対象メッシュリスト
            val callbackAddressMeshList = GeoResourceManager.callbackAddressMeshList
            // Without a mesh list set by the location callback, the method returns false here and
            // leaves initialized and the callbacks untouched.
            if (callbackAddressMeshList == null) {
                // ジオ対象メッシュ未確定により中断
                sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ対象メッシュ未確定により中断", null)
                return false
            }

            // ジオ付加情報対象ファイルパスDB取得
            // ・対象メッシュの全件
            val regionGeoS3FilePathDBDataList = geoContext.geoDBAccessor.getS3FilePathListByMeshList(callbackAddressMeshList, true)
            // A null result marks failure and skips the downloads.
            if (regionGeoS3FilePathDBDataList == null) {
                errorFlag = true
            } else {
                val s3ObjInput: ArrayList<PP3CS3Obj> = ArrayList()
                // DBから対象ファイルパス取得
                if (regionGeoS3FilePathDBDataList.size > 0) {
                    for (regionGeoS3FilePathDBDataObj in regionGeoS3FilePathDBDataList) {
                        val geoFileS3OnlyPath = regionGeoS3FilePathDBDataObj.geoS3FilePath + query
                        // Each request carries the same query as the listings, paired with the
                        // row's last update time.
                        s3ObjInput.add(PP3CS3Obj(geoFileS3OnlyPath, regionGeoS3FilePathDBDataObj.lastUpdateTime))
                    }
                }

                // ファイルDLコールバック処理で利用
                sdkContext.s3ResourceAccessor.getMultiObj(s3ObjInput) { s3ObjOutput, localFileUri ->
                    if (localFileUri != null) {
                        // Per-file callback. The URL query is cut off so the registered path
                        // matches the DB path; for example, p/x.json.gz?t=5&uuid=u becomes
                        // p/x.json.gz. A null local file or a failed registration sets errorFlag.
                        // The flags read below reflect only callback runs that finished before
                        // getMultiObj returns.
                        val geoFileS3OnlyPath = s3ObjOutput.url
                        // 「?」が存在する場合のみ、「?」以降をカット
                        val qIndex = geoFileS3OnlyPath.indexOf("?")
                        val s3FilePath = if (qIndex != -1) geoFileS3OnlyPath.substring(0, qIndex) else geoFileS3OnlyPath

                        // ファイル登録
                        val registered = geoContext.geoDBAccessor.registerGeoDBData(localFileUri, s3FilePath, s3ObjOutput.s3FileLastModified)
                        Thread.currentThread().toString()
                        if (registered) {
                            dataRegisterFlag = true
                        } else {
                            errorFlag = true
                        }
                    } else {
                        errorFlag = true
                    }
                }
            }

            // 失敗フラグを保持（位置情報更新コールバックのメッシュ跨ぎ判定で参照）
            if (errorFlag) {
                // On failure initialized is set true, which makes LocationUpdateCallback skip its
                // same-mesh check on the next location.
                GeoResourceManager.initialized = true
            } else {
                //定期リ更新以外は、コールバックを実行を行わない
                if (runCallbacks) {
                    // Callbacks fire only when runCallbacks is true, only on success, and only if
                    // data changed; they run while the lock is still held.
                    if (dataRegisterFlag) {
                        // コールバックを実行
                        for ((key, value) in GeoResourceManager.geoResourceCallbacks) {
                            value.invoke()
                        }
                    }
                }
                GeoResourceManager.initialized = false
            }

            sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新処理 終了 [失敗フラグ:" + errorFlag + "]", null)
            // True means no step failed, including the merge when it ran.
            return !errorFlag
        }
    }
}
