/*
 * A storage contract for terms-of-service agreements, kept as a map of string keys to boolean
 * flags, where save may throw PersistenceException.
 */
package com.telvarix.android.core.domain.model.login;

import com.telvarix.android.core.infrastructure.persistence.PersistenceException;

import java.util.Map;

public interface TermsOfServiceAgreementRepository {

    Map<String, Boolean> load();

    void save(Map<String, Boolean> allAgreements) throws PersistenceException;

}
