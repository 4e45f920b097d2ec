/*
 * Holds a shop identifier and an automatic-deposits flag, and carries both across an Android
 * Parcel after the DataObject base data.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

public abstract class DepositsDataObject extends DataObject {

    // VARIABLES
    ///////////////////////////////////////////////////////////////////////////

    private String shopIdentifier;
    private boolean automaticDepositsEnabled;

    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected DepositsDataObject() {

        // Nothing to do

    }

    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public boolean isAutomaticDepositsEnabled() {

        return this.automaticDepositsEnabled;

    }

    // PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);

        // writeString writes no type tag, unlike writeValue, so the reader must use readString in
        // this position. It still accepts null.
        dest.writeString(this.shopIdentifier);
        dest.writeInt(this.automaticDepositsEnabled ? 1 : 0);

    }

    protected DepositsDataObject(Parcel in) {

        super(in);

        this.shopIdentifier = in.readString();
        // The flag was written as 1 or 0, and any non-zero value reads back as true.
        this.automaticDepositsEnabled = in.readInt() != 0;

    }

}
