// Stand-in for Firebase's DynamicLinkData: the deep link of a dynamic link and when it was clicked.
package com.google.firebase.dynamiclinks.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicLinkData implements Parcelable {
    private final String dynamicLink;
    private long clickTimestamp;

    public DynamicLinkData(String dynamicLink, long clickTimestamp) {
        this.dynamicLink = dynamicLink;
        this.clickTimestamp = clickTimestamp;
    }

    public String getDynamicLink() {
        return dynamicLink;
    }

    /** The click time in milliseconds, 0 when unknown. */
    public long getClickTimestamp() {
        return clickTimestamp;
    }

    public void setClickTimestamp(long timestamp) {
        clickTimestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes only the link and click time; the library's parcel carries more fields, so the
        // two formats don't match.
        out.writeString(dynamicLink);
        out.writeLong(clickTimestamp);
    }

    public static final Creator<DynamicLinkData> CREATOR = new Creator<DynamicLinkData>() {
        @Override
        public DynamicLinkData createFromParcel(Parcel in) {
            return new DynamicLinkData(in.readString(), in.readLong());
        }

        @Override
        public DynamicLinkData[] newArray(int size) {
            return new DynamicLinkData[size];
        }
    };
}
