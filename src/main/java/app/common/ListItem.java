/*
 * Immutable holder for one list row: a count, a name, a description, an image URL and an
 * ActionType badge, all fixed at construction and read back through getters.
 */
package app.common;

public class ListItem {
    private final int count;
    private final String name;
    private final String description;
    private final String imageUrl;
    private final ActionType badge;

    /**
     * No argument is checked, so null strings or a null badge pass straight through to the
     * getters.
     */
    public ListItem(int count, String name, String description, String imageUrl, ActionType badge){
        this.count = count;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.badge = badge;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public ActionType getBadge() {
        return badge;
    }
}
