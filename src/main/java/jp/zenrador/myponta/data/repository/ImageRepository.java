/*
 * Downloads a splash image from a URL on a background task and stores it as splash.png in the
 * app's private files directory. It also reads that file back as a Bitmap. getSplash starts the
 * download and resets the SPLASH_CHANGE preference, while loadSplash and exist let callers check
 * for and decode the stored file. Errors are logged through ErrorLogger instead of being thrown.
 */
package jp.zenrador.myponta.data.repository;

import app.util.ErrorLogger;
import app.util.SharedPrefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageRepository {

    private final Context mContext;

    public ImageRepository(Context appContext) {
        this.mContext = appContext;
    }

    private Bitmap loadBitmap(String fileName) throws FileNotFoundException {
        File file = new File(mContext.getFilesDir(), fileName);
        FileInputStream inputStream = new FileInputStream(file);
        // A missing file throws FileNotFoundException to the caller. A file that exists but cannot
        // be decoded yields null from BitmapFactory.
        return BitmapFactory.decodeStream(inputStream);
    }

    private void saveBitmap(String fileName, Bitmap bitmap) throws FileNotFoundException {
        File file = new File(mContext.getFilesDir(), fileName);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect. Any existing file with the same
        // name is overwritten.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            ErrorLogger.logException(e);
        }
    }

    private void saveSplash(Bitmap bitmap) {
        try {
            saveBitmap("splash.png", bitmap);
        } catch (FileNotFoundException e) {
            ErrorLogger.logException(e);
        }
    }


    public boolean exist(String path) {
        File file = new File(mContext.getFilesDir(), path);
        return file.exists();
    }

    public void getSplash(String url) {
        // A null or empty url returns at once and leaves the change flag untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The download runs asynchronously, so the flag below is set to false right after the task
        // starts, before the file is written.
        saveSplashFromUrl(url);

        // 変更ありフラグは戻す
        SharedPrefs.putBooleanPref(mContext, SharedPrefs.PrefKey.SPLASH_CHANGE, false);
    }

    /**
     * Returns null when no splash has been saved yet or the file cannot be read.
     */
    public Bitmap loadSplash() {
        try {
            return loadBitmap("splash.png");
        } catch (FileNotFoundException e) {
            ErrorLogger.logException(e);
        }
        return null;
    }

    /**
     * スプラッシュ画像保存
     * @param url スプラッシュ画像URL
     */
    @VisibleForTesting
    void saveSplashFromUrl(final String url) {
        // The RequestCreator is built on the calling thread. Its blocking get() is then run inside
        // doInBackground so the fetch happens off the main thread.
        final RequestCreator creator = Picasso.get().load(url);

        // メインスレッド以外から呼ぶ
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Bitmap b = creator.get();
                    saveSplash(b);
                } catch (IOException e) {
                    ErrorLogger.logException(e);
                }

                return null;
            }
        }.execute();
    }

}
