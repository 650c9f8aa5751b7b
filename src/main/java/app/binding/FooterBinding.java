/*
 * Binds a ConstraintLayout footer to typed fields: a divider View, a BarrageGuardMaterialButton, a
 * Space from androidx.legacy, a caption TextView and a logo ImageView. It has only bind, which
 * needs an already inflated view. bind either returns a binding with all five children or throws
 * naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

import app.res.ResourceIds;

public final class FooterBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Typed as plain View, so only View methods are available without a cast.
     */
    public final View divider;
    public final BarrageGuardMaterialButton actionButton;
    public final Space spacer;
    public final TextView captionText;
    public final ImageView logoImage;

    private FooterBinding(ConstraintLayout root, View divider, BarrageGuardMaterialButton actionButton, Space spacer, TextView captionText, ImageView logoImage) {
        this.root = root;
        this.divider = divider;
        this.actionButton = actionButton;
        this.spacer = spacer;
        this.captionText = captionText;
        this.logoImage = logoImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups are nested in the order divider, button, spacer, caption, logo, and id is assigned
     * before each lookup. If the spacer check fails, for example, id is left at footer_spacer and
     * the message names it.
     */
    public static FooterBinding bind(View v) {
        int id;
        id = ResourceIds.footer_divider;
        View divider = ViewBindings.findChildViewById(v, id);
        if (divider != null) {
            id = ResourceIds.footer_action_button;
            BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(v, id);
            if (actionButton != null) {
                id = ResourceIds.footer_spacer;
                Space spacer = ViewBindings.findChildViewById(v, id);
                if (spacer != null) {
                    id = ResourceIds.footer_caption_text;
                    TextView captionText = ViewBindings.findChildViewById(v, id);
                    if (captionText != null) {
                        id = ResourceIds.footer_logo_image;
                        ImageView logoImage = ViewBindings.findChildViewById(v, id);
                        if (logoImage != null) {
                            // The root cast to ConstraintLayout throws ClassCastException for any
                            // other root type.
                            return new FooterBinding((ConstraintLayout) v, divider, actionButton, spacer, captionText, logoImage);
                        }
                    }
                }
            }
        }
        String name = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
