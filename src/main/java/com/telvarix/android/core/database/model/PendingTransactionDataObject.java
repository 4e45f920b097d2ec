/*
 * Represents a pending transaction: an identifier, an amount and a ready-to-charge flag, parceled
 * after the DataObject base data. It can be built directly from those three values or rebuilt from
 * a Parcel. Equality requires the base class to report equal and the identifiers to match as well.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;
import com.telvarix.android.core.utils.EqualityUtils;

public abstract class PendingTransactionDataObject extends DataObject {

    // VARIABLES
    ///////////////////////////////////////////////////////////////////////////

    private String __identifier;

    private double amount;

    /**
     * This field is protected, so subclasses read and change it directly; writeToParcel stores it
     * as an int.
     */
    protected boolean readyToCharge;

    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected PendingTransactionDataObject() {}

    // EQUALS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object obj) {

        // The && short-circuits, so the cast runs only after super.equals returns true. The
        // identifiers are then compared through EqualityUtils instead of calling equals on a field
        // that may be null.
        return super.equals(obj) &&
                EqualityUtils.equal(this.__identifier, ((PendingTransactionDataObject) obj).__identifier);

    }

    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public double getAmount() {

        return this.amount;

    }

    public String get__identifier() {

        return this.__identifier;

    }

    // PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);

        dest.writeValue(this.__identifier);
        // The amount is written raw with writeDouble and read back with readDouble in the matching
        // position.
        dest.writeDouble(this.amount);
        dest.writeInt(this.readyToCharge ? 1 : 0);

    }

    /**
     * Sets the three fields from arguments. The base part comes from its implicit no-argument
     * constructor rather than from a Parcel.
     */
    protected PendingTransactionDataObject(String __identifier, double amount, boolean readyToCharge) {

        this.__identifier = __identifier;
        this.amount = amount;
        this.readyToCharge = readyToCharge;

    }

    protected PendingTransactionDataObject(Parcel in) {

        super(in);

        // The read order (identifier, amount, flag) mirrors writeToParcel, and the flag is true
        // for any non-zero int.
        this.__identifier = (String) in.readValue(String.class.getClassLoader());
        this.amount = in.readDouble();
        this.readyToCharge = in.readInt() != 0;

    }
}
