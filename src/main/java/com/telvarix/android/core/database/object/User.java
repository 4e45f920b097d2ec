/*
 * Wraps the user model with role checks, two lookups and a lazily loaded shop. The role title is
 * mapped to the Role enum, whose declaration order CASHIER, MANAGER, OWNER sets the rank used by
 * isSuperiorOf. The shop is found by the user's shop identifier, cached in mShop, and written
 * after the UserDataObject fields in writeToParcel. An unparcelled user therefore keeps any shop
 * that had been loaded.
 */
package com.telvarix.android.core.database.object;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.database.content.TelvarixContentProvider;
import com.telvarix.android.core.database.model.UserDataObject;

public final class User extends UserDataObject {
    // //////////////////////////////////
    // Members
    // //////////////////////////////////
    private static final Uri URI = TelvarixContentProvider.Service.USERS.getUri();
    private Shop mShop;

    // //////////////////////////////////
    // Public static methods
    // //////////////////////////////////
    public static User getUser(String identifier, Context context, String column) {
        // Looks up by the given column and passes the Service constant rather than its URI. By
        // contrast, getUser(Context, String) keys by identifier alone.
        return getObject(context, TelvarixContentProvider.Service.USERS, column, identifier, User.class);
    }

    // //////////////////////////////////
    // Public methods
    // //////////////////////////////////
    public User fetchShop(Context context) {
        // Runs the query even when a shop is already cached, and returns this so the call can be
        // chained after a lookup.
        mShop = Shop.getShop(context, getShopIdentifier());
        return this;
    }

    public Role getRoleType() {
        // Returns null when the stored title matches no Role, including a null title, so isOwner
        // and isManager then both return false.
        return Role.fromTitle(getRole());
    }

    public boolean isManager() {
        return Role.MANAGER == getRoleType();
    }

    public boolean isOwner() {
        return Role.OWNER == getRoleType();
    }

    public boolean isOwnerOrManager() {
        return isOwner() || isManager();
    }

    public boolean isSuperiorOf(User user) {
        // Enum compareTo gives the ordinal difference, so the other user must rank strictly lower.
        // OWNER against CASHIER gives 2 and passes, while two MANAGERs give 0 and fail. The check
        // also fails for a null user, the same instance, or an unknown role on either side.
        return user != null && this != user && getRoleType() != null && user.getRoleType() != null
                && (getRoleType().compareTo(user.getRoleType()) >= 1);
    }

    // //////////////////////////////////
    // Constructors
    // //////////////////////////////////
    private User() {
    }

    // //////////////////////////////////
    // Getters / Setters
    // //////////////////////////////////
    public Shop getShop(Context context) {
        if(mShop == null) {
            fetchShop(context);
        }
        return mShop;
    }

    //////////////////////////////////////
    // Parcelable
    //////////////////////////////////////
    private User(Parcel source) {
        super(source);
        mShop = (Shop) source.readValue(Shop.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable
            .Creator<User>() {

        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(mShop);
    }

    public static User getUser(Context context, String identifier) {
        return getObject(context, URI, identifier, User.class);
    }

    public enum Role {
        CASHIER("cashier"),
        MANAGER("manager"),
        OWNER("owner");

        private String mTitle;

        Role(String titleRes) {
            this.mTitle = titleRes;
        }

        public static Role fromTitle(String title) {
            if (OWNER.getTitle().equalsIgnoreCase(title)) {
                return OWNER;
            } else if (MANAGER.getTitle().equalsIgnoreCase(title)) {
                return MANAGER;
            } else if (CASHIER.getTitle().equalsIgnoreCase(title)) {
                return CASHIER;
            } else {
                return null;
            }
        }

        public String getTitle() {
            return mTitle;
        }
    }
}
