/*
 * Lists font files; each constant carries its font's file name.
 */
package jp.bravovel.aupay.util.helper

enum class FontType(val fileName: String) {
    JOST_REGULAR("Jost-Regular.ttf"),
}
