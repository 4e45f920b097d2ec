/*
 * Holds a shop's support contact data: a list of web page URLs, a support email and phone number,
 * the phone opening and closing times as strings, and a shop identifier. It can cross an Android
 * Parcel after the DataObject base data. All fourteen fields are strings and are written with
 * writeValue, so any of them may be null. writeToParcel and the Parcel constructor walk the fields
 * in the same alphabetical order. The no-argument constructor leaves every field null, and callers
 * can only read the values through getters.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

public abstract class SupportInformationDataObject extends DataObject {

    // VARIABLES
    ///////////////////////////////////////////////////////////////////////////

    private String accountManagementUrl;
    private String createPaygeUrl;
    private String email;
    private String forbiddenMerchandiseUrl;
    private String helpCenterUrl;
    private String homePageUrl;
    private String phoneNumber;
    /**
     * The opening and closing times are plain strings. Nothing here parses them, so they are
     * stored and parceled exactly as given.
     */
    private String phonesCloseAt;
    private String phonesOpenAt;
    private String privacyPolicyUrl;
    /**
     * Unlike the other fields, this one has no getter in this class, but it is still written to
     * and read from the Parcel in its place in the order.
     */
    private String shopIdentifier;
    private String supportedDevicesUrl;
    private String terminalPurchaseUrl;
    private String usageAgreementUrl;

    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected SupportInformationDataObject() {

        // Nothing to do

    }

    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public String getAccountManagementUrl() {

        return this.accountManagementUrl;

    }

    public String getCreatePaygeUrl() {

        return this.createPaygeUrl;

    }

    public String getEmail() {

        return this.email;

    }

    public String getForbiddenMerchandiseUrl() {

        return this.forbiddenMerchandiseUrl;

    }

    public String getHelpCenterUrl() {

        return this.helpCenterUrl;

    }

    public String getHomePageUrl() {

        return this.homePageUrl;

    }

    public String getPhoneNumber() {

        return this.phoneNumber;

    }

    public String getPhonesCloseAt() {

        return this.phonesCloseAt;

    }

    public String getPhonesOpenAt() {

        return this.phonesOpenAt;

    }

    public String getPrivacyPolicyUrl() {

        return this.privacyPolicyUrl;

    }

    public String getSupportedDevicesUrl() {

        return this.supportedDevicesUrl;

    }

    public String getTerminalPurchaseUrl() {

        return this.terminalPurchaseUrl;

    }

    public String getUsageAgreementUrl() {

        return this.usageAgreementUrl;

    }

    // PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The base class writes first, which matches super(in) at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);

        // Each of the fourteen strings is written with a type tag, so null values round-trip as
        // null.
        dest.writeValue(this.accountManagementUrl);
        dest.writeValue(this.createPaygeUrl);
        dest.writeValue(this.email);
        dest.writeValue(this.forbiddenMerchandiseUrl);
        dest.writeValue(this.helpCenterUrl);
        dest.writeValue(this.homePageUrl);
        dest.writeValue(this.phoneNumber);
        dest.writeValue(this.phonesCloseAt);
        dest.writeValue(this.phonesOpenAt);
        dest.writeValue(this.privacyPolicyUrl);
        dest.writeValue(this.shopIdentifier);
        dest.writeValue(this.supportedDevicesUrl);
        dest.writeValue(this.terminalPurchaseUrl);
        dest.writeValue(this.usageAgreementUrl);

    }

    protected SupportInformationDataObject(Parcel in) {

        super(in);

        // One loader is used for every read, because all the values are strings.
        ClassLoader loader = String.class.getClassLoader();

        // The reads must follow the same order as the writes. All fourteen values are strings, so
        // a wrong order would shuffle URLs between fields without any error.
        this.accountManagementUrl = (String) in.readValue(loader);
        this.createPaygeUrl = (String) in.readValue(loader);
        this.email = (String) in.readValue(loader);
        this.forbiddenMerchandiseUrl = (String) in.readValue(loader);
        this.helpCenterUrl = (String) in.readValue(loader);
        this.homePageUrl = (String) in.readValue(loader);
        this.phoneNumber = (String) in.readValue(loader);
        this.phonesCloseAt = (String) in.readValue(loader);
        this.phonesOpenAt = (String) in.readValue(loader);
        this.privacyPolicyUrl = (String) in.readValue(loader);
        // The shop identifier sits between privacyPolicyUrl and supportedDevicesUrl on both sides,
        // so it has to be read here even though no getter exposes it.
        this.shopIdentifier = (String) in.readValue(loader);
        this.supportedDevicesUrl = (String) in.readValue(loader);
        this.terminalPurchaseUrl = (String) in.readValue(loader);
        this.usageAgreementUrl = (String) in.readValue(loader);

    }

}
