/*
 * Implements the QR error binding: it maps the root RelativeLayout and two id-tagged children,
 * then shows or hides the root according to the visible variable. setVisible stores the Boolean,
 * marks bit 0x1 dirty and requests a rebind. executeBindings later takes and clears the flags
 * under the lock. When either the variable bit or the invalidate-all bit 0x2 is set, it applies
 * the unboxed value through ViewExtensionKt.visible.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.BR;
import jp.bravovel.aupay.util.extension.ViewExtensionKt;

public class JpBravovelAupayIncludeQrErrorBindingImpl extends JpBravovelAupayIncludeQrErrorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each child id to its slot in the bindings array; slot 0 is the root, so errorTxt is
        // 1 and errorBtn is 2, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.errorTxt, 1);
        sViewsWithIds.put(R.id.errorBtn, 2);
    }

    public JpBravovelAupayIncludeQrErrorBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The count of 3 sizes the array to hold the root and both mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private JpBravovelAupayIncludeQrErrorBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        this.qrError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2, distinct from the variable bit 0x1, so the 0x3 mask in
                // executeBindings fires even before setVisible is ever called.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is rejected by returning false, so callers can tell the variable
        // does not belong to this layout.
        if (BR.visible == variableId) {
            setVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisible(@Nullable Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified before the rebind is requested, so observers of visible see the
        // new value while the view update waits for the scheduled pass.
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then zeroing under the lock means a setVisible that runs during this pass
            // sets a fresh bit and triggers another rebind rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean visible = mVisible;
        boolean visibleGetValue = false;

        // safeUnbox turns a null visible into false, so on the first pass (flags 0x2) with no
        // value set, false is passed to ViewExtensionKt.visible.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read visible
                    visibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(visible);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewExtensionKt.visible(this.qrError, visibleGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
