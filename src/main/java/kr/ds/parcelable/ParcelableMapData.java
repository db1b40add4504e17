/*
 * Carries one map place, four strings fixed at construction, across an Intent or Bundle as a
 * Parcelable; writeToParcel and CREATOR must keep the same field order.
 */
package kr.ds.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place for the map screen: name, address and coordinates as text.
 */
public class ParcelableMapData implements Parcelable {

    private final String mName, mAddress, mLat, mLon;

    public ParcelableMapData(String name, String address, String lat, String lon) {
        mName = name;
        mAddress = address;
        mLat = lat;
        mLon = lon;
    }

    public String getmName() {
        return mName;
    }

    public String getmAddress() {
        return mAddress;
    }

    public String getmLat() {
        return mLat;
    }

    public String getmLon() {
        return mLon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order name, address, lat, lon. Reordering these without the matching
        // change in createFromParcel would swap fields on the receiving side.
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mLat);
        dest.writeString(mLon);
    }

    public static final Creator<ParcelableMapData> CREATOR = new Creator<ParcelableMapData>() {
        @Override
        public ParcelableMapData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four readString calls take the values
            // back in the order they were written.
            return new ParcelableMapData(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ParcelableMapData[] newArray(int size) {
            return new ParcelableMapData[size];
        }
    };
}
