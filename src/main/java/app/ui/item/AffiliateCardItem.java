/*
 * List row for one affiliate offer. bind sets the texts, checks the thumbnail URL with a HEAD
 * request and loads it on a 200 answer, and forwards taps to an AffiliateClickHandler. A flag
 * cleared after two seconds throttles the taps.
 */
package app.ui.item;

import app.util.AppUtils;
import app.util.NetworkUtils;

import com.xwray.groupie.viewbinding.BindableItem;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import app.binding.ThumbnailItemBinding;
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

public class AffiliateCardItem extends BindableItem<ThumbnailItemBinding>
{
    private final AffiliateItem item;
    private final AffiliateClickHandler clickHandler;

    /**
     * Blocks repeat taps until the delayed reset runs. It is kept on the item, not the view.
     */
    private boolean isClickLocked;

    public AffiliateCardItem(AffiliateItem item, AffiliateClickHandler clickHandler)
    {
        this.item = item;
        this.clickHandler = clickHandler;
    }

    private void loadThumbnail(ThumbnailImageView thumbnailImageView, AffiliateItem item)
    {
        // With no thumbnail, no request is made and the view keeps whatever it showed before.
        if (item.hasThumbnailImg() == false)
            return;

        // Only a 200 answer to the HEAD request loads the image, posted to the main thread because
        // OkHttp calls back on a worker thread. Failures are ignored.
        Request request = NetworkUtils.buildHeadRequest(item.thumbnailImg);
        FirebasePerfOkHttpClient.enqueue(
        NetworkUtils.getClient().newCall(request),
        new Callback()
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

    @Override
    public int getLayout() {
        return LayoutIds.itemAffiliateCard;
    }



    @Override
    protected ThumbnailItemBinding initializeViewBinding(View view) {
        return ThumbnailItemBinding.bind(view);
    }

    @Override
    public void bind(@NonNull ThumbnailItemBinding binding, int position)
    {
        loadThumbnail(binding.thumbnail, item);
        // footnote shows title, title shows incentiveConditions, and subtitle shows incentiveText.
        binding.footnote.setText(item.title);
        binding.title.setText(item.incentiveConditions);
        binding.subtitle.setText(item.incentiveText);

        binding.contentLayout.setOnClickListener(v -> {
            if (isClickLocked)
                return; // ボタンの多重タップを防止する

            // The flag is set before the call. The reset is posted through a Handler on the click
            // thread's looper with a 2000 ms delay.
            isClickLocked = true;
            // 2秒後にonClickを通す
            new Handler().postDelayed(
        () -> {
                isClickLocked = false;
            },
        2000
            );
            // Any taps before the reset runs return early above.
            clickHandler.onClick(item);
        });
    }
}
