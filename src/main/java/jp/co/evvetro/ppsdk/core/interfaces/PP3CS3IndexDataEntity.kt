/*
 * Holds one listed file's key and last-modified text, and the two setters only assign those
 * fields.
 */
package jp.co.evvetro.ppsdk.core.interfaces

/**
 * S3 Index Data Entity Class
 */
class PP3CS3IndexDataEntity {
    var s3Key: String = ""
    var fileLastModified: String = ""

    fun setRelativePath(rpath: String){
        s3Key = rpath
    }

    fun setlastModified(lastModified: String){
        fileLastModified = lastModified
    }
}
