package app.common;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointGroupList;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointListItem;

import app.util.ViewUtils;

/**
 * Wraps a bonus-point coupon list item with its display fields and tracks which of its groups have
 * been entered. The groups are read from the wrapped item. A group counts as entered when its
 * entryStatus is "1" or when its groupId was recorded through addEnteredId. isComplete compares
 * the count of entered groups with requiredCount, so its answer depends on both the server status
 * and the locally added ids.
 */
public class CouponBonusPointItem implements Serializable {

    private final String actionUrl;
    private final String caption;
    private final String code;
    private final String date;
    private final String description;
    private final String imageUrl;
    private final CouponBonusPointListItem item;
    private final int limit;
    private final String linkUrl;
    private final String name;
    private final boolean redeemable;
    private final int requiredCount;
    private final List rewards;
    private final String subtitle;
    private final String title;
    private final String validLabel;
    /**
     * Holds group ids that were entered locally. It is not set by the constructor, so each new
     * instance starts with none.
     */
    private List enteredIds = new ArrayList();

    public CouponBonusPointItem(CouponBonusPointListItem item, String name, String caption, String date, String title, String subtitle, String code, String validLabel, String description, int requiredCount, String imageUrl, String actionUrl, String linkUrl, boolean redeemable, int limit, List rewards) {
        this.item = item;
        this.name = name;
        this.caption = caption;
        this.date = date;
        this.title = title;
        this.subtitle = subtitle;
        this.redeemable = redeemable;
        this.limit = limit;
        this.rewards = rewards;
        this.code = code;
        this.validLabel = validLabel;
        this.description = description;
        this.requiredCount = requiredCount;
        this.imageUrl = imageUrl;
        this.actionUrl = actionUrl;
        this.linkUrl = linkUrl;
    }

    /**
     * Counts only groups that have a non-blank entryStatus and are entered; a group with a blank
     * status is skipped even if its id was added locally. Example: with three groups whose
     * statuses are "1", "0" and blank, and the blank group's id in enteredIds, the result is 1.
     * With at most one group it inspects index 0 only.
     */
    private int countEnteredGroups() {
        int entered = 0;
        if (hasMultipleGroups()) {
            for (int i = 0; i < getGroups().size(); i++) {
                if (hasEntryStatus(i) && isGroupEntered(i)) {
                    entered++;
                }
            }
            return entered;
        } else if (hasEntryStatus(0) && isGroupEntered(0)) {
            return 1;
        } else {
            return 0;
        }
    }

    public void addEnteredId(String id) {
        this.enteredIds.add(id);
    }

    public boolean containsEnteredId(String id) {
        return this.enteredIds.contains(id);
    }

    public String getDate() {
        return this.date;
    }

    public String getCode() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Reads the group list from the wrapped item on every call, and each position-based method
     * below indexes into that list.
     */
    public List getGroups() {
        return this.item.getCouponBonusPointGroupLists();
    }

    public CouponBonusPointListItem getItem() {
        return this.item;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public int getRequiredCount() {
        return this.requiredCount;
    }

    /**
     * Reformats a 14-digit yyyyMMddHHmmss string into yyyy/MM/dd HH:mm through ViewUtils, with two
     * spaces between the date and the time.
     */
    public String getFormattedDate() {
        return ViewUtils.formatDate(this.date, "yyyyMMddHHmmss", "yyyy/MM/dd  HH:mm");
    }

    public String getName() {
        return this.name;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getLimit() {
        return this.limit;
    }

    public CouponBonusPointGroupList getFirstGroup() {
        return (CouponBonusPointGroupList) getGroups().get(0);
    }

    public List getRewards() {
        return this.rewards;
    }

    public String getCaption() {
        return this.caption;
    }

    public boolean isRedeemable() {
        return this.redeemable;
    }

    /**
     * The server status is checked first; only when it is not "1" does the method fall back to
     * looking up the group's groupId among the locally entered ids.
     */
    public boolean isGroupEntered(int position) {
        // entryStatus "1" means the group has already been entered
        if ("1".equals(((CouponBonusPointGroupList) getGroups().get(position)).entryStatus)) {
            return true;
        }
        return this.enteredIds.contains(((CouponBonusPointGroupList) getGroups().get(position)).groupId);
    }

    public boolean hasEntryStatus(int position) {
        return !AppUtils.isBlank(((CouponBonusPointGroupList) getGroups().get(position)).entryStatus);
    }

    public boolean hasMultipleGroups() {
        // Returns true only for two or more groups. The isListEmpty check runs first, so size is
        // read only after that check passes.
        return (!AppUtils.isListEmpty(getGroups())) && getGroups().size() > 1;
    }

    /**
     * Example: with requiredCount 2 and one entered group the result is false; a requiredCount of
     * 0 makes any item complete.
     */
    public boolean isComplete() {
        return countEnteredGroups() >= getRequiredCount();
    }
}
