/*
 * Serializable point value with a display label and unit, formatted according to the locale.
 */
package app.common;

import java.io.Serializable;
import java.text.NumberFormat;

public class PointAmount implements Serializable {
    private Integer amount;
    private String label;
    private String unit;

    public PointAmount(Integer amount, String label, String unit) {
        this.amount = amount;
        this.label = label;
        this.unit = unit;
    }

    public String getLabel() {
        // A null label is shown as a dash, so the view never receives null.
        if (this.label != null) {
            return this.label;
        }
        return "-";
    }

    public String getUnit() {
        return this.unit;
    }

    /**
     * Uses the default locale's digit grouping; for example, 12345 becomes "12,345" in many
     * locales. A null amount makes format throw, and the exception is caught and returns an empty
     * string.
     */
    public String getFormattedAmount() {
        NumberFormat format = NumberFormat.getNumberInstance();
        try {
            return format.format(this.amount);
        } catch (Exception e) {
            return "";
        }
    }
}
