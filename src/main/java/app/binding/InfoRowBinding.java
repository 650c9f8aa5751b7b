/*
 * Binds an info-row layout whose root is a LinearLayout, unlike the other bindings here, and
 * exposes an inner ConstraintLayout, four TextViews and an icon. inflate builds the layout from
 * ColorIds.infoRow, attaches it when asked, and then calls bind. bind resolves the six children in
 * order and throws an exception naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import app.res.ColorIds;

public final class InfoRowBinding implements ViewBinding {
    @NonNull
    public final TextView detailText;

    @NonNull
    public final ImageView infoIcon;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * Typed as LinearLayout, so getRoot returns LinearLayout and bind casts the root to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * The four TextView parameters come in lookup order: title, subtitle and detail, then value
     * after the icon. A swap among them still compiles.
     */
    private InfoRowBinding(
            @NonNull LinearLayout linearLayout,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull TextView textView,
            @NonNull TextView textView2,
            @NonNull TextView textView3,
            @NonNull ImageView imageView,
            @NonNull TextView textView4) {
        this.rootView = linearLayout;
        this.contentLayout = constraintLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.detailText = textView3;
        this.infoIcon = imageView;
        this.valueText = textView4;
    }

    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {
        // Each lookup stores its id in i first. For example, a layout lacking infoDetailText
        // leaves i at that id, and the message names it.
        int i = ResourceIds.infoContentLayout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
        if (constraintLayout != null) {
            i = ResourceIds.infoTitleText;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textView != null) {
                i = ResourceIds.infoSubtitleText;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textView2 != null) {
                    i = ResourceIds.infoDetailText;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (textView3 != null) {
                        i = ResourceIds.infoIcon;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (imageView != null) {
                            i = ResourceIds.infoValueText;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (textView4 != null) {
                                // The LinearLayout cast throws ClassCastException when bind is
                                // handed a root of any other type.
                                return new InfoRowBinding((LinearLayout) rootView, constraintLayout, textView, textView2, textView3, imageView, textView4);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only to shape the layout params. Attachment is done by addView
        // below, so the inflater always returns the row's own root.
        View itemView = layoutInflater.inflate(ColorIds.infoRow, viewGroup, false);
        // Requires a non-null viewGroup when attachToParent is true.
        if (attachToParent) {
            viewGroup.addView(itemView);
        }
        return bind(itemView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
