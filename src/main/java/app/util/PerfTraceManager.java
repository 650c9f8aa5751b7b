/*
 * Keeps at most one running Firebase Performance trace per PerfTraceName, in a map from name to
 * Trace held by a lazily created single instance. startTrace creates and starts a trace only if
 * none is recorded for that name. stopTrace removes the trace and stops it, while cancelTrace
 * removes it without stopping it.
 */
package app.util;

import com.google.firebase.perf.metrics.Trace;

import java.util.EnumMap;
import java.util.Map;

/**
 * シングルトン (Performance Monitoring)
 */
public class PerfTraceManager {

    /** Performance Monitoring トレース名 */
    public enum PerfTraceName {

        /** アプリ起動 */
        LAUNCH_APPLICATION("launch_application"),

        /** ホーム画面の Koruli 広告読み込み */
        HOME_KORULI_AD_LOAD("home_koruli_ad_load"),

        /** セーブ画面の Koruli 広告読み込み */
        SAVE_KORULI_AD_LOAD("save_koruli_ad_load"),

        /** 特別ポイントクーポンの読み込み */
        SPECIAL_POINT_COUPON_LOAD("special_point_coupon_load"),

        /** ローソンクーポンの読み込み */
        LAWSON_COUPON_LOAD("lawson_coupon_load"),

        /** おためしクーポン・利用可能一覧の読み込み */
        TRIAL_COUPON_AVAILABLE_LOAD("trial_coupon_available_load"),

        /** おためしクーポン・予約済み一覧の読み込み */
        TRIAL_COUPON_RESERVED_LOAD("trial_coupon_reserved_load"),

        /** おためしクーポン・使用済み一覧の読み込み */
        TRIAL_COUPON_USED_LOAD("trial_coupon_used_load"),

        /** 提携先一覧の読み込み */
        PARTNER_LIST_LOAD("partner_list_load"),

        /** 提携先クーポン一覧の読み込み */
        PARTNER_COUPON_LIST_LOAD("partner_coupon_list_load");

        /**
         * This is the name passed to newTrace, which is different from the enum constant's own
         * name.
         */
        private final String traceName;

        PerfTraceName(String traceName) {
            this.traceName = traceName;
        }
    }

    private static PerfTraceManager instance = null;
    /**
     * The map is raw, so values come back as Object and stopTrace has to cast them to Trace.
     */
    private final Map traces = new EnumMap<>(PerfTraceName.class);

    public static PerfTraceManager getInstance() {
        return instance == null ? (instance = new PerfTraceManager()) : instance;
    }

    private PerfTraceManager() {}

    public boolean isTracing(PerfTraceName name) {
        return traces.containsKey(name);
    }

    public void cancelTrace(PerfTraceName name) {
        if (traces.size() == 0 || !isTracing(name)) return;
        // The Trace is dropped without stop ever being called on it.
        traces.remove(name);
    }

    public void startTrace(PerfTraceName name) {
        // A second start while a trace is running is ignored, so that trace keeps its original
        // start time.
        if (traces.containsKey(name)) return;

        Trace trace = com.google.firebase.perf.FirebasePerformance.getInstance().newTrace(name.traceName);
        trace.start();
        traces.put(name, trace);
    }

    public void stopTrace(PerfTraceName name) {
        if (traces.size() == 0 || !isTracing(name)) return;

        Trace trace = (Trace) traces.remove(name);
        if (trace != null) {
            trace.stop();
        }
    }
}
