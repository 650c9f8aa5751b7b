/*
 * Wraps a layout whose root is a LinearLayout and exposes no child views, so the binding carries
 * only the root; inflate builds the tree and bind wraps it.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.bravovel.aupay.R;

/**
 * The type Jp bravovel aupay dialog qr read binding.
 */
public final class JpBravovelAupayDialogQrReadBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	private JpBravovelAupayDialogQrReadBinding(@NonNull final LinearLayout rootView) {
		this.rootView = rootView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static JpBravovelAupayDialogQrReadBinding inflate(@NonNull final LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static JpBravovelAupayDialogQrReadBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
		// The parent only supplies layout params; attaching is done by hand below, so parent must
		// be non-null when attachToParent is true.
		final View root = inflater.inflate(R.layout.jp_bravovel_aupay_dialog_qr_read, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static JpBravovelAupayDialogQrReadBinding bind(@NonNull final View rootView) {
		// A null root is rejected here instead of being stored; a root that is not a LinearLayout
		// throws ClassCastException on the cast below.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		return new JpBravovelAupayDialogQrReadBinding((LinearLayout) rootView);
	}
}
