/*
 * Holds typed references to 59 child views of a layout whose root is a ConstraintLayout: 46
 * TextViews, three ImageViews, two plain Views, two ConstraintLayouts, a NestedScrollView, a
 * DailyMovieStampView, two DailyMovieTopViews and two BarrageGuardMaterialButtons. The static bind
 * method looks up each child by resource id in the same order the fields are declared. Each lookup
 * runs only if the one before it succeeded, and the first missing id ends the chain with an
 * exception that names it. The private constructor just stores what bind found, and getRoot hands
 * back the view bind was given.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.DailyMovieStampView;
import jp.zenrador.myponta.presentation.view.DailyMovieTopView;

/**
 * Instances exist only through bind. Fields, constructor parameters, lookups and constructor
 * arguments all share one order. Most of them are TextView, so two neighbours swapped in only one
 * of these places still compile but bind the wrong view to a field.
 */
public final class DailyMovieBinding implements ViewBinding {
    /**
     * This is the view passed to bind itself, cast to ConstraintLayout, not a child found by id.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * title_text is the first lookup in bind, so a layout lacking it fails before any other id is
     * checked.
     */
    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView guideText;

    public final TextView guideSubText;

    /**
     * One of three ImageView fields, together with iconImage and stampImage, bound to
     * banner_image, icon_image and stamp_image.
     */
    public final ImageView bannerImage;

    public final TextView labelText;

    public final ImageView iconImage;

    /**
     * Typed as plain View, so the element with header_divider may be any View subclass and no cast
     * can fail for it.
     */
    public final View headerDivider;

    /**
     * This is the first of 27 TextView fields, detailText1 to detailText27, each bound to the id
     * with the same number, detail_text_1 to detail_text_27. statusText, amountText, updateText
     * and captionText sit between them, in the same positions in the fields, the parameters and
     * the lookups.
     */
    public final TextView detailText1;

    public final TextView detailText2;

    public final TextView detailText3;

    public final TextView detailText4;

    /**
     * Bound to status_text. It is separate from statusLabelText and statusValueText, which use
     * status_label_text and status_value_text.
     */
    public final TextView statusText;

    public final TextView detailText5;

    public final TextView detailText6;

    public final TextView detailText7;

    public final TextView detailText8;

    /**
     * Declared between detailText8 and detailText9, and looked up in that same place, after
     * detail_text_8 and before detail_text_9.
     */
    public final TextView amountText;

    public final TextView detailText9;

    public final TextView detailText10;

    /**
     * Bound to update_text, looked up between detail_text_10 and detail_text_11.
     */
    public final TextView updateText;

    public final TextView detailText11;

    public final TextView detailText12;

    /**
     * Bound to caption_text. It is a different view from movieCaptionText, which uses
     * movie_caption_text.
     */
    public final TextView captionText;

    public final TextView detailText13;

    public final TextView detailText14;

    public final TextView detailText15;

    public final TextView detailText16;

    public final TextView detailText17;

    public final TextView detailText18;

    public final TextView detailText19;

    public final TextView detailText20;

    public final TextView detailText21;

    public final TextView detailText22;

    public final TextView detailText23;

    public final TextView detailText24;

    public final TextView detailText25;

    public final TextView detailText26;

    public final TextView detailText27;

    /**
     * First of four TextView fields bound to summary_text_1 through summary_text_4. They are
     * looked up right after detail_text_27.
     */
    public final TextView summaryText1;

    public final TextView summaryText2;

    public final TextView summaryText3;

    public final TextView summaryText4;

    /**
     * Bound to footer_text, the lookup just after summary_text_4.
     */
    public final TextView footerText;

    /**
     * Typed as TextView and bound to action_bar. If the layout puts that id on anything that is
     * not a TextView, bind throws ClassCastException.
     */
    public final TextView actionBar;

    /**
     * A ConstraintLayout child bound to content_layout. It is a different object from the root
     * returned by getRoot.
     */
    public final ConstraintLayout contentLayout;

