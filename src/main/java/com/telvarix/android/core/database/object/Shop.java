/*
 * Wraps the shop model with lazy access to its bank account, deposit settings, receipts and
 * support information, each loaded by the related class's lookup keyed on this shop. Bank account
 * and support information are cached once non-null, and receipts are cached once the list is
 * non-empty. Deposits are fetched on every call. Only support information and the receipt list are
 * written to a Parcel, after the ShopDataObject part, and they are read back in that order.
 * Accepted payment methods are stored as a comma-separated tag string and decoded into a set on
 * demand.
 */
package com.telvarix.android.core.database.object;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.database.content.TelvarixContentProvider;
import com.telvarix.android.core.database.model.ShopDataObject;
import com.telvarix.android.core.domain.model.PaymentMethod;
import com.telvarix.android.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Shop extends ShopDataObject {

    private static final String API_SHOP_LOGO_URL = "https://api.payments.example/api/v4.1/shop/logo";
    private static final Uri URI = TelvarixContentProvider.Service.SHOP.getUri();

    private BankAccount mBankAccount;
    private Deposits mDeposits;
    /**
     * Starts as an empty list rather than null, so that the Parcel constructor can fill it with
     * readTypedList and getReceipts can check its size.
     */
    private List<Receipt> mReceipts = new ArrayList<>(1);
    private SupportInformation mSupportInformation;

    private void fetchBankAccount(Context context) {
        mBankAccount = BankAccount.getBankAccount(context, this);
    }

    private void fetchDeposits(Context context) {
        mDeposits = Deposits.getDeposits(context, this);
    }

    private void fetchReceipts(Context context) {
        mReceipts = Receipt.getReceipts(context, this);
    }

    static Shop getShop(Context context, String identifier) {
        // Looked up by identifier alone, with no column name, unlike the shop-keyed lookups of the
        // related records.
        return getObject(context, URI, identifier, Shop.class);
    }

    private Set<PaymentMethod> serialisedPaymentMethodsToSet(String serialised) {
        if(StringUtils.isNullOrEmpty(serialised)) {
            return Collections.emptySet();
        }
        Set<PaymentMethod> result = new HashSet<>();
        // Splits on commas without trimming. For "a,b,zz" where only "a" and "b" match
        // PaymentMethod tags, the set holds two methods. Unknown tags are dropped, repeated tags
        // collapse into one entry, and " b" with a leading space does not match.
        String[] tags = serialised.split(",");
        for(String tag: tags) {
            for(PaymentMethod pm: PaymentMethod.values()) {
                if(pm.getTag().equals(tag)) {
                    result.add(pm);
                }
            }
        }
        return result;
    }

    public void fetchSupportInformation(Context context) {
        mSupportInformation = SupportInformation.getSupportInformation(context, this);
    }

    public Set<PaymentMethod> getAcceptedPaymentMethodsSet() {
        return serialisedPaymentMethodsToSet(getAcceptedPaymentMethods());
    }

    public Deposits getDeposits(Context context) {
        // Unlike the other getters, this has no cache check, so each call runs the lookup again.
        fetchDeposits(context);
        return mDeposits;
    }

    public Receipt getFirstReceipt(Context context) {
        // On an empty receipt list, get(0) throws IndexOutOfBoundsException.
        return getReceipts(context).get(0);
    }

    public List<Receipt> getReceipts(Context context) {
        // An empty list counts as not loaded, so a shop with no receipts triggers a new query on
        // each call.
        if(mReceipts.size() < 1) {
            fetchReceipts(context);
        }
        return mReceipts;
    }

    // //////////////////////////////////
    // Constructors
    // //////////////////////////////////
    private Shop() {}

    // //////////////////////////////////
    // Getters / Setters
    // //////////////////////////////////
    public BankAccount getBankAccount(Context context) {
        if(mBankAccount == null) {
            fetchBankAccount(context);
        }
        return mBankAccount;
    }

    public SupportInformation getSupportInformation(Context context) {
        if(mSupportInformation == null) {
            fetchSupportInformation(context);
        }
        return mSupportInformation;
    }

    //////////////////////////////////////
    // Parcelable
    //////////////////////////////////////
    private Shop(Parcel source) {
        super(source);
        mSupportInformation = (SupportInformation) source.readValue(SupportInformation.class.getClassLoader());
        // Must follow the support-information read to match the write order in writeToParcel.
        source.readTypedList(mReceipts, Receipt.CREATOR);
    }

    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable
            .Creator<Shop>() {

        @Override
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(mSupportInformation);
        // Written as a typed list to match readTypedList in the Parcel constructor
        dest.writeTypedList(mReceipts);
    }

    /**
     * Get the {@link Shop} logo URL (not dynamic).
     * @return The logo URL.
     */
    public static String getCanonicalShopLogoUrl() {
        return API_SHOP_LOGO_URL;
    }
}
