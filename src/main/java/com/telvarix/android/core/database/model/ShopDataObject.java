/*
 * Holds a shop's configuration: accepted card brands and payment methods, feature flags,
 * transaction and deposit limits, currency, industry, address parts, contact details and this
 * month's transaction total. It is read-only to callers and can cross an Android Parcel after the
 * DataObject base data. There are three kinds of field. Strings go through tagged writeValue,
 * booleans go through writeInt as 1 or 0, and numbers are written raw with writeInt or
 * writeDouble. The Parcel constructor must call the matching read method for each of the 26 fields
 * in exactly the order that writeToParcel writes them.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

public abstract class ShopDataObject extends DataObject {

    // VARIABLES
    ///////////////////////////////////////////////////////////////////////////

    private String acceptedCardBrands;
    private String acceptedPaymentMethods;
    /**
     * Each boolean flag here starts as false and crosses the Parcel as an int.
     */
    private boolean autoDepositAllowed;
    private boolean balanceManagedByThirdParty;
    private String currency;
    private String financingTypesAllowed;
    private boolean hasIndirectJcbContract;
    private String industry;
    private String installmentTypesAllowed;
    private boolean magstripeFallbackAllowed;
    /**
     * The transaction limits are ints, but minimumDepositAmount is a double. Each one must be read
     * back with the matching readInt or readDouble.
     */
    private int maximumTransactionAmount;
    private double minimumDepositAmount;
    private int minimumTransactionAmount;
    private String phoneNumber;
    private String placeOfUse;
    private String potentialPaymentMethods;
    private String prefectureWard;
    private boolean recurringPaymentsAllowed;
    private boolean sandboxed;
    private String shopName;
    private boolean staffManagementAllowed;
    private String street;
    private String streetNumber;
    /**
     * A double written raw with writeDouble, so it is 0.0 rather than null when unset.
     */
    private double transactionsTotalThisMonth;
    private String url;
    private String zipCode;

    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected ShopDataObject() {

        // Nothing to do

    }

    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public boolean areRecurringPaymentsAllowed() {

        return this.recurringPaymentsAllowed;

    }

    public String getAcceptedCardBrands() {

        return this.acceptedCardBrands;

    }

    public String getAcceptedPaymentMethods() {

        return this.acceptedPaymentMethods;

    }

    public String getCurrency() {

        return this.currency;

    }

    public String getFinancingTypesAllowed() {

        return this.financingTypesAllowed;

    }

    public String getIndustry() {

        return this.industry;

    }

    public String getInstallmentTypesAllowed() {

        return this.installmentTypesAllowed;

    }

    public int getMaximumTransactionAmount() {

        return this.maximumTransactionAmount;

    }

    public double getMinimumDepositAmount() {

        return this.minimumDepositAmount;

    }

    public int getMinimumTransactionAmount() {

        return this.minimumTransactionAmount;

    }

    public String getPhoneNumber() {

        return this.phoneNumber;

    }

    public String getPlaceOfUse() {

        return this.placeOfUse;

    }

    public String getPotentialPaymentMethods() {

        return this.potentialPaymentMethods;

    }

    public String getPrefectureWard() {

        return this.prefectureWard;

    }

    public String getShopName() {

        return this.shopName;

    }

    public String getStreet() {

        return this.street;

    }

    public String getStreetNumber() {

        return this.streetNumber;

    }

    public double getTransactionsTotalThisMonth() {

        return this.transactionsTotalThisMonth;

    }

    public String getUrl() {

        return this.url;

    }

    public String getZipCode() {

        return this.zipCode;

    }

    public boolean hasIndirectJcbContract() {

        return this.hasIndirectJcbContract;

    }

    public boolean isAutoDepositAllowed() {

        return this.autoDepositAllowed;

    }

    public boolean isBalanceManagedByThirdParty() {

        return this.balanceManagedByThirdParty;

    }

    public boolean isMagstripeFallbackAllowed() {

        return this.magstripeFallbackAllowed;

    }

    public boolean isSandboxed() {

        return this.sandboxed;

    }

    public boolean isStaffManagementAllowed() {

        return this.staffManagementAllowed;

    }

    // PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The base data goes first so that super(in) in the Parcel constructor consumes it before
        // the fields below.
        super.writeToParcel(dest, flags);

        // The fields are written in alphabetical order of their names, whatever their types, with
        // each type using its own Parcel call. Adding a field means placing it at the same point
        // on both sides.
        dest.writeValue(this.acceptedCardBrands);
        dest.writeValue(this.acceptedPaymentMethods);
        // The boolean is written as 1 or 0. The read side turns any non-zero int into true.
        dest.writeInt(this.autoDepositAllowed ? 1 : 0);
        dest.writeInt(this.balanceManagedByThirdParty ? 1 : 0);
        dest.writeValue(this.currency);
        dest.writeValue(this.financingTypesAllowed);
        dest.writeInt(this.hasIndirectJcbContract ? 1 : 0);
        dest.writeValue(this.industry);
        dest.writeValue(this.installmentTypesAllowed);
        dest.writeInt(this.magstripeFallbackAllowed ? 1 : 0);
        // ints and doubles are written with no type tag. If a write and a read fall out of step,
        // the bytes are misread as the wrong type instead of failing cleanly.
        dest.writeInt(this.maximumTransactionAmount);
        dest.writeDouble(this.minimumDepositAmount);
        dest.writeInt(this.minimumTransactionAmount);
        dest.writeValue(this.phoneNumber);
        dest.writeValue(this.placeOfUse);
        dest.writeValue(this.potentialPaymentMethods);
        dest.writeValue(this.prefectureWard);
        dest.writeInt(this.recurringPaymentsAllowed ? 1 : 0);
        dest.writeInt(this.sandboxed ? 1 : 0);
        dest.writeValue(this.shopName);
        dest.writeInt(this.staffManagementAllowed ? 1 : 0);
        dest.writeValue(this.street);
        dest.writeValue(this.streetNumber);
        dest.writeDouble(this.transactionsTotalThisMonth);
        dest.writeValue(this.url);
        dest.writeValue(this.zipCode);

    }

    protected ShopDataObject(Parcel in) {

        super(in);

        // All the object reads are strings, so one loader covers them; primitive reads need no
        // loader at all.
        ClassLoader loader = String.class.getClassLoader();

        // The reads mirror writeToParcel entry for entry, for example writeInt for
        // maximumTransactionAmount is matched by readInt at the same position.
        this.acceptedCardBrands = (String) in.readValue(loader);
        this.acceptedPaymentMethods = (String) in.readValue(loader);
        // Any non-zero int reads back as true.
        this.autoDepositAllowed = in.readInt() != 0;
        this.balanceManagedByThirdParty = in.readInt() != 0;
        this.currency = (String) in.readValue(loader);
        this.financingTypesAllowed = (String) in.readValue(loader);
        this.hasIndirectJcbContract = in.readInt() != 0;
        this.industry = (String) in.readValue(loader);
        this.installmentTypesAllowed = (String) in.readValue(loader);
        this.magstripeFallbackAllowed = in.readInt() != 0;
        // The two ints and the double between them follow the write order (maximum int, minimum
        // deposit double, minimum transaction int). Swapping them would consume the wrong number
        // of bytes.
        this.maximumTransactionAmount = in.readInt();
        this.minimumDepositAmount = in.readDouble();
        this.minimumTransactionAmount = in.readInt();
        this.phoneNumber = (String) in.readValue(loader);
        this.placeOfUse = (String) in.readValue(loader);
        this.potentialPaymentMethods = (String) in.readValue(loader);
        this.prefectureWard = (String) in.readValue(loader);
        this.recurringPaymentsAllowed = in.readInt() != 0;
        this.sandboxed = in.readInt() != 0;
        this.shopName = (String) in.readValue(loader);
        this.staffManagementAllowed = in.readInt() != 0;
        this.street = (String) in.readValue(loader);
        this.streetNumber = (String) in.readValue(loader);
        // The double read here lines up with the writeDouble that comes after streetNumber.
        this.transactionsTotalThisMonth = in.readDouble();
        this.url = (String) in.readValue(loader);
        this.zipCode = (String) in.readValue(loader);

    }

}
