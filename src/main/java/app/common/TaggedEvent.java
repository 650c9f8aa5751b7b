/*
 * Holds an action, a label and a tag naming the class that raised the event.
 */
package app.common;

public class TaggedEvent {

    private final String action;
    private final String label;
    private final String tag;

    public TaggedEvent(Class tagClass, String action, String label){
        this.action = action;
        this.label = label;
        // A null class gives the tag "-"; otherwise the tag is the simple class name, without its
        // package.
        this.tag = (tagClass != null) ? tagClass.getSimpleName() : "-";
    }

    public String getTag() {
        return tag;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

}
