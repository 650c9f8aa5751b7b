/*
 * Sorts PolygonPoint objects by index, ascending; for example indexes 2, 0, 1 become 0, 1, 2.
 * Equal indexes compare as 0, so a stable sort keeps their input order.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PolygonPointIdxComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(Integer.valueOf(((PolygonPoint) t).index), Integer.valueOf(((PolygonPoint) t2).index));
    }
}
