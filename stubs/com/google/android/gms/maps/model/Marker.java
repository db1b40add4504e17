// Stand-in for Google Play services' Marker (not served here): made by GoogleMap.addMarker, with
// an id ("m0", "m1", ... per map) and the position as given.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String mId;
    private final LatLng mPosition;

    /** Stand-in only: GoogleMap.addMarker makes markers. */
    public Marker(String id, LatLng position) {
        mId = id;
        mPosition = position;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
