/*
 * Keeps the application context obtained from the given Context rather than the Context passed in,
 * so the caller's own object is not held here.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * ApplicationContext を保持するためのラッパークラス。
 */

public class ContextHolder {

    @NonNull
    private final Context appContext;

    public ContextHolder(@NonNull Context context) {
        Context tmp = context.getApplicationContext();

        this.appContext = tmp;
    }
}
