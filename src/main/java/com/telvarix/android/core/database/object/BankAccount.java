/*
 * Binds the bank-account model to its content-provider URI and adds a package-private lookup by
 * shop, plus the Parcelable plumbing.
 */
package com.telvarix.android.core.database.object;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.database.content.TelvarixContentProvider;
import com.telvarix.android.core.database.model.BankAccountDataObject;

public final class BankAccount extends BankAccountDataObject {

    private static final Uri URI = TelvarixContentProvider.Service.BANK_ACCOUNT.getUri();

    /**
     * Queries through getObject with the shopIdentifier column and the given shop's identifier. It
     * is package-private, so callers reach it through Shop.getBankAccount, which caches the
     * result.
     */
    static BankAccount getBankAccount(Context context, Shop shop) {
        return getObject(context, URI, "shopIdentifier", shop.getIdentifier(), BankAccount.class);
    }

    // //////////////////////////////////
    // Constructors
    // //////////////////////////////////
    private BankAccount() {}

    //////////////////////////////////////
    // Parcelable
    //////////////////////////////////////
    private BankAccount(Parcel source) {
        super(source);
    }

    /**
     * Android requires this public static CREATOR to rebuild instances from a Parcel; it routes to
     * the private Parcel constructor.
     */
    public static final Parcelable.Creator<BankAccount> CREATOR = new Parcelable
            .Creator<BankAccount>() {

        @Override
        public BankAccount createFromParcel(Parcel source) {
            return new BankAccount(source);
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };

}
