/*
 * Appends each string it is invoked with to the wrapped StringBuilder.
 */
package jp.co.evvetro.ppsdk.core.s3access

/**
 * 文字列ビルダーに文字列を追加するFunction
 */
class AppendToBuilder(private val builder: java.lang.StringBuilder) : Function1<String, Unit> {
  override fun invoke(s: String) {
    builder.append(s)
  }

}
