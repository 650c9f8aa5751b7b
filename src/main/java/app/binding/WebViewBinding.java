/*
 * Binds a web page screen rooted in a LinearLayout, holding two image buttons, a details area with
 * its text, and a CommonWebView. bind resolves five children in order and passes them to the
 * constructor, which stores them under field names that differ from the lookup ids. Callers should
 * go by the id noted on each field. A missing child throws NullPointerException with its resource
 * name.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.CommonWebView;

public final class WebViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the button found under ResourceIds.webViewCloseButton.
     */
    @NonNull
    public final ImageButton backButton;

    /**
     * Holds the button found under ResourceIds.webViewClearHistoryButton.
     */
    @NonNull
    public final ImageButton forwardButton;

    @NonNull
    public final ConstraintLayout detailsLayout;

    /**
     * Holds the view found under ResourceIds.commonWebView.
     */
    @NonNull
    public final CommonWebView webView;

    /**
     * Holds the TextView found under ResourceIds.webViewDetailsText.
     */
    @NonNull
    public final TextView title;

    /**
     * Parameter names follow the lookup ids, while fields use other names. The assignments pair
     * them by position; for example, closeButton is stored in backButton.
     */
    private WebViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
            @NonNull ImageButton clearWebHistoryButton, @NonNull ConstraintLayout detailsLayout,
            @NonNull CommonWebView commonWebView, @NonNull TextView generalDetailsText) {
        this.rootView = rootView;
        this.backButton = closeButton;
        this.forwardButton = clearWebHistoryButton;
        this.detailsLayout = detailsLayout;
        this.webView = commonWebView;
        this.title = generalDetailsText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Children are checked in this order: close button, history button, details layout, web view,
     * details text. The first missing one ends the search with id still set to it.
     */
    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        // A view that cannot be found breaks out to the missing-ID error below.
        int id;
        missingId: {
            id = ResourceIds.webViewCloseButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ResourceIds.webViewClearHistoryButton;
            ImageButton clearWebHistoryButton = ViewBindings.findChildViewById(rootView, id);
            if (clearWebHistoryButton == null) {
                break missingId;
            }

            id = ResourceIds.webViewDetailsLayout;
            ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailsLayout == null) {
                break missingId;
            }

            id = ResourceIds.commonWebView;
            CommonWebView commonWebView = ViewBindings.findChildViewById(rootView, id);
            if (commonWebView == null) {
                break missingId;
            }

            id = ResourceIds.webViewDetailsText;
            TextView generalDetailsText = ViewBindings.findChildViewById(rootView, id);
            if (generalDetailsText == null) {
                break missingId;
            }

            // The root must be a LinearLayout, and this cast runs only after all five children
            // were found.
            return new WebViewBinding((LinearLayout) rootView, closeButton, clearWebHistoryButton,
                    detailsLayout, commonWebView, generalDetailsText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
