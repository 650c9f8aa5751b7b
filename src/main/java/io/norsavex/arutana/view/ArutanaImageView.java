/*
 * Each loadUrl call is independent: a null URL is ignored, and otherwise a fresh thread fetches
 * and decodes the image. Nothing cancels an earlier call, so overlapping loads may finish in any
 * order and the last to post wins.
 */
package io.norsavex.arutana.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import io.norsavex.arutana.utils.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image view that downloads its picture from a URL on a worker thread and shows it on the UI thread.
 */
public class ArutanaImageView extends AppCompatImageView {

    public ArutanaImageView(Context context) {
        super(context);
    }

    public ArutanaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(String url) {
        if (url == null) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream is = connection.getInputStream()) {
                    // decodeStream returns null for data it cannot decode, which then clears the
                    // view's current image.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    post(() -> setImageBitmap(bitmap));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                LogUtils.e("Failed to load image. url=" + url, e);
            }
        }).start();
    }
}
