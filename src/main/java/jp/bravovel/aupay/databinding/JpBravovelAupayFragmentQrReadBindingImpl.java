/*
 * Concrete binding for the layout: the constructor maps the inflated tree into an array, passes
 * seven child views to the abstract parent and requests a first bind. It stores one variable, the
 * ReadQrCodeViewModel, but no view reads it, so executeBindings only clears dirty state.
 * mDirtyFlags, read and written while synchronized on this, links invalidateAll,
 * hasPendingBindings and executeBindings.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.BR;

/**
 * The type Jp bravovel aupay fragment qr read binding.
 */
public class JpBravovelAupayFragmentQrReadBindingImpl extends JpBravovelAupayFragmentQrReadBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// Maps each view id to its slot in the bindings array; slot 0 is the root, so these seven
		// entries plus the root fill the eight slots passed to mapBindings.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.qrReadError, 1);
		sViewsWithIds.put(R.id.readErrorTxt, 2);
		sViewsWithIds.put(R.id.readErrorBtn, 3);
		sViewsWithIds.put(R.id.qrReadArea, 4);
		sViewsWithIds.put(R.id.barcodeArea, 5);
		sViewsWithIds.put(R.id.barcodeView, 6);
		sViewsWithIds.put(R.id.qrFinderBottomWaku, 7);
	}
	// views
	@NonNull
	private final RelativeLayout mboundView0;

	/**
	 * Instantiates a new Jp bravovel aupay fragment qr read binding.
	 *
	 * @param bindingComponent the binding component
	 * @param root             the root
	 */
	public JpBravovelAupayFragmentQrReadBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
		// 8 is the array size: the root at index 0 and indices 1 to 7 from sViewsWithIds;
		// sIncludes is null, so no included layouts are mapped.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	private JpBravovelAupayFragmentQrReadBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
		// localFieldCount 0 means no observable fields are watched, which is why onFieldChange
		// always returns false; each array index matches sViewsWithIds, e.g. index 5 is
		// barcodeArea.
		super(bindingComponent, root, 0
			, (android.widget.LinearLayout) bindings[5]
			, (jp.bravovel.aupay.ui.home.QrBarcodeView) bindings[6]
			, (android.widget.ImageView) bindings[7]
			, (android.widget.LinearLayout) bindings[4]
			, (android.widget.RelativeLayout) bindings[1]
			, (android.widget.Button) bindings[3]
			, (android.widget.TextView) bindings[2]
			);
		this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		// Marks the binding dirty and requests a rebind, so a first executeBindings follows
		// construction.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Assignment, not OR: the single bit 0x2 replaces any flags present, including the
				// all-ones starting value.
				mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(final int variableId, @Nullable final Object variable)  {
		boolean variableSet = true;
		// Only this variable id is handled; any other id leaves state unchanged and returns false.
		if (BR.readQrCodeViewModel == variableId) {
			setReadQrCodeViewModel((jp.bravovel.aupay.ui.home.ReadQrCodeViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setReadQrCodeViewModel(@Nullable final jp.bravovel.aupay.ui.home.ReadQrCodeViewModel readQrCodeViewModel) {
		this.mReadQrCodeViewModel = readQrCodeViewModel;
	}

	@Override
	public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized(this) {
			// No view reads the view model, so running bindings only resets the flags that
			// hasPendingBindings checks.
			mDirtyFlags = 0;
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
