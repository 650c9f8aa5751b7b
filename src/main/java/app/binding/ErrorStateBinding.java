/*
 * Binds an inflatable error-state layout: a ConstraintLayout root holding a plain View, an
 * ErrorView and a ViewStub. inflate builds the tree from LayoutIds.error_state and passes it to
 * bind. bind resolves the three children in order and throws naming the first missing one, and
 * getRoot returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ResourceIds;

import jp.zenrador.myponta.presentation.view.ErrorView;

public final class ErrorStateBinding implements ViewBinding {
    @NonNull
    public final ErrorView errorView;
    /**
     * Found under k_view and typed only as View, so the cast in bind accepts any view class there.
     */
    @NonNull
    public final View placeholderView;
    /**
     * Refers to the ViewStub object found at bind time; being final, it keeps pointing at that
     * stub even after the stub inflates and replaces itself in the tree.
     */
    @NonNull
    public final ViewStub stubView;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * attachToParent true needs a non-null parent, since the root is inflated unattached and then
     * added with addView.
     */
    @NonNull
    public static ErrorStateBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.error_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With the ErrorView missing, id is u_error_view when the ifs fall through, and the stub is
     * never looked up.
     */
    @NonNull
    public static ErrorStateBinding bind(@NonNull final View rootView) {
        int id = ResourceIds.k_view;
        View view = (View) ViewBindings.findChildViewById(rootView, id);
        if (view != null) {
            id = ResourceIds.u_error_view;
            ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
            if (errorView != null) {
                id = ResourceIds.u_stub_error_view;
                ViewStub viewStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                if (viewStub != null) {
                    // The root is cast only after all three children are found, so a root of
                    // another class throws ClassCastException rather than the missing-view error.
                    return new ErrorStateBinding((ConstraintLayout) rootView, view, errorView, viewStub);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private ErrorStateBinding(@NonNull final ConstraintLayout rootView, @NonNull final View placeholderView, @NonNull final ErrorView errorView, @NonNull final ViewStub stubView) {
        this.rootLayout = rootView;
        this.placeholderView = placeholderView;
        this.errorView = errorView;
        this.stubView = stubView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
