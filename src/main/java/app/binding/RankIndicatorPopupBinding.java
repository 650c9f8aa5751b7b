/*
 * Wraps an inflated popup layout and holds its score TextView so callers reach it without their
 * own lookups. Both inflate overloads inflate the layout unattached, add it to the parent only
 * when asked, and hand the root to bind, which either builds the binding or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for the content of RankMyselfIndicatorPopupView: the score text.
 */
public final class RankIndicatorPopupBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView scoreText;

    private RankIndicatorPopupBinding(@NonNull View rootView, @NonNull TextView scoreText) {
        this.rootView = rootView;
        this.scoreText = scoreText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RankIndicatorPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RankIndicatorPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false and adding the view below keeps the returned view the
        // layout's own root, so bind searches the layout rather than the parent.
        View root = inflater.inflate(LayoutIds.viewRankIndicatorPopup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankIndicatorPopupBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup break out with the missing id still in id, for
        // the error path below.
        missingId: {
            id = ResourceIds.scoreText;
            TextView scoreText = ViewBindings.findChildViewById(rootView, id);
            if (scoreText == null) {
                break missingId;
            }

            return new RankIndicatorPopupBinding(rootView, scoreText);
        }
        // getResourceName turns the numeric id into its readable name, so the exception says which
        // required view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
