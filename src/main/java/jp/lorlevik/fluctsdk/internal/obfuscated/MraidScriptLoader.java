/*
 * Reads the bundled MRAID JavaScript from a raw resource as UTF-8 text and replaces every "%@"
 * with a caller-given string; getScript passes "{}". The resource is read again on every call.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;

import jp.lorlevik.fluctsdk.R;

/**
 * MRAIDスクリプトを読み込むロジッククラス
 */
public class MraidScriptLoader {

    /**
     * MraidScriptLoaderのコンストラクタ
     * @param context クラスを利用する｢Activity/Application」のContext
     */
    public MraidScriptLoader(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    private final Context context;

    /**
     * MRAIDスクリプトの｢%@」を「{}」で置換して読み込む
     * @return 文字列化されたMRAIDスクリプト
     */
    @NonNull
    public String getScript() {
        return this.loadScript("{}");
    }

    /**
     * MRAIDスクリプトを読み込んで｢%@」を置換する
     * @param layerId 置換する文字列
     * @return 置換された文字列化されたMRAIDスクリプト
     */
    @NonNull
    public String loadScript(@NonNull final String layerId) {
        final String jsCode;
        try {
            // Context#getResources#openRawResourceの読み込み方参照
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            final BufferedInputStream is = new BufferedInputStream(this.context.getResources().openRawResource(R.raw.fluctsdk_mraid));
            try {
                // Copies the stream one byte at a time until read returns -1 at the end of the
                // stream. The buffered stream keeps each single-byte read from going to the
                // resource.
                int i = is.read();
                while (i != -1) {
                    os.write((byte)i);
                    i = is.read();
                }
            } finally {
                // The finally block closes the input stream even when a read throws.
                is.close();
            }
            jsCode = os.toString("UTF-8");
        } catch (final Exception e) {
            // Any read or decode failure is rethrown unchecked, so callers get either the whole
            // script or an exception.
            throw new RuntimeException(e);
        }
        // JSファイルの｢%@」を置換
        return jsCode.replace("%@", layerId);
    }
}
