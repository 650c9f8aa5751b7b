/*
 * Integer grid coordinate pair with value equality, so equal pairs work as hash keys or set
 * members; the fields are public and mutable, so changing one after the object is put in a hashed
 * collection changes its hash.
 */
package jp.co.evvetro.ppsdk.geo.geodetect.meshcode;

public final class MeshCodeLatlon {
    public int latitude;
    public int longitude;

    public MeshCodeLatlon(int lat, int lon) {
        this.latitude = lat;
        this.longitude = lon;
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
        return this.latitude == latlon.latitude && this.longitude == latlon.longitude;
    }

    @Override
    public final int hashCode() {
        // Example: lat 2, lon 3 gives 2*31+3 = 65; swapping them gives 3*31+2 = 95, so order
        // matters.
        return (Integer.hashCode(this.latitude) * 31) + Integer.hashCode(this.longitude);
    }

    @Override
    public final String toString() {
        return "PP3GMeshCodeLatlon(lat=" + this.latitude + ", lon=" + this.longitude + ')';
    }
}
