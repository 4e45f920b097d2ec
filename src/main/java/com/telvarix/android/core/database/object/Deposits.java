/*
 * Binds the deposit-settings model to its content-provider URI and supplies a public lookup by
 * shop plus Parcelable support.
 */
package com.telvarix.android.core.database.object;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.database.content.TelvarixContentProvider;
import com.telvarix.android.core.database.model.DepositsDataObject;

public final class Deposits extends DepositsDataObject {

    private static final Uri URI = TelvarixContentProvider.Service.DEPOSITS_SETTINGS.getUri();

    /**
     * Looks the record up through getObject with the shopIdentifier column and the shop's
     * identifier. Shop.getDeposits calls this on every use rather than caching the result.
     */
    public static Deposits getDeposits(Context context, Shop shop) {
        return getObject(context, URI, "shopIdentifier", shop.getIdentifier(), Deposits.class);
    }

    // //////////////////////////////////
    // Constructors
    // //////////////////////////////////
    private Deposits() {}

    //////////////////////////////////////
    // Parcelable
    //////////////////////////////////////
    private Deposits(Parcel source) {
        super(source);
    }

    /**
     * The public static CREATOR that Android uses to rebuild Deposits from a Parcel through the
     * private constructor.
     */
    public static final Parcelable.Creator<Deposits> CREATOR = new Parcelable
            .Creator<Deposits>() {

        @Override
        public Deposits createFromParcel(Parcel source) {
            return new Deposits(source);
        }

        @Override
        public Deposits[] newArray(int size) {
            return new Deposits[size];
        }
    };

}
