/*
 * Hosts a KoruliAdCarouselView and connects it to an adapter and Handler through attach, and
 * disconnects it through release. Both may be called before any view exists, in which case they
 * only store or drop the pair. bind then attaches the stored pair to the new root view, or clears
 * a stale attachment when the pair is gone.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import app.binding.KoruliAdCarouselBinding2;
import app.res.LayoutIds;

import jp.zenrador.myponta.presentation.view.KoruliAdCarouselView;

import app.adapter.KoruliAdAdapter;

public class CarouselItem extends BindableItem<KoruliAdCarouselBinding2>
{
    public CarouselItem()
    {
    }

    private KoruliAdCarouselView carouselView;
    private KoruliAdAdapter adTarget;
    private Handler handler;
    @Override
    public int getLayout()
    {
        return LayoutIds.itemKoruliAdCarousel;
    }

    /**
     * True only after attach or bind has actually bound a view. The stored pair alone does not set
     * it.
     */
    private boolean isAttached = false;

    @Override
    protected KoruliAdCarouselBinding2 initializeViewBinding(View view)
    {
        return KoruliAdCarouselBinding2.bind(view);
    }

    @Override
    public void bind(@NonNull KoruliAdCarouselBinding2 binding, int position)
    {
        KoruliAdCarouselView previousView = carouselView;
        carouselView = binding.getRoot();
        // Both the adapter and the handler must be stored to attach. Otherwise any existing
        // attachment is released.
        if( adTarget != null && handler != null)
        {
            // Re-attaches when nothing is attached or the bound root changed. A rebind to the same
            // attached view skips the call.
            if(!isAttached || carouselView != previousView)
                attach(adTarget, handler);
        }
        else {
            if(isAttached)
            {
                release();
            }
        }
    }

    /**
     * The view is cleared only if one exists, but the adapter and handler are always dropped so a
     * later bind will not reattach.
     */
    public void release() {
        if(carouselView != null)
        {
            carouselView.clear();
            isAttached = false;
        }
        adTarget = null;
        handler = null;
    }

    /**
     * Without a view this only stores the pair, and the next bind attaches it.
     */
    public void attach(KoruliAdAdapter target, Handler handler) {
        if(carouselView != null)
        {
            carouselView.bind(target, handler);
            isAttached = true;
        }
        this.adTarget = target;
        this.handler = handler;
    }
}
