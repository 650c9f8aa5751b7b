/*
 * Immutable record of three strings with no checks, so any of them may be null. getValue and
 * getSubtitle are second names for the gift code and the error text, so each pair of getters
 * always returns the same string.
 */
package app.common;

import java.io.Serializable;

/**
 * One gift code that could not be exchanged: the reason, the campaign title and the code. Passed
 * between the gift code screens in their arguments, so it is Serializable.
 */
public class PointSummary implements Serializable {
    private final String errorText;
    private final String title;
    private final String giftCode;

    public PointSummary(String errorText, String title, String giftCode) {
        this.errorText = errorText;
        this.title = title;
        this.giftCode = giftCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getTitle() {
        return title;
    }

    public String getGiftCode() {
        return giftCode;
    }

    /** The row's value: the gift code. */
    public String getValue() {
        return giftCode;
    }

    /** The row's subtitle: why the code was not exchanged. */
    public String getSubtitle() {
        return errorText;
    }
}
