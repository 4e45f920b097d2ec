/*
 * An immutable latitude and longitude pair that can be passed between Android components as a
 * Parcelable, and either coordinate may be null.
 */
package com.telvarix.android.core.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Location implements Parcelable {

    private final Double latitude, longitude;

    public Location(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    // Parcelable methods

    @Override
    public int describeContents() { return 0; }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
            @Override
            public Location createFromParcel(Parcel in) {
                return new Location(in);
            }

            @Override
            public Location[] newArray(int size) {
                return new Location[size];
            }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue is used instead of writeDouble so that a null coordinate survives the trip.
        // The order here must match the reads in the private Parcel constructor.
        out.writeValue(latitude);
        out.writeValue(longitude);
    }

   private Location(Parcel in) {
       // Both values were written as Double, so the Double class loader is enough to read them
       // back.
       ClassLoader classLoader = Double.class.getClassLoader();
       latitude = (Double)in.readValue(classLoader);
       longitude = (Double)in.readValue(classLoader);
    }
}
