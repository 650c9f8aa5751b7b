/*
 * Orders kotlin Pair objects by their Float second value, ascending; a null second sorts before
 * any number, and any other type throws ClassCastException.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class PairSecondComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues((Float) ((Pair) t).getSecond(), (Float) ((Pair) t2).getSecond());
    }
}
