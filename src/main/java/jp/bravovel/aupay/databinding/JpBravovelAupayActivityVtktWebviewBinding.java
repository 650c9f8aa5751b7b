/*
 * Binds a layout whose root is a ConstraintLayout holding an included progress layout, wrapped in
 * its own binding, and a WebView. Either inflate overload builds the view tree and hands it to
 * bind. bind looks up each required child by id and throws a NullPointerException naming the first
 * id it cannot find, so a returned binding always has every field set.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

/**
 * The type Jp bravovel aupay activity vtkt webview binding.
 */
public final class JpBravovelAupayActivityVtktWebviewBinding implements ViewBinding {
	/**
	 * Root of the bound tree; bind casts the given view to ConstraintLayout, so a root of any
	 * other type throws ClassCastException.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * The Include progress vtkt webview.
	 */
	@NonNull
	public final JpBravovelAupayProgressForVtktWebviewBinding includeProgressVtktWebview;

	/**
	 * The Vtkt web view.
	 */
	@NonNull
	public final WebView vtktWebView;

	private JpBravovelAupayActivityVtktWebviewBinding(@NonNull final ConstraintLayout rootView, @NonNull final JpBravovelAupayProgressForVtktWebviewBinding includeProgressVtktWebview, @NonNull final WebView vtktWebView) {
		this.rootView = rootView;
		this.includeProgressVtktWebview = includeProgressVtktWebview;
		this.vtktWebView = vtktWebView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static JpBravovelAupayActivityVtktWebviewBinding inflate(@NonNull final LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static JpBravovelAupayActivityVtktWebviewBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
		// The parent is passed only so the root gets layout params that suit it, and attaching is
		// done by hand below, so parent must be non-null when attachToParent is true.
		final View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_vtkt_webview, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static JpBravovelAupayActivityVtktWebviewBinding bind(@NonNull final View rootView) {
		// The body of this method is generated in a way you would not otherwise write.
		int id;
		// Children are checked in order and id always holds the last id tried. Leaving this block,
		// by break or by falling through, therefore means that id was missing; a found include
		// with no WebView leaves id as R.id.vtktWebView.
		missingId: {
			id = R.id.include_progress_vtkt_webview;
			final View includeProgressVtktWebview = ViewBindings.findChildViewById(rootView, id);
			if (includeProgressVtktWebview != null) {
				final JpBravovelAupayProgressForVtktWebviewBinding binding_includeProgressVtktWebview = JpBravovelAupayProgressForVtktWebviewBinding.bind(includeProgressVtktWebview);
				id = R.id.vtktWebView;
				final WebView vtktWebView = ViewBindings.findChildViewById(rootView, id);
				if (vtktWebView != null) {
					return new JpBravovelAupayActivityVtktWebviewBinding((ConstraintLayout) rootView, binding_includeProgressVtktWebview, vtktWebView);
				}
				break missingId;
			}
		}
		// getResourceName gives the full package:type/entry name of the failing id for the
		// message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
