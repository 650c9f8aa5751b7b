/*
 * Joins two strings by appending b to a with a StringBuilder.
 */
package jp.bravovel.aupay.ui.agreement;

public abstract class AgreementTextUtil {
    public static String concat(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }
}
