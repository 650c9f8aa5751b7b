/*
 * Downloads ad content over HTTP into a per-content folder under the app's files or cache path,
 * and keeps that folder as a bounded cache. startDownload names the target file after the SHA-256
 * of the URL plus its extension, then starts a DownloadImageTask thread. That thread trims the
 * cache, skips the network when the target already exists, streams the body to disk and passes a
 * Response to the listener registered through init. Files that are ready are appended to
 * prepareAdList. contentsUrl, downloadFile and listener are fields the thread reads while it runs,
 * so they must be set before start().
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

/**
 * contentDir is the folder name below "adfurikun/", and isFiles picks the app's files path (true)
 * or cache path (false) as the base.
 */
class AdfurikunAdDownloadManager(val contentDir: String, val isFiles: Boolean = true) {

    /**
     * One result per download; responseCode stays -1 unless a response is read, sizes are in
     * bytes, elapsedTime is in seconds and downloadSpeed is in MiB per second.
     */
    data class Response(
        var isSuccess: Boolean = false,
        var isCached: Boolean = false,
        var responseCode: Int = -1,
        var contentsUrl: String = "",
        var contentsSize: Int = 0,
        var downloadedContentsSize: Int = 0,
        var elapsedTime: Float = 0f,
        var downloadSpeed: Float = 0f,
        var errorMessage: String = "",
        var contentFilePath: File? = null
    )

    interface Listener {
        @Throws(JSONException::class)
        fun onDownloadFinish(response: Response)
    }

    private var listener: Listener? = null
    private var contentsUrl: String = ""
    private var adDownloadPath: String = ""
    /**
     * A value of 0 or less turns the count limit off, since both eviction methods check
     * maxCacheCount > 0.
     */
    private var maxCacheCount = MAXIMUM_AD_CACHE
    /**
     * Bytes of free space to keep; the default is 50 × 1048576, the same unit init produces from
     * its megabyte argument.
     */
    private var enoughFreeSpace = 52428800L
    private var downloadFile: File? = null
    private var downloadTask: DownloadImageTask? = null

    /**
     * Entries are appended without a duplicate check, so the same file can appear twice if it is
     * both found by setupValidAdCacheDownloadedFile and downloaded.
     */
    val prepareAdList: ArrayList<File> = ArrayList()

    fun destroy() {
        prepareAdList.clear()
        downloadFile = null
        listener = null
        // interrupt() only sets the thread's flag; the copy loop does not check it.
        downloadTask?.interrupt()
        downloadTask = null
    }

    /**
     * Returns a new list holding only entries that are still regular files, which drops files
     * removed by eviction; prepareAdList itself is left unchanged.
     */
    fun existPrepareAdList(): ArrayList<File> {
        val prepareFiles = ArrayList<File>()

        try {
            for (file in prepareAdList) {
                if (file.isFile) {
                    prepareFiles.add(file)
                }
            }
        } catch (e: Exception) {
        }

        return prepareFiles
    }

    /************************************************************
     * Ad Download Function
     ***********************************************************/

    fun createAdDownloadPath() {
        // The result of mkdirs is ignored; adDownloadPath is set whether or not the folder could
        // be created.
        val fileDir = getAdDownloadPath(contentDir, isFiles)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        adDownloadPath = fileDir.absolutePath
    }

    fun startDownload(url: String) {
        contentsUrl = url

        val dir = getAdDownloadPath(contentDir, isFiles)

        if (!dir.exists()) {
            dir.mkdirs()
        }

        createAdDownloadPath()

        adDownloadPath = dir.absolutePath

        // The name is built the same way as in setupValidAdCacheDownloadedFile, so a finished
        // download is found again by that lookup.
        val ext = getFileExtensionSuffix(url)
        val hashedUrl = GlossomAdsUtils.convertToSHA256(url)
        downloadFile = File(dir.toString() + "/" + hashedUrl + "." + ext)
        // Each call starts a new thread and overwrites downloadTask; a thread already running is
        // not stopped.
        downloadTask = DownloadImageTask().apply { start() }
    }

    /**
     * Returns false before startDownload and after destroy, because downloadFile is null then.
     */
    fun isDownloaded(): Boolean {
        downloadFile?.let {
            return it.isFile
        }
        return false
    }

