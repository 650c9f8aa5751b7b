/*
 * Settings a text recognizer is created from; TextRecognizerProvider passes them unchanged to the
 * service's create method.
 */
package app.text.model;

import java.util.concurrent.Executor;

/**
 * A text recognizer options.
 */
public interface TextRecognizerOptions {
    String getModelPath();
    String getCacheKey();
    boolean isTrackingEnabled();
    String getOutputFormat();
    int getTimeoutMillis();
    String getApiKey();
    Executor getExecutor();
    String getLocale();
    int getMaxResults();
}
