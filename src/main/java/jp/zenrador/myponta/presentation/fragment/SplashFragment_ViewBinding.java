/*
 * Binds the splash fragment's monthly image on top of the base fragment fields. The base binding
 * runs first, and unbind clears the image before calling the base unbind; repeating unbind throws.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class SplashFragment_ViewBinding extends BaseFragment_ViewBinding {
    private SplashFragment target;

    @UiThread
    public SplashFragment_ViewBinding(SplashFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the monthlyImage id is missing from source or the view found is not an
        // ImageView.
        target.mMonthlyImage = Utils.findRequiredViewAsType(source, R.id.monthlyImage, "field 'mMonthlyImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashFragment target = this.target;
        // Null here means this binding was already unbound.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mMonthlyImage = null;

            super.unbind();
        }
    }
}
