/*
 * Moves a terms-of-service agreement from two legacy SharedPreferences files into
 * TermsOfServiceAgreementRepository. migrate reads a terms URL from one file and an agreed flag
 * from the other, and saves a one-entry map from that URL to true only when the URL is non-null
 * and the flag is true. If the URL key is absent, nothing is touched. In every other path, the
 * legacy keys are removed, after a successful save when a save was attempted.
 */
package com.telvarix.android.core.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvarix.android.core.domain.model.login.TermsOfServiceAgreementRepository;
import com.telvarix.android.core.infrastructure.persistence.PersistenceException;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class TermsOfServiceAgreementMigration {

  private final Context context;
  private final TermsOfServiceAgreementRepository repository;

  @Inject
  TermsOfServiceAgreementMigration(@ForApplication final Context context,
                                   final TermsOfServiceAgreementRepository repository) {
    this.context = context;
    this.repository = repository;
  }

  private void clearLegacyPreferences() {
    telvarixPreferences().edit().remove("preference_terms_of_service_url").apply();
    final SharedPreferences termsPreferences = termsPreferences();
    // The agreed key is removed only when present, while the URL key is removed unconditionally.
    // apply writes both asynchronously.
    if (termsPreferences.contains("com.telvarix.terms_and_conditions.jcb:agreed"))
      termsPreferences.edit().remove("com.telvarix.terms_and_conditions.jcb:agreed").apply();
  }

  private SharedPreferences telvarixPreferences() {
    return context.getSharedPreferences("com.telvarix.telvarix_preferences", Context.MODE_PRIVATE);
  }

  private SharedPreferences termsPreferences() {
    return context.getSharedPreferences("com.telvarix.terms_and_conditions", Context.MODE_PRIVATE);
  }

  private String getLegacyTermsUrl() {
    return telvarixPreferences().getString("preference_terms_of_service_url", null);
  }

  private boolean hasLegacyTermsUrl() {
    return telvarixPreferences().contains("preference_terms_of_service_url");
  }

  private boolean hasLegacyAgreement() {
    return termsPreferences().getBoolean("com.telvarix.terms_and_conditions.jcb:agreed", false);
  }

  void migrate() {
    // Without the legacy URL key there is nothing to migrate, and the agreement file is left as it
    // is.
    if (!hasLegacyTermsUrl()) return;

    // A missing or false agreement flag means no agreement to carry over, but the stale keys are
    // still cleared.
    if (!hasLegacyAgreement()) {
      clearLegacyPreferences();
      return;
    }

    String termsUrl = getLegacyTermsUrl();
    if (termsUrl == null) {
      clearLegacyPreferences();
      return;
    }

    final Map<String, Boolean> migrated = new HashMap<>(1);
    migrated.put(termsUrl, Boolean.TRUE);
    // When save throws PersistenceException, the legacy keys are kept. A later migrate call then
    // finds them and tries the save again.
    try {
      repository.save(migrated);
      clearLegacyPreferences();
    } catch (final PersistenceException ignored) {}
  }
}
