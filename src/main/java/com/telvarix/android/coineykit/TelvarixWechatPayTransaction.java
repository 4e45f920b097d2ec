/*
 * WeChat Pay flavour of TelvarixTransaction. TransactionHolderMapper builds it from a core
 * transaction and its charged and refunded revisions, and CREATOR rebuilds it from a Parcel.
 */
package com.telvarix.android.coineykit;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.model.transaction.TransactionRevision;

/**
 * Marker subtype for WeChat Pay transactions. It adds no state, so parceling and every field come
 * from TelvarixTransaction.
 */
public final class TelvarixWechatPayTransaction extends TelvarixTransaction {

  /**
   * A CREATOR of its own is needed so that unparceling yields this subtype rather than the base
   * TelvarixTransaction.
   */
  public static final Parcelable.Creator<TelvarixWechatPayTransaction> CREATOR =
      new Parcelable.Creator<TelvarixWechatPayTransaction>() {
        @Override
        public TelvarixWechatPayTransaction createFromParcel(final Parcel source) {
          return new TelvarixWechatPayTransaction(source);
        }

        @Override
        public TelvarixWechatPayTransaction[] newArray(final int size) {
          return new TelvarixWechatPayTransaction[size];
        }
      };

  TelvarixWechatPayTransaction(
      final Transaction transaction,
      final TransactionRevision chargedRevision,
      final TransactionRevision refundedRevision) {
    super(transaction, chargedRevision, refundedRevision);
  }

  /**
   * Delegates wholly to the base Parcel constructor, so the order in which fields are read is
   * defined there.
   */
  protected TelvarixWechatPayTransaction(final Parcel in) {
    super(in);
  }
}
