/*
 * Builds LoginProgressTracker instances, either around a fresh state from the injected state
 * factory or around an existing state passed in.
 */
package com.telvarix.android.core.presentation.model.login;

import javax.inject.Inject;

public class LoginProgressTrackerFactory {

    private final LoginProgressTrackerStateFactory stateFactory;


    @Inject
    LoginProgressTrackerFactory(LoginProgressTrackerStateFactory stateFactory) {
        this.stateFactory = stateFactory;
    }

    public LoginProgressTracker create() {
        // Each call makes a new state with a new random id, so trackers created this way never
        // share a state.
        return create(stateFactory.create());
    }

    public LoginProgressTracker create(LoginProgressState state) {
        return new LoginProgressTracker(state);
    }
}
