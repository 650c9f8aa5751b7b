/*
 * Picasso transformation that crops the largest centred square from the image and paints it
 * through a circular shader onto a new transparent ARGB bitmap, recycling the input as Picasso
 * expects when a different bitmap is returned.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Makes a notification's large icon: the centre square of the image, cut to a circle.
 */
public class IconTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // For a 300x200 source, size is 200, x is 50 and y is 0, so equal strips come off the long
        // side only.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may hand back the source itself when the square covers the whole image, and
        // recycling it then would destroy the square. In that case the source is recycled later
        // through square.recycle().
        if (square != source) {
            source.recycle();
        }

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        square.recycle();
        return result;
    }

    /**
     * Picasso caches transformed results under this key, so every use of this transformation
     * shares one fixed key.
     */
    @Override
    public String key() {
        return "icon";
    }
}
