/*
 * Turns text marked with ##(r)…(r)##, ##(lp)…(lp)##@@param@@ and ##(lpr)…(lpr)##@@param@@ into
 * plain text plus styled spans. createTextSpanData picks the earliest remaining tag and strips its
 * markers. It records the span's range in the stripped text, with the parameter for links, and
 * then recurses until no tag is left, leaving the result in editText. getSpannableStringBuilder
 * applies the recorded spans to editText, so it must run after createTextSpanData. Spans pile up
 * across calls until clearTextSpanDataList is called.
 */
package jp.bravovel.aupay.util.parse

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import jp.bravovel.aupay.R
import timber.log.Timber

/**
 * 文字列に含まれるタグを変換し
 * SpannableStringBuilderで装飾された文字列に復元するためのクラス
 *
 * 対応スタイル
 * - red
 * - link params
 */
@Suppress("TooManyFunctions")
class ConvertTagStringParser {

    /**
     * Stripped text from the latest createTextSpanData call, which getSpannableStringBuilder uses
     * as its base text.
     */
    private lateinit var editText: String
    /**
     * Tag chosen by the last match call, or NONE when nothing matched.
     */
    private lateinit var firstTag: TextStringTag
    /**
     * Index from which setSpanData looks for the next tag's markers; it is reset to 0 once a
     * string has no tags left.
     */
    private var startSpanIndex = 0
    /**
     * Spans gathered so far, with indexes into editText; only clearTextSpanDataList empties it.
     */
    private var textSpanDataList = mutableListOf<TextSpanData>()

    init {
        editText = ""
        firstTag = TextStringTag.NONE
    }

    private fun clearProcessTag() = Timber.d("clearProcessTag()").also {
        firstTag = TextStringTag.NONE
    }

    /**
     * Keeps whichever of the new match and the previous best starts first. firstTag is set only
     * when the new match wins or there was no previous one, so a tie keeps the previous match. A
     * null new match returns oldResult unchanged.
     */
    private fun isFirstMatch(
        matchResult: MatchResult?,
        tag: TextStringTag,
        oldResult: MatchResult?,
    ): MatchResult? {
        Timber.d("isFirstMatch() $tag")
        return matchResult?.let { found ->
            oldResult?.let { result ->
                val firstStart = result.range.first
                val resultStart = found.range.first
                Timber.d("firstStart $firstStart")
                Timber.d("resultStart $resultStart")
                if (firstStart > resultStart) {
                    found.also { firstTag = tag }
                } else {
                    result
                }
            } ?: found.also {
                Timber.d("result() ${found.range.first}")
                firstTag = tag
            }
        } ?: oldResult
    }

    /**
     * Since . does not match line breaks, a tagged segment that spans lines is not found.
     */
    private fun match(text: String): MatchResult? {
        Timber.d("match()")
        clearProcessTag()
        // 一番手前にあるタグを firstTag として選ぶ
        return isFirstMatch(
            "${TextStringTag.RED.regStartTag}(.+?)${TextStringTag.RED.regEndTag}".toRegex().find(text),
            TextStringTag.RED,
            null
        )
            .let {
                isFirstMatch(
                    "${TextStringTag.LINK_PARAMS.regStartTag}(.+?)${TextStringTag.LINK_PARAMS.regEndTag}"
                        .toRegex().find(text),
                    TextStringTag.LINK_PARAMS,
                    it
                )
            }.let {
                isFirstMatch(
                    "${TextStringTag.LINK_PARAMS_RED.regStartTag}(.+?)${TextStringTag.LINK_PARAMS_RED.regEndTag}"
                        .toRegex().find(text),
                    TextStringTag.LINK_PARAMS_RED,
                    it
                )
            }
    }

    /**
     * Example: for "Pay ##(r)now(r)## here" start is 4. Removing ##(r) gives "Pay now(r)## here",
     * where (r)## sits at 7, so the span is 4..7 over "now" in the returned "Pay now here".
     */
    private fun setSpanData(tag: TextStringTag, text: String): String {
        Timber.d("setSpanData() $tag")

        val start = text.indexOf(tag.startTag, startSpanIndex)
        Timber.d("start() $start")
        val end = text.indexOf(tag.endTag, startSpanIndex)
        Timber.d("end() $end")

        val textSpanData = TextSpanData().apply {
            type = tag.type
        }

        when (tag.type) {
            TextStringTag.LINK_PARAMS.type, TextStringTag.LINK_PARAMS_RED.type -> {
                // For "See ##(lp)terms(lp)##@@u1@@!" end is 15 and startParam is 23, so the next
                // @@ at 25 yields outUrl "u1". The end-tag regex later removes "(lp)##@@u1@@" as a
                // whole, giving "See terms!" with span 4..9.
                val startParam = end + tag.endTag.length

                Timber.d("startParam:$startParam")

                val afterParam = text.indexOf("@@", startParam)

                Timber.d("afterParam:$afterParam")

                if (afterParam == -1) {
                    // 引数にミスがあるときは何もせず返す
                    return text
                }

                val outUrl = text.substring(startParam, afterParam)

                Timber.d("outUrl:$outUrl")

                textSpanData.outUrl = outUrl
            }
        }

        // replaceFirst removes the first occurrence anywhere in the string, which is the chosen
        // tag because match picked the earliest remaining one.
        val newString = text.replaceFirst(tag.regStartTag.toRegex(), "")
        // This search runs after the start marker is gone, so newEnd is already the exclusive end
        // index in the stripped text.
        val newEnd = newString.indexOf(tag.endTag, startSpanIndex)
        Timber.d("end $newEnd")
        val replaceString = newString.replaceFirst(tag.regEndTag.toRegex(), "")

        textSpanData.startIndex = start
        textSpanData.endIndex = newEnd
        textSpanDataList.add(textSpanData)

        // The next marker search begins one past this span's start.
        startSpanIndex = start + 1

        return replaceString
    }

