/*
 * Immutable pairing of a TaggedEvent target with a display label; the constructor takes the target
 * first.
 */
package app.common;

public class TargetedItem {
    private final String label;
    private final TaggedEvent target;

    public TargetedItem(TaggedEvent target, String label) {
        this.target = target;
        this.label = label;
    }

    public TaggedEvent getTarget() {
        return this.target;
    }

    public String getLabel() {
        return this.label;
    }
}