    /**
     * The androidx NestedScrollView, bound to scroll_view. A platform ScrollView with this id
     * would not be null, but would fail the cast at the lookup.
     */
    public final NestedScrollView scrollView;

    /**
     * Like headerDivider, a plain View, so only the id scroll_divider is required of it.
     */
    public final View scrollDivider;

    public final ImageView stampImage;

    /**
     * Bound to stamp_view, and must be a DailyMovieStampView or a subclass for the lookup's cast
     * to succeed.
     */
    public final DailyMovieStampView stampView;

    /**
     * The second ConstraintLayout child, bound to status_layout.
     */
    public final ConstraintLayout statusLayout;

    public final TextView statusLabelText;

    public final TextView statusValueText;

    /**
     * Shares the DailyMovieTopView type with topView. The two differ only by id, toggle_view and
     * top_view, so if the layout swapped those ids the fields would swap too, with no error.
     */
    public final DailyMovieTopView toggleView;

    /**
     * Bound to main_button. It is one of two BarrageGuardMaterialButton fields, with actionButton.
     */
    public final BarrageGuardMaterialButton mainButton;

    public final DailyMovieTopView topView;

    public final TextView movieCaptionText;

    /**
     * Bound to action_button, the same id name CouponTagBinding uses. Each bind searches only
     * below the view it is given, so the shared name does not mix views from the two layouts.
     */
    public final BarrageGuardMaterialButton actionButton;

    /**
     * The last field and the last lookup. A missing last_text is reported only after all 58
     * earlier lookups have succeeded.
     */
    public final TextView lastText;

