/*
 * Holds one immutable set of summary figures for integer readings and compares by value: equals
 * and hashCode both use all six fields, in the same order, so equal instances always hash alike.
 */
package jp.co.evvetro.ppsdk.core.locationlog;

public final class BpStatistics {

        /*
         * 平均値
         */
        public final int average;

        /*
         * 分散
         */
        public final double variance;

        /*
         * 件数
         */
        public final int count;

        /*
         * 最小値
         */
        public final int min;

        /*
         * 最大値
         */
        public final int max;

        /*
         * 時刻
         */
        public final long time;

        public BpStatistics(int average, double variance, int count, int min, int max, long time) {
                this.average = average;
                this.variance = variance;
                this.count = count;
                this.min = min;
                this.max = max;
                this.time = time;
        }

        @Override
        public final boolean equals(Object o) {
                if (this == o) {
                        return true;
                }
                // instanceof is false for null as well; the class is final, so no subclass can
                // make equality one-sided.
                if (!(o instanceof BpStatistics)) {
                        return false;
                }

                BpStatistics other = (BpStatistics) o;
                if (this.average != other.average) {
                        return false;
                }
                // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, which
                // agrees with Double.hashCode below.
                if (Double.compare(this.variance, other.variance) != 0) {
                        return false;
                }
                if (this.count != other.count) {
                        return false;
                }
                if (this.min != other.min) {
                        return false;
                }
                if (this.max != other.max) {
                        return false;
                }
                return this.time == other.time;
        }

        @Override
        public final int hashCode() {
                // Each step computes (hash(field) + result) * 31, and the time hash is added last
                // without the multiply; e.g. average 1 and all else 0 gives 31, 961, 29791,
                // 923521, 28629151, then 28629151. Overflow just wraps.
                int result = Integer.hashCode(average) * 31;
                result = (Double.hashCode(variance) + result) * 31;
                result = (Integer.hashCode(count) + result) * 31;
                result = (Integer.hashCode(min) + result) * 31;
                result = (Integer.hashCode(max) + result) * 31;
                return Long.hashCode(time) + result;
        }

        @Override
        public final String toString() {
            return "PP3CBpData(average=" + average + ", variance=" + variance + ", count=" + count + ", min=" + min + ", max=" + max + ", time=" + time + ")";
        }
}
