/*
 * Assigns ScrollImageDialog's pager and indicator group from the dialog's views and attaches a
 * click listener to the close button. unbind clears the fields and detaches the listener, and it
 * may run only once per binding.
 */
package jp.zenrador.myponta.presentation.dialog;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class ScrollImageDialog_ViewBinding implements Unbinder {
    private ScrollImageDialog target;

    private View closeButtonView;

    @UiThread
    public ScrollImageDialog_ViewBinding(final ScrollImageDialog target, View source) {
        this.target = target;

        View view;
        target.pager = Utils.b(source, R.id.scroll_image_dialog_viewpager, "field 'pager'", ViewPager.class);
        target.indicatorGroup = Utils.b(source, R.id.indicatorgroup, "field 'indicatorGroup'", RadioGroup.class);
        view = Utils.a(source, R.id.close_button, "method 'clickCloseButton'");
        // Kept so unbind can detach the close button's listener.
        closeButtonView = view;
        view.setOnClickListener(new CloseButtonClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ScrollImageDialog target = this.target;
        // A second unbind throws; ScrollImageDialog calls it once, from onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        
        // After this the dialog no longer holds the pager or the indicator group.
        target.pager = null;
        target.indicatorGroup = null;

        // Detaching the listener stops the close button from keeping this binding and the dialog
        // reachable.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
