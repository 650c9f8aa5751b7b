/*
 * Binds a layout that holds six guarded buttons, a Group, two images and ten text views under a
 * ConstraintLayout root, and gives each one a typed final field. bind resolves the nineteen
 * children one at a time, in the order the constructor takes them. Each next lookup sits inside
 * the previous null check, so the first absent id ends the search and is reported in a
 * NullPointerException. Only when all nineteen exist does bind build the binding around the root.
 * BarrageGuardPanel reads buttonFirst to buttonSixth, textFour and contentGroup from this binding
 * when its layout id is not the alternate one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class BarrageButtonsBinding implements ViewBinding {
    /**
     * Private; callers reach it through getRoot, which returns it typed as ConstraintLayout rather
     * than the plain View of the ViewBinding contract.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The field declarations run alphabetically, not in lookup order; the constructor below is
     * what ties each field to a position in bind.
     */
    @NonNull
    public final BarrageGuardMaterialButton buttonFifth;

    @NonNull
    public final BarrageGuardMaterialButton buttonFirst;

    @NonNull
    public final BarrageGuardMaterialButton buttonFourth;

    @NonNull
    public final BarrageGuardMaterialButton buttonSecond;

    @NonNull
    public final BarrageGuardMaterialButton buttonSixth;

    @NonNull
    public final BarrageGuardMaterialButton buttonThird;

    /**
     * A ConstraintLayout Group toggles the visibility of whichever widgets it references in the
     * layout, so binding it lets callers show or hide that whole set in one call.
     */
    @NonNull
    public final Group contentGroup;

    /**
     * BarrageGuardPanel copies neither image into its iconView, which it sets to null for this
     * layout.
     */
    @NonNull
    public final ImageView imageLeft;

    @NonNull
    public final ImageView imageRight;

    /**
     * Of the ten TextViews, BarrageGuardPanel takes only textFour, which becomes its titleView.
     */
    @NonNull
    public final TextView textEight;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textNine;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textSeven;

    @NonNull
    public final TextView textSix;

    @NonNull
    public final TextView textTen;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textTwo;

    /**
     * Parameters follow the lookup order in bind, not the field order: buttons one to four, the
     * group, the two images, buttons five and six, then texts one to ten. Six parameters share the
     * button type and ten share TextView, so a swap in either place compiles yet binds the wrong
     * view.
     */
    private BarrageButtonsBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull BarrageGuardMaterialButton barrageGuardMaterialButton,
            @NonNull BarrageGuardMaterialButton barrageGuardMaterialButton2,
            @NonNull BarrageGuardMaterialButton barrageGuardMaterialButton3,
            @NonNull BarrageGuardMaterialButton barrageGuardMaterialButton4,
            @NonNull Group group,
            @NonNull ImageView imageView,
            @NonNull ImageView imageView2,
            @NonNull BarrageGuardMaterialButton barrageGuardMaterialButton5,
            @NonNull BarrageGuardMaterialButton barrageGuardMaterialButton6,
            @NonNull TextView textView,
            @NonNull TextView textView2,
            @NonNull TextView textView3,
            @NonNull TextView textView4,
            @NonNull TextView textView5,
            @NonNull TextView textView6,
            @NonNull TextView textView7,
            @NonNull TextView textView8,
            @NonNull TextView textView9,
            @NonNull TextView textView10) {
        // Each argument is stored unchanged. The constructor checks nothing, because bind calls it
        // only once every lookup has returned non-null.
        this.rootView = constraintLayout;
        // buttonFirst to buttonFourth hold barrageButtonFirst to barrageButtonFourth.
        // BarrageGuardPanel maps them in reverse, so buttonFourth becomes its primaryButton.
        this.buttonFirst = barrageGuardMaterialButton;
        this.buttonSecond = barrageGuardMaterialButton2;
        this.buttonThird = barrageGuardMaterialButton3;
        this.buttonFourth = barrageGuardMaterialButton4;
        this.contentGroup = group;
        this.imageLeft = imageView;
        this.imageRight = imageView2;
        this.buttonFifth = barrageGuardMaterialButton5;
        this.buttonSixth = barrageGuardMaterialButton6;
        // textOne to textTen map to barrageTextOne to barrageTextTen in the same order.
        this.textOne = textView;
        this.textTwo = textView2;
        this.textThree = textView3;
        this.textFour = textView4;
        this.textFive = textView5;
        this.textSix = textView6;
        this.textSeven = textView7;
        this.textEight = textView8;
        this.textNine = textView9;
        this.textTen = textView10;
    }

    /**
     * Throws NullPointerException for the first required child that cannot be found, and
     * ClassCastException if a found child or the root has an unexpected type. Otherwise it returns
     * a fully populated binding.
     */
    @NonNull
    public static BarrageButtonsBinding bind(@NonNull View rootView) {
        // i is reassigned before every lookup and read only after the nest unwinds, so it holds
        // the id that failed. For example, with the first four buttons present but no content
        // Group, i equals barrageContentGroup when control falls through.
        int i = ResourceIds.barrageButtonFirst;
        // findChildViewById returns null rather than throwing when the id is absent, which is what
        // lets each step be a plain null check.
        BarrageGuardMaterialButton barrageGuardMaterialButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, i);
        if (barrageGuardMaterialButton != null) {
            i = ResourceIds.barrageButtonSecond;
            BarrageGuardMaterialButton barrageGuardMaterialButton2 = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, i);
            if (barrageGuardMaterialButton2 != null) {
                i = ResourceIds.barrageButtonThird;
                BarrageGuardMaterialButton barrageGuardMaterialButton3 = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, i);
                if (barrageGuardMaterialButton3 != null) {
                    i = ResourceIds.barrageButtonFourth;
                    BarrageGuardMaterialButton barrageGuardMaterialButton4 = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, i);
                    if (barrageGuardMaterialButton4 != null) {
                        // The Group is looked up between the fourth and fifth buttons, so a layout
                        // missing both the Group and button five reports the Group.
                        i = ResourceIds.barrageContentGroup;
                        Group group = (Group) ViewBindings.findChildViewById(rootView, i);
                        if (group != null) {
                            i = ResourceIds.barrageImageLeft;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                            if (imageView != null) {
                                i = ResourceIds.barrageImageRight;
                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                if (imageView2 != null) {
                                    // Buttons five and six are looked up after the images;
                                    // BarrageGuardPanel uses them as its action and close buttons.
                                    i = ResourceIds.barrageButtonFifth;
                                    BarrageGuardMaterialButton barrageGuardMaterialButton5 = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, i);
                                    if (barrageGuardMaterialButton5 != null) {
                                        i = ResourceIds.barrageButtonSixth;
                                        BarrageGuardMaterialButton barrageGuardMaterialButton6 = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, i);
                                        if (barrageGuardMaterialButton6 != null) {
                                            // The ten TextViews are checked in numeric order, so a
                                            // missing barrageTextOne hides any later gaps until it
                                            // is added.
                                            i = ResourceIds.barrageTextOne;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (textView != null) {
                                                i = ResourceIds.barrageTextTwo;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                if (textView2 != null) {
                                                    i = ResourceIds.barrageTextThree;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                    if (textView3 != null) {
                                                        i = ResourceIds.barrageTextFour;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (textView4 != null) {
                                                            i = ResourceIds.barrageTextFive;
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (textView5 != null) {
                                                                i = ResourceIds.barrageTextSix;
                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                if (textView6 != null) {
                                                                    i = ResourceIds.barrageTextSeven;
                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                    if (textView7 != null) {
                                                                        i = ResourceIds.barrageTextEight;
                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                        if (textView8 != null) {
                                                                            i = ResourceIds.barrageTextNine;
                                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                            if (textView9 != null) {
                                                                                i = ResourceIds.barrageTextTen;
                                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                if (textView10 != null) {
                                                                                    // Reached only when all nineteen lookups succeeded.
                                                                                    // The cast of rootView is the last check and fails
                                                                                    // with ClassCastException if the root is not a
                                                                                    // ConstraintLayout.
                                                                                    return new BarrageButtonsBinding(
                                                                                        (ConstraintLayout) rootView,
                                                                                        barrageGuardMaterialButton,
                                                                                        barrageGuardMaterialButton2,
                                                                                        barrageGuardMaterialButton3,
                                                                                        barrageGuardMaterialButton4,
                                                                                        group,
                                                                                        imageView,
                                                                                        imageView2,
                                                                                        barrageGuardMaterialButton5,
                                                                                        barrageGuardMaterialButton6,
                                                                                        textView,
                                                                                        textView2,
                                                                                        textView3,
                                                                                        textView4,
                                                                                        textView5,
                                                                                        textView6,
                                                                                        textView7,
                                                                                        textView8,
                                                                                        textView9,
                                                                                        textView10
                                                                                    );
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
        // Runs only when some lookup returned null, since the success path returns from inside the
        // nest. getResourceName converts i into a readable resource name and throws
        // Resources.NotFoundException if the root's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(i);
        // The message is the fixed prefix followed by that name, so it identifies exactly one
        // missing view even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root that was given to bind, so the binding and the view tree it was made from
     * stay paired.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
