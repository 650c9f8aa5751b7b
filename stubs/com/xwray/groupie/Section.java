// Stand-in for Groupie (com.xwray.groupie), which is not served here: only the members this app calls.
package com.xwray.groupie;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of groups with an optional header and footer; the placeholder stands in for the body
 * while the section has no children.
 */
public class Section extends NestedGroup {
    @Nullable
    private Group header;
    @Nullable
    private Group footer;
    @Nullable
    private Group placeholder;
    private final List<Group> children = new ArrayList<>();

    public Section() {
    }

    public Section(@Nullable Group header) {
        setHeader(header);
    }

    public Section(@Nullable Group header, @NonNull Collection<? extends Group> children) {
        setHeader(header);
        addAll(children);
    }

    /** Header, body (children, or the placeholder when there are none) and footer, in order. */
    private List<Group> visibleGroups() {
        List<Group> groups = new ArrayList<>();
        if (header != null) {
            groups.add(header);
        }
        // The placeholder shows only while the children list itself is empty, whereas Groupie's
        // Section also shows it when it has children that hold no items.
        if (children.isEmpty() && placeholder != null) {
            groups.add(placeholder);
        } else {
            groups.addAll(children);
        }
        if (footer != null) {
            groups.add(footer);
        }
        return groups;
    }

    @Override
    public int getGroupCount() {
        return visibleGroups().size();
    }

    @NonNull
    @Override
    public Group getGroup(int position) {
        return visibleGroups().get(position);
    }

    /** The children, without header, footer or placeholder. */
    @NonNull
    public List<Group> getGroups() {
        return new ArrayList<>(children);
    }

    public void add(@NonNull Group group) {
        add(children.size(), group);
    }

    public void add(int position, @NonNull Group group) {
        attach(group);
        children.add(position, group);
        // This and the other edits below send one whole-section change notice, whereas Groupie's
        // Section reports the exact range of items inserted, removed or changed to its observer.
        notifyChanged();
    }

    public void addAll(@NonNull Collection<? extends Group> groups) {
        addAll(children.size(), groups);
    }

    public void addAll(int position, @NonNull Collection<? extends Group> groups) {
        if (groups.isEmpty()) {
            return;
        }
        for (Group group : groups) {
            attach(group);
        }
        children.addAll(position, groups);
        notifyChanged();
    }

    public void remove(@NonNull Group group) {
        if (children.remove(group)) {
            detach(group);
            notifyChanged();
        }
    }

    public void removeAll(@NonNull Collection<? extends Group> groups) {
        for (Group group : groups) {
            if (children.remove(group)) {
                detach(group);
            }
        }
        notifyChanged();
    }

    /** Replaces the children with the given groups. */
    public void update(@NonNull Collection<? extends Group> groups) {
        // The old children are dropped and the new ones put in without being compared, whereas
        // Groupie's Section.update diffs old and new with DiffUtil and sends only the differences.
        for (Group group : children) {
            detach(group);
        }
        children.clear();
        for (Group group : groups) {
            attach(group);
        }
        children.addAll(groups);
        notifyChanged();
    }

    public void clear() {
        for (Group group : children) {
            detach(group);
        }
        children.clear();
        notifyChanged();
    }

    public void setHeader(@NonNull Group group) {
        if (header != null) {
            detach(header);
        }
        header = group;
        attach(group);
        notifyChanged();
    }

    public void removeHeader() {
        if (header != null) {
            detach(header);
            header = null;
            notifyChanged();
        }
    }

    public void setFooter(@NonNull Group group) {
        if (footer != null) {
            detach(footer);
        }
        footer = group;
        attach(group);
        notifyChanged();
    }

    public void removeFooter() {
        if (footer != null) {
            detach(footer);
            footer = null;
            notifyChanged();
        }
    }

    public void setPlaceholder(@NonNull Group group) {
        if (placeholder != null) {
            detach(placeholder);
        }
        placeholder = group;
        attach(group);
        notifyChanged();
    }

    public void removePlaceholder() {
        if (placeholder != null) {
            detach(placeholder);
            placeholder = null;
            notifyChanged();
        }
    }
}
