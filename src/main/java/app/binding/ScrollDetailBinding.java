/*
 * Binds a ConstraintLayout root holding eighteen children: two guarded buttons, a nested panel,
 * two dividers, a material card, a title, two images, a subtitle, a NestedScrollView and seven
 * labels. bind resolves them one by one in that order, each lookup guarded by the success of the
 * previous one. It throws with the resource name of the first id that is not found. Several ids
 * are shared with BarrageButtonBinding2: the two button ids, the two divider ids, iconId,
 * subtitleId and labelIdA to labelIdG.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class ScrollDetailBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final BarrageGuardMaterialButton firstButton;
    public final BarrageGuardMaterialButton secondButton;
    /**
     * Nested ConstraintLayout found by ResourceIds.panelId, held separately from root.
     */
    public final ConstraintLayout panel;
    public final View firstDivider;
    public final View secondDivider;
    public final MaterialCardView card;
    /**
     * Filled from ResourceIds.scrollTitleId.
     */
    public final TextView titleText;
    /**
     * Filled from ResourceIds.rightImageId.
     */
    public final ImageView leftImage;
    /**
     * Filled from ResourceIds.iconId.
     */
    public final ImageView rightImage;
    /**
     * Filled from ResourceIds.subtitleId, the same id BarrageButtonBinding2 uses for its titleText
     * field.
     */
    public final TextView subtitle;
    /**
     * Found by ResourceIds.scrollViewId and cast to NestedScrollView, so a plain ScrollView under
     * that id fails the cast.
     */
    public final NestedScrollView scrollView;
    /**
     * label1 to label7 map in order to ResourceIds.labelIdA to labelIdG, so label1 comes from
     * labelIdA and label7 from labelIdG.
     */
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;

    /**
     * Private, so bind is the only caller, and every argument it passes has already been checked
     * for null.
     */
    private ScrollDetailBinding(ConstraintLayout root, BarrageGuardMaterialButton firstButton,
                                BarrageGuardMaterialButton secondButton, ConstraintLayout panel,
                                View firstDivider, View secondDivider, MaterialCardView card,
                                TextView titleText, ImageView leftImage, ImageView rightImage,
                                TextView subtitle, NestedScrollView scrollView, TextView label1, TextView label2,
                                TextView label3, TextView label4, TextView label5, TextView label6, TextView label7) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.panel = panel;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.card = card;
        this.titleText = titleText;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.subtitle = subtitle;
        this.scrollView = scrollView;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
    }

    /**
     * Nests eighteen lookups so each one runs only when all earlier ones returned a view, and id
     * is reassigned before each call. Example: if the card is found but no view carries
     * scrollTitleId, id equals ResourceIds.scrollTitleId when the nest is left, and the exception
     * names it. Because the scroll view and labels come last, a missing label is reported only
     * when every earlier child exists. A found view of the wrong class fails its cast with
     * ClassCastException rather than reaching the throw.
     */
    public static ScrollDetailBinding bind(View view) {
        int id = ResourceIds.firstButtonId;
        BarrageGuardMaterialButton firstButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(view, id);
        if (firstButton != null) {
            id = ResourceIds.secondButtonId;
            BarrageGuardMaterialButton secondButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(view, id);
            if (secondButton != null) {
                id = ResourceIds.panelId;
                ConstraintLayout panel = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (panel != null) {
                    id = ResourceIds.firstDividerId;
                    View firstDivider = ViewBindings.findChildViewById(view, id);
                    if (firstDivider != null) {
                        id = ResourceIds.secondDividerId;
                        View secondDivider = ViewBindings.findChildViewById(view, id);
                        if (secondDivider != null) {
                            id = ResourceIds.cardId;
                            MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(view, id);
                            if (card != null) {
                                id = ResourceIds.scrollTitleId;
                                TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (titleText != null) {
                                    // leftImage is resolved by the right image id at this step.
                                    id = ResourceIds.rightImageId;
                                    ImageView leftImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (leftImage != null) {
                                        // rightImage is resolved by the icon id at this step.
                                        id = ResourceIds.iconId;
                                        ImageView rightImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (rightImage != null) {
                                            id = ResourceIds.subtitleId;
                                            TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (subtitle != null) {
                                                id = ResourceIds.scrollViewId;
                                                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                                if (scrollView != null) {
                                                    // The seven label lookups run after the scroll view,
                                                    // so when a label and an earlier view are both
                                                    // absent, the earlier view is reported.
                                                    id = ResourceIds.labelIdA;
                                                    TextView label1 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (label1 != null) {
                                                        id = ResourceIds.labelIdB;
                                                        TextView label2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (label2 != null) {
                                                            id = ResourceIds.labelIdC;
                                                            TextView label3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (label3 != null) {
                                                                id = ResourceIds.labelIdD;
                                                                TextView label4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (label4 != null) {
                                                                    id = ResourceIds.labelIdE;
                                                                    TextView label5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (label5 != null) {
                                                                        id = ResourceIds.labelIdF;
                                                                        TextView label6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (label6 != null) {
                                                                            id = ResourceIds.labelIdG;
                                                                            TextView label7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (label7 != null) {
                                                                                // All eighteen children were found. The root is cast
                                                                                // last, so a root that is not a ConstraintLayout
                                                                                // throws ClassCastException here.
                                                                                return new ScrollDetailBinding((ConstraintLayout) view,
                                                                                        firstButton, secondButton, panel, firstDivider, secondDivider,
                                                                                        card, titleText, leftImage, rightImage, subtitle, scrollView,
                                                                                        label1, label2, label3, label4, label5, label6, label7);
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
        // Reached only when a lookup returned null. The resource name of id identifies the first
        // absent child in lookup order.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * Returns the root passed to bind, typed as ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
