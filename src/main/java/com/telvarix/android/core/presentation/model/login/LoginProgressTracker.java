/*
 * Bridges login-operation callbacks to a single UI listener while keeping a LoginProgressState
 * current. Each status callback first writes into the state and then notifies java.util.Observable
 * observers through updateStatus. It then forwards to the listener if one is attached. onFinished
 * only sets the cancelled flag and skips the observers. Because the status lives in the state,
 * resume can replay the latest outcome to a listener that attaches later. Setting a listener
 * replaces any previous one.
 */
package com.telvarix.android.core.presentation.model.login;

import com.telvarix.android.core.domain.model.error.Error;
import com.telvarix.android.core.infrastructure.service.login.LoginOperationController;

import java.util.Observable;

public class LoginProgressTracker extends Observable implements LoginOperationController.LoginOperationListener {

    /**
     * Set only by onLoginStarted and never reset, so isInProgress stays true for this tracker's
     * life once the login has begun.
     */
    private boolean started = false;
    private final LoginProgressState state;
    private LoginProgressListener listener;

    LoginProgressTracker(LoginProgressState state) {
        this.state = state;
    }

    public boolean isInProgress() {
        // A fresh tracker around a state loaded with cancelled set to true also reports true here,
        // even though started is false.
        return started || state.isTerminal();
    }

    public String getLoginName() {
        return state.getLoginName();
    }

    public String getAccessTokenValue() {
        return state.getAccessTokenValue();
    }

    @Override
    public void onLoginSucceeded(LoginOperationController controller) {
        updateStatus(Status.SUCCEEDED);

        if (listener != null) {
            listener.onSucceeded(this);
        }
    }

    // Attaches the listener and replays the current state to it.
    public void resume(LoginProgressListener listener) {
        this.listener = listener;

        // Unlike the callbacks, this path does not null-check the listener, so passing null throws
        // unless the status is PENDING and the state is not cancelled.
        switch (state.getStatus()) {
            case FAILED:
                // The error is not persisted with the state, so it is present only if it was set
                // on this same object; otherwise onFailed receives null.
                this.listener.onFailed(this, state.getError());
                break;
            case PROCESSING:
                this.listener.onProcessing(this);
                break;
            case REQUIRES_TERMS_OF_SERVICE_AGREEMENT:
                this.listener.onTermsRequired(this, state.getTermsUrlValue());
                break;
            case TERMS_OF_SERVICE_REFUSED:
                this.listener.onTermsRefused(this);
                break;
            case SUCCEEDED:
                this.listener.onSucceeded(this);
                break;
            // PENDING lands here because nothing has happened yet.
            default:
                break;
        }

        // Cancellation is replayed in addition to the status callback, so a cancelled FAILED state
        // yields onFailed and then onCanceled.
        if (state.isTerminal()) {
            this.listener.onCanceled(this);
        }
    }

    @Override
    public void onTermsOfServiceRefused(LoginOperationController controller) {
        updateStatus(Status.TERMS_OF_SERVICE_REFUSED);

        if (listener != null) {
            listener.onTermsRefused(this);
        }
    }

    @Override
    public void onLoginStarted(LoginOperationController controller) {
        this.started = true;

        // The controller's email is stored as the access token value and its username as the login
        // name. Both are set before updateStatus, so observers and the listener already see them.
        state.updateAccessToken(controller.getEmail());
        state.updateUserName(controller.getUsername());
        updateStatus(Status.PROCESSING);

        if (listener != null) {
            listener.onProcessing(this);
        }
    }

    @Override
    public void onLoginFailed(LoginOperationController controller, Error error) {
        // The error is set before the status flips to FAILED, so observers reading the state see
        // both together.
        state.setError(error);
        updateStatus(Status.FAILED);

        if (listener != null) {
            listener.onFailed(this, error);
        }
    }

    @Override
    public void onFinished(LoginOperationController controller) {
        // Only marks the state cancelled: the status keeps its last value and Observable observers
        // are not notified.
        state.markCancelled();

        if (listener != null) {
            listener.onCanceled(this);
        }
    }

    @Override
    public void onTermsOfServiceRequired(LoginOperationController controller, String url) {
        // The URL is stored so that resume can replay it to a listener that attaches later.
        state.updateTermsUrl(url);
        updateStatus(Status.REQUIRES_TERMS_OF_SERVICE_AGREEMENT);

        if (listener != null) {
            listener.onTermsRequired(this, url);
        }
    }

    private void updateStatus(Status status) {
        // Observable delivers nothing unless setChanged precedes notifyObservers. Observers get no
        // argument and must read the state themselves.
        state.setStatus(status);

        setChanged();
        notifyObservers();
    }

    public void setListener(LoginProgressListener listener) {
        this.listener = listener;
    }

    public void clearListener(LoginProgressListener listener) {
        // Detaches only if the given listener is the attached one. An earlier listener clearing
        // itself after another took over leaves the newer one in place.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public interface LoginProgressListener {

        void onProcessing(LoginProgressTracker tracker);
        void onSucceeded(LoginProgressTracker tracker);
        void onTermsRequired(LoginProgressTracker tracker, String url);
        void onTermsRefused(LoginProgressTracker tracker);
        void onCanceled(LoginProgressTracker tracker);
        void onFailed(LoginProgressTracker tracker, Error error);
    }

    public LoginProgressState getState() {
        return state;
    }

    /**
     * Stored by name in the state, so renaming a constant breaks valueOf for states already saved
     * under the old name.
     */
    enum Status {
        FAILED,
        PENDING,
        PROCESSING,
        REQUIRES_TERMS_OF_SERVICE_AGREEMENT,
        SUCCEEDED,
        TERMS_OF_SERVICE_REFUSED
    }
}