    private DailyMovieBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView guideText, @NonNull TextView guideSubText,
            @NonNull ImageView bannerImage, @NonNull TextView labelText, @NonNull ImageView iconImage,
            @NonNull View headerDivider, @NonNull TextView detailText1, @NonNull TextView detailText2,
            @NonNull TextView detailText3, @NonNull TextView detailText4, @NonNull TextView statusText,
            @NonNull TextView detailText5, @NonNull TextView detailText6, @NonNull TextView detailText7,
            @NonNull TextView detailText8, @NonNull TextView amountText, @NonNull TextView detailText9,
            @NonNull TextView detailText10, @NonNull TextView updateText, @NonNull TextView detailText11,
            @NonNull TextView detailText12, @NonNull TextView captionText, @NonNull TextView detailText13,
            @NonNull TextView detailText14, @NonNull TextView detailText15, @NonNull TextView detailText16,
            @NonNull TextView detailText17, @NonNull TextView detailText18, @NonNull TextView detailText19,
            @NonNull TextView detailText20, @NonNull TextView detailText21, @NonNull TextView detailText22,
            @NonNull TextView detailText23, @NonNull TextView detailText24, @NonNull TextView detailText25,
            @NonNull TextView detailText26, @NonNull TextView detailText27, @NonNull TextView summaryText1,
            @NonNull TextView summaryText2, @NonNull TextView summaryText3, @NonNull TextView summaryText4,
            @NonNull TextView footerText, @NonNull TextView actionBar, @NonNull ConstraintLayout contentLayout,
            @NonNull NestedScrollView scrollView, @NonNull View scrollDivider, @NonNull ImageView stampImage,
            @NonNull DailyMovieStampView stampView, @NonNull ConstraintLayout statusLayout,
            @NonNull TextView statusLabelText, @NonNull TextView statusValueText,
            @NonNull DailyMovieTopView toggleView, @NonNull BarrageGuardMaterialButton mainButton,
            @NonNull DailyMovieTopView topView, @NonNull TextView movieCaptionText,
            @NonNull BarrageGuardMaterialButton actionButton, @NonNull TextView lastText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.guideText = guideText;
        this.guideSubText = guideSubText;
        this.bannerImage = bannerImage;
        this.labelText = labelText;
        this.iconImage = iconImage;
        this.headerDivider = headerDivider;
        this.detailText1 = detailText1;
        this.detailText2 = detailText2;
        this.detailText3 = detailText3;
        this.detailText4 = detailText4;
        this.statusText = statusText;
        this.detailText5 = detailText5;
        this.detailText6 = detailText6;
        this.detailText7 = detailText7;
        this.detailText8 = detailText8;
        this.amountText = amountText;
        this.detailText9 = detailText9;
        this.detailText10 = detailText10;
        this.updateText = updateText;
        this.detailText11 = detailText11;
        this.detailText12 = detailText12;
        this.captionText = captionText;
        this.detailText13 = detailText13;
        this.detailText14 = detailText14;
        this.detailText15 = detailText15;
        this.detailText16 = detailText16;
        this.detailText17 = detailText17;
        this.detailText18 = detailText18;
        this.detailText19 = detailText19;
        this.detailText20 = detailText20;
        this.detailText21 = detailText21;
        this.detailText22 = detailText22;
        this.detailText23 = detailText23;
        this.detailText24 = detailText24;
        this.detailText25 = detailText25;
        this.detailText26 = detailText26;
        this.detailText27 = detailText27;
        this.summaryText1 = summaryText1;
        this.summaryText2 = summaryText2;
        this.summaryText3 = summaryText3;
        this.summaryText4 = summaryText4;
        this.footerText = footerText;
        this.actionBar = actionBar;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.scrollDivider = scrollDivider;
        this.stampImage = stampImage;
        this.stampView = stampView;
        this.statusLayout = statusLayout;
        this.statusLabelText = statusLabelText;
        this.statusValueText = statusValueText;
        this.toggleView = toggleView;
        this.mainButton = mainButton;
        this.topView = topView;
        this.movieCaptionText = movieCaptionText;
        this.actionButton = actionButton;
        this.lastText = lastText;
    }

    /**
     * Returns the object that was given to bind, so its ConstraintLayout type rests entirely on
     * the cast made when bind builds the instance.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Resolves the 59 children one by one, each lookup nested inside the success of the one
     * before. For example, if detail_text_5 is absent, lookups 1 to 13 succeed, the fourteenth
     * returns null, control falls out of every block, and the message names detail_text_5. No
     * later id is ever checked.
     */
    @NonNull
    public static DailyMovieBinding bind(@NonNull View view) {
        // Declared outside every block so the failure code at the end can read whichever id was
        // assigned last.
        int id;
        id = ResourceIds.title_text;
        // The element type comes from this assignment. A view that exists with title_text but is
        // not a TextView throws ClassCastException here instead of yielding null.
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ResourceIds.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText != null) {
                id = ResourceIds.guide_text;
                TextView guideText = ViewBindings.findChildViewById(view, id);
                if (guideText != null) {
                    id = ResourceIds.guide_sub_text;
                    TextView guideSubText = ViewBindings.findChildViewById(view, id);
                    if (guideSubText != null) {
                        id = ResourceIds.banner_image;
                        // Fifth lookup. This is the first one expecting an ImageView, so a text
                        // view left on banner_image fails the cast here.
                        ImageView bannerImage = ViewBindings.findChildViewById(view, id);
                        if (bannerImage != null) {
                            id = ResourceIds.label_text;
                            TextView labelText = ViewBindings.findChildViewById(view, id);
                            if (labelText != null) {
                                id = ResourceIds.icon_image;
                                ImageView iconImage = ViewBindings.findChildViewById(view, id);
                                if (iconImage != null) {
                                    id = ResourceIds.header_divider;
                                    // Only presence is tested for header_divider, because the
                                    // result is kept as View.
                                    View headerDivider = ViewBindings.findChildViewById(view, id);
                                    if (headerDivider != null) {
                                        id = ResourceIds.detail_text_1;
                                        // Ninth lookup, the first in the run of detail ids, after
                                        // the eight header views have been found.
                                        TextView detailText1 = ViewBindings.findChildViewById(view, id);
                                        if (detailText1 != null) {
                                            id = ResourceIds.detail_text_2;
                                            TextView detailText2 = ViewBindings.findChildViewById(view, id);
                                            if (detailText2 != null) {
                                                id = ResourceIds.detail_text_3;
                                                TextView detailText3 = ViewBindings.findChildViewById(view, id);
                                                if (detailText3 != null) {
                                                    id = ResourceIds.detail_text_4;
                                                    TextView detailText4 = ViewBindings.findChildViewById(view, id);
                                                    if (detailText4 != null) {
                                                        id = ResourceIds.status_text;
                                                        // Lookup 13. Moving status_text elsewhere in the
                                                        // chain would change only which missing id is
                                                        // reported first, not the result when all views
                                                        // exist.
                                                        TextView statusText = ViewBindings.findChildViewById(view, id);
                                                        if (statusText != null) {
                                                            id = ResourceIds.detail_text_5;
                                                            TextView detailText5 = ViewBindings.findChildViewById(view, id);
                                                            if (detailText5 != null) {
                                                                id = ResourceIds.detail_text_6;
                                                                TextView detailText6 = ViewBindings.findChildViewById(view, id);
                                                                if (detailText6 != null) {
                                                                    id = ResourceIds.detail_text_7;
                                                                    TextView detailText7 = ViewBindings.findChildViewById(view, id);
                                                                    if (detailText7 != null) {
                                                                        id = ResourceIds.detail_text_8;
                                                                        TextView detailText8 = ViewBindings.findChildViewById(view, id);
                                                                        if (detailText8 != null) {
                                                                            id = ResourceIds.amount_text;
                                                                            // Lookup 18, placed between detail_text_8 and
                                                                            // detail_text_9 to match the field order.
                                                                            TextView amountText = ViewBindings.findChildViewById(view, id);
                                                                            if (amountText != null) {
                                                                                id = ResourceIds.detail_text_9;
                                                                                TextView detailText9 = ViewBindings.findChildViewById(view, id);
                                                                                if (detailText9 != null) {
                                                                                    id = ResourceIds.detail_text_10;
                                                                                    TextView detailText10 = ViewBindings.findChildViewById(view, id);
                                                                                    if (detailText10 != null) {
                                                                                        id = ResourceIds.update_text;
                                                                                        TextView updateText = ViewBindings.findChildViewById(view, id);
                                                                                        if (updateText != null) {
                                                                                            id = ResourceIds.detail_text_11;
                                                                                            TextView detailText11 = ViewBindings.findChildViewById(view, id);
                                                                                            if (detailText11 != null) {
                                                                                                id = ResourceIds.detail_text_12;
                                                                                                TextView detailText12 = ViewBindings.findChildViewById(view, id);
                                                                                                if (detailText12 != null) {
                                                                                                    id = ResourceIds.caption_text;
                                                                                                    // Lookup 24, the last named text that sits inside
                                                                                                    // the detail_text run.
                                                                                                    TextView captionText = ViewBindings.findChildViewById(view, id);
                                                                                                    if (captionText != null) {
                                                                                                        id = ResourceIds.detail_text_13;
                                                                                                        TextView detailText13 = ViewBindings.findChildViewById(view, id);
                                                                                                        if (detailText13 != null) {
                                                                                                            id = ResourceIds.detail_text_14;
                                                                                                            TextView detailText14 = ViewBindings.findChildViewById(view, id);
                                                                                                            if (detailText14 != null) {
                                                                                                                id = ResourceIds.detail_text_15;
                                                                                                                TextView detailText15 = ViewBindings.findChildViewById(view, id);
                                                                                                                if (detailText15 != null) {
                                                                                                                    id = ResourceIds.detail_text_16;
                                                                                                                    TextView detailText16 = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (detailText16 != null) {
                                                                                                                        id = ResourceIds.detail_text_17;
                                                                                                                        TextView detailText17 = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (detailText17 != null) {
                                                                                                                            id = ResourceIds.detail_text_18;
                                                                                                                            TextView detailText18 = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (detailText18 != null) {
                                                                                                                                id = ResourceIds.detail_text_19;
                                                                                                                                TextView detailText19 = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (detailText19 != null) {
                                                                                                                                    id = ResourceIds.detail_text_20;
                                                                                                                                    TextView detailText20 = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (detailText20 != null) {
                                                                                                                                        id = ResourceIds.detail_text_21;
                                                                                                                                        TextView detailText21 = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (detailText21 != null) {
                                                                                                                                            id = ResourceIds.detail_text_22;
                                                                                                                                            TextView detailText22 = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (detailText22 != null) {
                                                                                                                                                id = ResourceIds.detail_text_23;
                                                                                                                                                TextView detailText23 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (detailText23 != null) {
                                                                                                                                                    id = ResourceIds.detail_text_24;
                                                                                                                                                    TextView detailText24 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (detailText24 != null) {
                                                                                                                                                        id = ResourceIds.detail_text_25;
                                                                                                                                                        TextView detailText25 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (detailText25 != null) {
                                                                                                                                                            id = ResourceIds.detail_text_26;
                                                                                                                                                            TextView detailText26 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (detailText26 != null) {
                                                                                                                                                                id = ResourceIds.detail_text_27;
                                                                                                                                                                // Lookup 39, detail_text_27. The summary lookups are
                                                                                                                                                                // reached only after all 27 detail ids and the four
                                                                                                                                                                // named texts among them have been found.
                                                                                                                                                                TextView detailText27 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (detailText27 != null) {
                                                                                                                                                                    id = ResourceIds.summary_text_1;
                                                                                                                                                                    TextView summaryText1 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (summaryText1 != null) {
                                                                                                                                                                        id = ResourceIds.summary_text_2;
                                                                                                                                                                        TextView summaryText2 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (summaryText2 != null) {
                                                                                                                                                                            id = ResourceIds.summary_text_3;
                                                                                                                                                                            TextView summaryText3 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (summaryText3 != null) {
                                                                                                                                                                                id = ResourceIds.summary_text_4;
                                                                                                                                                                                TextView summaryText4 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (summaryText4 != null) {
                                                                                                                                                                                    id = ResourceIds.footer_text;
                                                                                                                                                                                    TextView footerText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (footerText != null) {
                                                                                                                                                                                        id = ResourceIds.action_bar;
                                                                                                                                                                                        // Lookup 45. action_bar must resolve to a TextView,
                                                                                                                                                                                        // like the texts before it.
                                                                                                                                                                                        TextView actionBar = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (actionBar != null) {
                                                                                                                                                                                            id = ResourceIds.content_layout;
                                                                                                                                                                                            // Lookup 46, the first of the fourteen lookups that
                                                                                                                                                                                            // follow the text block.
                                                                                                                                                                                            ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (contentLayout != null) {
                                                                                                                                                                                                id = ResourceIds.scroll_view;
                                                                                                                                                                                                // Lookup 47. Only the NestedScrollView type, or a
                                                                                                                                                                                                // subclass of it, passes the cast here.
                                                                                                                                                                                                NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                if (scrollView != null) {
                                                                                                                                                                                                    id = ResourceIds.scroll_divider;
                                                                                                                                                                                                    View scrollDivider = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                    if (scrollDivider != null) {
                                                                                                                                                                                                        id = ResourceIds.stamp_image;
                                                                                                                                                                                                        ImageView stampImage = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                        if (stampImage != null) {
                                                                                                                                                                                                            id = ResourceIds.stamp_view;
                                                                                                                                                                                                            // Lookup 50. A view with stamp_view of any class
                                                                                                                                                                                                            // other than DailyMovieStampView or its subclasses
                                                                                                                                                                                                            // throws ClassCastException at this assignment.
                                                                                                                                                                                                            DailyMovieStampView stampView = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                            if (stampView != null) {
                                                                                                                                                                                                                id = ResourceIds.status_layout;
                                                                                                                                                                                                                // Lookup 51, the second nested ConstraintLayout. A
                                                                                                                                                                                                                // null here stops the chain before the status texts
                                                                                                                                                                                                                // are searched.
                                                                                                                                                                                                                ConstraintLayout statusLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                if (statusLayout != null) {
                                                                                                                                                                                                                    id = ResourceIds.status_label_text;
                                                                                                                                                                                                                    TextView statusLabelText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                    if (statusLabelText != null) {
                                                                                                                                                                                                                        id = ResourceIds.status_value_text;
                                                                                                                                                                                                                        TextView statusValueText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                        if (statusValueText != null) {
                                                                                                                                                                                                                            id = ResourceIds.toggle_view;
                                                                                                                                                                                                                            // Lookup 54. toggle_view is searched before
                                                                                                                                                                                                                            // top_view, so if both are missing the message names
                                                                                                                                                                                                                            // toggle_view.
                                                                                                                                                                                                                            DailyMovieTopView toggleView = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                            if (toggleView != null) {
                                                                                                                                                                                                                                id = ResourceIds.main_button;
                                                                                                                                                                                                                                BarrageGuardMaterialButton mainButton = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                if (mainButton != null) {
                                                                                                                                                                                                                                    id = ResourceIds.top_view;
                                                                                                                                                                                                                                    // Lookup 56. It uses the same type as the toggle
                                                                                                                                                                                                                                    // lookup but a separate id.
                                                                                                                                                                                                                                    DailyMovieTopView topView = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                    if (topView != null) {
                                                                                                                                                                                                                                        id = ResourceIds.movie_caption_text;
                                                                                                                                                                                                                                        TextView movieCaptionText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                        if (movieCaptionText != null) {
                                                                                                                                                                                                                                            id = ResourceIds.action_button;
                                                                                                                                                                                                                                            // Lookup 58, action_button.
                                                                                                                                                                                                                                            BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                            if (actionButton != null) {
                                                                                                                                                                                                                                                id = ResourceIds.last_text;
                                                                                                                                                                                                                                                // Lookup 59. Its success is the only path to a
                                                                                                                                                                                                                                                // returned binding.
                                                                                                                                                                                                                                                TextView lastText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                if (lastText != null) {
                                                                                                                                                                                                                                                    // Reached only when all 59 lookups have succeeded.
                                                                                                                                                                                                                                                    // The root is cast last, so a layout whose root is
                                                                                                                                                                                                                                                    // not a ConstraintLayout passes every lookup and
                                                                                                                                                                                                                                                    // then throws ClassCastException, not the
                                                                                                                                                                                                                                                    // missing-view exception.
                                                                                                                                                                                                                                                    return new DailyMovieBinding((ConstraintLayout) view, titleText, subtitleText, guideText, guideSubText, bannerImage, labelText, iconImage, headerDivider, detailText1, detailText2, detailText3, detailText4, statusText, detailText5, detailText6, detailText7, detailText8, amountText, detailText9, detailText10, updateText, detailText11, detailText12, captionText, detailText13, detailText14, detailText15, detailText16, detailText17, detailText18, detailText19, detailText20, detailText21, detailText22, detailText23, detailText24, detailText25, detailText26, detailText27, summaryText1, summaryText2, summaryText3, summaryText4, footerText, actionBar, contentLayout, scrollView, scrollDivider, stampImage, stampView, statusLayout, statusLabelText, statusValueText, toggleView, mainButton,
                                                                                                                                                                                                                                                            topView,
                                                                                                                                                                                                                                                            movieCaptionText,
                                                                                                                                                                                                                                                            actionButton,
                                                                                                                                                                                                                                                            lastText);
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
        // getResourceName maps the stored id to its full name in package:type/entry form. If the
        // id is not among the view's resources, it throws Resources.NotFoundException instead.
        String missingId = view.getResources().getResourceName(id);
        // The caller gets this exception in place of a binding. Nothing was stored, because the
        // constructor is never called on this path.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
