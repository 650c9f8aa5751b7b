/*
 * Single ad image row whose image can be replaced after binding. The constructor or setImage
 * stores the image and listener, bind loads them, and the bound view is kept so setImage can
 * reload it in place.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.view.View;

import androidx.annotation.NonNull;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

import app.binding.AdContainerBinding;
import app.res.LayoutIds;

/**
 * 広告画像の表示・非表示
 */
public class AdImageToggleItem extends BindableItem<AdContainerBinding>
{
    @Override
    public int getLayout() {
        return LayoutIds.itemAdImageToggle;
    }

    @Override
    protected AdContainerBinding initializeViewBinding(View view)
    {
        return AdContainerBinding.bind(view);
    }

    @Override
    public void bind(@NonNull AdContainerBinding binding, int position)
    {
        // The stored values are loaded with no null check, so handling of a null image or listener
        // rests with KoruliAdImageView.loadImage.
        imageView = binding.adImage;
        imageView.loadImage(image, clickListener);
    }

    private KoruliAdImage image;
    private KoruliAdImageView imageView = null;
    private KoruliAdImageView.AdEventListener clickListener;
    public AdImageToggleItem(KoruliAdImage image, KoruliAdImageView.AdEventListener clickListener)
    {

        this.image = image;
        this.clickListener = clickListener;
    }

    public void setImage(KoruliAdImage image, KoruliAdImageView.AdEventListener clickListener)
    {
        this.image = image;
        this.clickListener = clickListener;
        if(imageView != null)
        {
            // The view is set to GONE before the reload, and nothing in this class sets it back to
            // visible.
            imageView.setVisibility(View.GONE);
            imageView.loadImage(this.image, this.clickListener);
        }
    }
}
