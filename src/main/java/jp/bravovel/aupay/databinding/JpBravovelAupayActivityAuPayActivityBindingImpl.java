/*
 * Concrete holder for the activity layout: mapBindings finds six slots, the root plus five views
 * by id, and the constructor passes them up, turning slot 1 into the nested toolbar binding. Since
 * the layout binds no expressions, the dirty-flag cycle only ever sets and clears a single bit.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class JpBravovelAupayActivityAuPayActivityBindingImpl extends JpBravovelAupayActivityAuPayActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(jp.bravovel.aupay.R.id.containerTab, 1);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.container, 2);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.gachaLoadingArea, 3);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.gachaLoadingText, 4);
    sViewsWithIds.put(jp.bravovel.aupay.R.id.animationWebview, 5);
  }

  @NonNull
  private final CoordinatorLayout mboundView0;

  private long mDirtyFlags = -1L;

  public JpBravovelAupayActivityAuPayActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: index 0 is the CoordinatorLayout root and 1 to 5 follow the sViewsWithIds
    // entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private JpBravovelAupayActivityAuPayActivityBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Zero observable slots, matching the empty switch in onFieldChange. The toolbar binding is
    // built only when a view was found for slot 1; otherwise null is passed.
    super(bindingComponent, root, 0
        , (android.webkit.WebView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , null != bindings[1] ? jp.bravovel.aupay.databinding.JpBravovelAupayToolBarLayoutBinding.bind((android.view.View) bindings[1]) : null
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // No variables exist, so nothing is stored and the call reports true for every id.
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing to apply, so a pass only clears the pending bit that hasPendingBindings reads.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
