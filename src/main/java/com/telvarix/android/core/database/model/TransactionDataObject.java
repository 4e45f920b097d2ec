/*
 * Holds the stored fields of a payment transaction and carries them across a Parcel. Concrete
 * subclasses supply the CREATOR and call the protected Parcel constructor. writeToParcel and that
 * constructor must handle the same fields in the same order, after the DataObject part, because a
 * Parcel is read back strictly in sequence. Object fields go through writeValue and readValue so
 * that null survives, primitives use their fixed-width calls, and the two Boolean fields are
 * converted with DataObject helpers. After construction the fields are only read through getters.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

import org.joda.time.DateTime;

public abstract class TransactionDataObject extends DataObject {

    private double amount;
    private String applicationIdentifier;
    private String applicationLabel;
    private String approvalCode;
    private String cardBrand;
    private String cardNetworkDeviceIdentifier;
    private String cardSuffix;
    private boolean contiguous;
    private DateTime createdAt;
    private String emoneyBrand;
    private String financingType;
    private double latitude;
    private double longitude;
    private String memo;
    private int numberOfInstallments;
    private String paymentMethod;
    /**
     * pinVerified and signatureReceived are Boolean objects rather than primitives, so null stays
     * distinct from false. Their Parcel form depends on DataObject.toInt on write and
     * DataObject.toBooleanObject on read.
     */
    private Boolean pinVerified;
    private Boolean signatureReceived;
    private DateTime updatedAt;

    protected TransactionDataObject() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first so that the Parcel constructor, which calls super(source)
        // first, finds it at the same position.
        super.writeToParcel(dest, flags);
        dest.writeDouble(amount);
        dest.writeValue(applicationIdentifier);
        dest.writeValue(applicationLabel);
        dest.writeValue(approvalCode);
        dest.writeValue(cardBrand);
        dest.writeValue(cardNetworkDeviceIdentifier);
        dest.writeValue(cardSuffix);
        // Written as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(contiguous ? 1 : 0);
        dest.writeValue(createdAt);
        dest.writeValue(emoneyBrand);
        dest.writeValue(financingType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeValue(memo);
        dest.writeInt(numberOfInstallments);
        dest.writeValue(paymentMethod);
        // Adding, removing or reordering any write here needs the same change in the Parcel
        // constructor, or every later field is read from the wrong position.
        dest.writeInt(DataObject.toInt(pinVerified));
        dest.writeInt(DataObject.toInt(signatureReceived));
        dest.writeValue(updatedAt);
    }

    protected TransactionDataObject(Parcel source) {
        super(source);
        // Class loaders handed to readValue for the String and DateTime values read below.
        ClassLoader stringLoader = String.class.getClassLoader();
        ClassLoader dateTimeLoader = DateTime.class.getClassLoader();
        amount = source.readDouble();
        applicationIdentifier = (String) source.readValue(stringLoader);
        applicationLabel = (String) source.readValue(stringLoader);
        approvalCode = (String) source.readValue(stringLoader);
        cardBrand = (String) source.readValue(stringLoader);
        cardNetworkDeviceIdentifier = (String) source.readValue(stringLoader);
        cardSuffix = (String) source.readValue(stringLoader);
        contiguous = source.readInt() != 0;
        createdAt = (DateTime) source.readValue(dateTimeLoader);
        emoneyBrand = (String) source.readValue(stringLoader);
        financingType = (String) source.readValue(stringLoader);
        latitude = source.readDouble();
        longitude = source.readDouble();
        memo = (String) source.readValue(stringLoader);
        numberOfInstallments = source.readInt();
        paymentMethod = (String) source.readValue(stringLoader);
        pinVerified = DataObject.toBooleanObject(source.readInt());
        signatureReceived = DataObject.toBooleanObject(source.readInt());
        updatedAt = (DateTime) source.readValue(dateTimeLoader);
    }

    public String getApplicationIdentifier() {
        return applicationIdentifier;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    /**
     * Returns the value held in the cardBrand field.
     */
    public String getCardBrandTag() {
        return cardBrand;
    }

    public String getCardNetworkDeviceIdentifier() {
        return cardNetworkDeviceIdentifier;
    }

    public String getCardSuffix() {
        return cardSuffix;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public String getEmoneyBrand() {
        return emoneyBrand;
    }

    public String getFinancingType() {
        return financingType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMemo() {
        return memo;
    }

    public int getNumberOfInstallments() {
        return numberOfInstallments;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Returns the amount field; no separate total is stored.
     */
    public double getTotal() {
        return amount;
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    public boolean isContiguous() {
        return contiguous;
    }

    public Boolean pinVerified() {
        return pinVerified;
    }

    public Boolean signatureReceived() {
        return signatureReceived;
    }

}
