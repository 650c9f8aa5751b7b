// Stand-in for Groupie (com.xwray.groupie), which is not served here: only the members this app calls.
package com.xwray.groupie;

import androidx.annotation.NonNull;

/** A block of adapter items: an Item is a group of one, a Section or ExpandableGroup holds groups. */
public interface Group {
    int getItemCount();

    @NonNull
    Item getItem(int position);

    /** Position of the item within this group, or -1 when it is not in it. */
    int getPosition(@NonNull Item item);

    void registerGroupDataObserver(@NonNull GroupDataObserver observer);

    void unregisterGroupDataObserver(@NonNull GroupDataObserver observer);
}
