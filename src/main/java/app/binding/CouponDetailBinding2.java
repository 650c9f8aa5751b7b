/*
 * Binds a ConstraintLayout-rooted dialog layout to public final fields: a Space, two constraint
 * Groups, seven TextViews and four BarrageGuardMaterialButton instances. It has no inflate method,
 * so the view must already exist, such as the card that CouponDetailHolder passes in. bind
 * requires all fourteen children. If any is missing it throws with the resource name of the first
 * missing ID, and no partial binding is made.
 */
package app.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

import app.res.ResourceIds;

public final class CouponDetailBinding2 implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * labelA through labelE are filled from dialog_message_text, dialog_title_text,
     * dialog_caption_text, dialog_note_text and dialog_sub_note_text respectively; the letters do
     * not follow lookup order.
     */
    public final TextView labelA;
    public final TextView labelB;
    public final TextView labelC;
    public final TextView labelD;
    public final TextView labelE;
    public final Space spacer;
    public final Group bottomGroup;
    public final TextView bottomLabel;
    public final Group topGroup;
    public final TextView topLabel;
    /**
     * In field order, the four buttons map to dialog_left_button, dialog_right_button,
     * dialog_alt_option_button and dialog_option_button; tertiary and quaternary are looked up in
     * reverse order.
     */
    public final BarrageGuardMaterialButton primaryButton;
    public final BarrageGuardMaterialButton secondaryButton;
    public final BarrageGuardMaterialButton tertiaryButton;
    public final BarrageGuardMaterialButton quaternaryButton;

    /**
     * Every argument is positional, and most share a type (seven TextViews, four buttons, two
     * Groups), so a reordered call still compiles while wiring views to the wrong fields. bind
     * passes them in this order, not lookup order.
     */
    private CouponDetailBinding2(ConstraintLayout root, TextView labelA, TextView labelB, TextView labelC, TextView labelD, TextView labelE, Space spacer, Group bottomGroup, TextView bottomLabel, Group topGroup, TextView topLabel, BarrageGuardMaterialButton primaryButton, BarrageGuardMaterialButton secondaryButton, BarrageGuardMaterialButton tertiaryButton, BarrageGuardMaterialButton quaternaryButton) {
        this.root = root;
        this.labelA = labelA;
        this.labelB = labelB;
        this.labelC = labelC;
        this.labelD = labelD;
        this.labelE = labelE;
        this.spacer = spacer;
        this.bottomGroup = bottomGroup;
        this.bottomLabel = bottomLabel;
        this.topGroup = topGroup;
        this.topLabel = topLabel;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The fourteen lookups are nested so each runs only after the previous one succeeded, and id
     * always holds the ID being tried, so the throw below names the first missing view. For
     * example, with dialog_note_text absent, lookups stop after dialog_message_text succeeds and
     * the message names dialog_note_text.
     */
    public static CouponDetailBinding2 bind(View v) {
        int id;
        id = ResourceIds.dialog_top_space;
        Space spacer = ViewBindings.findChildViewById(v, id);
        if (spacer != null) {
            id = ResourceIds.dialog_top_group;
            Group topGroup = ViewBindings.findChildViewById(v, id);
            if (topGroup != null) {
                id = ResourceIds.dialog_lead_text;
                TextView topLabel = ViewBindings.findChildViewById(v, id);
                if (topLabel != null) {
                    id = ResourceIds.dialog_bottom_group;
                    Group bottomGroup = ViewBindings.findChildViewById(v, id);
                    if (bottomGroup != null) {
                        id = ResourceIds.dialog_title_text;
                        TextView labelB = ViewBindings.findChildViewById(v, id);
                        if (labelB != null) {
                            id = ResourceIds.dialog_left_button;
                            BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(v, id);
                            if (primaryButton != null) {
                                id = ResourceIds.dialog_message_text;
                                TextView labelA = ViewBindings.findChildViewById(v, id);
                                if (labelA != null) {
                                    id = ResourceIds.dialog_note_text;
                                    TextView labelD = ViewBindings.findChildViewById(v, id);
                                    if (labelD != null) {
                                        id = ResourceIds.dialog_sub_note_text;
                                        TextView labelE = ViewBindings.findChildViewById(v, id);
                                        if (labelE != null) {
                                            id = ResourceIds.dialog_caption_text;
                                            TextView labelC = ViewBindings.findChildViewById(v, id);
                                            if (labelC != null) {
                                                id = ResourceIds.dialog_bottom_text;
                                                TextView bottomLabel = ViewBindings.findChildViewById(v, id);
                                                if (bottomLabel != null) {
                                                    id = ResourceIds.dialog_right_button;
                                                    BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(v, id);
                                                    if (secondaryButton != null) {
                                                        id = ResourceIds.dialog_option_button;
                                                        BarrageGuardMaterialButton quaternaryButton = ViewBindings.findChildViewById(v, id);
                                                        if (quaternaryButton != null) {
                                                            id = ResourceIds.dialog_alt_option_button;
                                                            BarrageGuardMaterialButton tertiaryButton = ViewBindings.findChildViewById(v, id);
                                                            if (tertiaryButton != null) {
                                                                // The root cast throws ClassCastException when v is
                                                                // not a ConstraintLayout, even if every child was
                                                                // found.
                                                                return new CouponDetailBinding2((ConstraintLayout) v, labelA, labelB, labelC, labelD, labelE, spacer, bottomGroup, bottomLabel, topGroup, topLabel, primaryButton, secondaryButton, tertiaryButton, quaternaryButton);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; the ID saved in id is resolved to its full resource
        // name for the exception message.
        String name = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
