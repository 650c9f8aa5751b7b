/*
 * Fetches JSON resources relative to a fixed base URL and returns them as strings, parsed index
 * objects or per-object callbacks. getObject and listObjects both build the address from the given
 * relative path. They hand the network work and history logging to S3UrlFetcher.fetchWithHistory,
 * passing the SDK context's application context and preference accessor. getMultiObj spreads a
 * list of objects over a small thread pool, where the companion's fetchAndNotify calls getObject
 * for each one and reports the result. listObjects turns a listing document into a PP3CS3ObjIndex,
 * or null when the listing is not accepted.
 */
package jp.co.evvetro.ppsdk.core.s3access

import jp.zenrador.myponta.common.ServerSetting
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3IndexDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3Obj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ObjIndex
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ResourceAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import org.json.JSONException
import org.json.JSONObject

class S3ResourceAccessor
/**
 * コンストラクタ
 *
 * @param sdkContext PP3CSDKContextIF
 */
    (
    /**
     * SDKのcontext
     */
    private val sdkContext: PP3CSDKContextIF
) : PP3CS3ResourceAccessorIF {
    /**
     * マルチスレッドで受信して、Objectごとにcallbackを呼ぶ。
     *
     * @param s3Objs ArrayList<PP3CS3Obj>
     * @param callback 受信結果を受け取るcallback
     */
    override fun getMultiObj(
        s3Objs: ArrayList<PP3CS3Obj>,
        callback: (PP3CS3Obj, String?) -> Unit,
    ) {

        // Three worker threads serve the whole list, so with ten objects at most three requests
        // are in flight at once; a new pool is created on each call and shut down before
        // returning.
        val executorService = Executors.newFixedThreadPool(3)

        for (onePP3CS3Obj in s3Objs) {
            // Tasks run in any order and the callback fires on a pool thread, not on the caller's
            // thread, so a callback that touches shared or UI state must handle that itself.
            executorService.execute {
                // fetchAndNotify lives in the companion object, so this accessor is passed in
                // explicitly to reach getObject.
                fetchAndNotify(onePP3CS3Obj, callback, this);
            }
        }

        // shutdown lets queued tasks finish but accepts no new ones; awaitTermination then blocks
        // the caller until every task ends or three minutes pass, whichever comes first.
        executorService.shutdown();
        executorService.awaitTermination(3, TimeUnit.MINUTES);
    }

    /**
     * 指定URLに対して、JSONとして文字列を取得して戻す。
     *
     * @param url String
     * @return String
     */
    @Throws(JSONException::class)
    override fun getObject(
        url: String
    ): String? {

        //======================================================================================
        // オブジェクト取得
        //======================================================================================
        val arrayObjUrl = ServerSetting.url("https://sdk-data.vendor.example/" + url);

        // Returns null when the fetch fails, the status is not 200, or the final URL contains
        // neither .json? nor .json.gz?; otherwise the body text is returned unparsed.
        return S3UrlFetcher.fetchWithHistory(
            sdkContext.applicationContext,
            sdkContext.sharePreferenceAccessor,
            arrayObjUrl,
            ArrayList()
        );
    }

    /**
     * 指定のlistFileからキーリストを取得して、オブジェクトとして戻す。
     *
     * @param listFilePath String
     * @return PP3CS3ObjIndex?
     */
    @Throws(JSONException::class)
    override fun listObjects(listFilePath: String): PP3CS3ObjIndex? {
        // Stays null when no body arrives; a parse problem or a status other than 2000 also resets
        // it to null, so callers only receive indexes whose listing passed these checks.
        var s3Index: PP3CS3ObjIndex? = null

        //======================================================================================
        // オブジェクトリスト取得
        //======================================================================================
        val arrayListFileUrl =
            ServerSetting.url("https://sdk-data.vendor.example/" + listFilePath);

        var resposeString = S3UrlFetcher.fetchWithHistory(
            sdkContext.applicationContext,
            sdkContext.sharePreferenceAccessor,
            arrayListFileUrl,
            ArrayList()
        )

        if (resposeString != null) {
            s3Index = PP3CS3ObjIndex()
            try {
                // A missing or non-numeric status_code, or a missing prefix, throws inside this
                // try and falls to the outer catch, giving null for the whole index.
                val resultJSON = JSONObject(resposeString)

                if (2000 == resultJSON.getInt(
                        "status_code"
                    )
                ) {

                    // ListObject returned status_code 2000.
                    // Create ListObject.
                    s3Index.isTruncated = resultJSON.optBoolean("is_truncated", false)

                    // Get PrefixPath
                    val s3Prefix = resultJSON.getString("prefix")

                    s3Index.prefix = s3Prefix;
                    s3Index.prefix
                    s3Index.isTruncated

                    // Get IndexData.
                    val s3IndexDatas = resultJSON.optJSONArray("files");

                    var oneS3EntityData: PP3CS3IndexDataEntity;

                    var oneS3IndexKeyName: String? = null;
                    var oneS3IndexLastModified: String? = null;

                    if (s3IndexDatas != null) {

                        for (iCount in 0 until s3IndexDatas.length()) {
                            // getJSONObject sits outside the inner try, so one non-object element
                            // in files discards the whole index through the outer catch.
                            val onoS3IndexDataObj = s3IndexDatas.getJSONObject(iCount)
                            oneS3EntityData = PP3CS3IndexDataEntity();

                            // An entry lacking rpath or last_modified is dropped by the catch
                            // below and the loop goes on; for example
                            // [{rpath:a,last_modified:x},{rpath:b}] yields one file.
                            try
                            {
                                // Get key information.
                                oneS3IndexKeyName = onoS3IndexDataObj.getString("rpath")
                                oneS3EntityData.s3Key = oneS3IndexKeyName;

                                // Get Last-Modified.
                                oneS3IndexLastModified =
                                    onoS3IndexDataObj.getString("last_modified")

                                oneS3EntityData.fileLastModified =
                                    oneS3IndexLastModified
                                ;

                                oneS3EntityData.s3Key
                                oneS3EntityData.fileLastModified

                                s3Index.files.add(oneS3EntityData);

                            } catch (e: Exception) {
                                e.message
                            }
                        }
                    }

                } else {
                    // ListObject status_code is not 2000.
                    s3Index = null
                }
            } catch (e: Exception) {
                e.message
                s3Index = null
            }
        }

        return s3Index;
    } // listObjects()

    companion object {
        /**
         * 対象Objectを受信して、Callbackを返す
         *
         * @param s3Obj    PP3CS3Obj
         * @param callback 受信結果を受け取るcallback
         * @param accessor 受信に使うS3ResourceAccessor
         */
        private fun fetchAndNotify(s3Obj: PP3CS3Obj, callback: (PP3CS3Obj, String?) -> Unit, accessor: S3ResourceAccessor) {
            try {
                // If getObject throws, the callback is skipped for this object; an exception
                // thrown inside the callback is also swallowed, so neither case stops the other
                // tasks.
                val appResult: String? = accessor.getObject(s3Obj.url)

                val nowThread = Thread.currentThread()
                val nowThredString =
                    " ### Returned from fetchAndNotify().  #" + Thread.currentThread().id +
                            " #" + nowThread;
                nowThredString.toString()


                callback(s3Obj, appResult)
            } catch (e: Exception) {
                e.message
                val nowThread = Thread.currentThread()
                val nowThredString =
                    " ### Returned from fetchAndNotify().  #" + Thread.currentThread().id +
                            " #" + nowThread;
                nowThredString.toString()
            }
        } // fetchAndNotify()
    }

}
