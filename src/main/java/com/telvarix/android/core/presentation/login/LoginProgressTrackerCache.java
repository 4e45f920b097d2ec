package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.presentation.ActivityScope;
import com.telvarix.android.core.presentation.model.login.LoginProgressState;
import com.telvarix.android.core.presentation.model.login.LoginProgressStore;
import com.telvarix.android.core.presentation.model.login.LoginProgressTracker;
import com.telvarix.android.core.presentation.model.login.LoginProgressTrackerFactory;

import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

/**
 * A simple cache component for login flow trackers.
 * <p>
 * Keeps the login progress tracker for the lifetime of the activity scope and persists its
 * state through the state store whenever the tracker changes.
 */
@ActivityScope
class LoginProgressTrackerCache implements Observer {

    private final LoginProgressTrackerFactory trackerFactory;

    private final LoginProgressStore stateRepository;

    private LoginProgressTracker tracker;

    @Inject
    LoginProgressTrackerCache(
            LoginProgressTrackerFactory trackerFactory,
            LoginProgressStore stateRepository
    ) {
        this.trackerFactory = trackerFactory;
        this.stateRepository = stateRepository;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the tracker currently held is persisted; changes from a replaced or cleared tracker
        // are ignored. A non-tracker Observable would fail the cast.
        if (!((LoginProgressTracker) o).equals(tracker)) {
            return;
        }

        stateRepository.save(tracker.getState());
    }

    /**
     * Always returns a fresh tracker; a previous one is detached and its stored state cleared
     * first, so old progress cannot carry into the new flow.
     */
    LoginProgressTracker createTracker() {
        if (tracker != null) {
            clearTracker();
        }

        tracker = trackerFactory.create();
        tracker.addObserver(this);

        return tracker;
    }

    /**
     * Loads already existing login progress tracker from memory, or from the state store if not found in memory.
     */
    LoginProgressTracker loadTracker() {
        if (tracker != null) {
            return tracker;
        }

        LoginProgressState state = stateRepository.load();

        // No stored state means no flow in progress: null is returned and nothing is cached or
        // observed.
        if (state == null) {
            return null;
        }

        tracker = trackerFactory.create(state);
        tracker.addObserver(this);

        return tracker;
    }

    /**
     * Cleans the cache and clears also the stored state. The call is idempotent.
     */
    void clearTracker() {
        // When nothing is held in memory this also skips stateRepository.clear(), so state saved
        // earlier stays in the store until loadTracker() has picked it up.
        if (tracker == null) {
            return;
        }

        // Detaching first stops the dropped tracker from triggering further saves.
        tracker.deleteObservers();
        tracker = null;
        stateRepository.clear();
    }

}
