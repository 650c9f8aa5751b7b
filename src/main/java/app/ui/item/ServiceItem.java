/*
 * Binds a service tile from a ServiceListItem: the thumbnail is loaded with Picasso into the first
 * image, and a second image is shown only for items labelled NEW. A tap sends the item to a
 * ServiceListener.
 */
package app.ui.item;

import android.view.View;

import com.squareup.picasso.Picasso;

import jp.zenrador.myponta.data.entity.apientity.ServiceListItem;

import app.binding.TwoImageBinding;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.base.BaseBindingAdapter;

public class ServiceItem extends BaseBindingAdapter<TwoImageBinding> {

    public interface ServiceListener {
        void onServiceClick(ServiceListItem service);
    }

    private final ServiceListItem service;
    private final ServiceListener listener;

    public ServiceItem(ServiceListItem service, ServiceListener listener) {
        this.service = service;
        this.listener = listener;
    }

    public void bindView(TwoImageBinding binding, int position) {
        // Visibility is set both ways so a reused tile does not keep a badge from an earlier item.
        if (service.getLabel() == ServiceListItem.Label.NEW) {
            binding.secondImage.setVisibility(View.VISIBLE);
        } else {
            binding.secondImage.setVisibility(View.GONE);
        }
        binding.getRoot().setOnClickListener((View v) -> {
            listener.onServiceClick(service);
        });

        // The same placeholder stands in while loading and after a failed load, and noFade skips
        // Picasso's fade-in so reused tiles swap images at once.
        Picasso.get().load(service.getThumbnailImage())
                .placeholder(DrawableIds.service_placeholder)
                .error(DrawableIds.service_placeholder)
                .noFade()
                .into(binding.firstImage);
    }

    @Override
    protected TwoImageBinding createBinding(View view) {
        return TwoImageBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_service;
    }
}
