/*
 * Holds a shop's bank payout details: bank and branch names, account type and number, the name on
 * the account and the shop identifier. All of them are read-only to callers and are carried across
 * an Android Parcel after the DataObject base data. writeToParcel and the Parcel constructor must
 * list the six strings in the same order. Objects built with the no-argument constructor keep
 * every field null.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

public abstract class BankAccountDataObject extends DataObject {

    // VARIABLES
    ///////////////////////////////////////////////////////////////////////////

    private String bankName;
    private String branchName;
    private String accountType;
    private String accountNumber;
    private String nameOnAccount;
    /**
     * Ties the bank account to a shop and is parceled together with the other fields.
     */
    private String shopIdentifier;

    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected BankAccountDataObject() {

        // Nothing to do

    }

    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public String getAccountNumber() {

        return this.accountNumber;

    }

    public String getAccountType() {

        return this.accountType;

    }

    public String getBankName() {

        return this.bankName;

    }

    public String getBranchName() {

        return this.branchName;

    }

    public String getNameOnAccount() {

        return this.nameOnAccount;

    }

    public String getShopIdentifier() {

        return this.shopIdentifier;

    }

    // PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The base data is written first, matching the super(in) call that starts the Parcel
        // constructor.
        super.writeToParcel(dest, flags);

        // Each string is written with writeValue, which tags it with its type and so lets null
        // values round-trip.
        dest.writeValue(this.bankName);
        dest.writeValue(this.branchName);
        dest.writeValue(this.accountType);
        dest.writeValue(this.accountNumber);
        dest.writeValue(this.nameOnAccount);
        dest.writeValue(this.shopIdentifier);

    }

    protected BankAccountDataObject(Parcel in) {

        super(in);

        // A single loader serves every read, because all six values are strings.
        ClassLoader loader = String.class.getClassLoader();

        // This order must match writeToParcel exactly. All six values are strings, so a mismatch
        // would shuffle values between fields without any error.
        this.bankName = (String) in.readValue(loader);
        this.branchName = (String) in.readValue(loader);
        this.accountType = (String) in.readValue(loader);
        this.accountNumber = (String) in.readValue(loader);
        this.nameOnAccount = (String) in.readValue(loader);
        this.shopIdentifier = (String) in.readValue(loader);

    }

}
