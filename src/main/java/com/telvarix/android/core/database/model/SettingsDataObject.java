/*
 * Holds a shop identifier and a location-required flag, and carries both across an Android Parcel
 * after the DataObject base data.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

public abstract class SettingsDataObject extends DataObject {

    // VARIABLES
    ///////////////////////////////////////////////////////////////////////////

    private String shopIdentifier;
    private boolean locationRequired;

    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected SettingsDataObject() {

        // Nothing to do

    }

    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public boolean isLocationRequired() {

        return this.locationRequired;

    }

    // PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);

        // Uses writeString, which has no type tag, so the Parcel constructor must read this value
        // with readString.
        dest.writeString(this.shopIdentifier);
        dest.writeInt(this.locationRequired ? 1 : 0);

    }

    protected SettingsDataObject(Parcel in) {

        super(in);

        this.shopIdentifier = in.readString();
        // The flag comes back true for any non-zero int, so the 1 or 0 written in writeToParcel
        // returns as true or false.
        this.locationRequired = in.readInt() != 0;

    }

}
