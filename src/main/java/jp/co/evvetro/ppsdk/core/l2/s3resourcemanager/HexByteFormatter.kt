/*
 * Formats a byte as two lowercase hex digits, for joinToString.
 */
package jp.co.evvetro.ppsdk.core.l2.s3resourcemanager

object HexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
