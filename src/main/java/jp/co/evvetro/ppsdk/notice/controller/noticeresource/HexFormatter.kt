/*
 * Formats one byte as exactly two lowercase hex digits, so it can serve as a joinToString
 * transform.
 */
package jp.co.evvetro.ppsdk.notice.controller.noticeresource

internal object HexFormatter : (Byte) -> CharSequence {
    override fun invoke(arg: Byte): CharSequence = "%02x".format(arg)
}
