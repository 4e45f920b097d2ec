/*
 * Concrete, parcelable transaction revision. It adds the CREATOR Android needs and the known
 * action strings, while all fields and their Parcel order come from TransactionRevisionDataObject.
 */
package com.telvarix.android.core.database.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.database.model.TransactionRevisionDataObject;

public final class TransactionRevision extends TransactionRevisionDataObject {

    /**
     * Plain String constants rather than an enum, so comparing them with an action string needs
     * equals rather than ==.
     */
    public static final class Action {

        public static final String CHARGE = "charge";

        public static final String REFUND = "refund";

    }

    private TransactionRevision() {}

    private TransactionRevision(Parcel source) {
        super(source);
    }

    public static final Parcelable.Creator<TransactionRevision> CREATOR = new Parcelable
            .Creator<TransactionRevision>() {

        @Override
        public TransactionRevision createFromParcel(Parcel source) {
            return new TransactionRevision(source);
        }

        @Override
        public TransactionRevision[] newArray(int size) {
            return new TransactionRevision[size];
        }
    };

}