    /**
     * Returns the cached file and records it in prepareAdList on a hit; on a miss it returns null
     * and changes nothing.
     */
    fun setupValidAdCacheDownloadedFile(imageUrl: String): File? {
        createAdDownloadPath()
        val ext = getFileExtensionSuffix(imageUrl)
        val hashedUrl = GlossomAdsUtils.convertToSHA256(imageUrl)
        val downloadFile = File("$adDownloadPath/$hashedUrl.$ext")

        if (downloadFile.isFile) {
            prepareAdList.add(downloadFile)
            return downloadFile
        }
        return null
    }

    // ****************************** cache file *****************************

    fun init(listener: Listener?, enoughFreeSpace: Int?, maxCacheCount: Int?) {
        // Arguments given as null keep the current values; the listener is replaced even when
        // null.
        try {
            enoughFreeSpace?.let {
                // Megabytes to bytes, e.g. 100 becomes 104857600.
                this.enoughFreeSpace = it * 1048576L
            }
            maxCacheCount?.let {
                this.maxCacheCount = it
            }
            this.listener = listener
            createAdDownloadPath()
            // With nextContentsSize 0, only the free-space threshold and the count limit can
            // trigger deletion.
            deleteAdCacheNotEnoughMemoryOrCountLimit(0)
        } catch (e: JSONException) {
        }
    }

