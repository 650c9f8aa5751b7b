/*
 * Immutable holder of a name, a list of SimpleRecord entries and a summary string. The list is
 * stored and returned as given, not copied, so whoever passes it in and whoever reads it share one
 * ArrayList.
 */
package app.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Content of the rank benefit dialog: the name the title is built from, one record per rank (name, score boundary,
 * achievement bonus, winners, draw bonus) and the summary (the continuous bonus).
 */
public class RankBenefit implements Serializable {
    private final String rankName;
    private final ArrayList<SimpleRecord> benefits;
    private final String summary;

    public RankBenefit(String rankName, ArrayList<SimpleRecord> benefits, String summary) {
        this.rankName = rankName;
        this.benefits = benefits;
        this.summary = summary;
    }

    public String getRankName() {
        return rankName;
    }

    public ArrayList<SimpleRecord> getBenefits() {
        return benefits;
    }

    public String getSummary() {
        return summary;
    }
}
