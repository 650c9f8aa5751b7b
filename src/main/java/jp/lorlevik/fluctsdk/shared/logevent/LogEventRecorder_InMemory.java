/*
 * Collects log events and hands them to a debounced logger, which passes its accumulated batch to
 * a callback that sends it as HTTP requests. addEvent snapshots each event and queues it on a
 * single-thread executor, so logger.add runs on that executor's thread, not the caller's. The
 * callback builds requests through a fresh LogEventSender for each batch and returns to the logger
 * the events whose request failed. IDependencies supplies the sender, the logger and the endpoint
 * formatting, and the two-argument constructor fills it with the real implementations.
 */
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.lorlevik.fluctsdk.internal.obfuscated.HttpResponse2;
import jp.lorlevik.fluctsdk.internal.obfuscated.LogEventSender;
import jp.lorlevik.fluctsdk.shared.LogWriter;

import debounce.DebouncedLogger;

/**
 * Buffers log events in memory and sends them to the log servers in debounced batches.
 */
class LogEventRecorder_InMemory extends LogEventRecorder {
    private static final String TAG = "LogEventRecorder_InMemory";
    @NonNull private final DebouncedLogger logger;
    @NonNull private final Context applicationContext;
    @NonNull private final LogWriter logcat;
    @NonNull private final IDependencies deps;
    private final ExecutorService warmer = Executors.newSingleThreadExecutor();

    @AnyThread
    LogEventRecorder_InMemory(
            @NonNull Context context,
            @NonNull LogWriter logcat) {
        this(context, logcat, new IDependencies() {
            @NonNull
            @Override
            public LogEventSender<ImmutableLogEvent> newLogEventSender(@NonNull Context context, @NonNull LogWriter logcat) {
                return new LogEventSender<>(context, logcat);
            }

            @NonNull
            @Override
            public DebouncedLogger newLogger(long debounceInterval, @NonNull DebouncedLogger.Callback callback, int logCacheSize) {
                return new DebouncedLogger(debounceInterval, callback, logCacheSize);
            }

            @NonNull
            @Override
            public String retrieveEndpoint(@NonNull URL requestLocation) {
                Uri uri = Uri.parse(requestLocation.toString());
                // Drops the query string so the success log names only the endpoint; a URL ending
                // in ?a=1 is logged without that part.
                return uri.buildUpon().clearQuery().build().toString();
            }
        });
    }

    @AnyThread
    LogEventRecorder_InMemory(
            @NonNull Context context,
            @NonNull LogWriter logcat,
            @NonNull IDependencies deps) {
        // Only the application context is kept, so the recorder holds no reference to a
        // shorter-lived context such as an Activity.
        this.applicationContext = context.getApplicationContext();
        this.logcat = logcat;
        // The callback field is already set at this point, because instance field initializers run
        // before the constructor body whatever their position in the class. Passes 20 * 1000 as
        // the debounce interval and 10 as the cache size.
        this.logger = deps.newLogger(20 * 1000, callback, 10);
        this.deps = deps;
    }

    @AnyThread
    @Override
    public void addEvent(final LogEvent mutable) {
        // The copy is taken when addEvent is called. The single-thread executor runs tasks one at
        // a time, so events reach the logger in the order they were added.
        final ImmutableLogEvent event = mutable.copyAsImmutable();
        warmer.execute(new Runnable() {
            @Override
            public void run() {
                logger.add(event);
                logcat.debug(TAG, LogEventSender.insertedMessage(event));
            }
        });
    }

    @VisibleForTesting
    final DebouncedLogger.Callback callback = new DebouncedLogger.Callback() {
        @NonNull
        @Override
        public List<ImmutableLogEvent> debounced(@NonNull List<ImmutableLogEvent> warehouse) {
            // The returned list is what the logger gets back from this batch: the events from
            // requests that did not succeed.
            return tryRequest(warehouse);
        }
    };

    private @NonNull List<ImmutableLogEvent> tryRequest(
            @NonNull List<ImmutableLogEvent> warehouse) {
        List<ImmutableLogEvent> remains = new LinkedList<>();
        LogEventSender<ImmutableLogEvent> sender = deps.newLogEventSender(
                applicationContext, logcat);

        // Each pair holds one request's response and the events that request carried, so a failure
        // keeps back only that request's events.
        for (Pair<HttpResponse2, List<ImmutableLogEvent>> pair : sender.buildRequests(warehouse)) {
            // When isNotServerBusy is false the batch is logged as a warning and its events go
            // into remains; otherwise they are counted as delivered and dropped.
            if (LogEventSender.isNotServerBusy(pair.first)) {
                String endpoint = deps.retrieveEndpoint(pair.first.getRequest().getUrl());
                logcat.debug(TAG, LogEventSender.successMessage(pair.second.size(), endpoint));
            } else {
                logcat.warn(TAG, "failed to send LogEvents");
                remains.addAll(pair.second);
            }
        }

        return remains;
    }

    @VisibleForTesting
    interface IDependencies {
        @NonNull LogEventSender<ImmutableLogEvent> newLogEventSender(@NonNull Context context, @NonNull LogWriter logcat);

        @NonNull DebouncedLogger newLogger(long debounceInterval, @NonNull DebouncedLogger.Callback callback, int logCacheSize);

        @NonNull String retrieveEndpoint(@NonNull URL requestLocation);
    }
}
