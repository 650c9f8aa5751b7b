/*
 * Holds typed references to 18 child views of a layout whose root is a ConstraintLayout: five
 * BarrageGuardMaterialButtons, two ViewPager2s, a Guideline, five AppCompatRadioButtons, two
 * RadioGroups and three TextViews. The static bind method finds each child by resource id in field
 * order. The first missing id stops the search and raises an exception that names it. The private
 * constructor stores the found views, and getRoot returns the view bind received.
 */
package app.binding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Instances come only from bind. Every public field is final and set once, and its position is the
 * same in the fields, the constructor parameters, the lookups and the constructor call.
 */
public final class ViewPagerBinding implements ViewBinding {
    /**
     * This is the view passed to bind itself, cast to ConstraintLayout, not a child found by id.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bound to primary_button, the first lookup, so a layout without it fails before any other id
     * is checked.
     */
    public final BarrageGuardMaterialButton primaryButton;

    public final BarrageGuardMaterialButton secondaryButton;

    /**
     * One of two ViewPager2 fields. This one is bound to pager, the other, viewPager, to
     * view_pager, so each id must be placed on the view meant for it.
     */
    public final ViewPager2 pager;

    /**
     * A ConstraintLayout Guideline, bound to guide. It is looked up like any other child and is
     * required to be present.
     */
    public final Guideline guide;

    /**
     * First of five AppCompatRadioButton fields, bound to option_a_radio through option_e_radio
     * and looked up in letter order.
     */
    public final AppCompatRadioButton optionARadio;

    public final AppCompatRadioButton optionBRadio;

    public final AppCompatRadioButton optionCRadio;

    public final AppCompatRadioButton optionDRadio;

    public final AppCompatRadioButton optionERadio;

    /**
     * One of two RadioGroup fields. This one is bound to selection_group, the other,
     * slideIndicator, to slide_indicator.
     */
    public final RadioGroup selectionGroup;

    public final TextView headingText;

    public final TextView messageText;

    public final ViewPager2 viewPager;

    public final RadioGroup slideIndicator;

    public final TextView slideText;

    /**
     * One of three buttons looked up last, in the order next_button, start_button, skip_button.
     */
    public final BarrageGuardMaterialButton nextButton;

    public final BarrageGuardMaterialButton startButton;

    public final BarrageGuardMaterialButton skipButton;

