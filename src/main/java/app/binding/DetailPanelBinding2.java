/*
 * Binds a detail panel layout that holds a title, a subtitle, a value text, a generic text view
 * and two BarrageGuardMaterialButton buttons inside a container. inflate creates the view tree
 * from ColorIds.detailPanelLayout and hands it to bind. bind resolves seven children in a fixed
 * order and either returns a fully populated binding or throws NullPointerException naming the
 * first view it could not find. All fields are final and are set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ColorIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class DetailPanelBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subTitleView;

    @NonNull
    public final BarrageGuardMaterialButton primaryButton;

    /**
     * This field is filled from the view with id ResourceIds.detailPanelAmount.
     */
    @NonNull
    public final TextView valueView;

    @NonNull
    public final BarrageGuardMaterialButton secondaryButton;

    /**
     * This field is filled from ResourceIds.commonTextView, the same id that the camera screen
     * binding uses for its textView1.
     */
    @NonNull
    public final TextView textView1;

    private DetailPanelBinding2(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout containerLayout, @NonNull TextView titleView,
            @NonNull TextView subTitleView, @NonNull BarrageGuardMaterialButton primaryButton,
            @NonNull TextView valueView, @NonNull BarrageGuardMaterialButton secondaryButton,
            @NonNull TextView textView1) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.titleView = titleView;
        this.subTitleView = subTitleView;
        this.primaryButton = primaryButton;
        this.valueView = valueView;
        this.secondaryButton = secondaryButton;
        this.textView1 = textView1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each id is assigned just before its lookup, so after a break it identifies the view that
     * failed. The order of the steps decides which view is reported when several are absent. For
     * example, a missing title is reported even if both buttons are also missing.
     */
    @NonNull
    public static DetailPanelBinding2 bind(@NonNull View rootView) {
        // A view that cannot be found breaks out to the missing-ID error below.
        int id;
        missingId: {
            id = ResourceIds.detailPanelContainer;
            ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = ResourceIds.detailPanelTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds.detailPanelSubTitle;
            TextView subTitleView = ViewBindings.findChildViewById(rootView, id);
            if (subTitleView == null) {
                break missingId;
            }

            id = ResourceIds.detailPanelPrimaryButton;
            BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ResourceIds.detailPanelAmount;
            TextView valueView = ViewBindings.findChildViewById(rootView, id);
            if (valueView == null) {
                break missingId;
            }

            id = ResourceIds.detailPanelSecondaryButton;
            BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ResourceIds.commonTextView;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            // The root is cast only after every child was found, so a root of the wrong type
            // throws ClassCastException at this point.
            return new DetailPanelBinding2((ConstraintLayout) rootView, containerLayout, titleView,
                    subTitleView, primaryButton, valueView, secondaryButton, textView1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * No parent is given, so the root is not attached and gets no layout params from a parent.
     */
    @NonNull
    public static DetailPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailPanelBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflation. Passing true with a null parent fails
        // at addView with NullPointerException.
        View root = inflater.inflate(ColorIds.detailPanelLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
