/*
 * Declares load, save and clear operations for a persisted LoginProgressState.
 */
package com.telvarix.android.core.presentation.model.login;

public interface LoginProgressStore {

    LoginProgressState load();

    void save(LoginProgressState state);

    void clear();
}
