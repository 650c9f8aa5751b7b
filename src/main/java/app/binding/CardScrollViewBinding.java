/*
 * Binds the card scroll layout, whose root is a ConstraintLayout, to forty-four required child
 * views exposed as public final fields. These are a MaterialCardView, an inner ConstraintLayout, a
 * NestedScrollView, an ImageView, five plain divider Views, twenty-one TextViews, eight Group
 * helpers and six BarrageGuardMaterialButtons. inflate inflates the layout, optionally attaches it
 * to a parent, and passes the layout's root to bind, and bind can also be called on a root
 * inflated elsewhere. bind looks up every child in one fixed order and builds the binding through
 * the private constructor only when all are found; otherwise it throws an exception naming the
 * first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Instances only hold references. They register no listeners and change no view state, so whoever
 * creates one decides what to do with the views and how long to keep them.
 */
public final class CardScrollViewBinding implements ViewBinding {
    /**
     * Reachable only through getRoot. It is the view given to bind, cast to ConstraintLayout; when
     * built by inflate, it is the freshly inflated layout root and never the parent.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Found by ID beneath the root, like every other field, so bind cares only that a view with
     * this ID exists in the subtree, not where it sits.
     */
    public final MaterialCardView cardView;
    /**
     * The five dividers are typed as plain View, so their lookups accept any widget with these IDs
     * and never fail on type; only their presence is checked.
     */
    public final View divider1;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final View divider5;
    /**
     * Stored as found. bind does nothing with its scroll position or content.
     */
    public final NestedScrollView scrollView;
    public final ImageView imageView;
    public final TextView textLabel1;
    public final TextView textLabel2;
    /**
     * Filled from the cardScrollTextLabel3 lookup and passed in that label's slot, between
     * textLabel2 and textLabel4, both in bind and in the constructor.
     */
    public final TextView retryTitleText;
    public final TextView textLabel4;
    public final TextView textLabel5;
    /**
     * First of eight ConstraintLayout Group helpers. Setting a group's visibility applies to every
     * view the layout lists for it, so one call can show or hide several views at once; which
     * views each group covers is set in the layout, not in this class.
     */
    public final Group groupA;
    public final TextView textLabel6;
    public final TextView textLabel7;
    public final Group groupB;
    public final TextView textLabel8;
    public final TextView textLabel9;
    public final Group groupC;
    public final TextView textLabel10;
    public final Group groupD;
    public final TextView textLabel11;
    public final TextView textLabel12;
    /**
     * actionButton1 to actionButton6 are BarrageGuardMaterialButtons. The binding only stores
     * them, so click handling is left to whoever uses the binding.
     */
    public final BarrageGuardMaterialButton actionButton1;
    public final BarrageGuardMaterialButton actionButton2;
    public final TextView textLabel13;
    public final BarrageGuardMaterialButton actionButton3;
    public final Group groupE;
    public final TextView textLabel14;
    public final TextView textLabel15;
    public final Group groupF;
    public final TextView textLabel16;
    public final TextView textLabel17;
    public final BarrageGuardMaterialButton actionButton4;
    public final TextView textLabel18;
    public final TextView textLabel19;
    public final Group groupG;
    public final BarrageGuardMaterialButton actionButton5;
    public final Group groupH;
    public final BarrageGuardMaterialButton actionButton6;
    public final TextView textLabel20;
    /**
     * Declared near the end of the field list, yet it comes first in the constructor and first in
     * the lookup order. Field order here therefore says nothing about the order in which bind
     * checks views.
     */
    public final TextView titleText;
    /**
     * Typed as ConstraintLayout, so if a view with this ID has another layout class, its lookup
     * throws ClassCastException instead of letting bind report it as missing.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Private, so instances come only from bind. All forty-four children are passed by position,
     * and many neighbours share a type, such as textLabel6 and textLabel7 or the five dividers. A
     * swap here or in the call inside bind still compiles but stores the wrong view, so adding a
     * view needs a field, a parameter, an assignment, a lookup and an argument kept in step.
     */
    private CardScrollViewBinding(ConstraintLayout rootLayout, TextView titleText,
                                  MaterialCardView cardView, ConstraintLayout contentLayout, View divider1, View divider2, View divider3, View divider4,
                                  View divider5, NestedScrollView scrollView, ImageView imageView, TextView textLabel1, TextView textLabel2,
                                  TextView retryTitleText, TextView textLabel4, TextView textLabel5, Group groupA, TextView textLabel6, TextView textLabel7,
                                  Group groupB, TextView textLabel8, TextView textLabel9, Group groupC, TextView textLabel10, Group groupD,
                                  TextView textLabel11, TextView textLabel12, BarrageGuardMaterialButton actionButton1,
                                  BarrageGuardMaterialButton actionButton2, TextView textLabel13, BarrageGuardMaterialButton actionButton3,
                                  Group groupE, TextView textLabel14, TextView textLabel15, Group groupF, TextView textLabel16,
                                  TextView textLabel17, BarrageGuardMaterialButton actionButton4, TextView textLabel18, TextView textLabel19,
                                  Group groupG, BarrageGuardMaterialButton actionButton5, Group groupH,
                                  BarrageGuardMaterialButton actionButton6, TextView textLabel20) {
        // Each field is final and assigned exactly once, so the views a binding holds cannot be
        // replaced later; binding again means calling bind again and getting a new instance.
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.scrollView = scrollView;
        this.imageView = imageView;
        this.textLabel1 = textLabel1;
        this.textLabel2 = textLabel2;
        this.retryTitleText = retryTitleText;
        this.textLabel4 = textLabel4;
        this.textLabel5 = textLabel5;
        this.groupA = groupA;
        this.textLabel6 = textLabel6;
        this.textLabel7 = textLabel7;
        this.groupB = groupB;
        this.textLabel8 = textLabel8;
        this.textLabel9 = textLabel9;
        this.groupC = groupC;
        this.textLabel10 = textLabel10;
        this.groupD = groupD;
        this.textLabel11 = textLabel11;
        this.textLabel12 = textLabel12;
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
        this.textLabel13 = textLabel13;
        this.actionButton3 = actionButton3;
        this.groupE = groupE;
        this.textLabel14 = textLabel14;
        this.textLabel15 = textLabel15;
        this.groupF = groupF;
        this.textLabel16 = textLabel16;
        this.textLabel17 = textLabel17;
        this.actionButton4 = actionButton4;
        this.textLabel18 = textLabel18;
        this.textLabel19 = textLabel19;
        this.groupG = groupG;
        this.actionButton5 = actionButton5;
        this.groupH = groupH;
        this.actionButton6 = actionButton6;
        this.textLabel20 = textLabel20;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the stored root, so callers can attach or measure the whole layout without
        // keeping the view they passed in.
        return rootLayout;
    }

