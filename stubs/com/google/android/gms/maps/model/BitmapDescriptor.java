// Stand-in for Google Play services' BitmapDescriptor (not served here): holds the drawable
// resource id that the marker view shows.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /** Stand-in only: the drawable resource id given to BitmapDescriptorFactory.fromResource. */
    public int getResourceId() {
        return mResourceId;
    }
}
