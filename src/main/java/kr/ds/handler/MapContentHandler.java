/*
 * Holds one map place as four strings with getter and setter pairs. Latitude and longitude stay as
 * text, so a caller must parse them before using them as coordinates.
 */
package kr.ds.handler;

/**
 * One place on the map: name, address and coordinates as text.
 */
public class MapContentHandler {
    private String name;
    private String address;
    /**
     * lat and lon are not range-checked here.
     */
    private String lat;
    private String lon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
