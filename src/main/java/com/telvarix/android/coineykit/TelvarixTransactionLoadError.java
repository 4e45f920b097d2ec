package com.telvarix.android.coineykit;

/**
 * The errors that can occur when using
 * {@link TelvarixKit#loadTransaction(String, boolean, TelvarixTransactionLoadCallback)}.
 *
 * @see TelvarixKit#loadTransaction(String, boolean, TelvarixTransactionLoadCallback)
 */
public enum TelvarixTransactionLoadError {

  /**
   * The {@link TelvarixTransaction} cannot be loaded because there is no valid session. Open a
   * session first.
   *
   * @see TelvarixKit#openSession(Activity, int)
   */
  INVALID_SESSION,

  /**
   * The <code>transactionIdentifier</code> supplied to the {@link TelvarixKit} to load was
   * invalid.
   */
  INVALID_TRANSACTION_IDENTIFIER,

  /**
   * The transaction could not be found.
   */
  TRANSACTION_NOT_FOUND

}
