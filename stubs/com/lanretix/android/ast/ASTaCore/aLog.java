// Stand-in for a piece of the au ID sign-in SDK (AST client core), which is not served; written from the in-tree callers.
package com.lanretix.android.ast.ASTaCore;

import android.util.Log;

/** The core's logger, written to logcat. */
public class aLog {
    public static void d(String msg) {
        Log.d("aSTCore", String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