    /**
     * 残りの空き容量が enough_free_space以下の時、またはキャッシュ件数が上限を超えた時、動画キャッシュを削除する。
     */
    fun deleteAdCacheNotEnoughMemoryOrCountLimit(nextContentsSize: Long) {

        // Free space is read again on every recursive call, so each deletion is measured before
        // the next one is decided.
        val freeSpace = FileUtil.getDataFreeSpace()

        try {
            val dir = getAdDownloadPath(contentDir, isFiles)
            val contentFiles = dir.listFiles()

            // Evicts when free space is at or below enoughFreeSpace, at or below the incoming
            // size, or when the count is over the limit. With a limit of 20, 22 entries and enough
            // space, it deletes twice and stops at 20. An empty folder makes first() throw
            // NoSuchElementException, which the catch absorbs and which ends the recursion.
            if ( !(freeSpace > enoughFreeSpace && freeSpace > nextContentsSize) ||
                 (maxCacheCount > 0 && (contentFiles?.size ?: 0) > maxCacheCount) ) {
                contentFiles?.let {
                    it.sortedBy { file -> file.lastModified() }.first().let { deleteFile ->
                        LogUtil.v("adfurikun", "before delete content count: " + dir.listFiles()?.size)
                        FileUtil.deleteContentInfoLog(deleteFile)
                        // Entries may be folders, so the whole tree is removed.
                        deleteFile.deleteRecursively()
                        LogUtil.v("adfurikun", "after delete content count: " + (dir.listFiles()?.size ?: 0))
                        deleteAdCacheNotEnoughMemoryOrCountLimit(nextContentsSize)
                    }
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * キャッシュ件数が上限を超えている場合、最終更新日時が最も古いキャッシュを削除する。
     */
    fun deleteAdCache() {
        // Removes at most one entry per call. With a limit of 20 and 22 entries, one call leaves
        // 21.
        try {
            val dir = getAdDownloadPath(contentDir, isFiles)
            val contentFiles = dir.listFiles()
            if (contentFiles != null) {
                if (maxCacheCount > 0 && contentFiles.size > maxCacheCount) {
                    contentFiles.sortedBy { it.lastModified() }.first().let { deleteFile ->
                        LogUtil.v("adfurikun", "before delete content count: " + (dir.listFiles()?.size ?: 0))
                        FileUtil.deleteContentInfoLog(deleteFile)
                        deleteFile.deleteRecursively()
                        LogUtil.v("adfurikun", "after delete content count: " + (dir.listFiles()?.size ?: 0))
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    inner class DownloadImageTask : Thread() {
        private var start = 0L
        private fun performDownload() {
            start = System.currentTimeMillis()

            val adDownloadResponse = Response()
            adDownloadResponse.contentsUrl = contentsUrl

            var urlConnection: HttpURLConnection? = null
            var inputStream: InputStream? = null
            var bufferedInputStream: BufferedInputStream? = null
            var output: BufferedOutputStream? = null

            try {
                deleteAdCache()
                // If the target file already exists, the response is marked cached and no request
                // is made.
                if (!isDownloaded()) {
                    if (AdfurikunSdk.isConnected()) {
                        val url = URL(contentsUrl)
                        urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                        // Both values are milliseconds, so connecting and reading may each wait up
                        // to 20 s.
                        urlConnection.readTimeout = CONNECTION_TIMEOUT_SEC
                        urlConnection.connectTimeout = READ_TIMEOUT_SEC
                        urlConnection.doInput = true
                        urlConnection.instanceFollowRedirects = true
                        urlConnection.connect()
                        adDownloadResponse.responseCode = urlConnection.responseCode
                        // contentLength is -1 when the server sends no length.
                        adDownloadResponse.contentsSize = urlConnection.contentLength

                        // Evicts again with the expected body size before writing, so the
                        // free-space check covers the incoming file.
                        deleteAdCacheNotEnoughMemoryOrCountLimit(adDownloadResponse.contentsSize.toLong())

                        inputStream = urlConnection.inputStream
                        bufferedInputStream = BufferedInputStream(inputStream)
                        // Gives about 1 KiB of buffer per whole MiB of body. A 5 MiB body gets
                        // 5120 bytes. A body under 1 MiB, or of unknown length (-1 / 1048576 = 0),
                        // gets 1024 bytes.
                        var bufferSize = urlConnection.contentLength / 1048576
                        if (bufferSize == 0) bufferSize = 1
                        output = BufferedOutputStream(FileOutputStream(downloadFile))
                        val data = ByteArray(bufferSize * 1024)
                        var templen: Int
                        while (bufferedInputStream.read(data).also { templen = it } > 0) {
                            output.write(data, 0, templen)
                        }
                        output.flush()
                        // Reports the header length, not a count of the bytes written.
                        adDownloadResponse.downloadedContentsSize = urlConnection.contentLength
                        adDownloadResponse.isSuccess = true
                    } else {
                        // With no connection, a 503 code and the offline message are reported and
                        // isSuccess stays false.
                        adDownloadResponse.responseCode = HttpURLConnection.HTTP_UNAVAILABLE
                        adDownloadResponse.errorMessage = NETWORK_OFFLINE
                    }
                } else {
                    adDownloadResponse.isCached = true
                }
            } catch (e: SocketTimeoutException) {
                adDownloadResponse.errorMessage = NETWORK_TIMEOUT
            } catch (e: StackOverflowError) {
                adDownloadResponse.errorMessage = e.message ?: ""
            } catch (e: OutOfMemoryError) {
                adDownloadResponse.errorMessage = e.message ?: ""
            } catch (e: Exception) {
                adDownloadResponse.errorMessage = GlossomAdsUtils.printStackTrace(e)
                // For an HTTP error status, getInputStream throws, so the server's error body
                // replaces the stack trace as errorMessage. A null errorStream makes the reader
                // fail, and the inner catch records that instead.
                urlConnection?.let {
                    var reader: BufferedReader? = null
                    try {
                        adDownloadResponse.downloadedContentsSize = it.contentLength
                        adDownloadResponse.responseCode = it.responseCode
                        reader = BufferedReader(InputStreamReader(it.errorStream))
                        val builder = StringBuilder()
                        var line: String?
                        while (reader.readLine().also { read -> line = read } != null) {
                            builder.append(line)
                        }
                        adDownloadResponse.errorMessage = builder.toString()
                    } catch (e1: Exception) {
                        adDownloadResponse.errorMessage = GlossomAdsUtils.printStackTrace(e1)
                    } finally {
                        reader?.close()
                    }
                }
            } finally {
                inputStream?.close()
                bufferedInputStream?.close()
                output?.close()
                // Removes a partly written file so that isDownloaded does not later treat it as
                // cached.
                if (output != null && !adDownloadResponse.isSuccess) {
                    downloadFile?.delete()
                }
                urlConnection?.disconnect()
            }

            val end = System.currentTimeMillis()
            // Milliseconds to seconds.
            adDownloadResponse.elapsedTime = (end - start) / 1000f
            if (adDownloadResponse.downloadedContentsSize < 0) {
                adDownloadResponse.downloadedContentsSize = 0
            }
            if (adDownloadResponse.downloadedContentsSize > 0) {
                // MiB divided by seconds: 10485760 bytes in 2 s gives 10 / 2 = 5.
                adDownloadResponse.downloadSpeed = 1f / adDownloadResponse.elapsedTime * (adDownloadResponse.downloadedContentsSize.toFloat() / 1024f / 1024f)
            }

            // Both a fresh download and a cache hit expose the file and add it to prepareAdList.
            if (adDownloadResponse.isCached || adDownloadResponse.isSuccess) {
                adDownloadResponse.contentFilePath = downloadFile
                downloadFile?.let { prepareAdList.add(it) }
            }

            // The listener is read here, so a destroy() before this point drops the result. A
            // JSONException from the callback is caught here, and run's finally still clears
            // downloadTask.
            try {
                listener?.onDownloadFinish(adDownloadResponse)
            } catch (e: JSONException) {
            }
        }

        override fun run() {
            try {
                performDownload()
            } finally {
                this@AdfurikunAdDownloadManager.downloadTask = null
            }
        }
    }


    /*
     *  メンバ、静的関数
     */
    companion object {
        /**
         * Values are milliseconds, as the HttpURLConnection timeout setters expect.
         */
        const val CONNECTION_TIMEOUT_SEC = 20000
        const val READ_TIMEOUT_SEC = 20000

        const val NETWORK_TIMEOUT = "network is timeout"
        const val NETWORK_OFFLINE = "network is offline"

        const val MAXIMUM_AD_CACHE = 20

        /**
         * キャッシュファイルの作成ディレクトリ取得
         *
         * @param contentDir コンテンツのディレクトリ名
         * @param isFiles trueの場合filesPath、falseの場合cachePathを基点とする
         * @return ファイル格納場所
         */
        @JvmStatic
        fun getAdDownloadPath(contentDir: String, isFiles: Boolean = true): File {
            val builder = StringBuilder()
            try {
                // If appInfo is null, StringBuilder appends the text "null", which gives the
                // relative path "null/adfurikun/<contentDir>/".
                builder.append(if (isFiles) AdfurikunSdk.appInfo?.filesPath else AdfurikunSdk.appInfo?.cachePath)
                builder.append("/adfurikun/")
                builder.append(contentDir)
                builder.append("/")
            } catch (e: Exception) {
            }
            // The result looks like "<base>/adfurikun/<contentDir>/".
            return File(builder.toString())
        }

        /**
         * ファイル名から拡張子の抽出
         */
        @JvmStatic
        fun getFileExtensionSuffix(fileName: String?): String {

            // "movie.mp4" gives "mp4" and "a.tar.gz" gives "gz"; null, blank or dotless input
            // gives "".
            if (!fileName.isNullOrBlank()) {
                val pos = fileName.lastIndexOf(".")
                if (pos != -1) {
                    return fileName.substring(pos + 1)
                }
            }
            return ""
        }

        /**
         * ファイルの最終更新日の更新
         */
        @JvmStatic
        fun setLastModified(files: ArrayList<File>?) {
            // Setting lastModified to now moves these files to the back of the oldest-first
            // eviction order. Non-file entries are skipped.
            try {
                files?.let {
                    val now = System.currentTimeMillis()
                    for (file in it) {
                        if (file.isFile) {
                            file.setLastModified(now)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * キャッシュファイル名をJSONに変換する
         */
        @JvmStatic
        fun convertContentsCacheFileJsonObject(file: File?): JSONObject? {
            // The name after the last "/" becomes the value, so ".../abc.mp4" gives
            // {"key":"contents_cache_file","value":"abc.mp4"}. A null file gives null.
            try {
                file?.let {
                    it.toString().split("/").lastOrNull()?.let { name ->
                        return JSONObject().put("key", "contents_cache_file").put("value", name)
                    }
                }
            } catch (e: Exception) {
            }
            return null
        }

        /**
         * 動画ユーザキャッシュ削除
         */
        @JvmStatic
        fun deleteAdCacheAll(contentDir: String, isFiles: Boolean = true) {
            // Deletes the folder's entries but keeps the folder itself. It stops at the first
            // failed delete, and File.delete fails on non-empty folders, so later entries can
            // remain.
            try {
                getAdDownloadPath(contentDir, isFiles).let { dir ->
                    dir.listFiles()?.let {
                        for (file in it) {
                            if (!file.delete()) {
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
