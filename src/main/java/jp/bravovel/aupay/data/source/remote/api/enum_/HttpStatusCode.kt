/*
 * TIMEOUT uses 0, which no real HTTP response carries as its status.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * HTTP status code
 */
enum class HttpStatusCode(val code: Int) {

    OK(200),
    CREATED(201),
    TIMEOUT(0),
    UNAVAILABLE(503)
}
