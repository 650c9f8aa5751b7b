/*
 * Binds an inflated layout rooted in a ConstraintLayout by finding nine required children, two of
 * them Group views, and storing each in a public final field. Only bind creates an instance, and
 * it returns one only when every lookup found a view; otherwise it throws, naming the first absent
 * id. getRoot hands back the same root view that was passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class GroupedLayoutBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final Group firstGroup;
    public final Group secondGroup;
    public final View topDivider;
    public final TextView footerText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView labelText;
    public final TextView titleText;
    public final View bottomDivider;

    /**
     * Five parameters share the TextView type, so the compiler cannot catch a swapped argument;
     * the call in bind must keep this exact order, or, for example, valueText would end up holding
     * the label view.
     */
    private GroupedLayoutBinding(ConstraintLayout root, View topDivider, View bottomDivider,
            Group firstGroup, Group secondGroup, TextView titleText,
            TextView subtitleText, TextView valueText, TextView labelText,
            TextView footerText) {
        this.root = root;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.footerText = footerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static GroupedLayoutBinding bind(View rootView) {
        // Reassigned before each lookup so the throw below can name the id that failed; lookups
        // run in the order written, so with both firstGroup and titleText absent only the
        // groupedFirstGroup id is reported.
        int id;
        // Leaving this block means the view with the current id is missing
        missingId: {
            id = ResourceIds.groupedTopDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = ResourceIds.groupedBottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = ResourceIds.groupedFirstGroup;
            Group firstGroup = ViewBindings.findChildViewById(rootView, id);
            if (firstGroup == null) {
                break missingId;
            }

            id = ResourceIds.groupedSecondGroup;
            Group secondGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondGroup == null) {
                break missingId;
            }

            id = ResourceIds.groupedTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.groupedSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.groupedValueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.groupedLabelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.groupedFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Cast only after all nine views are found; a root with those children that is not a
            // ConstraintLayout throws ClassCastException here instead.
            return new GroupedLayoutBinding((ConstraintLayout) rootView, topDivider, bottomDivider,
                    firstGroup, secondGroup, titleText, subtitleText, valueText, labelText, footerText);
        }
        // Only reached by a break; getResourceName gives the id's full package:type/entry name,
        // and it throws its own not-found exception if the id has no resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
