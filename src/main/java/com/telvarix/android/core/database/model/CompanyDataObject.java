/*
 * Holds a company's name, address (city, street, zip code), phone number and shop identifier as
 * read-only strings, with Android Parcel support layered on DataObject. Both writeToParcel and the
 * Parcel constructor handle the base data first and then these six strings in the same
 * alphabetical order. The no-argument constructor leaves all of them null.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

public abstract class CompanyDataObject extends DataObject {

    // VARIABLES
    ///////////////////////////////////////////////////////////////////////////

    private String city;
    private String name;
    private String phoneNumber;
    private String shopIdentifier;
    private String street;
    private String zipCode;

    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected CompanyDataObject() {

        // Nothing to do

    }

    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public String getCity() {

        return this.city;

    }

    public String getName() {

        return this.name;

    }

    public String getPhoneNumber() {

        return this.phoneNumber;

    }

    public String getShopIdentifier() {

        return this.shopIdentifier;

    }

    public String getStreet() {

        return this.street;

    }

    public String getZipCode() {

        return this.zipCode;

    }

    // PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writing the base data first keeps this class in step with super(in) in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);

        // writeValue records a type tag with each value, so any of these fields may be null when
        // written.
        dest.writeValue(this.city);
        dest.writeValue(this.name);
        dest.writeValue(this.phoneNumber);
        dest.writeValue(this.shopIdentifier);
        dest.writeValue(this.street);
        dest.writeValue(this.zipCode);

    }

    protected CompanyDataObject(Parcel in) {

        super(in);

        ClassLoader loader = String.class.getClassLoader();

        // The reads follow the same order as the writes. A change to one side needs the same
        // change to the other, or the strings end up in the wrong fields.
        this.city = (String) in.readValue(loader);
        this.name = (String) in.readValue(loader);
        this.phoneNumber = (String) in.readValue(loader);
        this.shopIdentifier = (String) in.readValue(loader);
        this.street = (String) in.readValue(loader);
        this.zipCode = (String) in.readValue(loader);

    }

}
