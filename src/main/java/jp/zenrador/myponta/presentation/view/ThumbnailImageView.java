/*
 * An image view that loads a remote picture with Picasso and falls back to the drawable it was
 * created with. On creation it remembers its scale type and any drawable set in the layout, and
 * shows that drawable centered on a placeholder color. loadImage hands the result to
 * ThumbnailLoadCallback, which finishes the display or calls restoreCachedDrawable. Picasso calls
 * and the fallback display are posted through runOnMainThread.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.Picasso;

import app.res.StringIds;

public class ThumbnailImageView extends AppCompatImageView {

    public interface LoadResultCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Package-private so ThumbnailLoadCallback can restore it after a successful load.
     */
    ScaleType originalScaleType;
    private Drawable cachedDrawable;

    // 画像読み込み中に表示する背景色
    private final int placeholderColor = StringIds.thumbnailBackground;
    // 画像ロード中に使用するスケールタイプ
    private final ScaleType loadingScaleType = ScaleType.CENTER;

    public ThumbnailImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    /**
     * Reads the scale type before applyPlaceholder replaces it. A view with no drawable keeps its
     * layout scale type and background, and it has nothing to restore later.
     */
    private void initState() {
        originalScaleType = getScaleType();
        Drawable current = getDrawable();
        if (current != null) {
            cachedDrawable = current;
            applyPlaceholder();
        }
    }

    private void applyPlaceholder() {
        setBackgroundColor(ResourcesCompat.getColor(getResources(), placeholderColor, null));
        setScaleType(loadingScaleType);
    }

    /**
     * Does nothing when no drawable was present at creation. It is package-private so the
     * callback's error path can use it.
     */
    final void restoreCachedDrawable() {
        AppUtils.runOnMainThread(() -> {
            if (cachedDrawable != null) {
                setVisibility(VISIBLE);
                setImageDrawable(cachedDrawable);
                applyPlaceholder();
            }
        });
    }

    // 画像パスから画像を生成
    public void loadImage(String imagePath, LoadResultCallback callback) {
        // A blank path cancels any pending Picasso load and shows the cached drawable. The callback
        // is not called in this case.
        if (AppUtils.isBlank(imagePath)) {
            AppUtils.runOnMainThread(() -> Picasso.get().cancelRequest(this));
            restoreCachedDrawable();
            return;
        }
        AppUtils.runOnMainThread(() -> {
            Picasso
                    .get()
                    .load(imagePath)
                    .noFade()
                    // 読み込んだ画像をthisに設定し、結果をcallbackに通知する
                    .into(this, new ThumbnailLoadCallback(this, callback));
        });
    }

    // 画像パスを指定してサムネイル画像をセット
    public void setImage(String imagePath) {
        // With no callback, success and failure still update the view, but nothing is notified.
        loadImage(imagePath, null);
    }
}
