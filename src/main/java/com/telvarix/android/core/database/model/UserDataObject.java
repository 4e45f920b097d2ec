/*
 * Holds a user's email, full name, role title, shop identifier and suspended flag. It writes them
 * to a Parcel in the same order the protected Parcel constructor reads them back, after the
 * DataObject part.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

import org.joda.time.DateTime;

public abstract class UserDataObject extends DataObject {

    private String email;
    private String fullName;
    /**
     * Kept as a free-form title string; User maps it to its Role enum case-insensitively.
     */
    private String role;
    /**
     * Identifier of the owning shop, which User passes to Shop.getShop to load its shop.
     */
    private String shopIdentifier;
    private boolean suspended;

    protected UserDataObject() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(email);
        dest.writeValue(fullName);
        dest.writeValue(role);
        dest.writeValue(shopIdentifier);
        // Stored as 1 or 0 and read back as true for any non-zero int.
        dest.writeInt(suspended ? 1 : 0);
    }

    protected UserDataObject(Parcel source) {
        super(source);
        ClassLoader stringLoader = String.class.getClassLoader();
        ClassLoader dateTimeLoader = DateTime.class.getClassLoader();
        email = (String) source.readValue(stringLoader);
        fullName = (String) source.readValue(stringLoader);
        role = (String) source.readValue(stringLoader);
        shopIdentifier = (String) source.readValue(stringLoader);
        suspended = source.readInt() != 0;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getRole() {
        return role;
    }

    public String getShopIdentifier() {
        return shopIdentifier;
    }

    public boolean isSuspended() {
        return suspended;
    }

}
