/*
 * Immutable circle given by a double centre and an int radius, with value equality over all three
 * fields so it can be used as a map key or set element.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect;

public final class GeoCircle {
    public final double latitude;
    public final double longitude;
    public final int radius;

    public GeoCircle(double latitude, double longitude, int radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GeoCircle)) {
            return false;
        }
        GeoCircle circle = (GeoCircle) other;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which matches
        // Double.hashCode in hashCode, so equal objects always hash alike.
        return Double.compare(this.latitude, circle.latitude) == 0 && Double.compare(this.longitude, circle.longitude) == 0 && this.radius == circle.radius;
    }

    @Override
    public final int hashCode() {
        return (((Double.hashCode(this.latitude) * 31) + Double.hashCode(this.longitude)) * 31) + Integer.hashCode(this.radius);
    }

    @Override
    public final String toString() {
        return "PP3GGeometryCircleEntity(lat=" + this.latitude + ", lon=" + this.longitude + ", radius=" + this.radius + ')';
    }
}
