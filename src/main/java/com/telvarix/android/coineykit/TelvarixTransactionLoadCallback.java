package com.telvarix.android.coineykit;

/**
 * Callback for loading a {@link TelvarixTransaction}.
 *
 * @see TelvarixKit#loadTransaction(String, boolean, TelvarixTransactionLoadCallback)
 */
public interface TelvarixTransactionLoadCallback {

  /**
   * Gets called when loading the {@link TelvarixTransaction} failed.
   *
   * @param transactionIdentifier The identifier of the transaction that the SDK failed to load.
   * @param error The {@link TelvarixTransactionLoadError} that occurred during the loading of your
   *     {@link TelvarixTransactionHolder}.
   */
  void onTelvarixTransactionLoadFailed(String transactionIdentifier, TelvarixTransactionLoadError error);

  /**
   * Gets called when the load of the {@link TelvarixTransaction} was successful.
   *
   * @param transactionIdentifier The identifier of the loaded transaction.
   * @param transaction The {@link TelvarixTransactionHolder} containing the data of the requested
   *     {@link TelvarixTransaction}.
   */
  void onTelvarixTransactionLoaded(String transactionIdentifier, TelvarixTransactionHolder transaction);
}
