/*
 * Holds an account holder's name, address parts, phone number, birth date, gender and shop
 * identifier, and moves them across an Android Parcel on top of the DataObject base. The fields
 * are private and have no setters, so the only code shown here that fills them is the Parcel
 * constructor; the no-argument constructor leaves every field null. writeToParcel and the Parcel
 * constructor work as a pair. The base data comes first, then these ten fields in one fixed order,
 * and both sides must keep exactly that order.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

import org.joda.time.DateTime;

public abstract class AccountHolderDataObject extends DataObject {

    // VARIABLES
    ///////////////////////////////////////////////////////////////////////////

    private String firstName;
    private String lastName;
    private String zipCode;
    private String prefectureWard;
    private String street;
    private String streetNumber;
    private String phoneNumber;
    /**
     * A Joda DateTime rather than a string, so it is written and read with its own class loader,
     * unlike the other fields.
     */
    private DateTime dateOfBirth;
    private String gender;
    private String shopIdentifier;

    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected AccountHolderDataObject() {

        // Nothing to do

    }

    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public DateTime getDateOfBirth() {

        return this.dateOfBirth;

    }

    public String getFirstName() {

        return this.firstName;

    }

    public String getGender() {

        return this.gender;

    }

    public String getLastName() {

        return this.lastName;

    }

    public String getPhoneNumber() {

        return this.phoneNumber;

    }

    public String getPrefectureWard() {

        return this.prefectureWard;

    }

    public String getShopIdentifier() {

        return this.shopIdentifier;

    }

    public String getStreet() {

        return this.street;

    }

    public String getStreetNumber() {

        return this.streetNumber;

    }

    public String getZipCode() {

        return this.zipCode;

    }

    // PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The base class writes first because the Parcel constructor calls super(in) before
        // reading these fields; both sides then begin at the same offset.
        super.writeToParcel(dest, flags);

        // writeValue puts a type tag before each value, so a null field is written as null and
        // read back as null instead of failing.
        dest.writeValue(this.firstName);
        dest.writeValue(this.lastName);
        dest.writeValue(this.zipCode);
        dest.writeValue(this.prefectureWard);
        dest.writeValue(this.street);
        dest.writeValue(this.streetNumber);
        dest.writeValue(this.phoneNumber);
        // DateTime has no dedicated Parcel type, so writeValue stores it as a Serializable object,
        // which costs more space than the string fields.
        dest.writeValue(this.dateOfBirth);
        dest.writeValue(this.gender);
        dest.writeValue(this.shopIdentifier);

    }

    protected AccountHolderDataObject(Parcel in) {

        super(in);

        // readValue resolves classes through the loader it is given. The strings use one taken
        // from String, while the DateTime uses the loader that loaded Joda's DateTime, so
        // deserialization can find that class.
        ClassLoader loader = String.class.getClassLoader();
        ClassLoader dateClassLoader = DateTime.class.getClassLoader();

        // The reads mirror writeToParcel one for one. Nine of the fields are strings, so swapping
        // two reads would not throw; the values would simply land in the wrong fields.
        this.firstName = (String) in.readValue(loader);
        this.lastName = (String) in.readValue(loader);
        this.zipCode = (String) in.readValue(loader);
        this.prefectureWard = (String) in.readValue(loader);
        this.street = (String) in.readValue(loader);
        this.streetNumber = (String) in.readValue(loader);
        this.phoneNumber = (String) in.readValue(loader);
        this.dateOfBirth = (DateTime) in.readValue(dateClassLoader);
        this.gender = (String) in.readValue(loader);
        this.shopIdentifier = (String) in.readValue(loader);

    }

}