    /**
     * Inflates the layout named by LayoutIds.cardScrollView and binds it in one call. parent may
     * be null only when attachToParent is false; with true and a null parent, parent.addView
     * throws NullPointerException.
     */
    public static CardScrollViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root. With
        // true it would return parent, and bind would then search and cast the parent instead.
        // Passing parent still lets LayoutInflater build layout params for the root from it.
        View root = inflater.inflate(LayoutIds.cardScrollView, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps the layout params made during inflation and puts the root
            // into parent, while bind still receives the inflated root rather than the parent.
            parent.addView(root);
        }
        // Returns the binding for the inflated root, not for parent, whether or not it was
        // attached.
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds all forty-four IDs and whose own class is
     * ConstraintLayout. Each lookup sits inside the success branch of the one before it, so the
     * first absent view ends the search and control drops to the error lines after the ladder.
     */
    public static CardScrollViewBinding bind(View view) {
        // titleText is checked first. For example, if titleText and cardView are present but
        // contentLayout is absent, id is cardScrollContentLayout when the ladder is left, and
        // divider1 through textLabel20 are never looked up.
        int id = ResourceIds.cardScrollTitleText;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        // Only a null result leads out of the ladder. A view found with the wrong class never gets
        // here, because the typed assignment above has already thrown ClassCastException.
        if (titleText != null) {
            id = ResourceIds.cardScrollCardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(view, id);
            if (cardView != null) {
                id = ResourceIds.cardScrollContentLayout;
                // The typed assignment casts the result to ConstraintLayout, like the root cast at
                // the end, but a mismatch here throws as soon as this step runs rather than after
                // all lookups.
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
                if (contentLayout != null) {
                    id = ResourceIds.cardScrollDivider1;
                    // Dividers one to five are looked up in consecutive steps. As plain Views they
                    // only need to exist, so changing their widget type in the layout leaves bind
                    // working.
                    View divider1 = ViewBindings.findChildViewById(view, id);
                    if (divider1 != null) {
                        id = ResourceIds.cardScrollDivider2;
                        View divider2 = ViewBindings.findChildViewById(view, id);
                        if (divider2 != null) {
                            id = ResourceIds.cardScrollDivider3;
                            View divider3 = ViewBindings.findChildViewById(view, id);
                            if (divider3 != null) {
                                id = ResourceIds.cardScrollDivider4;
                                View divider4 = ViewBindings.findChildViewById(view, id);
                                if (divider4 != null) {
                                    id = ResourceIds.cardScrollDivider5;
                                    View divider5 = ViewBindings.findChildViewById(view, id);
                                    if (divider5 != null) {
                                        id = ResourceIds.cardScrollScrollView;
                                        // scrollView is checked after the dividers. Lookup order
                                        // follows the order of these statements, not the shape of
                                        // the view tree.
                                        NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
                                        if (scrollView != null) {
                                            id = ResourceIds.cardScrollImageView;
                                            ImageView imageView = ViewBindings.findChildViewById(view, id);
                                            if (imageView != null) {
                                                id = ResourceIds.cardScrollTextLabel1;
                                                TextView textLabel1 = ViewBindings.findChildViewById(view, id);
                                                if (textLabel1 != null) {
                                                    id = ResourceIds.cardScrollTextLabel2;
                                                    TextView textLabel2 = ViewBindings.findChildViewById(view, id);
                                                    if (textLabel2 != null) {
                                                        id = ResourceIds.cardScrollTextLabel3;
                                                        // The view found for cardScrollTextLabel3 goes into
                                                        // the local retryTitleText, the name it keeps from
                                                        // here through the constructor call and into the
                                                        // public field.
                                                        TextView retryTitleText = ViewBindings.findChildViewById(view, id);
                                                        if (retryTitleText != null) {
                                                            id = ResourceIds.cardScrollTextLabel4;
                                                            TextView textLabel4 = ViewBindings.findChildViewById(view, id);
                                                            if (textLabel4 != null) {
                                                                id = ResourceIds.cardScrollTextLabel5;
                                                                TextView textLabel5 = ViewBindings.findChildViewById(view, id);
                                                                if (textLabel5 != null) {
                                                                    id = ResourceIds.cardScrollGroupA;
                                                                    // Groups are fetched in the middle of the label
                                                                    // sequence. Lookup order only decides which absent
                                                                    // view is reported first, since the constructor call
                                                                    // below passes each local by name in its own order.
                                                                    Group groupA = ViewBindings.findChildViewById(view, id);
                                                                    if (groupA != null) {
                                                                        id = ResourceIds.cardScrollTextLabel6;
                                                                        TextView textLabel6 = ViewBindings.findChildViewById(view, id);
                                                                        if (textLabel6 != null) {
                                                                            id = ResourceIds.cardScrollTextLabel7;
                                                                            TextView textLabel7 = ViewBindings.findChildViewById(view, id);
                                                                            if (textLabel7 != null) {
                                                                                id = ResourceIds.cardScrollGroupB;
                                                                                Group groupB = ViewBindings.findChildViewById(view, id);
                                                                                if (groupB != null) {
                                                                                    id = ResourceIds.cardScrollTextLabel8;
                                                                                    TextView textLabel8 = ViewBindings.findChildViewById(view, id);
                                                                                    if (textLabel8 != null) {
                                                                                        id = ResourceIds.cardScrollTextLabel9;
                                                                                        TextView textLabel9 = ViewBindings.findChildViewById(view, id);
                                                                                        if (textLabel9 != null) {
                                                                                            id = ResourceIds.cardScrollGroupC;
                                                                                            Group groupC = ViewBindings.findChildViewById(view, id);
                                                                                            if (groupC != null) {
                                                                                                id = ResourceIds.cardScrollTextLabel10;
                                                                                                TextView textLabel10 = ViewBindings.findChildViewById(view, id);
                                                                                                if (textLabel10 != null) {
                                                                                                    id = ResourceIds.cardScrollGroupD;
                                                                                                    Group groupD = ViewBindings.findChildViewById(view, id);
                                                                                                    if (groupD != null) {
                                                                                                        id = ResourceIds.cardScrollTextLabel11;
                                                                                                        TextView textLabel11 = ViewBindings.findChildViewById(view, id);
                                                                                                        if (textLabel11 != null) {
                                                                                                            id = ResourceIds.cardScrollTextLabel12;
                                                                                                            TextView textLabel12 = ViewBindings.findChildViewById(view, id);
                                                                                                            if (textLabel12 != null) {
                                                                                                                id = ResourceIds.cardScrollActionButton1;
                                                                                                                // actionButton1 is the first of six buttons. Like
                                                                                                                // the groups, the buttons are interleaved with
                                                                                                                // labels, so an absent label before a button hides
                                                                                                                // whether that button exists; only one absent view
                                                                                                                // is ever reported.
                                                                                                                BarrageGuardMaterialButton actionButton1 = ViewBindings.findChildViewById(view, id);
                                                                                                                if (actionButton1 != null) {
                                                                                                                    id = ResourceIds.cardScrollActionButton2;
                                                                                                                    BarrageGuardMaterialButton actionButton2 = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (actionButton2 != null) {
                                                                                                                        id = ResourceIds.cardScrollTextLabel13;
                                                                                                                        TextView textLabel13 = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (textLabel13 != null) {
                                                                                                                            id = ResourceIds.cardScrollActionButton3;
                                                                                                                            BarrageGuardMaterialButton actionButton3 = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (actionButton3 != null) {
                                                                                                                                id = ResourceIds.cardScrollGroupE;
                                                                                                                                Group groupE = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (groupE != null) {
                                                                                                                                    id = ResourceIds.cardScrollTextLabel14;
                                                                                                                                    TextView textLabel14 = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (textLabel14 != null) {
                                                                                                                                        id = ResourceIds.cardScrollTextLabel15;
                                                                                                                                        TextView textLabel15 = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (textLabel15 != null) {
                                                                                                                                            id = ResourceIds.cardScrollGroupF;
                                                                                                                                            // When several views are absent, only the one
                                                                                                                                            // checked earliest appears in the exception. For
                                                                                                                                            // instance, if both groupF and textLabel20 are gone,
                                                                                                                                            // the message names cardScrollGroupF, and the
                                                                                                                                            // textLabel20 gap shows up only on a later run.
                                                                                                                                            Group groupF = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (groupF != null) {
                                                                                                                                                id = ResourceIds.cardScrollTextLabel16;
                                                                                                                                                TextView textLabel16 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (textLabel16 != null) {
                                                                                                                                                    id = ResourceIds.cardScrollTextLabel17;
                                                                                                                                                    TextView textLabel17 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (textLabel17 != null) {
                                                                                                                                                        id = ResourceIds.cardScrollActionButton4;
                                                                                                                                                        BarrageGuardMaterialButton actionButton4 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (actionButton4 != null) {
                                                                                                                                                            id = ResourceIds.cardScrollTextLabel18;
                                                                                                                                                            TextView textLabel18 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (textLabel18 != null) {
                                                                                                                                                                id = ResourceIds.cardScrollTextLabel19;
                                                                                                                                                                TextView textLabel19 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (textLabel19 != null) {
                                                                                                                                                                    id = ResourceIds.cardScrollGroupG;
                                                                                                                                                                    Group groupG = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (groupG != null) {
                                                                                                                                                                        id = ResourceIds.cardScrollActionButton5;
                                                                                                                                                                        BarrageGuardMaterialButton actionButton5 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (actionButton5 != null) {
                                                                                                                                                                            id = ResourceIds.cardScrollGroupH;
                                                                                                                                                                            Group groupH = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (groupH != null) {
                                                                                                                                                                                id = ResourceIds.cardScrollActionButton6;
                                                                                                                                                                                BarrageGuardMaterialButton actionButton6 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (actionButton6 != null) {
                                                                                                                                                                                    id = ResourceIds.cardScrollTextLabel20;
                                                                                                                                                                                    // textLabel20 is checked last, so its absence is
                                                                                                                                                                                    // reported only when all forty-three earlier lookups
                                                                                                                                                                                    // succeeded.
                                                                                                                                                                                    TextView textLabel20 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (textLabel20 != null) {
                                                                                                                                                                                        // Runs only when every local is non-null. The cast
                                                                                                                                                                                        // of view to ConstraintLayout is the last check
                                                                                                                                                                                        // made, so a root of another class throws
                                                                                                                                                                                        // ClassCastException after all lookups, never the
                                                                                                                                                                                        // missing-view message.
                                                                                                                                                                                        return new CardScrollViewBinding((ConstraintLayout) view, titleText, cardView,
                                                contentLayout,
                                                                                                                                                    divider1, divider2,
                                                                                                                                                divider3, divider4, divider5, scrollView, imageView, textLabel1, textLabel2,
                                                                                                                                                    retryTitleText, textLabel4,
                                                                                                                                                textLabel5, groupA, textLabel6, textLabel7, groupB, textLabel8, textLabel9,
                                                groupC, textLabel10,
                                                                                                                            groupD, textLabel11, textLabel12, actionButton1,
                                                actionButton2, textLabel13, actionButton3, groupE, textLabel14, textLabel15, groupF, textLabel16,
                                                                                                                    textLabel17, actionButton4,
                                                                                                            textLabel18, textLabel19, groupG, actionButton5, groupH,
                                                                                                            actionButton6,
                                                                                        textLabel20);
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
                    }
                }
            }
        }
        // id still holds the first view that could not be found
        String missingId = view.getResources().getResourceName(id);
        // Callers of bind and inflate get either a fully populated binding or an exception. If id
        // is unknown to the resources, getResourceName above throws Resources.NotFoundException
        // before this line is reached.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
