/*
 * Binds a layout whose root is a ConstraintLayout, exposing four included layouts (each through
 * its own binding), a WebView and a RelativeLayout. inflate builds the tree and defers to bind,
 * which resolves six children in a fixed order and builds each include's binding before the next
 * lookup. If any child is absent, bind throws a NullPointerException naming that id, so a returned
 * binding has no null field.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

/**
 * The type Jp bravovel aupay activity webview binding.
 */
public final class JpBravovelAupayActivityWebviewBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * The Container tab.
	 */
	@NonNull
	public final CommonWebViewToolbarBinding containerTab;

	/**
	 * The Include internet error.
	 */
	@NonNull
	public final JpBravovelAupayInternetErrorForWebviewBinding includeInternetError;

	/**
	 * The Include progress.
	 */
	@NonNull
	public final JpBravovelAupayIncludeProgressBinding includeProgress;

	/**
	 * The Include webview menu.
	 */
	@NonNull
	public final JpBravovelAupayWebviewMenuListBinding includeWebviewMenu;

	/**
	 * The Web view.
	 */
	@NonNull
	public final WebView webView;

	/**
	 * The Web view layout.
	 */
	@NonNull
	public final RelativeLayout webViewLayout;

	/**
	 * Only bind calls this, after every lookup has succeeded, so no argument is null here.
	 */
	private JpBravovelAupayActivityWebviewBinding(@NonNull final ConstraintLayout rootView, @NonNull final CommonWebViewToolbarBinding containerTab, @NonNull final JpBravovelAupayInternetErrorForWebviewBinding includeInternetError, @NonNull final JpBravovelAupayIncludeProgressBinding includeProgress, @NonNull final JpBravovelAupayWebviewMenuListBinding includeWebviewMenu, @NonNull final WebView webView, @NonNull final RelativeLayout webViewLayout) {
		this.rootView = rootView;
		this.containerTab = containerTab;
		this.includeInternetError = includeInternetError;
		this.includeProgress = includeProgress;
		this.includeWebviewMenu = includeWebviewMenu;
		this.webView = webView;
		this.webViewLayout = webViewLayout;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static JpBravovelAupayActivityWebviewBinding inflate(@NonNull final LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static JpBravovelAupayActivityWebviewBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
		// The parent is used only for the root's layout params; attaching happens by hand below,
		// so parent must be non-null when attachToParent is true.
		final View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_webview, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static JpBravovelAupayActivityWebviewBinding bind(@NonNull final View rootView) {
		// The body of this method is generated in a way you would not otherwise write.
		int id;
		// Lookups run as containerTab, include_internet_error, include_progress,
		// include_webview_menu, webView, webViewLayout, with id reassigned before each one, so id
		// always names the most recent lookup.
		missingId: {
			id = R.id.containerTab;
			final View containerTab = ViewBindings.findChildViewById(rootView, id);
			if (containerTab != null) {
				final CommonWebViewToolbarBinding binding_containerTab = CommonWebViewToolbarBinding.bind(containerTab);
				id = R.id.include_internet_error;
				final View includeInternetError = ViewBindings.findChildViewById(rootView, id);
				if (includeInternetError != null) {
					final JpBravovelAupayInternetErrorForWebviewBinding binding_includeInternetError = JpBravovelAupayInternetErrorForWebviewBinding.bind(includeInternetError);
					id = R.id.include_progress;
					final View includeProgress = ViewBindings.findChildViewById(rootView, id);
					if (includeProgress != null) {
						final JpBravovelAupayIncludeProgressBinding binding_includeProgress = JpBravovelAupayIncludeProgressBinding.bind(includeProgress);
						id = R.id.include_webview_menu;
						final View includeWebviewMenu = ViewBindings.findChildViewById(rootView, id);
						if (includeWebviewMenu != null) {
							final JpBravovelAupayWebviewMenuListBinding binding_includeWebviewMenu = JpBravovelAupayWebviewMenuListBinding.bind(includeWebviewMenu);
							id = R.id.webView;
							final WebView webView = ViewBindings.findChildViewById(rootView, id);
							if (webView != null) {
								id = R.id.webViewLayout;
								final RelativeLayout webViewLayout = ViewBindings.findChildViewById(rootView, id);
								if (webViewLayout != null) {
									return new JpBravovelAupayActivityWebviewBinding((ConstraintLayout) rootView, binding_containerTab, binding_includeInternetError, binding_includeProgress, binding_includeWebviewMenu, webView, webViewLayout);
								}
							}
						}
					}
				}
				// Every failure after the first lookup lands here with id still holding the id
				// that was not found; for example, if webView exists but webViewLayout does not,
				// id is R.id.webViewLayout. A missing containerTab skips this break and falls out
				// of the block instead, with id already R.id.containerTab.
				break missingId;
			}
		}
		// Turns the failing id into its full resource name for the exception message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