    private ViewPagerBinding(@NonNull ConstraintLayout rootLayout, @NonNull BarrageGuardMaterialButton primaryButton,
            @NonNull BarrageGuardMaterialButton secondaryButton, @NonNull ViewPager2 pager, @NonNull Guideline guide,
            @NonNull AppCompatRadioButton optionARadio, @NonNull AppCompatRadioButton optionBRadio,
            @NonNull AppCompatRadioButton optionCRadio, @NonNull AppCompatRadioButton optionDRadio,
            @NonNull AppCompatRadioButton optionERadio, @NonNull RadioGroup selectionGroup,
            @NonNull TextView headingText, @NonNull TextView messageText,
            @NonNull ViewPager2 viewPager, @NonNull RadioGroup slideIndicator,
            @NonNull TextView slideText, @NonNull BarrageGuardMaterialButton nextButton,
            @NonNull BarrageGuardMaterialButton startButton,
            @NonNull BarrageGuardMaterialButton skipButton) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.pager = pager;
        this.guide = guide;
        this.optionARadio = optionARadio;
        this.optionBRadio = optionBRadio;
        this.optionCRadio = optionCRadio;
        this.optionDRadio = optionDRadio;
        this.optionERadio = optionERadio;
        this.selectionGroup = selectionGroup;
        this.headingText = headingText;
        this.messageText = messageText;
        this.viewPager = viewPager;
        this.slideIndicator = slideIndicator;
        this.slideText = slideText;
        this.nextButton = nextButton;
        this.startButton = startButton;
        this.skipButton = skipButton;
    }

    /**
     * Returns the object handed to bind. Its ConstraintLayout type comes from the cast made when
     * bind creates the instance.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Runs 18 nested lookups. For example, if option_c_radio is missing, the first six succeed,
     * the seventh returns null, and the message names option_c_radio. The remaining eleven ids are
     * never searched.
     */
    @NonNull
    public static ViewPagerBinding bind(@NonNull View view) {
        // Kept outside the nested blocks so the failure code can read the id of the lookup that
        // failed.
        int id;
        id = ResourceIds.primary_button;
        // findChildViewById returns null when no descendant has the id. A view that has the id but
        // is not a BarrageGuardMaterialButton throws ClassCastException at this assignment
        // instead.
        BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(view, id);
        if (primaryButton != null) {
            id = ResourceIds.secondary_button;
            BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(view, id);
            if (secondaryButton != null) {
                id = ResourceIds.pager;
                // Third lookup. A ViewPager2 is required here, and the same holds later for
                // view_pager.
                ViewPager2 pager = ViewBindings.findChildViewById(view, id);
                if (pager != null) {
                    id = ResourceIds.guide;
                    // Fourth lookup. Only a Guideline, or a subclass of it, with this id passes
                    // the cast.
                    Guideline guide = ViewBindings.findChildViewById(view, id);
                    if (guide != null) {
                        id = ResourceIds.option_a_radio;
                        AppCompatRadioButton optionARadio = ViewBindings.findChildViewById(view, id);
                        if (optionARadio != null) {
                            id = ResourceIds.option_b_radio;
                            AppCompatRadioButton optionBRadio = ViewBindings.findChildViewById(view, id);
                            if (optionBRadio != null) {
                                id = ResourceIds.option_c_radio;
                                AppCompatRadioButton optionCRadio = ViewBindings.findChildViewById(view, id);
                                if (optionCRadio != null) {
                                    id = ResourceIds.option_d_radio;
                                    AppCompatRadioButton optionDRadio = ViewBindings.findChildViewById(view, id);
                                    if (optionDRadio != null) {
                                        id = ResourceIds.option_e_radio;
                                        // Eighth lookup, closing the run of five radio buttons.
                                        // selection_group is searched only after all five are
                                        // found.
                                        AppCompatRadioButton optionERadio = ViewBindings.findChildViewById(view, id);
                                        if (optionERadio != null) {
                                            id = ResourceIds.selection_group;
                                            // Ninth lookup. A platform RadioGroup, or any
                                            // subclass, satisfies it.
                                            RadioGroup selectionGroup = ViewBindings.findChildViewById(view, id);
                                            if (selectionGroup != null) {
                                                id = ResourceIds.heading_text;
                                                TextView headingText = ViewBindings.findChildViewById(view, id);
                                                if (headingText != null) {
                                                    id = ResourceIds.message_text;
                                                    TextView messageText = ViewBindings.findChildViewById(view, id);
                                                    if (messageText != null) {
                                                        id = ResourceIds.view_pager;
                                                        // Twelfth lookup, the second ViewPager2. If both
                                                        // pager ids were missing, only pager would be
                                                        // reported, since it comes third.
                                                        ViewPager2 viewPager = ViewBindings.findChildViewById(view, id);
                                                        if (viewPager != null) {
                                                            id = ResourceIds.slide_indicator;
                                                            // Thirteenth lookup, the second RadioGroup.
                                                            RadioGroup slideIndicator = ViewBindings.findChildViewById(view, id);
                                                            if (slideIndicator != null) {
                                                                id = ResourceIds.slide_text;
                                                                TextView slideText = ViewBindings.findChildViewById(view, id);
                                                                if (slideText != null) {
                                                                    id = ResourceIds.next_button;
                                                                    BarrageGuardMaterialButton nextButton = ViewBindings.findChildViewById(view, id);
                                                                    if (nextButton != null) {
                                                                        id = ResourceIds.start_button;
                                                                        BarrageGuardMaterialButton startButton = ViewBindings.findChildViewById(view, id);
                                                                        if (startButton != null) {
                                                                            id = ResourceIds.skip_button;
                                                                            // Eighteenth and final lookup. Its success is the
                                                                            // only way to reach the constructor.
                                                                            BarrageGuardMaterialButton skipButton = ViewBindings.findChildViewById(view, id);
                                                                            if (skipButton != null) {
                                                                                // The root is cast only after all 18 children are
                                                                                // found. A root that is not a ConstraintLayout
                                                                                // therefore throws ClassCastException here, never
                                                                                // the missing-view exception.
                                                                                return new ViewPagerBinding((ConstraintLayout) view, primaryButton, secondaryButton, pager, guide, optionARadio, optionBRadio, optionCRadio, optionDRadio, optionERadio, selectionGroup, headingText, messageText,
                                                                                        viewPager,
                                                                                        slideIndicator,
                                                                                        slideText,
                                                                                        nextButton,
                                                                                        startButton,
                                                                                        skipButton);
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
        // getResourceName gives the package:type/entry name of the failed id. If the id is not
        // among the view's resources, it throws Resources.NotFoundException instead.
        String missingId = view.getResources().getResourceName(id);
        // A NullPointerException carrying the name of the first missing view. The constructor is
        // never called on this path, so no binding exists.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
