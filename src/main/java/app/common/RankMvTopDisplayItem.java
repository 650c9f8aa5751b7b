/*
 * Immutable display holder with two strings and an int. Unlike the other rank classes it is not
 * Serializable, so it cannot be stored in a Bundle as a Serializable.
 */
package app.common;

/**
 * Top of the rank screen: the header text (the target month) and the badge with the target rank and its score.
 */
public class RankMvTopDisplayItem {
    private final String headerText;
    private final String badgeRank;
    private final int badgeLabel;

    public RankMvTopDisplayItem(String headerText, String badgeRank, int badgeLabel) {
        this.headerText = headerText;
        this.badgeRank = badgeRank;
        this.badgeLabel = badgeLabel;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getBadgeRank() {
        return badgeRank;
    }

    public int getBadgeLabel() {
        return badgeLabel;
    }
}
