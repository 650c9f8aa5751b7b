/*
 * Provides logging helpers that write only while one static flag is on. The flag is off by
 * default, so setDebuggable(true) must be called first. out writes to the Android error log,
 * tagged with a caller's class and method. s prints plain text to standard output, and st adds a
 * local timestamp in front.
 */
package com.dorronix.bdash.mobile.analytics.util;

import android.util.Log;

import java.util.Calendar;

/**
 * Log Utility class.
 * Output is only written while debugging is enabled.
 */
public class LogUtil {
    private static boolean isDebug = false;

    public static boolean isDebuggable() {
        return isDebug;
    }

    public static final void out(String text) {
        if (isDebuggable()) {
            // Frame 3 supplies the tag as Class[method]; wrapping out in another helper method
            // shifts which frame that is.
            StackTraceElement st = Thread.currentThread().getStackTrace()[3];
            Log.e(st.getClassName() + "[" + st.getMethodName() + "]", text);
        }
    }

    public static final void out(Throwable e) {
        if (isDebuggable()) {
            StackTraceElement st = Thread.currentThread().getStackTrace()[3];
            Log.e(st.getClassName() + "[" + st.getMethodName() + "]", e.toString());
        }
    }

    public static final void s(String text) {
        if (isDebuggable()) {
            System.out.println(text);
        }
    }

    /**
     * A Throwable is printed through toString, so only its type and message appear, without a
     * stack trace.
     */
    public static final void s(Throwable e) {
        s(e.toString());
    }

    public static void setDebuggable(boolean debug) {
        isDebug = debug;
    }

    public static final void st(String text) {
        if (isDebuggable()) {
            Calendar d = Calendar.getInstance();
            // Calendar.MONTH counts from zero, hence the +1; month index 2 prints as 03.
            String time = String.format("[%d/%02d/%02d %02d:%02d:%02d] ", d.get(Calendar.YEAR)
                    , d.get(Calendar.MONTH) + 1
                    , d.get(Calendar.DATE)
                    , d.get(Calendar.HOUR_OF_DAY)
                    , d.get(Calendar.MINUTE)
                    , d.get(Calendar.SECOND)
            );

            System.out.println(time + text);
        }
    }

    public static final void st(Throwable e) {
        st(e.toString());
    }
}
