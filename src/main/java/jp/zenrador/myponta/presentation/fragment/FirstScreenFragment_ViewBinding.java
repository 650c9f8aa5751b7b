/*
 * Binds the first screen's view pager, indicator radio group and next button, and routes taps on
 * the button to onGotoNextButtonClick through a debouncing listener. The button view is also kept
 * here, so unbind can remove its listener after nulling the fragment's three fields and then
 * release the base binding.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class FirstScreenFragment_ViewBinding extends BaseFragment_ViewBinding {
    private FirstScreenFragment target;
    /**
     * Held separately from target.goToNextButton so the listener can still be removed after that
     * field is nulled.
     */
    private View goToNextButtonView;

    @UiThread
    public FirstScreenFragment_ViewBinding(final FirstScreenFragment target, View source) {
        super(target, source);
        this.target = target;
        target.pager = Utils.findRequiredViewAsType(source, R.id.firstscreen_viewpager, "field 'pager'", ViewPager.class);
        target.indicatorGroup = Utils.findRequiredViewAsType(source, R.id.indicatorgroup, "field 'indicatorGroup'", RadioGroup.class);
        // One required lookup serves both the field and the click handler; its description names
        // both for the error message.
        View view = Utils.findRequiredView(source, R.id.btn_goto_next, "field 'goToNextButton' and method 'onGotoNextButtonClick'");
        target.goToNextButton = Utils.castView(view, R.id.btn_goto_next, "field 'goToNextButton'", Button.class);
        this.goToNextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGotoNextButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        FirstScreenFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.pager = null;
        target.indicatorGroup = null;
        target.goToNextButton = null;
        // Removing the listener drops the anonymous listener's reference to the fragment before
        // the view reference is cleared.
        this.goToNextButtonView.setOnClickListener(null);
        this.goToNextButtonView = null;
        super.unbind();
    }
}
