/*
 * Single ad image row that can be filled or cleared at any time. The image and listener live in
 * fields and bind loads them. The view reference is held only between bind and unbind, so setImage
 * and clearImage reach the live view while one exists.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;
import com.xwray.groupie.viewbinding.GroupieViewHolder;

import android.view.View;

import androidx.annotation.NonNull;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

import app.binding.AdImageBinding;
import app.res.LayoutIds;

public class AdImageItem extends BindableItem<AdImageBinding>
{
    private KoruliAdImage image;
    private KoruliAdImageView imageView = null;
    private KoruliAdImageView.AdEventListener clickListener;
    public AdImageItem(KoruliAdImage image, KoruliAdImageView.AdEventListener clickListener)
    {

        this.image = image;
        this.clickListener = clickListener;
    }

    @Override
    public int getLayout() {
        return LayoutIds.itemAdImage;
    }

    @Override
    protected AdImageBinding initializeViewBinding(View view)
    {
        return AdImageBinding.bind(view);
    }

    @Override
    public void bind(@NonNull AdImageBinding binding, int position)
    {
        imageView = binding.adImage;
        // Both the image and the listener must be present. Otherwise the view is reset so a
        // recycled view does not keep an earlier ad.
        if(image == null || clickListener == null)
        {
            imageView.resetView();
            return;
        }
        imageView.loadImage(image, clickListener);
    }

    @Override
    public void unbind(@NonNull GroupieViewHolder<AdImageBinding> viewHolder)
    {
        // Dropping the reference keeps setImage and clearImage away from a view that may now
        // belong to another item.
        imageView = null;
        super.unbind(viewHolder);
    }

    /**
     * While unbound this only stores the arguments. While bound it loads straight into the bound
     * view.
     */
    public void setImage(KoruliAdImage image, KoruliAdImageView.AdEventListener clickListener)
    {
        this.image = image;
        this.clickListener = clickListener;
        if(imageView != null)
        {
            imageView.loadImage(image, clickListener);
        }
    }

    /**
     * Clearing the stored pair means a later bind resets the view as well.
     */
    public void clearImage() {
        image = null;
        clickListener = null;
        if(imageView != null)
        {
            imageView.resetView();
        }
    }
}
