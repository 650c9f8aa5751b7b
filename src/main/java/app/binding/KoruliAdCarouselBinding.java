/*
 * Inflates or binds the ad carousel layout and exposes its ViewPager2. Both inflate overloads end
 * in bind, so an inflated layout without the pager fails at once with a NullPointerException
 * naming the id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for the content of KoruliAdCarouselView: the pager of ad images.
 */
public final class KoruliAdCarouselBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ViewPager2 viewPager;

    private KoruliAdCarouselBinding(@NonNull View rootView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static KoruliAdCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KoruliAdCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false lets the parent supply layout params while the call still returns the
        // layout root, which bind needs; attaching is done separately below.
        View root = inflater.inflate(LayoutIds.viewKoruliAdCarousel, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KoruliAdCarouselBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.viewPager;
            // The root is kept as a plain View, so unlike the ConstraintLayout bindings any root
            // type is accepted; only the pager must be present.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new KoruliAdCarouselBinding(rootView, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
