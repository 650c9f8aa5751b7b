/*
 * Immutable three-string record whose fields are set once by the constructor. It holds nothing but
 * Strings, so it serializes as part of a RankData list.
 */
package app.common;

import java.io.Serializable;

/**
 * One achieved service of a rank history row: the date it was used, the service name and the score it gave, shown as
 * a label / value / unit triple.
 */
public class AchievedServiceItemData implements Serializable {
    private final String label;
    private final String value;
    private final String unit;

    public AchievedServiceItemData(String label, String value, String unit) {
        this.label = label;
        this.value = value;
        this.unit = unit;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
