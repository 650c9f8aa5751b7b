/*
 * Shows up to three ad images (top, middle, bottom) that share one image click handler, plus a
 * footer action button with its own listener. Each slot is either filled by setTopImage,
 * setMiddleImage or setBottomImage or hidden by the matching mark...Empty method. These calls may
 * come before or after a view is bound, so each one records the image and a loaded flag in fields,
 * and bind replays that state onto the view it receives. After every change to a bound view,
 * updateVisibility decides between showing the footer and showing the bottom divider.
 */
package app.ui.item;

import android.view.View;

import androidx.annotation.NonNull;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

import app.binding.AdBannerBinding;
import app.res.LayoutIds;

import com.xwray.groupie.viewbinding.BindableItem;

/**
 * グループ状にクリックハンドラが同じ広告画像表示
 */
public class AdImageGroupItem extends BindableItem<AdBannerBinding>
{
    public interface ClickListener
    {
        void onImageClick();
    }

    /**
     * clickListener fires only from the footer action button, while imageClickHandler is passed to
     * each of the three image views.
     */
    private final ClickListener clickListener;
    private final KoruliAdImageView.AdEventListener imageClickHandler;
    /**
     * Holds the last bound view and is null until the first bind. Every setter checks it, so calls
     * made earlier only update the fields below.
     */
    private AdBannerBinding binding;
    private KoruliAdImage topImage;
    private KoruliAdImage middleImage;
    private KoruliAdImage bottomImage;
    /**
     * A loaded flag means the slot's outcome is known: it holds either an image or is empty. A
     * slot not yet loaded keeps whatever visibility the layout gives it.
     */
    private boolean isTopLoaded = false;
    private boolean isMiddleLoaded = false;
    private boolean isBottomLoaded = false;
    private boolean isExpanded =false;


    public AdImageGroupItem(ClickListener listener, KoruliAdImageView.AdEventListener imageClickHandler)
    {
        this.clickListener = listener;
        this.imageClickHandler = imageClickHandler;

    }

    @Override
    public int getLayout() {
        return LayoutIds.itemAdImageGroup;
    }


    @Override
    protected AdBannerBinding initializeViewBinding(View view)
    {
        return AdBannerBinding.bind(view);
    }

    @Override
    public void bind(@NonNull AdBannerBinding binding, int position)
    {
        this.binding = binding;
        this.binding.actionButton.setOnClickListener(v -> {
            if(clickListener != null)
            {
                clickListener.onImageClick();
            }
        });
        // For each loaded slot, a null stored image is replayed as empty and any other image is
        // loaded again.
        if(isTopLoaded)
        {
            if(topImage == null)
            {
                markTopImageEmpty();
            }
            else
            {
                setTopImage(topImage);
            }
        }
        if(isMiddleLoaded)
        {
            if(middleImage == null)
            {
                markMiddleImageEmpty();
            }
            else
            {
                setMiddleImage(middleImage);
            }
        }
        if(isBottomLoaded)
        {
            if(bottomImage == null)
            {
                markBottomImageEmpty();
                return;
            }
            setBottomImage(bottomImage);
        }
    }

    public void markTopImageEmpty() {
        isTopLoaded = true;
        if(binding != null)
        {
            binding.adImageFirst.setVisibility(View.GONE);
            updateVisibility();
        }
    }
    public void markMiddleImageEmpty()
    {
        isMiddleLoaded = true;
        if(binding != null)
        {
            binding.adImageSecond.setVisibility(View.GONE);
            updateVisibility();
        }
    }

    public void markBottomImageEmpty() {
        isBottomLoaded = true;
        if(binding != null)
        {
            binding.adImageThird.setVisibility(View.GONE);
            updateVisibility();
        }
    }

    /**
     * Only the case where all three images are GONE reads this flag.
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
        if(binding != null)
        {
            updateVisibility();
        }
    }
    /**
     * The footer shows while any image view is not GONE, and INVISIBLE counts as shown. For
     * example, with top and middle empty but bottom set, the footer is visible and the divider
     * hidden. With all three GONE, the footer hides and the bottom divider shows only when
     * expanded.
     */
    private void updateVisibility() {
        if(binding.adImageFirst.getVisibility() != View.GONE
        || binding.adImageSecond.getVisibility() != View.GONE
        || binding.adImageThird.getVisibility() != View.GONE)
        {
            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.dividerBottom.setVisibility(View.GONE);
        }
        else {
            binding.footerLayout.setVisibility(View.GONE);
            binding.dividerBottom.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Setting an image also makes its view VISIBLE, so a slot earlier marked empty can be shown
     * again.
     */
    public void setTopImage(KoruliAdImage image)
    {
        topImage = image;
        isTopLoaded = true;
        if(binding != null)
        {
            binding.adImageFirst.loadImage(image, imageClickHandler);
            binding.adImageFirst.setVisibility(View.VISIBLE);
            updateVisibility();
        }
    }
    public void setMiddleImage(KoruliAdImage image)
    {
        middleImage = image;
        isMiddleLoaded = true;
        if(binding != null)
        {
            binding.adImageSecond.loadImage(image, imageClickHandler);
            binding.adImageSecond.setVisibility(View.VISIBLE);
            updateVisibility();
        }
    }
    public void setBottomImage(KoruliAdImage image)
    {
        bottomImage = image;
        isBottomLoaded = true;
        if(binding != null)
        {
            binding.adImageThird.loadImage(image, imageClickHandler);
            binding.adImageThird.setVisibility(View.VISIBLE);
            updateVisibility();
        }
    }


}
