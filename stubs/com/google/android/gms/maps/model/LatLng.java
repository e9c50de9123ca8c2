// Stand-in for com.google.android.gms.maps.model.LatLng (play-services-maps, not served): the
// latitude/longitude pair the flash-free places keep, with the members the app calls.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Kept as given here; the real LatLng clamps latitude to ±90 and wraps longitude into
        // -180..180.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LatLng)) return false;
        LatLng latLng = (LatLng) other;
        return Double.compare(latitude, latLng.latitude) == 0 && Double.compare(longitude, latLng.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
