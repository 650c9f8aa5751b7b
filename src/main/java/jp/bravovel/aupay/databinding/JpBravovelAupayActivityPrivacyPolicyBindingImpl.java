/*
 * Concrete privacy-policy binding: it maps the inflated view tree into six slots, wires the nested
 * bindings and tracks pending work in a dirty-flag word. Only the included progress binding is
 * observed. Its changes set a flag, and executeBindings clears the flags and forwards execution to
 * it, since this class evaluates no expressions of its own. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also reach the nested binding, so it follows this binding's rebind cycle and
 * lifecycle.
 */
package jp.bravovel.aupay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.BR;
import jp.bravovel.aupay.ui.agreement.PrivacyPolicyViewModel;

public class JpBravovelAupayActivityPrivacyPolicyBindingImpl extends JpBravovelAupayActivityPrivacyPolicyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 is the root LinearLayout, 1 is the RelativeLayout holding the progress
        // include stored in slot 4, and 2, 3 and 5 are the views mapped by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
            1,
            new String[]{"jp_bravovel_aupay_include_progress"},
            new int[]{4},
            new int[]{R.layout.jp_bravovel_aupay_include_progress}
        );
        // Maps a view id to the slot where mapBindings stores that view; for example,
        // agreementView lands in bindings[5].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerTab, 2);
        sViewsWithIds.put(R.id.errorWebView, 3);
        sViewsWithIds.put(R.id.agreementView, 5);
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces that value;
     * every read and write happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;

    public JpBravovelAupayActivityPrivacyPolicyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private JpBravovelAupayActivityPrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, matching field 0 in onFieldChange. The toolbar and error
        // panel arrive as plain views and get view bindings, or null when no view was mapped. The
        // progress include already arrives as a data binding.
        super(bindingComponent, root, 1
            , (WebView) bindings[5]
            , (bindings[2] != null) ? JpBravovelAupayToolBarLayoutBinding.bind((View) bindings[2]) : null
            , (bindings[3] != null) ? JpBravovelAupayInternetErrorForWebviewBinding.bind((View) bindings[3]) : null
            , (JpBravovelAupayIncludeProgressBinding) bindings[4]
            );
        setContainedBinding(this.includeProgress);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Attaches this binding to the root view so the library can find it from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value keeps hasPendingBindings true until executeBindings resets
                // the flags to 0.
                mDirtyFlags = 0x4L;
        }
        includeProgress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the privacyPolicyViewModel id is accepted; other ids return false, and a value of
        // the wrong type throws ClassCastException.
        if (BR.privacyPolicyViewModel == variableId) {
            setPrivacyPolicyViewModel((PrivacyPolicyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPrivacyPolicyViewModel(@Nullable PrivacyPolicyViewModel PrivacyPolicyViewModel) {
        // Only stores the model; it sets no dirty bit and requests no rebind.
        this.mPrivacyPolicyViewModel = PrivacyPolicyViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeProgress((JpBravovelAupayIncludeProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeProgress(JpBravovelAupayIncludeProgressBinding IncludeProgress, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true, signalling that a
        // rebind is needed; other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeProgress);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeProgress.setLifecycleOwner(lifecycleOwner);
    }
}
