/*
 * Binds a scrolling detail layout whose root is a NestedScrollView holding a container, an icon,
 * and title and subtitle texts. The root doubles as the scrollView field, so getRoot and
 * scrollView return the same object. bind resolves the four children in order and throws with the
 * missing view's name on the first failure. Callers inflate the layout themselves.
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

public final class ScrollDetailBinding2 implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ImageView iconView;

    /**
     * This is the same object as rootView. bind sets it by casting the root.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    private ScrollDetailBinding2(@NonNull NestedScrollView rootView, @NonNull ImageView iconView,
            @NonNull NestedScrollView scrollView, @NonNull ConstraintLayout containerLayout,
            @NonNull TextView title, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.scrollView = scrollView;
        this.containerLayout = containerLayout;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Checks run in this order: the icon, then the root cast, then the container, title and
     * subtitle. For example, a missing title is reported even if the subtitle is also missing.
     */
    @NonNull
    public static ScrollDetailBinding2 bind(@NonNull View rootView) {
        // A view that cannot be found breaks out to the missing-ID error below.
        int id;
        missingId: {
            id = ResourceIds.scrollDetailIcon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            // The cast comes after the icon lookup. A root that is not a NestedScrollView, but has
            // the icon present, fails here with ClassCastException before the container is
            // searched.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            id = ResourceIds.scrollDetailContainer;
            ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = ResourceIds.scrollDetailTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ResourceIds.scrollDetailSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            return new ScrollDetailBinding2((NestedScrollView) rootView, iconView, scrollView, containerLayout,
                    title, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
