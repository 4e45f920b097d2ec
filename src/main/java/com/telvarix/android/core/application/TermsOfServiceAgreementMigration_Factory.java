/*
 * Dagger factory for TermsOfServiceAgreementMigration that holds a Context provider and a
 * TermsOfServiceAgreementRepository provider. get resolves both and constructs a migration. create
 * wraps the providers, and newInstance builds a migration from values that are already resolved.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import com.telvarix.android.core.domain.model.login.TermsOfServiceAgreementRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TermsOfServiceAgreementMigration_Factory implements Factory<TermsOfServiceAgreementMigration> {
  private final Provider<Context> contextProvider;

  private final Provider<TermsOfServiceAgreementRepository> termsOfServiceAgreementRepositoryProvider;

  public TermsOfServiceAgreementMigration_Factory(Provider<Context> contextProvider,
      Provider<TermsOfServiceAgreementRepository> termsOfServiceAgreementRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.termsOfServiceAgreementRepositoryProvider = termsOfServiceAgreementRepositoryProvider;
  }

  @Override
  public TermsOfServiceAgreementMigration get() {
    // Both providers are asked on every call, so this factory adds no reuse of its own. Any
    // sharing comes from the scoping of the component using it.
    return newInstance(contextProvider.get(), termsOfServiceAgreementRepositoryProvider.get());
  }

  public static TermsOfServiceAgreementMigration_Factory create(Provider<Context> contextProvider,
      Provider<TermsOfServiceAgreementRepository> termsOfServiceAgreementRepositoryProvider) {
    return new TermsOfServiceAgreementMigration_Factory(contextProvider, termsOfServiceAgreementRepositoryProvider);
  }

  public static TermsOfServiceAgreementMigration newInstance(Context context,
      TermsOfServiceAgreementRepository termsOfServiceAgreementRepository) {
    return new TermsOfServiceAgreementMigration(context, termsOfServiceAgreementRepository);
  }
}
