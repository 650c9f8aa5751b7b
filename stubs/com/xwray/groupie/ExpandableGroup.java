// Stand-in for Groupie (com.xwray.groupie), which is not served here: only the members this app calls.
package com.xwray.groupie;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A parent group that always shows, followed by its children only while expanded. */
public class ExpandableGroup extends NestedGroup {
    private final Group parent;
    private boolean isExpanded;
    private final List<Group> children = new ArrayList<>();

    public ExpandableGroup(@NonNull Group expandableItem) {
        this(expandableItem, false);
    }

    public ExpandableGroup(@NonNull Group expandableItem, boolean isExpanded) {
        this.parent = expandableItem;
        this.isExpanded = isExpanded;
        attach(expandableItem);
        if (expandableItem instanceof ExpandableItem) {
            ((ExpandableItem) expandableItem).setExpandableGroup(this);
        }
    }

    @Override
    public int getGroupCount() {
        return isExpanded ? 1 + children.size() : 1;
    }

    @NonNull
    @Override
    public Group getGroup(int position) {
        return position == 0 ? parent : children.get(position - 1);
    }

    public void add(@NonNull Group group) {
        attach(group);
        children.add(group);
        if (isExpanded) {
            notifyChanged();
        }
    }

    public void addAll(@NonNull Collection<? extends Group> groups) {
        for (Group group : groups) {
            attach(group);
        }
        children.addAll(groups);
        if (isExpanded && !groups.isEmpty()) {
            notifyChanged();
        }
    }

    public void remove(@NonNull Group group) {
        if (children.remove(group)) {
            detach(group);
            if (isExpanded) {
                notifyChanged();
            }
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        if (this.isExpanded != isExpanded) {
            onToggleExpanded();
        }
    }

    /** Shows or hides the children. */
    public void onToggleExpanded() {
        isExpanded = !isExpanded;
        // Here and in add, addAll and remove, Groupie notifies only the children's range as
        // inserted or removed. This stub reports a whole change, which the adapter turns into a
        // full refresh.
        notifyChanged();
    }
}
