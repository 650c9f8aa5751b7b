/*
 * Binds a layout whose root is a RelativeLayout and whose only exposed child is an included
 * progress layout, reached through its own binding in progressDialog. inflate builds the tree and
 * defers to bind, which throws a NullPointerException naming the id if that child is absent.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

/**
 * The type Jp bravovel aupay fragment payment service binding.
 */
public final class JpBravovelAupayFragmentPaymentServiceBinding implements ViewBinding {
	@NonNull
	private final RelativeLayout rootView;

	/**
	 * The Progress dialog.
	 */
	@NonNull
	public final JpBravovelAupayIncludeProgressBinding progressDialog;

	private JpBravovelAupayFragmentPaymentServiceBinding(@NonNull final RelativeLayout rootView, @NonNull final JpBravovelAupayIncludeProgressBinding progressDialog) {
		this.rootView = rootView;
		this.progressDialog = progressDialog;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static JpBravovelAupayFragmentPaymentServiceBinding inflate(@NonNull final LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static JpBravovelAupayFragmentPaymentServiceBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
		// The parent only supplies layout params for the root; attaching is done by hand below, so
		// parent must be non-null when attachToParent is true.
		final View root = inflater.inflate(R.layout.jp_bravovel_aupay_fragment_payment_service, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static JpBravovelAupayFragmentPaymentServiceBinding bind(@NonNull final View rootView) {
		// The body of this method is generated in a way you would not otherwise write.
		int id;
		// With a single lookup there is no break: when progressDialog is absent, control falls out
		// of the block with id already R.id.progressDialog, and the message below reports that
		// name.
		missingId: {
			id = R.id.progressDialog;
			final View progressDialog = ViewBindings.findChildViewById(rootView, id);
			if (progressDialog != null) {
				final JpBravovelAupayIncludeProgressBinding binding_progressDialog = JpBravovelAupayIncludeProgressBinding.bind(progressDialog);
				// The cast requires the layout's root to be a RelativeLayout, or
				// ClassCastException is thrown.
				return new JpBravovelAupayFragmentPaymentServiceBinding((RelativeLayout) rootView, binding_progressDialog);
			}
		}
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
