/*
 * Immutable row of six strings and a list of AchievedServiceItemData, with nothing validated, so
 * any field may be null. getDisplayMonth is a second getter for displayName and returns the same
 * string. The achievedServices list is stored and handed out as the same ArrayList, so changes
 * made through getAchievedServices show in every holder of this row. The whole row serializes
 * because ArrayList and AchievedServiceItemData are both Serializable.
 */
package app.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the rank history (built by RankRepository from rank-inquiry): the month it is keyed by, the month as
 * shown, the rank and its confirmation state, this month's score and earned points, and the services achieved.
 */
public class RankData implements Serializable {
    private final String pid;
    private final String displayName;
    private final String planName;
    private final String planColor;
    private final String currentPointValue;
    private final String nextPointValue;
    /**
     * Holds the caller's list itself; keep it unchanged after construction if the row may be shown
     * or serialized later.
     */
    private final ArrayList<AchievedServiceItemData> achievedServices;

    public RankData(String pid, String displayName, String planName, String planColor, String currentPointValue,
                    String nextPointValue, ArrayList<AchievedServiceItemData> achievedServices) {
        this.pid = pid;
        this.displayName = displayName;
        this.planName = planName;
        this.planColor = planColor;
        this.currentPointValue = currentPointValue;
        this.nextPointValue = nextPointValue;
        this.achievedServices = achievedServices;
    }

    public String getPid() {
        return pid;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The month as shown: the same text as {@link #getDisplayName()}. */
    public String getDisplayMonth() {
        return displayName;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanColor() {
        return planColor;
    }

    public String getCurrentPointValue() {
        return currentPointValue;
    }

    public String getNextPointValue() {
        return nextPointValue;
    }

    public ArrayList<AchievedServiceItemData> getAchievedServices() {
        return achievedServices;
    }
}
