/*
 * Wraps an already inflated layout whose root is a ConstraintLayout and exposes twenty required
 * child views as public final fields: six BarrageGuardMaterialButtons, ten TextViews, three
 * ImageViews and one Group. The static bind method is the only way to get an instance. It looks up
 * each child by its ResourceIds constant in a fixed order, and only when every lookup succeeds
 * does it call the private constructor, which stores the views once. getRoot hands back the root
 * that was given to bind, and a missing child makes bind throw rather than return a partly filled
 * binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Implements ViewBinding so callers can reach the root through getRoot. No inflate method is
 * offered, so the caller must inflate the layout first and pass its root to bind.
 */
public final class ButtonGroupBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot, which narrows the return type to
     * ConstraintLayout. It is the same object bind received, after a cast.
     */
    private final ConstraintLayout rootLayout;
    /**
     * A ConstraintLayout Group helper found by ID like the other children. Changing its visibility
     * applies to whichever views the layout lists for it, and nothing in this class decides which
     * views those are.
     */
    public final Group group;
    public final ImageView imageView1;
    public final TextView labelA;
    public final BarrageGuardMaterialButton buttonA;
    public final BarrageGuardMaterialButton buttonB;
    public final BarrageGuardMaterialButton buttonC;
    public final BarrageGuardMaterialButton buttonD;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final TextView labelB;
    public final TextView labelC;
    public final BarrageGuardMaterialButton buttonE;
    public final TextView labelD;
    public final TextView labelE;
    public final TextView labelF;
    public final BarrageGuardMaterialButton buttonF;
    public final TextView labelG;
    public final TextView labelH;
    public final TextView labelI;
    public final TextView labelJ;

    /**
     * Private, so instances come only from bind. Arguments are positional and many share a type,
     * so swapping two TextView or button arguments here or in the call inside bind would still
     * compile but would store the wrong view in a field. An added view needs a field, a parameter,
     * an assignment, a lookup and an argument, all kept in step.
     */
    private ButtonGroupBinding(ConstraintLayout rootLayout, BarrageGuardMaterialButton buttonA,
                               BarrageGuardMaterialButton buttonB, BarrageGuardMaterialButton buttonC, BarrageGuardMaterialButton buttonD,
                               Group group, ImageView imageView1, ImageView imageView2, ImageView imageView3, BarrageGuardMaterialButton buttonE,
                               BarrageGuardMaterialButton buttonF, TextView labelA, TextView labelB, TextView labelC, TextView labelD,
                               TextView labelE, TextView labelF, TextView labelG, TextView labelH, TextView labelI, TextView labelJ) {
        this.rootLayout = rootLayout;
        this.buttonA = buttonA;
        this.buttonB = buttonB;
        this.buttonC = buttonC;
        this.buttonD = buttonD;
        this.group = group;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.buttonE = buttonE;
        this.buttonF = buttonF;
        this.labelA = labelA;
        this.labelB = labelB;
        this.labelC = labelC;
        this.labelD = labelD;
        this.labelE = labelE;
        this.labelF = labelF;
        this.labelG = labelG;
        this.labelH = labelH;
        this.labelI = labelI;
        this.labelJ = labelJ;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the exact reference stored by the constructor, not a view found again.
        return rootLayout;
    }

    /**
     * Expects the inflated root of this layout. Each lookup runs only if the one before it found
     * its view, so the nesting acts as a short-circuit: the first null stops all later lookups and
     * control falls through to the throw at the end.
     */
    public static ButtonGroupBinding bind(View view) {
        // id is reassigned before every lookup and never after a failed one, so when control
        // leaves the ladder it holds the ID of the view that was absent. For example, if buttons A
        // and B are found but C is not, id equals buttonGroupButtonC and the lookups for D onward
        // never run.
        int id = ResourceIds.buttonGroupButtonA;
        BarrageGuardMaterialButton buttonA = ViewBindings.findChildViewById(view, id);
        if (buttonA != null) {
            id = ResourceIds.buttonGroupButtonB;
            BarrageGuardMaterialButton buttonB = ViewBindings.findChildViewById(view, id);
            if (buttonB != null) {
                id = ResourceIds.buttonGroupButtonC;
                BarrageGuardMaterialButton buttonC = ViewBindings.findChildViewById(view, id);
                if (buttonC != null) {
                    id = ResourceIds.buttonGroupButtonD;
                    BarrageGuardMaterialButton buttonD = ViewBindings.findChildViewById(view, id);
                    if (buttonD != null) {
                        id = ResourceIds.buttonGroupGroup;
                        // findChildViewById is generic in its return type, so each typed
                        // assignment casts the found view. A view with this ID but of another
                        // class throws ClassCastException here instead of reaching the
                        // missing-view message.
                        Group group = ViewBindings.findChildViewById(view, id);
                        if (group != null) {
                            id = ResourceIds.buttonGroupImageView1;
                            ImageView imageView1 = ViewBindings.findChildViewById(view, id);
                            if (imageView1 != null) {
                                id = ResourceIds.buttonGroupImageView2;
                                ImageView imageView2 = ViewBindings.findChildViewById(view, id);
                                if (imageView2 != null) {
                                    id = ResourceIds.buttonGroupImageView3;
                                    ImageView imageView3 = ViewBindings.findChildViewById(view, id);
                                    if (imageView3 != null) {
                                        id = ResourceIds.buttonGroupButtonE;
                                        BarrageGuardMaterialButton buttonE = ViewBindings.findChildViewById(view, id);
                                        if (buttonE != null) {
                                            id = ResourceIds.buttonGroupButtonF;
                                            BarrageGuardMaterialButton buttonF = ViewBindings.findChildViewById(view, id);
                                            if (buttonF != null) {
                                                id = ResourceIds.buttonGroupLabelA;
                                                TextView labelA = ViewBindings.findChildViewById(view, id);
                                                if (labelA != null) {
                                                    id = ResourceIds.buttonGroupLabelB;
                                                    TextView labelB = ViewBindings.findChildViewById(view, id);
                                                    if (labelB != null) {
                                                        id = ResourceIds.buttonGroupLabelC;
                                                        TextView labelC = ViewBindings.findChildViewById(view, id);
                                                        if (labelC != null) {
                                                            id = ResourceIds.buttonGroupLabelD;
                                                            TextView labelD = ViewBindings.findChildViewById(view, id);
                                                            if (labelD != null) {
                                                                id = ResourceIds.buttonGroupLabelE;
                                                                TextView labelE = ViewBindings.findChildViewById(view, id);
                                                                if (labelE != null) {
                                                                    id = ResourceIds.buttonGroupLabelF;
                                                                    TextView labelF = ViewBindings.findChildViewById(view, id);
                                                                    if (labelF != null) {
                                                                        id = ResourceIds.buttonGroupLabelG;
                                                                        TextView labelG = ViewBindings.findChildViewById(view, id);
                                                                        if (labelG != null) {
                                                                            id = ResourceIds.buttonGroupLabelH;
                                                                            TextView labelH = ViewBindings.findChildViewById(view, id);
                                                                            if (labelH != null) {
                                                                                id = ResourceIds.buttonGroupLabelI;
                                                                                TextView labelI = ViewBindings.findChildViewById(view, id);
                                                                                if (labelI != null) {
                                                                                    id = ResourceIds.buttonGroupLabelJ;
                                                                                    TextView labelJ = ViewBindings.findChildViewById(view, id);
                                                                                    if (labelJ != null) {
                                                                                        // Reached only when all twenty lookups returned
                                                                                        // non-null. The cast of view to ConstraintLayout
                                                                                        // happens last, so a root of another class fails
                                                                                        // with ClassCastException only after every child was
                                                                                        // found.
                                                                                        return new ButtonGroupBinding((ConstraintLayout) view, buttonA,
                                        buttonB, buttonC, buttonD, group, imageView1, imageView2,
                                                                            imageView3, buttonE, buttonF, labelA, labelB, labelC,
                                                        labelD, labelE,
                                                                                                                        labelF, labelG,
                                                                labelH, labelI,
                                            labelJ);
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
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message,
        // and it throws Resources.NotFoundException if the id is not a known resource.
        String missingId = view.getResources().getResourceName(id);
        // Throwing instead of returning null means callers either get a binding with every field
        // set or get an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
