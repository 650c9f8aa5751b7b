package jp.co.evvetro.ppsdk.geo.l2.geodetect;

public final class PolygonPoint {
    public final int idx;
    public final double lat;
    public final double lon;

    /**
     * The constructor takes (lat, lon, idx), not the field order, so idx comes last at call sites.
     */
    public PolygonPoint(double lat, double lon, int idx) {
        this.idx = idx;
        this.lat = lat;
        this.lon = lon;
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
        // idx is part of identity: two points with the same coordinates but different idx are not
        // equal.
        return this.idx == point.idx && Double.compare(this.lat, point.lat) == 0 && Double.compare(this.lon, point.lon) == 0;
    }

    @Override
    public final int hashCode() {
        return (((Integer.hashCode(this.idx) * 31) + Double.hashCode(this.lat)) * 31) + Double.hashCode(this.lon);
    }

    @Override
    public final String toString() {
        return "PP3GGeometryPolygonPointEntity(idx=" + this.idx + ", lat=" + this.lat + ", lon=" + this.lon + ')';
    }
}
