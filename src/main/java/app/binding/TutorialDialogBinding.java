/*
 * Gives typed access to the intro card, its content, the iw, rank and douga sections, an overlay
 * view and the next button inside the tutorial layout. inflate always inflates detached, attaches
 * by hand when asked, and ends in bind, which may also be called on a view inflated elsewhere.
 * bind resolves the nine views in field order and stops at the first one it cannot find, throwing
 * a NullPointerException that names that view's id. Otherwise every public field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Binding for the home tutorial: the intro card and the sections shown one after another.
 */
public final class TutorialDialogBinding implements ViewBinding {
    /**
     * Exposed only through getRoot and filled by casting the view passed to bind, so the layout's
     * top view must be a ConstraintLayout or bind throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView introCard;

    @NonNull
    public final ConstraintLayout introContent;

    @NonNull
    public final ConstraintLayout iwIntro;

    @NonNull
    public final ConstraintLayout iwSection;

    /**
     * Typed as a plain View, so the layout may use any view class for this id. The section fields
     * require a ConstraintLayout; any other class would fail the cast that the generic lookup
     * implies when its result is assigned.
     */
    @NonNull
    public final View iwOverlay;

    @NonNull
    public final ConstraintLayout rankIntro;

    @NonNull
    public final ConstraintLayout rankSection;

    @NonNull
    public final ConstraintLayout dougaSection;

    /**
     * The button class is fixed here, so changing it in the layout also requires changing this
     * field and its lookup.
     */
    @NonNull
    public final BarrageGuardMaterialButton nextButton;

    /**
     * Private, so instances come only from bind, which passes only non-null views.
     */
    private TutorialDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView introCard,
            @NonNull ConstraintLayout introContent,
            @NonNull ConstraintLayout iwIntro,
            @NonNull ConstraintLayout iwSection,
            @NonNull View iwOverlay,
            @NonNull ConstraintLayout rankIntro,
            @NonNull ConstraintLayout rankSection,
            @NonNull ConstraintLayout dougaSection,
            @NonNull BarrageGuardMaterialButton nextButton) {
        this.rootView = rootView;
        this.introCard = introCard;
        this.introContent = introContent;
        this.iwIntro = iwIntro;
        this.iwSection = iwSection;
        this.iwOverlay = iwOverlay;
        this.rankIntro = rankIntro;
        this.rankSection = rankSection;
        this.dougaSection = dougaSection;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TutorialDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attachment, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TutorialDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes the inflater return the tutorial root rather than the parent.
        // addView below then attaches it when requested, and throws NullPointerException if parent
        // is null.
        View root = inflater.inflate(LayoutIds.dialog_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TutorialDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id on the missing view and the
        // message below names it. With nine required views, the first missing one in this order is
        // the one reported: if iwSection and rankSection were both absent, only iwSection would
        // appear in the error.
        missingId: {
            id = ResourceIds.introCard;
            MaterialCardView introCard = ViewBindings.findChildViewById(rootView, id);
            if (introCard == null) {
                break missingId;
            }

            id = ResourceIds.introContent;
            ConstraintLayout introContent = ViewBindings.findChildViewById(rootView, id);
            if (introContent == null) {
                break missingId;
            }

            id = ResourceIds.iwIntro;
            ConstraintLayout iwIntro = ViewBindings.findChildViewById(rootView, id);
            if (iwIntro == null) {
                break missingId;
            }

            id = ResourceIds.iwSection;
            ConstraintLayout iwSection = ViewBindings.findChildViewById(rootView, id);
            if (iwSection == null) {
                break missingId;
            }

            id = ResourceIds.iwOverlay;
            // The only lookup typed as View, so any view class with this id is accepted.
            View iwOverlay = ViewBindings.findChildViewById(rootView, id);
            if (iwOverlay == null) {
                break missingId;
            }

            id = ResourceIds.rankIntro;
            ConstraintLayout rankIntro = ViewBindings.findChildViewById(rootView, id);
            if (rankIntro == null) {
                break missingId;
            }

            id = ResourceIds.rankSection;
            ConstraintLayout rankSection = ViewBindings.findChildViewById(rootView, id);
            if (rankSection == null) {
                break missingId;
            }

            id = ResourceIds.dougaSection;
            ConstraintLayout dougaSection = ViewBindings.findChildViewById(rootView, id);
            if (dougaSection == null) {
                break missingId;
            }

            id = ResourceIds.nextButton;
            BarrageGuardMaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            // Reached only when all nine views were found. The arguments must follow the
            // constructor's parameter order, and because most of them share the ConstraintLayout
            // type the compiler would not catch a swap.
            return new TutorialDialogBinding((ConstraintLayout) rootView, introCard, introContent, iwIntro, iwSection, iwOverlay, rankIntro, rankSection, dougaSection, nextButton);
        }
        // Turns the numeric id into its resource name for the message. A NullPointerException is
        // thrown rather than a dedicated exception type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
