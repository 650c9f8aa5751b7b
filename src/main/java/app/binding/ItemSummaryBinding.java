/*
 * Wraps an already inflated summary row: its ConstraintLayout root plus sixteen typed child views.
 * Callers inflate the layout themselves and give the root to bind. bind checks the children one at
 * a time in declaration order, and the first id that yields no view ends the walk and becomes the
 * name in a NullPointerException. It looks up the same item ids as ItemDetailBinding plus two
 * more. Unlike there, contentLayout is a real descendant found by id, placed between the second
 * and third dividers in the lookup order.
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

public final class ItemSummaryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View firstDivider;

    @NonNull
    public final View secondDivider;

    /**
     * A descendant of the root found by id, so it is a different view from getRoot, unlike the
     * field of the same name in ItemDetailBinding.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View thirdDivider;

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

    private ItemSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull View firstDivider, @NonNull View secondDivider, @NonNull ConstraintLayout contentLayout, @NonNull View thirdDivider, @NonNull TextView labelText, @NonNull TextView valueText, @NonNull Space spacer, @NonNull TextView subtitleText, @NonNull Barrier barrier, @NonNull TextView detailText, @NonNull TextView amountText, @NonNull ImageView iconImage, @NonNull TextView dateText, @NonNull TextView statusText, @NonNull TextView noteText, @NonNull TextView extraText) {
        this.rootView = rootView;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.contentLayout = contentLayout;
        this.thirdDivider = thirdDivider;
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
    public static ItemSummaryBinding bind(@NonNull View rootView) {
        // Records which id is being tried; if the block is left by a break, this is the id that
        // failed.
        int id;
        missingId: {
            id = ResourceIds.itemFirstDivider;
            // Each lookup walks the root's children and their subtrees, skipping the root itself;
            // the first child subtree holding the id supplies the view.
            View firstDivider = ViewBindings.findChildViewById(rootView,id);
            if (firstDivider == null) {
                break missingId;
            }

            id = ResourceIds.itemSecondDivider;
            View secondDivider = ViewBindings.findChildViewById(rootView,id);
            if (secondDivider == null) {
                break missingId;
            }

            id = ResourceIds.itemContentLayout;
            // Looked up rather than taken from the root, so the layout must contain a nested view
            // with this id. E.g. if both dividers exist but this id is absent, the error names the
            // content layout id and the third divider is never checked.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView,id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.itemThirdDivider;
            // Checked after contentLayout, so its absence is reported only once both dividers and
            // the content layout have been found.
            View thirdDivider = ViewBindings.findChildViewById(rootView,id);
            if (thirdDivider == null) {
                break missingId;
            }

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
            // The typed local casts the generic result, so a view of the wrong class under this id
            // throws ClassCastException instead of breaking out.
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

            // All sixteen children were found; the only remaining failure is the cast of the root
            // to ConstraintLayout.
            return new ItemSummaryBinding((ConstraintLayout) rootView, firstDivider, secondDivider, contentLayout, thirdDivider, labelText, valueText, spacer, subtitleText, barrier, detailText, amountText, iconImage, dateText, statusText, noteText, extraText);
        }
        // Runs only after a break; getResourceName maps the failing int id to its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
