/*
 * Holds the WebView found under a ConstraintLayout root. bind is the only way to build it and
 * throws with the ID's resource name when the WebView is missing.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * Binding for a web page content: the WebView.
 */
public final class CommonWebViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Returned as found: the binding changes no WebView settings and loads nothing.
     */
    @NonNull
    public final WebView webView;

    private CommonWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonWebViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.webView;
            // A view of another class under this ID throws ClassCastException here rather than the
            // missing-view error.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new CommonWebViewBinding((ConstraintLayout) rootView, webView);
        }
        // Reached only through the break above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
