/*
 * Wraps an already inflated row layout as typed fields: the ConstraintLayout root plus fifteen
 * public view fields, one of which is the root itself. There is no inflate method here, so callers
 * inflate the layout themselves and pass its root to bind. bind looks up fourteen children one by
 * one in declaration order, stopping at the first missing id and throwing with that id's resource
 * name. It uses the same item ids as ItemSummaryBinding, which also finds contentLayout as a child
 * and adds a third divider.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ResourceIds;

public final class ItemDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View firstDivider;

    @NonNull
    public final View secondDivider;

    /**
     * Not a separate child: bind assigns the root view here, so this is the same object getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView extraText;

    private ItemDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View firstDivider, @NonNull View secondDivider, @NonNull ConstraintLayout contentLayout, @NonNull TextView labelText, @NonNull TextView valueText, @NonNull Space spacer, @NonNull TextView subtitleText, @NonNull Barrier barrier, @NonNull TextView detailText, @NonNull TextView amountText, @NonNull ImageView iconImage, @NonNull TextView dateText, @NonNull TextView statusText, @NonNull TextView noteText, @NonNull TextView extraText) {
        this.rootView = rootView;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.spacer = spacer;
        this.subtitleText = subtitleText;
        this.barrier = barrier;
        this.detailText = detailText;
        this.amountText = amountText;
        this.iconImage = iconImage;
        this.dateText = dateText;
        this.statusText = statusText;
        this.noteText = noteText;
        this.extraText = extraText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDetailBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; the throw after the block reads it to name the
        // view that was absent.
        int id;
        missingId: {
            id = ResourceIds.itemFirstDivider;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns the first match in child order, so with duplicate ids the earliest branch
            // wins.
            View firstDivider = ViewBindings.findChildViewById(rootView,id);
            if (firstDivider == null) {
                break missingId;
            }

            id = ResourceIds.itemSecondDivider;
            View secondDivider = ViewBindings.findChildViewById(rootView,id);
            if (secondDivider == null) {
                break missingId;
            }

            // The root is used as contentLayout without a lookup, since findChildViewById would
            // not match the root itself. If the root is not a ConstraintLayout, this cast throws
            // ClassCastException before any later view is checked.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ResourceIds.itemLabelText;
            TextView labelText = ViewBindings.findChildViewById(rootView,id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.itemValueText;
            TextView valueText = ViewBindings.findChildViewById(rootView,id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.itemSpacer;
            Space spacer = ViewBindings.findChildViewById(rootView,id);
            if (spacer == null) {
                break missingId;
            }

            id = ResourceIds.itemSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView,id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.itemBarrier;
            // The assignment casts the generic result, so an id that names a view of another type
            // fails with ClassCastException here rather than returning null.
            Barrier barrier = ViewBindings.findChildViewById(rootView,id);
            if (barrier == null) {
                break missingId;
            }

            id = ResourceIds.itemDetailText;
            TextView detailText = ViewBindings.findChildViewById(rootView,id);
            if (detailText == null) {
                break missingId;
            }

            id = ResourceIds.itemAmountText;
            TextView amountText = ViewBindings.findChildViewById(rootView,id);
            if (amountText == null) {
                break missingId;
            }

            id = ResourceIds.itemIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView,id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.itemDateText;
            TextView dateText = ViewBindings.findChildViewById(rootView,id);
            if (dateText == null) {
                break missingId;
            }

            id = ResourceIds.itemStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView,id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds.itemNoteText;
            TextView noteText = ViewBindings.findChildViewById(rootView,id);
            if (noteText == null) {
                break missingId;
            }

            id = ResourceIds.itemExtraText;
            TextView extraText = ViewBindings.findChildViewById(rootView,id);
            if (extraText == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded; rootView and contentLayout are
            // passed as the same instance.
            return new ItemDetailBinding((ConstraintLayout) rootView, firstDivider, secondDivider, contentLayout, labelText, valueText, spacer, subtitleText, barrier, detailText, amountText, iconImage, dateText, statusText, noteText, extraText);
        }
        // getResourceName turns the numeric id into its full package:type/entry name. The
        // exception type is NullPointerException even though nothing was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
