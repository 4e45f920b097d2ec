/*
 * Describes one deposit: its amount, a status string, four timestamps and whether it was created
 * automatically. It is read-only to callers and can cross an Android Parcel after the DataObject
 * base data. Primitive fields use raw writeDouble and writeInt calls, while the string and the
 * DateTime values use tagged writeValue. The Parcel constructor must read each value with the
 * matching call and in the same position.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

import org.joda.time.DateTime;

public abstract class DepositDataObject extends DataObject {

    // VARIABLES
    ///////////////////////////////////////////////////////////////////////////

    private double amount;
    private String status;
    private DateTime createdAt;
    private DateTime updatedAt;
    private DateTime periodStartedAt;
    private DateTime periodEndedAt;
    /**
     * A boolean getter named wasCreatedAutomatically exposes this value.
     */
    private boolean wasCreatedAutomatically;

    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected DepositDataObject() {

        // Nothing to do

    }

    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public double getAmount() {

        return this.amount;

    }

    public DateTime getCreatedAt() {

        return this.createdAt;

    }

    public DateTime getPeriodEndedAt() {

        return this.periodEndedAt;

    }

    public DateTime getPeriodStartedAt() {

        return this.periodStartedAt;

    }

    public String getStatus() {

        return status;

    }

    public DateTime getUpdatedAt() {

        return this.updatedAt;

    }

    public boolean wasCreatedAutomatically() {

        return this.wasCreatedAutomatically;

    }

    // PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);

        // writeDouble writes eight bytes with no type tag, so readDouble must be the call in the
        // matching position on the read side.
        dest.writeDouble(this.amount);
        dest.writeValue(this.status);
        // DateTime values go through writeValue as Serializable objects, and a null timestamp
        // stays null.
        dest.writeValue(this.createdAt);
        dest.writeValue(this.updatedAt);
        dest.writeValue(this.periodStartedAt);
        dest.writeValue(this.periodEndedAt);
        // A Parcel stores this boolean as an int, 1 for true and 0 for false.
        dest.writeInt(this.wasCreatedAutomatically ? 1 : 0);

    }

    protected DepositDataObject(Parcel in) {

        super(in);

        ClassLoader loader = String.class.getClassLoader();
        ClassLoader dateClassLoader = DateTime.class.getClassLoader();

        this.amount = in.readDouble();
        this.status = (String) in.readValue(loader);
        // The timestamps are read with the loader of Joda's DateTime, so the serialized objects
        // resolve to that class.
        this.createdAt = (DateTime) in.readValue(dateClassLoader);
        this.updatedAt = (DateTime) in.readValue(dateClassLoader);
        this.periodStartedAt = (DateTime) in.readValue(dateClassLoader);
        this.periodEndedAt = (DateTime) in.readValue(dateClassLoader);
        // Any non-zero int reads back as true, so 1 becomes true and 0 becomes false.
        this.wasCreatedAutomatically = in.readInt() != 0;

    }

}
