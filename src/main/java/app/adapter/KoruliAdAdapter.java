/*
 * Feeds a pager one page per KoruliAdImage: onCreateViewHolder inflates and binds the item layout
 * once per holder, and onBindViewHolder hands the image at that position, plus the three
 * listeners, to the page's KoruliAdImageView. The adapter keeps the caller's list and listeners as
 * given, so the list's size and order decide the pages.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.binding.AdImageBinding;
import app.presenter.IwJsonPresenter;
import app.res.LayoutIds;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

/**
 * Pages of the home Koruli ad carousel: one ad image a page, in list order. A null image shows the
 * placeholder. Taps go to the ad listener, instant-win and stamp card links to their listeners.
 */
public class KoruliAdAdapter extends RecyclerView.Adapter<KoruliAdAdapter.PageHolder> {

    /**
     * The caller's own list, not a copy: after changing it, the caller must send RecyclerView's
     * notify calls, or the pages and count go stale.
     */
    private final List<KoruliAdImage> images;
    private final KoruliAdImageView.AdEventListener adEventListener;
    private final IwJsonPresenter.IwJsonListener iwListener;
    private final KoruliAdImageView.StampCardAccessListener stampCardListener;

    public KoruliAdAdapter(List<KoruliAdImage> images, KoruliAdImageView.AdEventListener adEventListener,
                           IwJsonPresenter.IwJsonListener iwListener,
                           KoruliAdImageView.StampCardAccessListener stampCardListener) {
        this.images = images;
        this.adEventListener = adEventListener;
        this.iwListener = iwListener;
        this.stampCardListener = stampCardListener;
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final KoruliAdImageView imageView;

        PageHolder(AdImageBinding binding) {
            super(binding.getRoot());
            imageView = binding.adImage;
        }
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, since RecyclerView attaches item views itself
        // and rejects views that are already attached.
        AdImageBinding binding = AdImageBinding.bind(
                LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemAdImage, parent, false));
        // ViewPager2 pages must fill the pager.
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Set on every bind because holders are reused for other positions; the same listener
        // serves every page.
        holder.imageView.setIwAccessListener(iwListener);
        holder.imageView.loadImageWithStamp(images.get(position), adEventListener, stampCardListener);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
