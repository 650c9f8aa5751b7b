/*
 * Binds a layout under a ConstraintLayout root that holds a MaterialCardView, three images, a
 * ScrollView, a content ConstraintLayout, a Group, four TextViews and three plain Views. inflate
 * delegates to inflateWithParent with no parent. inflateWithParent inflates ColorIds.scrollCard,
 * optionally attaches it, and calls bind. bind finds the fourteen children by id in constructor
 * order, nesting each lookup in the previous null check, and throws a NullPointerException naming
 * the first missing id. Otherwise it returns a binding whose getRoot hands back the original root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.ResourceIds;
import app.res.ColorIds;

public final class ScrollCardBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot typed as ConstraintLayout; contentLayout below is a
     * separate, nested ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Which views the Group references is set in the layout, not here; the binding only exposes it
     * so callers can change those views' visibility together.
     */
    @NonNull
    public final Group contentGroup;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final MaterialCardView mainCard;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textTwo;

    /**
     * The three plain Views are bound as View, so their ids may belong to a widget of any type.
     */
    @NonNull
    public final View viewOne;

    @NonNull
    public final View viewThree;

    @NonNull
    public final View viewTwo;

    /**
     * Arguments follow the lookup order in bind. Three ImageViews, four TextViews, three Views and
     * two ConstraintLayouts share types, so a reordering here or in bind compiles yet assigns the
     * wrong views.
     */
    private ScrollCardBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull MaterialCardView materialCardView,
            @NonNull ImageView imageView,
            @NonNull ImageView imageView2,
            @NonNull ImageView imageView3,
            @NonNull ScrollView scrollView,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull Group group,
            @NonNull TextView textView,
            @NonNull TextView textView2,
            @NonNull TextView textView3,
            @NonNull TextView textView4,
            @NonNull View view,
            @NonNull View view2,
            @NonNull View view3) {
        this.rootView = constraintLayout;
        this.mainCard = materialCardView;
        this.imageOne = imageView;
        this.imageTwo = imageView2;
        this.imageThree = imageView3;
        this.scrollView = scrollView;
        this.contentLayout = constraintLayout2;
        this.contentGroup = group;
        this.textOne = textView;
        this.textTwo = textView2;
        this.textThree = textView3;
        this.textFour = textView4;
        this.viewOne = view;
        this.viewTwo = view2;
        this.viewThree = view3;
    }

    @NonNull
    public static ScrollCardBinding bind(@NonNull View rootView) {
        // The card uses ResourceIds.mainCard, the same constant CardListItemBinding uses for its
        // thirdCard.
        int i = ResourceIds.mainCard;
        MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, i);
        if (materialCardView != null) {
            // i is reassigned before each lookup, so after a failed check it holds that lookup's
            // id. With the card and first image present but scrollImageTwo absent, the message
            // names scrollImageTwo.
            i = ResourceIds.scrollImageOne;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (imageView != null) {
                i = ResourceIds.scrollImageTwo;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (imageView2 != null) {
                    i = ResourceIds.scrollImageThree;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (imageView3 != null) {
                        i = ResourceIds.scrollView;
                        // Casting a found view to the wrong type throws ClassCastException, not
                        // the NullPointerException used for missing ids.
                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, i);
                        if (scrollView != null) {
                            // The content ConstraintLayout and the Group are searched for from
                            // rootView, like every other child, not from inside scrollView.
                            i = ResourceIds.scrollContentLayout;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                            if (constraintLayout != null) {
                                i = ResourceIds.scrollContentGroup;
                                Group group = (Group) ViewBindings.findChildViewById(rootView, i);
                                if (group != null) {
                                    i = ResourceIds.scrollTextOne;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (textView != null) {
                                        i = ResourceIds.scrollTextTwo;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (textView2 != null) {
                                            i = ResourceIds.scrollTextThree;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (textView3 != null) {
                                                i = ResourceIds.scrollTextFour;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                if (textView4 != null) {
                                                    // The three plain Views are looked up last, so a
                                                    // missing one is reported only after all eleven
                                                    // typed children were found.
                                                    i = ResourceIds.scrollViewOne;
                                                    View view = ViewBindings.findChildViewById(rootView, i);
                                                    if (view != null) {
                                                        i = ResourceIds.scrollViewTwo;
                                                        View view2 = ViewBindings.findChildViewById(rootView, i);
                                                        if (view2 != null) {
                                                            i = ResourceIds.scrollViewThree;
                                                            View view3 = ViewBindings.findChildViewById(rootView, i);
                                                            if (view3 != null) {
                                                                // All fourteen lookups succeeded. The root cast is
                                                                // the final check and fails with ClassCastException
                                                                // for a root that is not a ConstraintLayout.
                                                                return new ScrollCardBinding(
                                                                    (ConstraintLayout) rootView,
                                                                    materialCardView,
                                                                    imageView,
                                                                    imageView2,
                                                                    imageView3,
                                                                    scrollView,
                                                                    constraintLayout,
                                                                    group,
                                                                    textView,
                                                                    textView2,
                                                                    textView3,
                                                                    textView4,
                                                                    view,
                                                                    view2,
                                                                    view3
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
        // Reachable only when a lookup returned null. getResourceName gives the readable name of
        // the id in i and throws Resources.NotFoundException for an id the resources do not know.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Convenience entry that inflates with no parent and no attachment, so the root's layout
     * params are not generated from any parent.
     */
    @NonNull
    public static ScrollCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    @NonNull
    public static ScrollCardBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the card's own root; the
        // parent, when present, is used only to generate layout params.
        View itemView = layoutInflater.inflate(ColorIds.scrollCard, viewGroup, false);
        // When attachToParent is true the caller must supply a non-null viewGroup, since addView
        // is called on it directly.
        if (attachToParent) {
            viewGroup.addView(itemView);
        }
        // bind runs after any attach, so a missing child throws after the view has already been
        // added to the parent.
        return bind(itemView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
