// Stand-in for Groupie (com.xwray.groupie), which is not served here: only the members this app calls.
package com.xwray.groupie;

/** The GroupAdapter for items of any view holder type. */
public class GroupieAdapter extends GroupAdapter<GroupieViewHolder> {
}
