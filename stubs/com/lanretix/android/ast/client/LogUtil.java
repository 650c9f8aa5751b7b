// Stand-in for a piece of the au ID sign-in SDK (AST client), which is not served: its logger, written to logcat.
package com.lanretix.android.ast.client;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void dTrace(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        Log.w("LogUtil", t);
    }
}
