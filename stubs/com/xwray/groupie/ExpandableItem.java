// Stand-in for Groupie (com.xwray.groupie), which is not served here: only the members this app calls.
package com.xwray.groupie;

import androidx.annotation.NonNull;

/** The parent item of an ExpandableGroup; it is handed the group so it can toggle it. */
public interface ExpandableItem {
    void setExpandableGroup(@NonNull ExpandableGroup onToggleListener);
}
