/*
 * Ties the receipt model to its content-provider URI, lists a shop's receipts, lazily loads the
 * shop a receipt belongs to, and converts a receipt into the domain receipt type. The shop is
 * found from the receipt's own shop identifier and cached in mShop on first request. The Parcel
 * constructor passes only through the superclass, so mShop starts out null after unparcelling and
 * the shop is looked up again on the next access.
 */
package com.telvarix.android.core.database.object;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.database.content.TelvarixContentProvider;
import com.telvarix.android.core.database.model.ReceiptDataObject;

import java.util.List;

public final class Receipt extends ReceiptDataObject {

    // //////////////////////////////////
    // Members
    // //////////////////////////////////
    private static final Uri URI = TelvarixContentProvider.Service.RECEIPT.getUri();
    private Shop mShop;

    // //////////////////////////////////
    // Private methods
    // //////////////////////////////////
    private void fetchShop(Context context) {
        mShop = Shop.getShop(context, getShopIdentifier());
    }

    // //////////////////////////////////
    // Package methods
    // //////////////////////////////////
    static List<Receipt> getReceipts(Context context, Shop shop) {
        // Shop.getReceipts calls this only when its cached list is empty, matching on the
        // shopIdentifier column.
        return getObjects(context, URI, "shopIdentifier", shop.getIdentifier(), null, null, Receipt.class);
    }

    /**
     * Convert this {@link Receipt} to the domain model receipt.
     * @param userName The name of a {@link User} related to this {@link Receipt}.
     */
    public com.telvarix.android.core.domain.model.shop.Receipt convertToModel(String userName) {
        // The domain receipt takes its shop fields from this record and the user name from the
        // caller, passed in exactly this constructor argument order.
        return new com.telvarix.android.core.domain.model.shop.Receipt(
            getAddress(),
            getPhoneNumber(),
            getEmail(),
            getUrl(),
            getComment(),
            getShopName(),
            userName
        );
    }

    // //////////////////////////////////
    // Constructors
    // //////////////////////////////////
    private Receipt() {
    }

    // //////////////////////////////////
    // Getters / Setters
    // //////////////////////////////////
    public Shop getShop(Context context) {
        // A null cache triggers a lookup, so a lookup that returns null is tried again on the next
        // call.
        if(mShop == null) {
            fetchShop(context);
        }
        return mShop;
    }

    //////////////////////////////////////
    // Parcelable
    //////////////////////////////////////
    private Receipt(Parcel source) {
        super(source);
    }

    public static final Parcelable.Creator<Receipt> CREATOR = new Parcelable
            .Creator<Receipt>() {

        @Override
        public Receipt createFromParcel(Parcel source) {
            return new Receipt(source);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

}
