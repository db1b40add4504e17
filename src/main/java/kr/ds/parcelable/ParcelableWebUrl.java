/*
 * Wraps a single address string so it can travel in an Intent extra as a Parcelable; the value is
 * set once and never changes.
 */
package kr.ds.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A web address handed to a web view screen as the extra "data".
 */
public class ParcelableWebUrl implements Parcelable {

    private final String mUrl;

    public ParcelableWebUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one string written here is the one readString takes back in CREATOR; a null address
        // comes back as null.
        dest.writeString(mUrl);
    }

    public static final Creator<ParcelableWebUrl> CREATOR = new Creator<ParcelableWebUrl>() {
        @Override
        public ParcelableWebUrl createFromParcel(Parcel in) {
            return new ParcelableWebUrl(in.readString());
        }

        @Override
        public ParcelableWebUrl[] newArray(int size) {
            return new ParcelableWebUrl[size];
        }
    };
}
