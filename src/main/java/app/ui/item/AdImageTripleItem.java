/*
 * Three-image ad block, one large and two small, fed from a map keyed by slot name. setImages and
 * clearImages can be called before or after binding. They store the map and both listeners, and
 * push to the views only once all three view references are set. bind records the new views and
 * then replays the stored state onto them.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

import app.binding.KoruliAdImagesBinding;
import app.res.LayoutIds;

public class AdImageTripleItem extends BindableItem<KoruliAdImagesBinding>
{

    private KoruliAdImageView largeImageView;
    private KoruliAdImageView smallImageView1;
    private KoruliAdImageView smallImageView2;
    private KoruliAdImageView.AdEventListener imageClickListener;
    private KoruliAdImageView.StampCardAccessListener imageViewListener;
    /**
     * The keys read are "large_1", "small_1" and "small_2". A missing key gives null for that
     * slot.
     */
    private Map<String, KoruliAdImage> images;

    public AdImageTripleItem()
    {

    }




    @Override
    public int getLayout() {
        return LayoutIds.itemKoruliAdImages;
    }

    @Override
    protected KoruliAdImagesBinding initializeViewBinding(View view)
    {
        return KoruliAdImagesBinding.bind(view);
    }

    @Override
    public void bind(@NonNull KoruliAdImagesBinding binding, int position)
    {
        largeImageView = binding.adImageTop;
        smallImageView1 = binding.adImageMiddle;
        smallImageView2 = binding.adImageBottom;
        // Stored state counts as present only when both the map and the click listener are set,
        // while the stamp listener may be null. Otherwise the views are reset and the fields
        // cleared.
        if(images == null || imageClickListener == null)
        {
            clearImages();
            return;
        }
        setImages(images, imageClickListener, imageViewListener);
    }


    public void setImages(Map<String, KoruliAdImage> images, KoruliAdImageView.AdEventListener clickListener, KoruliAdImageView.StampCardAccessListener stampCallback)
    {
        // All three views must be known. Before the first bind this call only records its
        // arguments.
        if(largeImageView != null && smallImageView1 != null && smallImageView2 != null)
        {
            largeImageView.loadImageWithStamp(images.get("large_1"), clickListener, stampCallback);
            smallImageView1.loadImageWithStamp(images.get("small_1"), clickListener, stampCallback);
            smallImageView2.loadImageWithStamp(images.get("small_2"), clickListener, stampCallback);
        }
        this.images = images;
        imageClickListener = clickListener;
        imageViewListener = stampCallback;
    }


    public void clearImages() {
        if(largeImageView != null && smallImageView1 != null && smallImageView2 != null)
        {
            largeImageView.resetView();
            smallImageView1.resetView();
            smallImageView2.resetView();
        }
        // Clearing the fields means a later bind resets the views as well.
        images = null;
        imageClickListener = null;
        imageViewListener = null;

    }
}
