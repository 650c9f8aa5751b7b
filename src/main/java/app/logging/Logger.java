/*
 * Provides a logging facade whose methods all do nothing, so every call made through it produces
 * no output, while isLoggable answers true for any message.
 */
package app.logging;

public abstract class Logger {
    public static boolean isLoggable(String message) {
        return true;
    }

    public static void logEntry(String message) {
    }

    public static void logMessage(String message) {
    }

    public static void logError(Throwable throwable) {
    }

    public static void logWarning(String message) {
    }

    public static void logStart(String message) {
    }

    public static void logDebug(String message) {
    }

    public static void logEnd(String message) {
    }
}
