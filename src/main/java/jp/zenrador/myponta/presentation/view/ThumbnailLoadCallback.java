/*
 * A Picasso callback bound to one ThumbnailImageView. On success it clears the placeholder
 * background, restores the scale type recorded at creation and shows the view. On failure it
 * restores the drawable from creation. In both cases the optional LoadResultCallback is told
 * afterwards.
 */
package jp.zenrador.myponta.presentation.view;

import android.graphics.Color;
import android.view.View;

import com.squareup.picasso.Callback;

// 画像読み込みコールバック.
class ThumbnailLoadCallback implements Callback {

    final ThumbnailImageView view;
    final ThumbnailImageView.LoadResultCallback callback;

    ThumbnailLoadCallback(ThumbnailImageView view, ThumbnailImageView.LoadResultCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setScaleType(view.originalScaleType);
        view.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(Exception e) {
        view.restoreCachedDrawable();
        if (callback != null) {
            callback.onFailure();
        }
    }
}
