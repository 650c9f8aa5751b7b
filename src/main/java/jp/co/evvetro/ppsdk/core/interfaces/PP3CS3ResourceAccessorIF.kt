/*
 * Declares S3 reads: listing an index file, fetching one object by URL, and fetching many with a
 * callback for each object and response.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import org.json.JSONException

interface PP3CS3ResourceAccessorIF {
    @Throws(JSONException::class)
    fun listObjects(listFilePath:String): PP3CS3ObjIndex?
    @Throws(JSONException::class)
    fun getObject(url: String): String?
    @Throws(InterruptedException::class)
    fun getMultiObj(s3Objs:ArrayList<PP3CS3Obj>, callback: (obj:PP3CS3Obj, response: String?)->Unit)
}
