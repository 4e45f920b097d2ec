/*
 * Holds one revision of a transaction: its action, date, acting user and transaction identifier.
 * It writes these fields to a Parcel in a fixed order, after the DataObject part, and the Parcel
 * constructor reads them back in that same order.
 */
package com.telvarix.android.core.database.model;

import android.os.Parcel;

import com.telvarix.android.core.database.DataObject;

import org.joda.time.DateTime;

public abstract class TransactionRevisionDataObject extends DataObject {

    private String action;
    private DateTime date;
    private boolean contiguous;
    private String transactionIdentifier;
    private String userIdentifier;
    private String userName;

    protected TransactionRevisionDataObject() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(action);
        // The date goes out as epoch milliseconds via getMillis, so date must be non-null whenever
        // the object is written.
        dest.writeLong(date.getMillis());
        dest.writeInt(contiguous ? 1 : 0);
        dest.writeValue(transactionIdentifier);
        dest.writeValue(userIdentifier);
        dest.writeValue(userName);
    }

    protected TransactionRevisionDataObject(Parcel source) {
        super(source);
        ClassLoader stringLoader = String.class.getClassLoader();
        action = (String) source.readValue(stringLoader);
        // Rebuilt from the milliseconds with new DateTime(long), which yields the same instant in
        // the JVM's default time zone rather than any zone held before writing.
        date = new DateTime(source.readLong());
        contiguous = source.readInt() != 0;
        transactionIdentifier = (String) source.readValue(stringLoader);
        userIdentifier = (String) source.readValue(stringLoader);
        userName = (String) source.readValue(stringLoader);
    }

    public String getAction() {
        return action;
    }

    public DateTime getDate() {
        return date;
    }

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isContiguous() {
        return contiguous;
    }

}
