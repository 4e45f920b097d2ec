/*
 * Ties the support-information model to its content-provider URI and gives a package-private
 * lookup by shop. It adds has-checks that report whether each optional contact or link field holds
 * text. Each check uses StringUtils.isNullOrEmpty, so null and the empty string both count as
 * absent. Rebuilding from a Parcel is left entirely to the superclass.
 */
package com.telvarix.android.core.database.object;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.database.content.TelvarixContentProvider;
import com.telvarix.android.core.database.model.SupportInformationDataObject;
import com.telvarix.android.core.utils.StringUtils;

public final class SupportInformation extends SupportInformationDataObject {

    private static final Uri URI = TelvarixContentProvider.Service.SUPPORT_INFORMATION.getUri();

    static SupportInformation getSupportInformation(Context context, Shop shop) {
        // Package-private; Shop calls it and keeps the result while it is non-null.
        return getObject(context, URI, "shopIdentifier", shop.getIdentifier(), SupportInformation.class);
    }

    // //////////////////////////////////
    // Public methods
    // //////////////////////////////////
    public boolean hasAccountManagementUrl() {
        return !StringUtils.isNullOrEmpty(getAccountManagementUrl());
    }

    public boolean hasForbiddenMerchandiseUrl() {
        return !StringUtils.isNullOrEmpty(getForbiddenMerchandiseUrl());
    }

    public boolean hasPhoneSupportHours() {
        // Hours count only when both the opening and the closing time are present; either one
        // alone gives false.
        return !StringUtils.isNullOrEmpty(getPhonesOpenAt()) && !StringUtils
                .isNullOrEmpty(getPhonesCloseAt());
    }

    public boolean hasPrivacyPolicyUrl() {
        return !StringUtils.isNullOrEmpty(getPrivacyPolicyUrl());
    }

    public boolean hasSupportPhoneNumber() {
        return !StringUtils.isNullOrEmpty(getPhoneNumber());
    }

    // //////////////////////////////////
    // Constructors
    // //////////////////////////////////
    private SupportInformation() {
    }

    //////////////////////////////////////
    // Parcelable
    //////////////////////////////////////
    private SupportInformation(Parcel source) {
        super(source);
    }

    /**
     * The public static CREATOR Android needs to unparcel this class; Shop reads it back through
     * readValue with this class's loader.
     */
    public static final Parcelable.Creator<SupportInformation> CREATOR = new Parcelable
            .Creator<SupportInformation>() {
        @Override
        public SupportInformation createFromParcel(Parcel source) {
            return new SupportInformation(source);
        }

        @Override
        public SupportInformation[] newArray(int size) {
            return new SupportInformation[size];
        }
    };

}
