/*
 * Concrete binding for fragment_au_pay: static tables map each view to a slot in a 52-entry array,
 * and the constructor fills that array from the inflated tree and passes the slots to the
 * superclass. Changes are tracked as bits in mDirtyFlags, where each bit stands for the view
 * model, its isError observable, or one of the included bindings. The setter and the observable
 * callbacks set bits and request a rebind; executeBindings then reads and clears the bits under a
 * lock. The only value this binding pushes into views is isError, which decides whether codeArea
 * is visible and is passed to the included error layout. After that, the two included bindings are
 * flushed.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;

import jp.bravovel.aupay.BR;
import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.home.AuPayViewModel;
import jp.bravovel.aupay.util.extension.ViewExtensionKt;

public class FragmentAuPayBindingImpl extends FragmentAuPayBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The layout has 52 binding slots in total. The included progress layout is placed under slot
    // 0 (the root frame) and filled into slot 4. The error layout goes under slot 1 (upperLayout)
    // and fills slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(52);
    sIncludes.setIncludes(0, new String[] {"jp_bravovel_aupay_include_progress"}, new int[] {4}, new int[] {R.layout.jp_bravovel_aupay_include_progress});
    sIncludes.setIncludes(1, new String[] {"jp_bravovel_aupay_include_qr_error"}, new int[] {3}, new int[] {R.layout.jp_bravovel_aupay_include_qr_error});
    // Views found by their id, in slots 5 through 51. Slots 0 to 2 are not listed because they are
    // found through layout tags instead, which is why the constructor clears those tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.qrScreen, 5);
    sViewsWithIds.put(R.id.auPayTabGroup, 6);
    sViewsWithIds.put(R.id.tabBarcodeArea, 7);
    sViewsWithIds.put(R.id.tabBarcodeIcon, 8);
    sViewsWithIds.put(R.id.tabBarcode, 9);
    sViewsWithIds.put(R.id.tabScanArea, 10);
    sViewsWithIds.put(R.id.tabScanIcon, 11);
    sViewsWithIds.put(R.id.tabScan, 12);
    sViewsWithIds.put(R.id.tabUnderLineBarcode, 13);
    sViewsWithIds.put(R.id.tabUnderLineScan, 14);
    sViewsWithIds.put(R.id.qrRefresh, 15);
    sViewsWithIds.put(R.id.qrArea, 16);
    sViewsWithIds.put(R.id.lowerLayout, 17);
    sViewsWithIds.put(R.id.setCouponInfoWrapper, 18);
    sViewsWithIds.put(R.id.setCouponInfo, 19);
    sViewsWithIds.put(R.id.setCouponInfoLogo, 20);
    sViewsWithIds.put(R.id.setCouponInfoImage, 21);
    sViewsWithIds.put(R.id.appliedCouponName, 22);
    sViewsWithIds.put(R.id.setCouponInfoOther, 23);
    sViewsWithIds.put(R.id.setCouponInfoOtherCount, 24);
    sViewsWithIds.put(R.id.setCouponInfoError, 25);
    sViewsWithIds.put(R.id.textArea, 26);
    sViewsWithIds.put(R.id.hiddenButton, 27);
    sViewsWithIds.put(R.id.balance, 28);
    sViewsWithIds.put(R.id.prepaidBalanceNoAmount, 29);
    sViewsWithIds.put(R.id.prepaidBalance, 30);
    sViewsWithIds.put(R.id.yenTextView, 31);
    sViewsWithIds.put(R.id.qrChargeButton, 32);
    sViewsWithIds.put(R.id.variableIconArea, 33);
    sViewsWithIds.put(R.id.gachaArea, 34);
    sViewsWithIds.put(R.id.icon, 35);
    sViewsWithIds.put(R.id.title, 36);
    sViewsWithIds.put(R.id.subText, 37);
    sViewsWithIds.put(R.id.arrow, 38);
    sViewsWithIds.put(R.id.pointArea, 39);
    sViewsWithIds.put(R.id.pontaPointIcon, 40);
    sViewsWithIds.put(R.id.defaultPointIcon, 41);
    sViewsWithIds.put(R.id.defaultPointText, 42);
    sViewsWithIds.put(R.id.prepaidPoint, 43);
    sViewsWithIds.put(R.id.illegalPrepaidPoint, 44);
    sViewsWithIds.put(R.id.pointTextView, 45);
    sViewsWithIds.put(R.id.pointWithBadge, 46);
    sViewsWithIds.put(R.id.transitionToPointWebIcon, 47);
    sViewsWithIds.put(R.id.bottomSpace, 48);
    sViewsWithIds.put(R.id.campaignArea, 49);
    sViewsWithIds.put(R.id.qrCampaign, 50);
    sViewsWithIds.put(R.id.setCouponList, 51);
  }

  // views
  @NonNull
  private final FrameLayout rootFrame;

  // state
  private long mDirtyFlags = -1L;

  /**
   * mapBindings walks the root's view tree once and returns an Object[52], each view placed at the
   * slot number given by the tables above.
   */
  public FragmentAuPayBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
  }

  /**
   * The 3 passed to super matches the local observable ids 0 to 2 handled in onFieldChange. Each
   * cast index must match the slot table: for example bindings[22] is appliedCouponName and
   * bindings[38] is arrow.
   */
  private FragmentAuPayBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 3
        , (TextView) bindings[22]
        , (ImageView) bindings[38]
        , (RadioGroup) bindings[6]
        , (LinearLayout) bindings[28]
        , (Space) bindings[48]
        , (LinearLayout) bindings[49]
        , (LinearLayout) bindings[2]
        , (ImageView) bindings[41]
        , (TextView) bindings[42]
        , (LinearLayout) bindings[34]
        , (ImageView) bindings[27]
        , (ImageView) bindings[35]
        , (TextView) bindings[44]
        , (JpBravovelAupayIncludeProgressBinding) bindings[4]
        , (JpBravovelAupayIncludeQrErrorBinding) bindings[3]
        , (LinearLayout) bindings[17]
        , (LinearLayout) bindings[39]
        , (TextView) bindings[45]
        , (ImageView) bindings[46]
        , (ImageView) bindings[40]
        , (FrameLayout) bindings[30]
        , (TextView) bindings[29]
        , (FrameLayout) bindings[43]
        , (LinearLayout) bindings[16]
        , (RecyclerView) bindings[50]
        , (LinearLayout) bindings[32]
        , (SwipeRefreshLayout) bindings[15]
        , (LinearLayout) bindings[5]
        , (ConstraintLayout) bindings[19]
        , (TextView) bindings[25]
        , (ImageView) bindings[21]
        , (MaterialCardView) bindings[20]
        , (LinearLayout) bindings[23]
        , (TextView) bindings[24]
        , (FrameLayout) bindings[18]
        , (LinearLayout) bindings[51]
        , (TextView) bindings[37]
        , (RadioButton) bindings[9]
        , (LinearLayout) bindings[7]
        , (ImageView) bindings[8]
        , (RadioButton) bindings[12]
        , (LinearLayout) bindings[10]
        , (ImageView) bindings[11]
        , (View) bindings[13]
        , (View) bindings[14]
        , (LinearLayout) bindings[26]
        , (TextView) bindings[36]
        , (ImageView) bindings[47]
        , (LinearLayout) bindings[1]
        , (FrameLayout) bindings[33]
        , (TextView) bindings[31]
        );
    // The lookup tags are cleared once the views are found. setContainedBinding links each
    // included binding to this one so that changes inside them reach onFieldChange.
    this.codeArea.setTag(null);
    setContainedBinding(this.includeProgress);
    setContainedBinding(this.includeQrError);
    this.rootFrame = (FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    this.upperLayout.setTag(null);
    setRootTag(root);
    // Ensures that the first executeBindings pass evaluates every expression, even if no view
    // model is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Replaces the initial all-ones value with only the full-refresh bit 0x10, which still falls
    // inside the 0x1a mask that executeBindings checks.
    synchronized(this) {
            mDirtyFlags = 0x10L;
    }
    // The included layouts are invalidated as well, so a full refresh also redraws them.
    includeQrError.invalidateAll();
    includeProgress.invalidateAll();
    requestRebind();
  }

  /**
   * Reports pending work if this binding has dirty bits or if either included binding has its own
   * pending work.
   */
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
    if (includeProgress.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  /**
   * Only BR.auPayViewModel is accepted; any other id leaves the binding unchanged and returns
   * false. A value of the wrong type fails at the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.auPayViewModel == variableId) {
        setAuPayViewModel((AuPayViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Passes the same owner on to both included bindings, so LiveData in them follows the same
   * lifecycle.
   */
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    includeQrError.setLifecycleOwner(lifecycleOwner);
    includeProgress.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Local ids 0 and 2 are the included bindings, linked in the constructor. Id 1 is the isError
   * observable, registered in executeBindings. Returning true asks the runtime to schedule a
   * rebind.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIncludeQrError((JpBravovelAupayIncludeQrErrorBinding) object, fieldId);
      case 1 :
        return onChangeAuPayViewModelIsError((ObservableField<Boolean>) object, fieldId);
      case 2 :
        return onChangeIncludeProgress((JpBravovelAupayIncludeProgressBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Reacts only to whole-object change notifications. Bit 0x1 lies outside the 0x1a mask, so it
   * causes a rebind pass but does not re-evaluate codeArea.
   */
  private boolean onChangeIncludeQrError(JpBravovelAupayIncludeQrErrorBinding IncludeQrError, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * ObservableField.set notifies with BR._all, so every new isError value lands here and sets bit
   * 0x2, which is inside the 0x1a mask.
   */
  private boolean onChangeAuPayViewModelIsError(ObservableField<Boolean> AuPayViewModelIsError, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x4 is also outside the 0x1a mask. A change in the progress include therefore only leads
   * to executeBindingsOn for the included bindings.
   */
  private boolean onChangeIncludeProgress(JpBravovelAupayIncludeProgressBinding IncludeProgress, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  /**
   * Sets bit 0x8, tells property observers of this binding that the model changed, and schedules
   * executeBindings rather than running it now.
   */
  @Override
  public void setAuPayViewModel(@Nullable AuPayViewModel AuPayViewModel) {
    this.mAuPayViewModel = AuPayViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.auPayViewModel);
    super.requestRebind();
  }

  /**
   * The flags are copied and zeroed under the lock, so a change that arrives during this pass sets
   * fresh bits and schedules another pass instead of being lost.
   */
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AuPayViewModel auPayViewModel = mAuPayViewModel;
    ObservableField<Boolean> auPayViewModelIsError = null;
    java.lang.Boolean auPayViewModelIsErrorGet = null;
    boolean NumberUtilSafeUnboxAuPayViewModelIsErrorGet = false;

    // 0x1a is 0x2 (isError changed), 0x8 (model replaced) and 0x10 (full refresh). For example,
    // flags of 0x8 give 0x8 & 0x1a = 0x8, so this runs; flags of 0x4 give 0, so it is skipped.
    if ((dirtyFlags & 0x1aL) != 0) {
        if (auPayViewModel != null) {
          // read auPayViewModel.isError
          auPayViewModelIsError = auPayViewModel.isError();
        }
        // Moves the slot-1 listener onto the current observable, or drops it when the model or its
        // field is null. Later set() calls then arrive through onFieldChange.
        updateRegistration(1, auPayViewModelIsError);

        if (auPayViewModelIsError != null) {
          // read auPayViewModel.isError.get()
          auPayViewModelIsErrorGet = auPayViewModelIsError.get();
        }

        // read ViewDataBinding.safeUnbox(auPayViewModel.isError.get())
        NumberUtilSafeUnboxAuPayViewModelIsErrorGet = ViewDataBinding.safeUnbox(auPayViewModelIsErrorGet);
        // read !(ViewDataBinding.safeUnbox(auPayViewModel.isError.get()))
        NumberUtilSafeUnboxAuPayViewModelIsErrorGet = !(NumberUtilSafeUnboxAuPayViewModelIsErrorGet);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      // codeArea and the error include show opposite states. The include receives the raw Boolean,
      // which may be null.
      ViewExtensionKt.visible(this.codeArea, NumberUtilSafeUnboxAuPayViewModelIsErrorGet);
      this.includeQrError.setVisible(auPayViewModelIsErrorGet);
    }
    // Runs the included bindings' own pending updates in every pass, whether or not this binding's
    // mask matched.
    executeBindingsOn(includeQrError);
    executeBindingsOn(includeProgress);
  }
  /* flag mapping
      flag 0 (0x1L): includeQrError
      flag 1 (0x2L): auPayViewModel.isError
      flag 2 (0x4L): includeProgress
      flag 3 (0x8L): auPayViewModel
      flag 4 (0x10L): null
    flag mapping end*/
}
