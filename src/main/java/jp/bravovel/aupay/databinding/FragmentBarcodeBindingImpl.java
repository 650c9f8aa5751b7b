/*
 * Drives the fragment_barcode views from BarcodeViewModel.isLoading. mapBindings fills a 20-slot
 * array from the layout, the constructor hands the slots to the base class and marks everything
 * dirty, and each later change (a new view model, an isLoading update or a change in the included
 * error layout) sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits under the lock, reads isLoading once, derives focusability and visibility for
 * five views, and finally lets the included binding run its own pass.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.bravovel.aupay.BR;
import jp.bravovel.aupay.ui.home.BarcodeViewModel;

public class FragmentBarcodeBindingImpl extends FragmentBarcodeBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static  {
    // Slot 0, the root, holds one include, the error layout, stored at slot 6; slots 7 to 19 are
    // views found by id, and slots 1 to 5 are the views whose attributes this class sets.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(0, new String[] {"jp_bravovel_aupay_include_qr_error"}, new int[] {6}, new int[] {jp.bravovel.aupay.R.layout.jp_bravovel_aupay_include_qr_error});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(jp.bravovel.aupay.R.id.payCodeArea, 7);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.websocketStatusArea, 8);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.websocketStatus, 9);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.websocketOption, 10);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.websocketRetryCount, 11);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.SantarouDebugToggle, 12);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.codeArea, 13);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.codeHeader, 14);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.barCodeView, 15);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.barCodeNumberView, 16);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.qrcodeLayout, 17);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.qrCodeView, 18);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.aupay_logo_layout, 19);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  @NonNull
  private final View mboundView4;

  @NonNull
  private final ImageView mboundView5;

  /**
   * Bit meanings, traced from the methods below: 0x1 included layout changed, 0x2 isLoading field
   * changed, 0x4 view model replaced, 0x8 full invalidation. Starting at -1 sets every bit until
   * the constructor's invalidateAll narrows it to 0x8.
   */
  private long mDirtyFlags = -1L;

  public FragmentBarcodeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings must run before the private constructor, since super needs the views it returns.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private FragmentBarcodeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 reserves observable slots 0 and 1, which onFieldChange maps to the included binding
    // and the isLoading field.
    super(bindingComponent, root, 2
        , (android.widget.ToggleButton) bindings[12]
        , (android.widget.LinearLayout) bindings[19]
        , (android.widget.TextView) bindings[16]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.LinearLayout) bindings[3]
        , (jp.bravovel.aupay.databinding.JpBravovelAupayIncludeQrErrorBinding) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.FrameLayout) bindings[17]
        , (android.widget.TextView) bindings[10]
        , (android.widget.EditText) bindings[11]
        , (android.widget.TextView) bindings[9]
        , (android.widget.LinearLayout) bindings[8]
        );
    this.codeView.setTag(null);
    // Registers the included binding as contained in this one, so its rebinds are driven from
    // here.
    setContainedBinding(this.includeQrError);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (android.view.View) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.ImageView) bindings[5];
    this.mboundView5.setTag(null);
    this.qrDummyUpdate.setTag(null);
    this.qrUpdate.setTag(null);
    setRootTag(root);
    // Runs last so the first pass binds every view only after all fields above are assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, replacing any earlier bits with the full-invalidation bit,
        // which executeBindings treats like a view-model change.
        mDirtyFlags = 0x8L;
    }
    // The included layout is invalidated too, so its forced pass happens together with this one.
    includeQrError.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (includeQrError.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the view model variable is known; any other id leaves state untouched and returns
    // false, and a value of another type fails the cast.
    if (BR.barcodeViewModel == variableId) {
      setBarcodeViewModel((BarcodeViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setBarcodeViewModel(@Nullable BarcodeViewModel BarcodeViewModel) {
    // The field is written before the flag so the pass requested below reads the new value; a null
    // view model makes that pass treat isLoading as false.
    this.mBarcodeViewModel = BarcodeViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.barcodeViewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    includeQrError.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIncludeQrError((jp.bravovel.aupay.databinding.JpBravovelAupayIncludeQrErrorBinding) object, fieldId);
      case 1 :
        return onChangeBarcodeViewModelIsLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeIncludeQrError(JpBravovelAupayIncludeQrErrorBinding IncludeQrError, int fieldId) {
    // Only a whole-object change (BR._all) marks the include dirty; a single-property change
    // returns false and schedules nothing here.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeBarcodeViewModelIsLoading(
      ObservableField<Boolean> BarcodeViewModelIsLoading, int fieldId) {
    // Same rule as for the include: only BR._all from the ObservableField sets bit 0x2.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags in one locked step means a change arriving while views are
    // being updated sets fresh bits and gets its own pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoading = false;
    androidx.databinding.ObservableField<java.lang.Boolean> barcodeViewModelIsLoading = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoading1 = false;
    boolean androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoadingJavaLangObjectNull = false;
    int androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoadingViewGONEViewVISIBLE = 0;
    int androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoadingViewVISIBLEViewGONE = 0;
    BarcodeViewModel barcodeViewModel = mBarcodeViewModel;
    java.lang.Boolean barcodeViewModelIsLoadingGet = null;

    // 0xe covers bits 0x2, 0x4 and 0x8, so a change only in the included layout (0x1) skips the
    // reads and view updates and goes straight to the include's pass.
    if ((dirtyFlags & 0xeL) != 0) {



        if (barcodeViewModel != null) {
          // read barcodeViewModel.isLoading
          barcodeViewModelIsLoading = barcodeViewModel.isLoading();
        }
        // Moves the observer for slot 1 onto the current isLoading field, or drops it when the
        // view model or field is null, so later set() calls reach onFieldChange.
        updateRegistration(1, barcodeViewModelIsLoading);


        // safeUnbox below turns a missing value into false, so a null view model, null field or
        // null content all act as not loading.
        if (barcodeViewModelIsLoading != null) {
          // read barcodeViewModel.isLoading.get()
          barcodeViewModelIsLoadingGet = barcodeViewModelIsLoading.get();
        }
        // read androidx.databinding.ViewDataBinding.safeUnbox(barcodeViewModel.isLoading.get())
        androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoading = androidx.databinding.ViewDataBinding.safeUnbox(barcodeViewModelIsLoadingGet);
        if((dirtyFlags & 0xeL) != 0) {
          if(androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoading) {
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x80L;
          }
          else {
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x40L;
          }
        }


        // read androidx.databinding.ViewDataBinding.safeUnbox(barcodeViewModel.isLoading.get()) ? View.VISIBLE : View.GONE
        androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoadingViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoading) ? android.view.View.VISIBLE : android.view.View.GONE;
        // read !androidx.databinding.ViewDataBinding.safeUnbox(barcodeViewModel.isLoading.get())
        androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoading1 = !androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoading;
        // read androidx.databinding.ViewDataBinding.safeUnbox(barcodeViewModel.isLoading.get()) ? View.GONE : View.VISIBLE
        androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoadingViewGONEViewVISIBLE = (androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoading) ? android.view.View.GONE : android.view.View.VISIBLE;
        // read androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(barcodeViewModel.isLoading.get()))
        androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoadingJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoading1);
    }
    // Example: isLoading true makes codeView not focusable, mboundView5 and qrUpdate GONE and
    // qrDummyUpdate VISIBLE; false or missing gives the reverse, with codeView focusable.
    if ((dirtyFlags & 0xeL) != 0) {

      this.codeView.setFocusable(androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoadingJavaLangObjectNull);
      // mboundView4 gets the raw boolean through the visible extension instead of a VISIBLE or
      // GONE constant.
      jp.bravovel.aupay.util.extension.ViewExtensionKt.visible(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoading);
      this.mboundView5.setVisibility(androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoadingViewGONEViewVISIBLE);
      this.qrDummyUpdate.setVisibility(androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoadingViewVISIBLEViewGONE);
      this.qrUpdate.setVisibility(androidxDatabindingViewDataBindingSafeUnboxBarcodeViewModelIsLoadingViewGONEViewVISIBLE);
    }
    // Runs on every pass, even when no bit in 0xe was set, so pending changes in the included
    // layout are applied.
    executeBindingsOn(includeQrError);
  }
}
