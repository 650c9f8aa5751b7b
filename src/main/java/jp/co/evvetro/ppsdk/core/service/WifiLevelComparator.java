/*
 * Orders Wi-Fi scan results by signal level, strongest first.
 */
package jp.co.evvetro.ppsdk.core.service;

import android.net.wifi.ScanResult;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * スキャン結果を信号強度順にソート
 */
public final class WifiLevelComparator implements Comparator {
    public WifiLevelComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Passing rhs before lhs reverses natural order, so level -40 sorts before -70;
        // non-ScanResult items throw ClassCastException.
        return ComparisonsKt.compareValues(((ScanResult) rhs).level, ((ScanResult) lhs).level);
    }
}
