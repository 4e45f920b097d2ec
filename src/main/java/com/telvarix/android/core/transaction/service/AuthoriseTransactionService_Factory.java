/*
 * Dagger factory for AuthoriseTransactionService, which takes three dependencies that share the
 * type UploadAttachmentUseCase. It stores three separate providers and, on each get, resolves them
 * in order and passes them by position to the service constructor through newInstance.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.UploadAttachmentUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthoriseTransactionService_Factory implements Factory<AuthoriseTransactionService> {
  /**
   * All three providers have the same type, so the compiler cannot catch a swap. The order arqc,
   * tc, magstripe must match in the constructor, get, create and newInstance, and match the
   * service constructor. Otherwise one authorisation path would silently get another path's use
   * case.
   */
  private final Provider<UploadAttachmentUseCase> authoriseWithArqcUseCaseProvider;

  private final Provider<UploadAttachmentUseCase> authoriseWithTcUseCaseProvider;

  private final Provider<UploadAttachmentUseCase> authoriseWithMagstripeUseCaseProvider;

  public AuthoriseTransactionService_Factory(
      Provider<UploadAttachmentUseCase> authoriseWithArqcUseCaseProvider,
      Provider<UploadAttachmentUseCase> authoriseWithTcUseCaseProvider,
      Provider<UploadAttachmentUseCase> authoriseWithMagstripeUseCaseProvider) {
    this.authoriseWithArqcUseCaseProvider = authoriseWithArqcUseCaseProvider;
    this.authoriseWithTcUseCaseProvider = authoriseWithTcUseCaseProvider;
    this.authoriseWithMagstripeUseCaseProvider = authoriseWithMagstripeUseCaseProvider;
  }

  @Override
  public AuthoriseTransactionService get() {
    // Each provider is resolved on its own. The three arguments may be distinct objects or one
    // shared object, depending only on the bindings behind them.
    return newInstance(authoriseWithArqcUseCaseProvider.get(), authoriseWithTcUseCaseProvider.get(), authoriseWithMagstripeUseCaseProvider.get());
  }

  public static AuthoriseTransactionService_Factory create(
      Provider<UploadAttachmentUseCase> authoriseWithArqcUseCaseProvider,
      Provider<UploadAttachmentUseCase> authoriseWithTcUseCaseProvider,
      Provider<UploadAttachmentUseCase> authoriseWithMagstripeUseCaseProvider) {
    return new AuthoriseTransactionService_Factory(authoriseWithArqcUseCaseProvider, authoriseWithTcUseCaseProvider, authoriseWithMagstripeUseCaseProvider);
  }

  public static AuthoriseTransactionService newInstance(
      UploadAttachmentUseCase authoriseWithArqcUseCase,
      UploadAttachmentUseCase authoriseWithTcUseCase,
      UploadAttachmentUseCase authoriseWithMagstripeUseCase) {
    return new AuthoriseTransactionService(authoriseWithArqcUseCase, authoriseWithTcUseCase, authoriseWithMagstripeUseCase);
  }
}
