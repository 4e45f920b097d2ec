/*
 * Holds the details printed on a receipt: shop address, comment, email, phone number, shop name,
 * URL and shop identifier, all as strings. They are parceled after the DataObject base data.
 * writeToParcel and the Parcel constructor handle the seven values in the same order, and the
 * no-argument constructor leaves them null.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

public abstract class ReceiptDataObject extends DataObject {

    // VARIABLES
    ///////////////////////////////////////////////////////////////////////////

    private String address;
    private String comment;
    private String email;
    private String phoneNumber;
    private String shopIdentifier;
    private String shopName;
    private String url;

    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected ReceiptDataObject() {

        // Nothing to do

    }

    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public String getAddress() {

        return this.address;

    }

    public String getComment() {

        return this.comment;

    }

    public String getEmail() {

        return this.email;

    }

    public String getPhoneNumber() {

        return this.phoneNumber;

    }

    /**
     * Unlike the other getters this one is protected, so only subclasses and code in the same
     * package can read the shop identifier.
     */
    protected String getShopIdentifier() {

        return this.shopIdentifier;

    }

    public String getShopName() {

        return this.shopName;

    }

    public String getUrl() {

        return this.url;

    }

    // PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The base class writes first, so super(in) reads its data back before the fields below.
        super.writeToParcel(dest, flags);

        // writeValue tags every value, so null strings survive the round trip.
        dest.writeValue(this.address);
        dest.writeValue(this.comment);
        dest.writeValue(this.email);
        dest.writeValue(this.phoneNumber);
        dest.writeValue(this.shopIdentifier);
        dest.writeValue(this.shopName);
        dest.writeValue(this.url);

    }

    protected ReceiptDataObject(Parcel in) {

        super(in);

        // One loader serves all seven reads because every value is a string.
        ClassLoader loader = String.class.getClassLoader();

        // Reads run in the same order as the writes; a mismatch would swap strings between fields
        // without raising an error.
        this.address = (String) in.readValue(loader);
        this.comment = (String) in.readValue(loader);
        this.email = (String) in.readValue(loader);
        this.phoneNumber = (String) in.readValue(loader);
        this.shopIdentifier = (String) in.readValue(loader);
        this.shopName = (String) in.readValue(loader);
        this.url = (String) in.readValue(loader);

    }

}
