/*
 * Binds the layout_button_section_green layout to typed fields: a ConstraintLayout root with a
 * nested content layout, four TextViews, an icon and two BarrageGuardMaterialButton instances.
 * bind walks eight required IDs in order and builds the binding only if all are found; otherwise
 * it throws naming the missing ID. Both inflate methods create the layout and delegate to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ButtonSectionBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ConstraintLayout contentLayout;
    /**
     * Filled in bind from ResourceIds.dialog_lead_text.
     */
    public final TextView footerText;
    public final ImageView iconImage;
    public final TextView messageText;
    public final TextView subtitleText;

    public final TextView titleText;
    public final BarrageGuardMaterialButton leftButton;
    public final BarrageGuardMaterialButton rightButton;

    private ButtonSectionBinding(ConstraintLayout root, ConstraintLayout contentLayout, TextView footerText, ImageView iconImage, TextView messageText, TextView subtitleText, TextView titleText, BarrageGuardMaterialButton leftButton, BarrageGuardMaterialButton rightButton) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.messageText = messageText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups are nested so each runs only after the previous view was found, and id keeps the
     * last ID tried. If dialog_left_button is missing, for example, the chain stops there, the
     * message names it, and messageText and the later views are never searched.
     */
    public static ButtonSectionBinding bind(View v) {
        int id;
        id = ResourceIds.section_content_layout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(v, id);
        if (contentLayout != null) {
            id = ResourceIds.dialog_lead_text;
            TextView footerText = ViewBindings.findChildViewById(v, id);
            if (footerText != null) {
                id = ResourceIds.dialog_title_text;
                TextView titleText = ViewBindings.findChildViewById(v, id);
                if (titleText != null) {
                    id = ResourceIds.dialog_left_button;
                    BarrageGuardMaterialButton leftButton = ViewBindings.findChildViewById(v, id);
                    if (leftButton != null) {
                        id = ResourceIds.dialog_message_text;
                        TextView messageText = ViewBindings.findChildViewById(v, id);
                        if (messageText != null) {
                            id = ResourceIds.dialog_icon_image;
                            ImageView iconImage = ViewBindings.findChildViewById(v, id);
                            if (iconImage != null) {
                                id = ResourceIds.dialog_right_button;
                                BarrageGuardMaterialButton rightButton = ViewBindings.findChildViewById(v, id);
                                if (rightButton != null) {
                                    id = ResourceIds.section_subtitle_text;
                                    TextView subtitleText = ViewBindings.findChildViewById(v, id);
                                    if (subtitleText != null) {
                                        // Constructor arguments are positional and five are
                                        // TextViews, so their order here must match the
                                        // constructor, not the lookup order. The root cast throws
                                        // ClassCastException if v is not a ConstraintLayout.
                                        return new ButtonSectionBinding((ConstraintLayout) v, contentLayout, footerText, iconImage, messageText, subtitleText, titleText, leftButton, rightButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String name = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Passes a null parent with no attaching, so the returned root has no parent-derived layout
     * parameters and the caller must add it to a hierarchy itself.
     */
    public static ButtonSectionBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    /**
     * Inflates without attaching so the result is the new view rather than parent, then adds it by
     * hand when attachToRoot is true. bind then checks that every required child exists.
     */
    public static ButtonSectionBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.layout_button_section_green, parent, false);
        if (attachToRoot) { parent.addView(root); }
        return bind(root);
    }
}
