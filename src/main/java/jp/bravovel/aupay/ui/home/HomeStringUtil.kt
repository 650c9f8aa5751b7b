package jp.bravovel.aupay.ui.home

import kotlin.jvm.internal.Intrinsics

object HomeStringUtil {
    /** Checks that [value] is not null (reported as [name]), then joins [head] and [tail]. */
    @JvmStatic
    fun concat(value: String?, name: String, head: String, tail: String): String {
        // Throws when value is null, although value itself never appears in the returned string.
        Intrinsics.checkNotNullParameter(value, name)
        val sb = StringBuilder(head)
        sb.append(tail)
        return sb.toString()
    }
}
