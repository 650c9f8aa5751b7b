package jp.co.evvetro.ppsdk.geo.geodetect.meshcode;

public final class MeshCodeLatlon {
    /**
     * lat and lon are mutable and feed hashCode, so changing them while the object sits in a hash
     * set or map key makes it unfindable.
     */
    public int lat;
    public int lon;

    public MeshCodeLatlon(int lat, int lon) {
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeshCodeLatlon)) {
            return false;
        }
        MeshCodeLatlon latlon = (MeshCodeLatlon) other;
        return this.lat == latlon.lat && this.lon == latlon.lon;
    }

    @Override
    public final int hashCode() {
        return (Integer.hashCode(this.lat) * 31) + Integer.hashCode(this.lon);
    }

    @Override
    public final String toString() {
        return "PP3GMeshCodeLatlon(lat=" + this.lat + ", lon=" + this.lon + ')';
    }
}
