package jp.co.evvetro.ppsdk.core.interfaces

/**
 * S3 Index Object Entity Class
 */
class PP3CS3ObjIndex {
    /**
     * With these defaults, an unfilled index looks complete and empty.
     */
    var isTruncated: Boolean = false
    var prefix: String = ""
    var files: ArrayList<PP3CS3IndexDataEntity> = ArrayList()
}