    /**
     * Call this before reusing the parser for another string, or the old spans are applied to the
     * new text.
     */
    fun clearTextSpanDataList() = Timber.d("clearTextSpanDataList()")
        .also { textSpanDataList.clear() }

    /**
     * Returns the text with the recognized tags removed, using one recursion level per tag
     * removed.
     */
    fun createTextSpanData(text: String): String {
        Timber.d("createTextSpanData()")
        val foundRe = match(text)
        Timber.d(" firstTag $firstTag")

        return (foundRe?.let {
            setSpanData(firstTag, text).also { editText = it }
                .let { createTextSpanData(editText) }
        } ?: let {
            startSpanIndex = 0
            text.also { editText = it }
        })
    }

    /**
     * Any span whose range does not fit the text makes setSpan throw IndexOutOfBoundsException;
     * that exception is logged and only that span is skipped.
     */
    fun getSpannableStringBuilder(context: Context, callback: Callback): SpannableStringBuilder {
        Timber.d("getSpannableStringBuilder()")
        val spannableStringBuilder = SpannableStringBuilder()
            .append(editText)

        textSpanDataList.forEach { textSpanData ->
            try {
                val start = textSpanData.startIndex
                val end = textSpanData.endIndex

                Timber.d("start $start")
                Timber.d("end $end")

                when (textSpanData.type) {
                    TextStringTag.RED.type -> {
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                context,
                                R.color.jp_bravovel_aupay_red
                            )
                        )
                            .let {
                                spannableStringBuilder.setSpan(
                                    it,
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                    }

                    TextStringTag.LINK_PARAMS.type,
                    TextStringTag.LINK_PARAMS_RED.type -> {
                        // outUrl is captured here, so a tap passes this span's own parsed
                        // parameter to the callback.
                        val outUrl = textSpanData.outUrl
                        object : ClickableSpan() {
                            override fun onClick(textView: View) {
                                Timber.d("onClick(): $outUrl")
                                callback.onLinkTap(outUrl)
                            }

                            /**
                             * The link color depends on the tag, the link color resource for lp
                             * and red for lpr, and both are drawn underlined.
                             */
                            override fun updateDrawState(ds: TextPaint) {

                                when (textSpanData.type) {
                                    TextStringTag.LINK_PARAMS.type -> {
                                        ds.color = ContextCompat.getColor(
                                            context,
                                            R.color.jp_bravovel_aupay_qr_settlement_point_exclusion_details_link
                                        )
                                    }
                                    TextStringTag.LINK_PARAMS_RED.type -> {
                                        ds.color = ContextCompat.getColor(
                                            context,
                                            R.color.jp_bravovel_aupay_red
                                        )
                                    }
                                }
                                ds.isUnderlineText = true
                            }
                        }
                            .let {
                                spannableStringBuilder.setSpan(
                                    it,
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
                Timber.d("IndexOutOfBoundsException ${e.message}")
            }
        }
        return spannableStringBuilder
    }

    enum class TextStringTag(
        val type: Int,
        val startTag: String,
        val endTag: String,
        val regStartTag: String,
        val regEndTag: String
    ) {
        NONE(0, "", "", "", ""),
        RED(1, "##(r)", "(r)##", "##\\(r\\)", "\\(r\\)##"),
        LINK_PARAMS(2, "##(lp)", "(lp)##@@", "##\\(lp\\)", "\\(lp\\)##@@(.+?)@@"),
        LINK_PARAMS_RED(3, "##(lpr)", "(lpr)##@@", "##\\(lpr\\)", "\\(lpr\\)##@@(.+?)@@")
    }

    /**
     * startIndex is inclusive and endIndex is exclusive, both positions in the final stripped
     * text; outUrl stays empty for RED spans.
     */
    class TextSpanData {
        var type: Int = 0
        var startIndex: Int = 0
        var endIndex: Int = 0
        var outUrl: String = ""
    }

    /**
     * Receives the parameter of a tapped lp or lpr span.
     */
    interface Callback {
        fun onLinkTap(outUrl: String)
    }

}
