/*
 * A storage contract for login operation states, which are loaded and removed by their identifier.
 */
package com.telvarix.android.core.domain.model.login;

public interface LoginOperationStateRepository {

    LoginOperationState load(String operationIdentifier);

    void save(LoginOperationState state);

    void remove(String operationIdentifier);

}
