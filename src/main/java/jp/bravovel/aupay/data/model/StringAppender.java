/*
 * Appends a string and then one character to a caller-supplied StringBuilder, and returns the
 * builder's whole content, including any earlier text.
 */
package jp.bravovel.aupay.data.model;

/**
 * 文字列と文字を繋げたりするStringユーティリティクラスです。
 * ex) appendWithChar(sb, "123", 'A') => "123A"
 */
public abstract class StringAppender {

    /**
     * 文字列の最後に文字を繋げ、指定された文字列の終端に追加
     */
    public static String appendWithChar(StringBuilder sb,
                                        String str,
                                        char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }
}
