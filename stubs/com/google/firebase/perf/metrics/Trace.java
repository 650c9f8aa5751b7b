// Stand-in for Firebase Performance Monitoring's Trace (firebase-perf is not served): records its
// start and stop times, metrics and attributes in memory; nothing is sent anywhere.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private long startTimeMillis = -1;
    private long stopTimeMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void start() {
        if (startTimeMillis < 0) startTimeMillis = System.currentTimeMillis();
    }

    public void stop() {
        if (startTimeMillis >= 0 && stopTimeMillis < 0) stopTimeMillis = System.currentTimeMillis();
    }

    /** Milliseconds between start and stop; -1 until both happened. */
    public long getDurationMillis() {
        return stopTimeMillis < 0 ? -1 : stopTimeMillis - startTimeMillis;
    }

    public void incrementMetric(String metricName, long incrementBy) {
        metrics.merge(metricName, incrementBy, Long::sum);
    }

    public void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    public long getLongMetric(String metricName) {
        Long value = metrics.get(metricName);
        return value == null ? 0 : value;
    }

    /**
     * No limits are checked in this stub, while Firebase drops attributes past five per trace, or
     * with names over 40 or values over 100 characters.
     */
    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
