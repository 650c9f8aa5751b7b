// Stand-in for Groupie (com.xwray.groupie), which is not served here: only the members this app calls.
package com.xwray.groupie;

import androidx.annotation.NonNull;

/** Told when a group's contents change, so a parent group or the adapter can refresh. */
public interface GroupDataObserver {
    /**
     * Groupie's observer also gets item and range callbacks. This stub has only this whole-group
     * change, so every change ends in a full refresh.
     */
    void onChanged(@NonNull Group group);
}
