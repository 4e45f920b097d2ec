/*
 * Dagger factory for ChargeTransactionService, built from a shop identifier string, a
 * TransactionPaymentUseCase and a SignatureOperation. Each get resolves the three providers in
 * that order and hands them to the service constructor through newInstance.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.TransactionPaymentUseCase;
import com.telvarix.android.core.transaction.signature.SignatureOperation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChargeTransactionService_Factory implements Factory<ChargeTransactionService> {
  /**
   * The string is read afresh on each get. If the bound identifier changes, only services built
   * afterwards see the new value, while services already built keep the reference they were given.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<TransactionPaymentUseCase> transactionChargeUseCaseProvider;

  private final Provider<SignatureOperation> signatureOperationProvider;

  public ChargeTransactionService_Factory(Provider<String> shopIdentifierProvider,
      Provider<TransactionPaymentUseCase> transactionChargeUseCaseProvider,
      Provider<SignatureOperation> signatureOperationProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.transactionChargeUseCaseProvider = transactionChargeUseCaseProvider;
    this.signatureOperationProvider = signatureOperationProvider;
  }

  @Override
  public ChargeTransactionService get() {
    // The argument order shop identifier, use case, signature operation must match the
    // ChargeTransactionService constructor.
    return newInstance(shopIdentifierProvider.get(), transactionChargeUseCaseProvider.get(), signatureOperationProvider.get());
  }

  public static ChargeTransactionService_Factory create(Provider<String> shopIdentifierProvider,
      Provider<TransactionPaymentUseCase> transactionChargeUseCaseProvider,
      Provider<SignatureOperation> signatureOperationProvider) {
    return new ChargeTransactionService_Factory(shopIdentifierProvider, transactionChargeUseCaseProvider, signatureOperationProvider);
  }

  public static ChargeTransactionService newInstance(String shopIdentifier,
      TransactionPaymentUseCase transactionChargeUseCase,
      SignatureOperation signatureOperation) {
    return new ChargeTransactionService(shopIdentifier, transactionChargeUseCase, signatureOperation);
  }
}
