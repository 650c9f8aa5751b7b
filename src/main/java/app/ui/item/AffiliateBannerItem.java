/*
 * Card for one affiliate offer. bind fills three text views from the item, checks the thumbnail
 * URL and wires a tap handler that passes the item to an AffiliateClickHandler. The thumbnail is
 * shown only after a HEAD request to its URL answers 200. Taps are throttled by a lock flag that
 * is cleared two seconds later.
 */
package app.ui.item;

import app.util.AppUtils;
import app.util.NetworkUtils;

import com.xwray.groupie.viewbinding.BindableItem;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import app.binding.ThumbnailCardBinding;
import app.res.LayoutIds;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import jp.zenrador.myponta.data.entity.apientity.AffiliateItem;
import jp.zenrador.myponta.presentation.view.ThumbnailImageView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import app.listener.AffiliateClickHandler;

/**
 * ThumbnailImage付きのカード表示
 */
public class AffiliateBannerItem extends BindableItem<ThumbnailCardBinding>
{
    private final AffiliateItem item;
    private final AffiliateClickHandler clickHandler;

    /**
     * Set on a tap and cleared by a delayed task; while it is set, further taps are dropped. It
     * lives on the item, so it persists across binds.
     */
    private boolean isClickLocked;


    private void loadThumbnail(ThumbnailImageView thumbnailImageView, AffiliateItem item)
    {
        // With no thumbnail, no request is made and the view is not touched.
        if (item.hasThumbnailImg() == false)
            return;

        // The HEAD request confirms the URL answers before the view loads it. The OkHttp callback
        // runs off the main thread, hence runOnMainThread. Failures and any code other than 200
        // leave the thumbnail unset.
        Request request = NetworkUtils.buildHeadRequest(item.thumbnailImg);
        FirebasePerfOkHttpClient.enqueue(NetworkUtils.getClient().newCall(request),  new Callback()
        {
            @Override
            public void onFailure(final Call call, final IOException e)
            {
            }

            @Override
            public void onResponse(final Call call, final Response response)
            {
                if (response.code() == 200)
                {
                    AppUtils.runOnMainThread(() -> thumbnailImageView.setImage(item.thumbnailImg));
                }
            }
        });
    }

    public AffiliateBannerItem(AffiliateItem item, AffiliateClickHandler clickHandler)
    {
        this.item = item;
        this.clickHandler = clickHandler;
    }

    @Override
    public int getLayout() {
        return LayoutIds.itemAffiliateBanner;
    }



    @Override
    protected ThumbnailCardBinding initializeViewBinding(View view) {
        return ThumbnailCardBinding.bind(view);
    }

    @Override
    public void bind(@NonNull ThumbnailCardBinding binding, int position)
    {
        loadThumbnail(binding.thumbnail, item);
        // The mapping is crosswise: footnote gets title, title gets incentiveConditions, and
        // subtitle gets incentiveText.
        binding.footnote.setText(item.title);
        binding.title.setText(item.incentiveConditions);
        binding.subtitle.setText(item.incentiveText);

        binding.contentLayout.setOnClickListener(v ->
        {
            if (isClickLocked)
                return; // ボタンの多重タップを防止する

            // The lock is set before the handler is called. new Handler() uses the current
            // thread's looper, which is the main thread for a click listener, so the reset after
            // 2000 ms runs on the thread that reads the flag.
            isClickLocked = true;
            // 2秒後にonClickを通す
            new Handler().postDelayed(
            () ->
            {
                isClickLocked = false;
            },
            2000
                                                );
            // A second tap during this call or within the next two seconds is ignored.
            clickHandler.onClick(item);
        });
    }
}
