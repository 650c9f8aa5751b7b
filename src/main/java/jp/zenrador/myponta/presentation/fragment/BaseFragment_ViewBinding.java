/*
 * Binds the contents container and the dummy bottom navigation view shared by every fragment
 * binding shown here. Subclass bindings call this constructor through super before their own
 * lookups, and call this unbind after clearing their own fields.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class BaseFragment_ViewBinding implements Unbinder {
    private BaseFragment target;

    @UiThread
    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        this.target = target;

        target.mContents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'mContents'", ViewGroup.class);
        // Stored as a plain View, so no type check is made beyond the lookup itself.
        target.mDummyView = Utils.findRequiredView(source, R.id.dummy_bottom_nav_view, "field 'mDummyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseFragment target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mContents = null;
            target.mDummyView = null;
        }
    }
}
