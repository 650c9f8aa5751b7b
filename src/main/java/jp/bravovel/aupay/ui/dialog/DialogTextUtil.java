/*
 * Appends the boolean's text, "true" or "false", to base.
 */
package jp.bravovel.aupay.ui.dialog;

public abstract class DialogTextUtil {
    public static String concatFlag(String base, boolean flag) {
        return new StringBuilder(base).append(flag).toString();
    }
}
