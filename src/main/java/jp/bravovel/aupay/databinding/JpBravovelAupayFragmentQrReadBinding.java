package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.home.QrBarcodeView;
import jp.bravovel.aupay.ui.home.ReadQrCodeViewModel;

/**
 * The type Jp bravovel aupay fragment qr read binding.
 */
public abstract class JpBravovelAupayFragmentQrReadBinding extends ViewDataBinding {

	/**
	 * The bar code area.
	 */
	@NonNull
	public final LinearLayout barcodeArea;

	/**
	 * The barcodeView.
	 */
	@NonNull
	public final QrBarcodeView barcodeView;

	/**
	 * The qr finder bottom waku.
	 */
	@NonNull
	public final ImageView qrFinderBottomWaku;

	/**
	 * The Qr read area.
	 */
	@NonNull
	public final LinearLayout qrReadArea;

	/**
	 * The Qr read error.
	 */
	@NonNull
	public final RelativeLayout qrReadError;

	/**
	 * The read error btn.
	 */
	@NonNull
	public final Button readErrorBtn;

	/**
	 * The read error txt.
	 */
	@NonNull
	public final TextView readErrorTxt;

	/**
	 * Only the subclass setter writes this field. The getter returns it as stored, and it is null
	 * until a view model is set.
	 */
	@Nullable
	@Bindable
	protected ReadQrCodeViewModel mReadQrCodeViewModel;

	/**
	 * Inflate jp bravovel aupay fragment qr read binding.
	 *
	 * @param inflater the inflater
	 * @return the jp bravovel aupay fragment qr read binding
	 */
	@NonNull
	public static JpBravovelAupayFragmentQrReadBinding inflate(@NonNull final LayoutInflater inflater) {
		// Uses the component set on DataBindingUtil, which may be null; the four-argument inflate
		// takes the same path.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflate jp bravovel aupay fragment qr read binding.
	 *
	 * @param inflater      the inflater
	 * @param root          the root
	 * @param attachToRoot  the attach to root
	 * @return the jp bravovel aupay fragment qr read binding
	 */
	@NonNull
	public static JpBravovelAupayFragmentQrReadBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflate jp bravovel aupay fragment qr read binding.
	 *
	 * @param inflater     the inflater
	 * @param root         the root
	 * @param attachToRoot the attach to root
	 * @param component    the component
	 * @return the jp bravovel aupay fragment qr read binding
	 */
	@Deprecated
	@NonNull
	public static JpBravovelAupayFragmentQrReadBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
		// inflateInternal inflates the layout and returns the binding created for it. The cast
		// relies on this layout producing a subclass of this type.
		return (JpBravovelAupayFragmentQrReadBinding) inflateInternal(inflater, R.layout.jp_bravovel_aupay_fragment_qr_read, root, attachToRoot, component);
	}

	/**
	 * Inflate jp bravovel aupay fragment qr read binding.
	 *
	 * @param inflater      the inflater
	 * @return the jp bravovel aupay fragment qr read binding
	 */
	@Deprecated
	@NonNull
	public static JpBravovelAupayFragmentQrReadBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object component) {
		// With no parent passed, the view is never attached and gets no parent layout params.
		return (JpBravovelAupayFragmentQrReadBinding) inflateInternal(inflater, R.layout.jp_bravovel_aupay_fragment_qr_read, null, false, component);
	}

	/**
	 * Bind jp bravovel aupay fragment qr read binding.
	 *
	 * @param view the view
	 * @return the jp bravovel aupay fragment qr read binding
	 */
	public static JpBravovelAupayFragmentQrReadBinding bind(@NonNull final View view) {
		// This overload has no @Deprecated mark, unlike the component overloads it forwards to.
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Bind jp bravovel aupay fragment qr read binding.
	 *
	 * @param view      the view
	 * @param component the component
	 * @return the jp bravovel aupay fragment qr read binding
	 */
	@Deprecated
	public static JpBravovelAupayFragmentQrReadBinding bind(@NonNull final View view, @Nullable final Object component) {
		// The superclass bind builds the binding for this layout id on an existing view. The cast
		// relies on that binding being this type.
		return (JpBravovelAupayFragmentQrReadBinding) bind(component, view, R.layout.jp_bravovel_aupay_fragment_qr_read);
	}

	/**
	 * Instantiates a new Jp bravovel aupay fragment qr read binding.
	 *
	 * @param localFieldCount the local field count
	 * @param barcodeArea     the bar code area
	 * @param barcodeView     the barcodeView
	 * @param qrFinderBottomWaku     the qr finder bottom waku
	 * @param qrReadArea      the qr read area
	 * @param qrReadError     the qr read error
	 * @param readErrorBtn    the read error btn
	 * @param readErrorTxt    the read error txt
	 */
	public JpBravovelAupayFragmentQrReadBinding(final Object dataBindingComponent, final View root, final int localFieldCount, final LinearLayout barcodeArea, final QrBarcodeView barcodeView, final ImageView qrFinderBottomWaku, final LinearLayout qrReadArea, final RelativeLayout qrReadError, final Button readErrorBtn, final TextView readErrorTxt) {
		// localFieldCount is the number of observable fields tracked. The implementation passes 0,
		// so no field changes are watched.
		super(dataBindingComponent, root, localFieldCount);
		this.barcodeArea = barcodeArea;
		this.barcodeView = barcodeView;
		this.qrFinderBottomWaku = qrFinderBottomWaku;
		this.qrReadArea = qrReadArea;
		this.qrReadError = qrReadError;
		this.readErrorBtn = readErrorBtn;
		this.readErrorTxt = readErrorTxt;
	}

	/**
	 * Get read qr code view model read qr code view model.
	 *
	 * @return the read qr code view model
	 */
	@Nullable
	public ReadQrCodeViewModel getReadQrCodeViewModel() {
		return mReadQrCodeViewModel;
	}

	/**
	 * Set read qr code view model.
	 *
	 * @param readQrCodeViewModel the read qr code view model
	 */
	public abstract void setReadQrCodeViewModel(@Nullable ReadQrCodeViewModel readQrCodeViewModel);
}
