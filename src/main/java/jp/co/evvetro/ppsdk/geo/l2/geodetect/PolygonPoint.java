/*
 * Immutable polygon vertex made of a coordinate and an int index that PolygonPointIdxComparator
 * sorts on, with value equality over all three fields.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect;

public final class PolygonPoint {
    public final int index;
    public final double latitude;
    public final double longitude;

    /**
     * The parameters come in the order lat, lon, idx, while the index field is declared first, so
     * callers must pass the index last.
     */
    public PolygonPoint(double lat, double lon, int idx) {
        this.index = idx;
        this.latitude = lat;
        this.longitude = lon;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PolygonPoint)) {
            return false;
        }
        PolygonPoint point = (PolygonPoint) other;
        // Double.compare makes NaN equal to itself, which keeps equals consistent with
        // Double.hashCode.
        return this.index == point.index && Double.compare(this.latitude, point.latitude) == 0 && Double.compare(this.longitude, point.longitude) == 0;
    }

    @Override
    public final int hashCode() {
        return (((Integer.hashCode(this.index) * 31) + Double.hashCode(this.latitude)) * 31) + Double.hashCode(this.longitude);
    }

    @Override
    public final String toString() {
        return "PP3GGeometryPolygonPointEntity(idx=" + this.index + ", lat=" + this.latitude + ", lon=" + this.longitude + ')';
    }
}
