/*
 * Wraps an inflated action-row layout, whose root must be a ConstraintLayout, and holds typed
 * references to its nine required child views. The static bind method looks up each child by id in
 * a fixed order. It stops at the first one that is absent and throws an exception naming it.
 * Otherwise it hands all nine views to the private constructor, which stores them in final fields,
 * and getRoot returns the same root that was passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class ActionRowBinding implements ViewBinding {
    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final BarrageGuardMaterialButton leftButton;

    @NonNull
    public final ImageView rowIcon;

    @NonNull
    public final BarrageGuardMaterialButton rightButton;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    /**
     * Kept private and exposed through getRoot, whose return type narrows the ViewBinding
     * contract's View to ConstraintLayout so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Arguments arrive in the order bind looks the views up. The two buttons share a type, as do
     * the five TextViews, so swapping positions here or in bind would still compile but would wire
     * the wrong views.
     */
    private ActionRowBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull BarrageGuardMaterialButton barrageGuardMaterialButton,
            @NonNull TextView textView,
            @NonNull View view,
            @NonNull TextView textView2,
            @NonNull ImageView imageView,
            @NonNull BarrageGuardMaterialButton barrageGuardMaterialButton2,
            @NonNull TextView textView3,
            @NonNull TextView textView4,
            @NonNull TextView textView5) {
        this.rootView = constraintLayout;
        this.leftButton = barrageGuardMaterialButton;
        // labelText is filled from the view with id titleText, and separatorView below from
        // dividerView, so these field names differ from the layout ids they come from.
        this.labelText = textView;
        this.separatorView = view;
        this.valueText = textView2;
        this.rowIcon = imageView;
        this.rightButton = barrageGuardMaterialButton2;
        this.subtitleText = textView3;
        this.captionText = textView4;
        this.footerText = textView5;
    }

    @NonNull
    public static ActionRowBinding bind(@NonNull View rootView) {
        // i always holds the id of the latest lookup, so when a nested check fails it names the
        // first missing view. For example, if leftButton and titleText are found but dividerView
        // is not, the exception reports dividerView.
        int i = ResourceIds.leftButton;
        BarrageGuardMaterialButton barrageGuardMaterialButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, i);
        if (barrageGuardMaterialButton != null) {
            i = ResourceIds.titleText;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textView != null) {
                i = ResourceIds.dividerView;
                View view = ViewBindings.findChildViewById(rootView, i);
                if (view != null) {
                    i = ResourceIds.valueText;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (textView2 != null) {
                        i = ResourceIds.rowIcon;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (imageView != null) {
                            i = ResourceIds.rightButton;
                            BarrageGuardMaterialButton barrageGuardMaterialButton2 = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, i);
                            if (barrageGuardMaterialButton2 != null) {
                                i = ResourceIds.subtitleText;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (textView3 != null) {
                                    i = ResourceIds.captionText;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (textView4 != null) {
                                        i = ResourceIds.footerText;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (textView5 != null) {
                                            // The cast throws ClassCastException if the root is
                                            // not a ConstraintLayout, and that happens only after
                                            // all nine children have already been found.
                                            return new ActionRowBinding((ConstraintLayout) rootView, barrageGuardMaterialButton, textView, view, textView2, imageView, barrageGuardMaterialButton2, textView3, textView4, textView5);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id in i into its readable resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
