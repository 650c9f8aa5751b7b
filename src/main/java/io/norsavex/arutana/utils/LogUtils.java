/*
 * Level-gated logging helpers: each public method checks its Android log level against a static
 * threshold and, when it passes, builds a "[Class#method:line] " tag from the calling stack frame.
 * The error and warning variants that take a Throwable also walk its stack and that of its direct
 * cause.
 */
package io.norsavex.arutana.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Android levels rise from VERBOSE to ERROR, so at this default v() never passes while d(),
     * i(), w() and e() do.
     */
    private static int logLevel = Log.DEBUG;

    // Call from 'd', 'v', 'i', 'w' and 'e' methods.
    private static String callerInfo() {

        // Index 4 of the stack trace is the method that called the logging method.
        return getMetaInfo(Thread.currentThread().getStackTrace()[4]);
    }

    public static void d(String msg) {
        if (LogUtils.isLoggable(Log.DEBUG)) {
            callerInfo();
        }
    }

    public static void e(String msg) {
        if (LogUtils.isLoggable(Log.ERROR)) {
            callerInfo();
        }
    }

    public static void i(String msg) {
        if (LogUtils.isLoggable(Log.INFO)) {
            callerInfo();
        }
    }

    public static void v(String msg) {
        if (LogUtils.isLoggable(Log.VERBOSE)) {
            callerInfo();
        }
    }

    public static void w(String msg) {
        if (LogUtils.isLoggable(Log.WARN)) {
            callerInfo();
        }
    }

    private static boolean isLoggable(int level) {
        // Example: with logLevel WARN, i() (INFO) fails and e() (ERROR) passes.
        return level >= logLevel;
    }

    public static void d() {
        if (LogUtils.isLoggable(Log.DEBUG)) {
            callerInfo();
        }
    }

    public static void e(String msg, Throwable e) {
        if (LogUtils.isLoggable(Log.ERROR)) {
            callerInfo();
            logThrowable(e);
            // Only one level of cause is walked; deeper causes are not visited.
            if (e.getCause() != null) {
                logThrowable(e.getCause());
            }
        }
    }

    public static void i() {
        if (LogUtils.isLoggable(Log.INFO)) {
            callerInfo();
        }
    }

    public static void v() {
        if (LogUtils.isLoggable(Log.VERBOSE)) {
            callerInfo();
        }
    }

    public static void w(String msg, Throwable e) {
        if (LogUtils.isLoggable(Log.WARN)) {
            callerInfo();
            logThrowable(e);
            if (e.getCause() != null) {
                logThrowable(e.getCause());
            }
        }
    }

    private static void logThrowable(Throwable e) {
        e.getClass();
        e.getMessage();

        StackTraceElement[] elements = e.getStackTrace();
        for (StackTraceElement ste : elements) {
            getMetaInfo(ste);
        }
    }

    public static String getMetaInfo(StackTraceElement ste) {

        String clazz = ste.getClassName();
        clazz = clazz.substring(clazz.lastIndexOf(".") + 1);    // Extract only classname in the full class name.
        return "[" + clazz + "#" + ste.getMethodName() + ":" + ste.getLineNumber() + "] ";
    }

    public static void setLogLevel(int level) {

        int localLogLevel = Log.DEBUG;
        // Only levels above DEBUG are accepted: setLogLevel(Log.VERBOSE) is ignored, and once
        // raised the threshold cannot return to DEBUG, though it can move between INFO, WARN and
        // ERROR.
        if (level > localLogLevel) {
            logLevel = level;
        }
    }
}
