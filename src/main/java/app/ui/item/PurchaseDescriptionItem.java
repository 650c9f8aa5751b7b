/*
 * Groupie row that shows one purchase description's title and content, plus a divider whose
 * visibility is fixed at construction. bind writes both texts and sets the divider's visibility
 * every time. The ViewBinding override casts the binding and delegates to the typed bind.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;

import app.binding.DividerTextBinding;

import app.res.LayoutIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class PurchaseDescriptionItem extends BindableItem {

    private final PurchaseMeasuresResponse.PurchaseMeasuresData.PurchaseDescription description;
    private final boolean hideDivider;

    public PurchaseDescriptionItem(
            PurchaseMeasuresResponse.PurchaseMeasuresData.PurchaseDescription description,
            boolean hideDivider) {
        this.description = description;
        this.hideDivider = hideDivider;
    }

    public void bind(DividerTextBinding binding, int position) {
        // The title goes into the binding's bodyText view, and the content into its titleText
        // view.
        binding.bodyText.setText(description.getTitle());
        binding.titleText.setText(description.getContent());
        // Both branches set visibility explicitly, so a recycled row never keeps another item's
        // divider state.
        if (hideDivider) {
            binding.dividerView.setVisibility(View.GONE);
        } else {
            binding.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected DividerTextBinding initializeViewBinding(View root) {
        return DividerTextBinding.bind(root);
    }

    @Override
    public int getLayout() {
        return LayoutIds.purchaseDescriptionItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bind((DividerTextBinding) binding, position);
    }

}
