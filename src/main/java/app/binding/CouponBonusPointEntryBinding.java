/*
 * Gives typed access to the sixteen child views of a bonus-point coupon entry layout. The static
 * bind looks each one up by id below the given root in a fixed order and stops at the first one
 * not found. It then passes them all, with the root, to the private constructor. Fields are final
 * and public, so callers read views directly but cannot swap them. The unitModeLayout and
 * singleLayout containers are both required, so a layout lacking either one fails to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Binding for the bonus-point coupon entry: images, texts, reward tags, the group list and the entry button.
 */
public final class CouponBonusPointEntryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView couponImage;

    @NonNull
    public final ImageView subImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView pointText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView noteText;

    /**
     * A LinearLayout rather than a plain View, so callers can add child views to it at run time.
     */
    @NonNull
    public final LinearLayout tagLayout;

    /**
     * Held as a plain View, so only visibility, click and layout operations are available without
     * a cast.
     */
    @NonNull
    public final View linkLayout;

    @NonNull
    public final TextView linkText;

    @NonNull
    public final TextView actionUrlText;

    @NonNull
    public final View unitModeLayout;

    /**
     * This binding sets no adapter or layout manager on the list; it only holds the reference.
     */
    @NonNull
    public final RecyclerView groupRecyclerView;

    @NonNull
    public final View singleLayout;

    @NonNull
    public final View singleButtonLayout;

    /**
     * Held as BarrageGuardMaterialButton, the exact type bind requests. A view with this id but of
     * another class makes the typed assignment in bind fail with ClassCastException.
     */
    @NonNull
    public final BarrageGuardMaterialButton entryButton;

    /**
     * Takes seventeen views in the same order bind finds them. A new field must be added in
     * matching position to both this argument list and the return call in bind.
     */
    private CouponBonusPointEntryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView couponImage,
            @NonNull ImageView subImage,
            @NonNull TextView nameText,
            @NonNull TextView pointText,
            @NonNull TextView dateText,
            @NonNull TextView descriptionText,
            @NonNull TextView noteText,
            @NonNull LinearLayout tagLayout,
            @NonNull View linkLayout,
            @NonNull TextView linkText,
            @NonNull TextView actionUrlText,
            @NonNull View unitModeLayout,
            @NonNull RecyclerView groupRecyclerView,
            @NonNull View singleLayout,
            @NonNull View singleButtonLayout,
            @NonNull BarrageGuardMaterialButton entryButton) {
        this.rootView = rootView;
        this.couponImage = couponImage;
        this.subImage = subImage;
        this.nameText = nameText;
        this.pointText = pointText;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
        this.noteText = noteText;
        this.tagLayout = tagLayout;
        this.linkLayout = linkLayout;
        this.linkText = linkText;
        this.actionUrlText = actionUrlText;
        this.unitModeLayout = unitModeLayout;
        this.groupRecyclerView = groupRecyclerView;
        this.singleLayout = singleLayout;
        this.singleButtonLayout = singleButtonLayout;
        this.entryButton = entryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the sixteen children in declaration order. Each check leaves the labelled block at
     * the first null, so later views are never searched.
     */
    @NonNull
    public static CouponBonusPointEntryBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so the shared error code names the view that failed
        // rather than the last one found.
        int id;
        missingId: {
            id = ResourceIds.couponImage;
            ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
            if (couponImage == null) {
                break missingId;
            }

            id = ResourceIds.subImage;
            ImageView subImage = ViewBindings.findChildViewById(rootView, id);
            if (subImage == null) {
                break missingId;
            }

            id = ResourceIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.pointText;
            TextView pointText = ViewBindings.findChildViewById(rootView, id);
            if (pointText == null) {
                break missingId;
            }

            id = ResourceIds.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = ResourceIds.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = ResourceIds.noteText;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = ResourceIds.tagLayout;
            LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            id = ResourceIds.linkLayout;
            View linkLayout = ViewBindings.findChildViewById(rootView, id);
            if (linkLayout == null) {
                break missingId;
            }

            id = ResourceIds.linkText;
            TextView linkText = ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) {
                break missingId;
            }

            id = ResourceIds.actionUrlText;
            TextView actionUrlText = ViewBindings.findChildViewById(rootView, id);
            if (actionUrlText == null) {
                break missingId;
            }

            id = ResourceIds.unitModeLayout;
            View unitModeLayout = ViewBindings.findChildViewById(rootView, id);
            if (unitModeLayout == null) {
                break missingId;
            }

            id = ResourceIds.groupRecyclerView;
            RecyclerView groupRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (groupRecyclerView == null) {
                break missingId;
            }

            id = ResourceIds.singleLayout;
            View singleLayout = ViewBindings.findChildViewById(rootView, id);
            if (singleLayout == null) {
                break missingId;
            }

            id = ResourceIds.singleButtonLayout;
            View singleButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (singleButtonLayout == null) {
                break missingId;
            }

            id = ResourceIds.entryButton;
            // The last lookup. If only this button is missing, fifteen views have already been
            // found and are dropped, and the message names ResourceIds.entryButton.
            BarrageGuardMaterialButton entryButton = ViewBindings.findChildViewById(rootView, id);
            if (entryButton == null) {
                break missingId;
            }

            // Every argument is non-null here, matching the constructor's annotations; the root
            // cast is the only way left for this call to fail.
            return new CouponBonusPointEntryBinding((ConstraintLayout) rootView, couponImage, subImage, nameText, pointText, dateText, descriptionText, noteText, tagLayout, linkLayout, linkText, actionUrlText, unitModeLayout, groupRecyclerView, singleLayout, singleButtonLayout, entryButton);
        }
        // Resolves the failed id to its resource name for the message. An id unknown to the root's
        // resources would throw Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
