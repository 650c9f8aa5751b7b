/*
 * Keeps one shared instance that stores an integer orientation value in app-private
 * SharedPreferences. Each call goes through the Context passed to it, so the object itself caches
 * nothing.
 */
package com.lanretix.android.ast.client.screenorientation;

import android.content.Context;
import android.content.SharedPreferences;

public class ScreenOrientation {
    /**
     * 画面
     */
    private static final String PREFERENCE_NAME = "com.lanretix.android.ast.screen_orientation";
    private static final String KEY_ORIENTATION = "orientation";

    /**
     * インスタンス
     */
    private static ScreenOrientation ownInstance = new ScreenOrientation();

    /**
     * コンストラクタ
     */
    private ScreenOrientation() {
    }

    /**
     * 画面向きクラス取得
     *
     * @return 画面向きクラス
     */
    public static ScreenOrientation getInstance() {
        return ownInstance;
    }

    public int getOrientation(Context context) {
        // Preferenceから値を取得
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Falls back to 1 when no value has been saved yet.
        return pref.getInt(KEY_ORIENTATION, 1);
    }

    public void setOrientation(Context context, int orientation) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getOrientation sees the new value straight away.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        // 設定
        editor.putInt(KEY_ORIENTATION, orientation);
        // コミット
        editor.apply();
    }
}
