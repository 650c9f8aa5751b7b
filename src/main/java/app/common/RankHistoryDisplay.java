/*
 * Bundles what one rank-history view shows: a title, a subtitle, a rank level, the current and
 * previous RankHistoryListItem, and the achieved text. The constructor sets every value once, and
 * since the class has no setters it never changes them afterwards.
 */
package app.common;

import jp.zenrador.myponta.data.entity.apientity.RankHistoryListItem;

public class RankHistoryDisplay {
    private String title;
    private int rankLevel;
    private String subtitle;
    private RankHistoryListItem currentItem;
    private String achievedText;
    private RankHistoryListItem previousItem;

    /**
     * Each argument is stored as given, and the list items are kept by reference.
     */
    public RankHistoryDisplay(String title, int rankLevel, String subtitle, RankHistoryListItem currentItem, String achievedText, RankHistoryListItem previousItem){
        this.title = title;
        this.rankLevel = rankLevel;
        this.subtitle = subtitle;
        this.currentItem = currentItem;
        this.achievedText = achievedText;
        this.previousItem = previousItem;
    }

    public int getRankLevel() {
        return rankLevel;
    }

    public RankHistoryListItem getCurrentItem() {
        return currentItem;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public RankHistoryListItem getPreviousItem() {
        return previousItem;
    }

    public String getAchievedText() {
        return achievedText;
    }

    public String getTitle() {
        return title;
    }
}
