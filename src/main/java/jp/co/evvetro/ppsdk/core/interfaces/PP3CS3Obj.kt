package jp.co.evvetro.ppsdk.core.interfaces

/**
 * S3 Object Request Obj Class
 */
class PP3CS3Obj(
    val url: String,
    val s3FileLastModified: String
)
