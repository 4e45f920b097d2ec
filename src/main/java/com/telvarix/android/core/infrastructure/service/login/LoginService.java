package com.telvarix.android.core.infrastructure.service.login;

import com.telvarix.android.core.BuildConfig;
import com.telvarix.android.core.domain.model.login.LoginOperationState;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.utils.StringUtils;

import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A singleton class that starts, resumes and tracks login operations.
 */
@Singleton
public class LoginService implements Observer {
    private final LoginOperationManager operationManager;
    private final ApplicationPreferences preferences;
    /**
     * Operations currently tracked. An entry is removed when its controller awaits terms
     * agreement.
     */
    private final Set<LoginOperationController> operations = new HashSet<>();

    @Inject
    LoginService(LoginOperationManager operationManager, ApplicationPreferences preferences) {
        this.operationManager = operationManager;
        this.preferences = preferences;
    }

    /**
     * Provides the default user email to use for login, if any.
     */
    public String getLoginEmail() {
        String email = preferences.getLoginEmail();
        // The test email is used only in testing builds, and only when no email has been saved.
        if (email == null && BuildConfig.BUILD_FOR_TESTING) {
            email = BuildConfig.TEST_EMAIL;
        }
        return email;
    }

    /**
     * Provides the default user password to use for login, if any.
     */
    public String getLoginPassword() {
        if (BuildConfig.BUILD_FOR_TESTING) {
            return BuildConfig.TEST_PASSWORD;
        }
        return null;
    }

    /**
     * Refuses the Terms of Service for the tracked operation with the given email, if any.
     *
     * @see #stopOperation
     */
    public void cancelOperation(String email) {
        LoginOperationController operation = findOperation(email);
        if (operation == null) return;

        operation.refuseTermsOfService();
    }

    public void stopOperation(String email) {
        LoginOperationController operation = findOperation(email);
        if (operation == null) return;

        operation.agreeToTermsOfService();
    }

    @Override
    public void update(Observable observable, Object arg) {
        LoginOperationController operation = (LoginOperationController) observable;
        // Ignores any controller this service does not track.
        if (!operations.contains(operation)) return;

        LoginOperationState.Status status = operation.getStatus();
        // The email is remembered only once authentication is created with a non-empty username.
        if (LoginOperationState.Status.AUTHENTICATION_CREATED == status &&
                !StringUtils.isNullOrEmpty(operation.getUsername())) {
            preferences.saveLoginEmail(operation.getUsername());
        }

        // Once the operation has finished, it is dropped and unobserved, so findOperation no
        // longer returns it.
        if (operation.isFinished()) {
            operation.deleteObserver(this);
            operations.remove(operation);
        }
    }

    /**
     * Starts a new login operation with the given email via an authorization token.
     * @param email user email
     * @param authToken secret authorization token
     * @param listener operation result listener
     */
    public void startLogin(String email, String authToken,
                           LoginOperationController.LoginOperationListener listener) {
        LoginOperationController operation = operationManager.startOperation(email, listener);
        // The observer is added before the login starts, so no update fired by the start is
        // missed.
        operation.addObserver(this);
        operations.add(operation);

        operation.startLogin(authToken);
    }

    public boolean canResumeOperation(String email) {
        // True only when no tracked operation uses this email and a stored state still requires
        // terms agreement.
        return findOperation(email) == null && operationManager.canResume(email);
    }

    private LoginOperationController findOperation(String email) {
        // If several tracked operations share an email, which one is returned is unspecified,
        // since HashSet has no order.
        for (LoginOperationController op : operations) {
            if (op.getEmail().equals(email)) {
                return op;
            }
        }
        return null;
    }

    /**
     * Starts a new login operation without an email, using the given identifier and authorization token.
     * @param identifier login identifier
     * @param authToken secret authorization token
     * @param listener operation result listener.
     */
    public void startLoginWithToken(String identifier, String authToken,
                                    LoginOperationController.LoginOperationListener listener) {
        // Uses an empty email, so findOperation("") matches operations started this way.
        LoginOperationController operation = operationManager.startOperation("", listener);
        operation.addObserver(this);
        operations.add(operation);

        operation.startLoginWithToken(authToken, identifier);
    }

    public void resumeLogin(String email, LoginOperationController.LoginOperationListener listener) {
        // An email that is already tracked is not resumed a second time.
        if (findOperation(email) != null) return;

        LoginOperationController operation = operationManager.resumeOperation(email, listener);
        // Null means nothing was stored, or the stored state was discarded as not resumable.
        if (operation == null) return;

        operation.addObserver(this);
        operations.add(operation);
        operation.resume();
    }
}
