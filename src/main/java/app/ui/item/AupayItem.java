/*
 * Groupie list row that shows one settings entry's label and a browser icon when the entry asks
 * for it. A tap hands that same entry back to the listener. getLayout and initializeViewBinding
 * supply the layout and its binding. The ViewBinding override casts the binding and delegates to
 * the typed bind.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.data.entity.settingjson.AupayPontaup;

import app.binding.ImageLabelBinding;

import app.res.LayoutIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class AupayItem extends BindableItem {

    private final AupayPontaup aupayPontaup;
    private final OnAupayClickListener onClickListener;

    public interface OnAupayClickListener {
        void onClick(AupayPontaup pontaup);
    }

    public AupayItem(
            AupayPontaup aupayPontaup,
            OnAupayClickListener onClickListener
    ) {
        this.aupayPontaup = aupayPontaup;
        this.onClickListener = onClickListener;
    }

    public void bind(ImageLabelBinding binding, int position) {
        binding.labelText.setText(aupayPontaup.getLabel());
        // INVISIBLE rather than GONE keeps the icon's space, so labels line up whether or not the
        // icon is shown.
        binding.iconView.setVisibility(aupayPontaup.shouldShowBrowserIcon() ? View.VISIBLE : View.INVISIBLE);
        // The click is set on the root view, so the whole row is the tap target.
        binding.getRoot().setOnClickListener(v -> onClickListener.onClick(aupayPontaup));
    }

    @Override
    protected ImageLabelBinding initializeViewBinding(View root) {
        return ImageLabelBinding.bind(root);
    }

    @Override
    public int getLayout() {
        return LayoutIds.aupayItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bind((ImageLabelBinding) binding, position);
    }

}
