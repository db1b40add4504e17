// Stand-in for Google Play services' GoogleMapOptions (not served here). The options only describe
// things the stand-in map does not draw (base map, compass, zoom controls), so none is kept.
package com.google.android.gms.maps;

public final class GoogleMapOptions {

    public GoogleMapOptions mapType(int mapType) {
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }
}
