/*
 * Holds typed references to the children of a layout whose root is a ConstraintLayout: two guarded
 * material buttons, two divider views, an icon, a title and seven further text views. The static
 * bind method looks up each child by its resource id in a fixed order. It throws at the first
 * child it cannot find, and otherwise passes all of them to the private constructor. Callers then
 * read the public fields and getRoot, and no lookup runs again after binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Every field is final, so a binding keeps the view references found at bind time even if the
 * hierarchy changes later.
 */
public final class BarrageButtonBinding2 implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final BarrageGuardMaterialButton firstButton;
    public final BarrageGuardMaterialButton secondButton;
    public final View firstDivider;
    public final View secondDivider;
    public final ImageView icon;
    /**
     * Filled from ResourceIds.subtitleId rather than a title id, as bind shows.
     */
    public final TextView titleText;
    /**
     * label2 to label8 map in order to ResourceIds.labelIdA to labelIdG, so label2 comes from
     * labelIdA and label8 from labelIdG.
     */
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final TextView label8;

    /**
     * Private, so bind is the only way to build an instance, and it passes only views that have
     * already passed their null checks.
     */
    private BarrageButtonBinding2(ConstraintLayout root, BarrageGuardMaterialButton firstButton,
                                  BarrageGuardMaterialButton secondButton, View firstDivider, View secondDivider,
                                  ImageView icon, TextView titleText, TextView label2, TextView label3,
                                  TextView label4, TextView label5, TextView label6, TextView label7, TextView label8) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.icon = icon;
        this.titleText = titleText;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
    }

    /**
     * Each lookup is nested inside the null check of the one before, so a lookup runs only if
     * every earlier child was found. The local id is overwritten before each lookup, so when a
     * lookup returns null, id still holds that child's id and the exception names exactly the
     * missing view. Example: if both buttons are found but firstDivider is not, id equals
     * ResourceIds.firstDividerId at the throw. A found view of the wrong class fails its cast with
     * ClassCastException instead.
     */
    public static BarrageButtonBinding2 bind(View view) {
        int id = ResourceIds.firstButtonId;
        BarrageGuardMaterialButton firstButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(view, id);
        if (firstButton != null) {
            id = ResourceIds.secondButtonId;
            BarrageGuardMaterialButton secondButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(view, id);
            if (secondButton != null) {
                id = ResourceIds.firstDividerId;
                View firstDivider = ViewBindings.findChildViewById(view, id);
                if (firstDivider != null) {
                    id = ResourceIds.secondDividerId;
                    View secondDivider = ViewBindings.findChildViewById(view, id);
                    if (secondDivider != null) {
                        id = ResourceIds.iconId;
                        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (icon != null) {
                            // The titleText field is read from the subtitle id.
                            id = ResourceIds.subtitleId;
                            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (titleText != null) {
                                id = ResourceIds.labelIdA;
                                TextView label2 = (TextView) ViewBindings.findChildViewById(view, id);
                                if (label2 != null) {
                                    id = ResourceIds.labelIdB;
                                    TextView label3 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (label3 != null) {
                                        id = ResourceIds.labelIdC;
                                        TextView label4 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (label4 != null) {
                                            id = ResourceIds.labelIdD;
                                            TextView label5 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (label5 != null) {
                                                id = ResourceIds.labelIdE;
                                                TextView label6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (label6 != null) {
                                                    id = ResourceIds.labelIdF;
                                                    TextView label7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (label7 != null) {
                                                        id = ResourceIds.labelIdG;
                                                        TextView label8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (label8 != null) {
                                                            // The root is cast only after all thirteen children
                                                            // are found, so a root that is not a
                                                            // ConstraintLayout fails here with
                                                            // ClassCastException.
                                                            return new BarrageButtonBinding2((ConstraintLayout) view,
                                                                    firstButton, secondButton, firstDivider, secondDivider,
                                                                    icon, titleText, label2, label3, label4, label5,
                                                                    label6, label7, label8);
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
        // Reached only when some lookup returned null. The resource name of id, resolved through
        // the view's Resources, makes the message identify the absent child.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * Returns the same root view that was passed to bind.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
