/*
 * A list row showing one service: its name, three flag labels, a thumbnail loaded with Picasso,
 * and a tap that sends the service's target URL to the LinkListener.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import jp.zenrador.myponta.data.entity.apientity.ServiceAllListItem;

import app.res.ColorIds;
import app.res.DrawableIds;

import app.binding.EightViewBinding;

public class ServiceListItem2 extends BindableItem {

    private final LinkListener linkListener;
    private final ServiceAllListItem service;

    /**
     * Scale types switched by the Picasso callback: CENTER for the placeholder, FIT_CENTER for a
     * loaded image.
     */
    private final ImageView.ScaleType centerScale = ImageView.ScaleType.CENTER;
    private final ImageView.ScaleType fitScale = ImageView.ScaleType.FIT_CENTER;

    public ServiceListItem2(LinkListener linkListener, ServiceAllListItem service) {
        this.linkListener = linkListener;
        this.service = service;
    }

    @Override
    protected EightViewBinding initializeViewBinding(View view) {
        return EightViewBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return ColorIds.serviceListItem;
    }

    @Override
    public void bind(ViewBinding viewBinding, int position) {
        bindService((EightViewBinding) viewBinding, position);
    }

    public interface LinkListener {
        void onLinkClick(String type);
    }

    public void bindService(EightViewBinding binding, final int position) {
        binding.fourthText.setText(service.getName());

        // Each flag maps to one label, with canSave to secondText, canUse to thirdText and canApp
        // to firstText; a false flag removes the label from layout.
        int canSave = service.getCanSave() ? View.VISIBLE : View.GONE;
        binding.secondText.setVisibility(canSave);

        int canUse = service.getCanUse() ? View.VISIBLE : View.GONE;
        binding.thirdText.setVisibility(canUse);

        int canApp = service.getCanApp() ? View.VISIBLE : View.GONE;
        binding.firstText.setVisibility(canApp);

        // The scale type is reset before each load so a recycled view starts with the centred
        // placeholder. Only a successful load switches to FIT_CENTER, and on error the placeholder
        // stays centred.
        binding.image.setScaleType(centerScale);
        Picasso.get().load(service.getThumbnailImage())
                .placeholder(DrawableIds.placeholderImage)
                .error(DrawableIds.placeholderImage)
                .noFade()
                .into(binding.image, new Callback() {
                    @Override
                    public void onSuccess() {
                        binding.image.setScaleType(fitScale);
                    }

                    @Override
                    public void onError(Exception e) {
                        binding.image.setScaleType(centerScale);
                    }
                });

        // The callback's argument is the service's target URL.
        binding.getRoot().setOnClickListener(v -> linkListener.onLinkClick(service.getTargetUrl()));
    }
}
