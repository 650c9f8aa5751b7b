/*
 * A list row with a primary apply button, an optional secondary camera button and a title that
 * shows a count. bind casts the generic binding and hands it to bindApply, which forwards button
 * taps to the ApplyListener given at construction.
 */
package app.ui.item;

import app.util.AppUtils;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ButtonCardBinding;
import app.res.ColorIds;
import app.res.ResourceIds2;

import com.xwray.groupie.viewbinding.BindableItem;

public class ApplyButtonItem extends BindableItem {
    private final ApplyListener listener;
    /**
     * When true, bindApply shows the secondary button and wires it to onTapCameraButton; when
     * false, that button is set to GONE so it takes no space.
     */
    private final boolean showCamera;
    private final int count;

    public ApplyButtonItem(int count, boolean showCamera, ApplyListener listener) {
        this.count = count;
        this.showCamera = showCamera;
        this.listener = listener;
    }

    @Override
    protected ButtonCardBinding initializeViewBinding(View view) {
        return ButtonCardBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.applyButtonItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindApply((ButtonCardBinding) viewBinding, position);
    }

    /**
     * Callbacks for the two buttons; onTapCameraButton is wired only when showCamera was true.
     */
    public interface ApplyListener {
        void onTapApplyButton();

        void onTapCameraButton();
    }

    public void bindApply(ButtonCardBinding binding, final int position) {
        if (showCamera) {
            // ボタン2つ
            binding.secondaryButton.setVisibility(View.VISIBLE);
            binding.secondaryButton.setOnClickListener(v -> listener.onTapCameraButton());
        } else {
            // カメラボタンを消す
            binding.secondaryButton.setVisibility(View.GONE);
        }

        // String.format puts count into the applyCountFormat resource, and AppUtils.fromHtml then
        // parses the result, so the resource may carry HTML markup around the number.
        binding.titleText.setText(AppUtils.fromHtml(String.format(binding.getRoot().getContext().getString(ResourceIds2.applyCountFormat), count)));
        binding.primaryButton.setOnClickListener(v -> listener.onTapApplyButton());
    }
}
