/*
 * Drives a single login attempt to one final outcome, keeping its progress in a
 * LoginOperationState and reporting each step to one LoginOperationListener and to any
 * java.util.Observable observers. startLogin or startLoginWithToken sets PROCESSING and runs the
 * login use case on the io scheduler, with the Result handled on the ui scheduler by
 * LoginResultObserver. A successful result either completes the login by opening a user session or
 * waits in REQUIRES_TERMS_OF_SERVICE_AGREEMENT until agreeToTermsOfService, refuseTermsOfService
 * or resume is called. A failed result ends in FAILED. Success, failure and refusal each finish
 * through release, which drops the listener and observers, so listener-calling methods must run
 * before that point.
 */
package com.telvarix.android.core.infrastructure.service.login;

import android.content.Context;

import com.telvarix.android.core.domain.model.Result;
import com.telvarix.android.core.domain.model.error.Error;
import com.telvarix.android.core.domain.model.login.Authentication;
import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.domain.model.login.LoginOperationState;
import com.telvarix.android.core.domain.model.login.TermsOfServiceAgreementRepository;
import com.telvarix.android.core.domain.usecase.api.LoginUseCase;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.LoginEvent;
import com.telvarix.android.core.event.TermsOfServiceEvent;
import com.telvarix.android.core.infrastructure.persistence.PersistenceException;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.session.LocalUser;
import com.telvarix.android.core.utils.StringUtils;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * This class controls the login process and defines the valid state transitions.
 */
public class LoginOperationController extends Observable {

    /**
     * Each callback receives the controller that raised it. onFinished always follows the success,
     * failure or refusal callback, and it is the last call this listener receives.
     */
    public interface LoginOperationListener {
        void onTermsOfServiceRequired(LoginOperationController controller, String url);

        void onTermsOfServiceRefused(LoginOperationController controller);

        void onLoginStarted(LoginOperationController controller);

        void onLoginSucceeded(LoginOperationController controller);

        void onLoginFailed(LoginOperationController controller, Error error);

        void onFinished(LoginOperationController controller);
    }

    /**
     * Every getter reads from this object, so status, token and authentication live only here and
     * not in fields of the controller.
     */
    private final LoginOperationState operationState;
    private final SchedulerProvider schedulerProvider;

    private final TermsOfServiceAgreementRepository termsRepository;

    private final UserSessionManager sessionManager;
    private final LoginUseCase loginUseCase;
    private final ApplicationPreferences preferences;
    private final ApplicationEventService eventService;

    private final Context context;

    // Cleared once the operation has finished
    private LoginOperationListener listener;

    LoginOperationController(LoginOperationState operationState, LoginUseCase loginUseCase,
                             SchedulerProvider schedulerProvider, ApplicationPreferences preferences,
                             TermsOfServiceAgreementRepository termsRepository, Context context,
                             UserSessionManager sessionManager, ApplicationEventService eventService,
                             LoginOperationListener listener) {
        this.listener = listener;

        // Only the application context is kept, so an Activity passed in is not held for the
        // lifetime of the operation.
        this.context = context.getApplicationContext();

        this.eventService = eventService;

        this.operationState = operationState;

        this.preferences = preferences;
        this.termsRepository = termsRepository;

        this.sessionManager = sessionManager;

        this.loginUseCase = loginUseCase;
        this.schedulerProvider = schedulerProvider;
    }

    public String getEmail() {
        return operationState.getIdentifier();
    }

    /**
     * Returns the same value that startLogin passes as the first argument of loginWithPin.
     */
    public String getUsername() {
        return operationState.getAction();
    }

    LoginOperationState.Status getStatus() {
        return operationState.getStatus();
    }

    boolean isFinished() {
        return operationState.isFinished();
    }

    /**
     * @throws IllegalStateException  if there is no associated TOS token
     */
    void agreeToTermsOfService() {
        // The token is set only when handleAuthentication pauses for terms, so calling this at any
        // other time fails fast.
        if (operationState.getToken() == null) {
            throw new IllegalStateException("Cannot agree to non-existent terms of service.");
        }

        // Saved as token -> true. isTermsOfServiceAccepted counts the map as accepted only when it
        // is non-empty, has no false entry and maps the current token to true. A failed save does
        // not stop the login from completing.
        Map<String, Boolean> acceptedTerms = new HashMap<>();
        acceptedTerms.put(operationState.getToken(), true);
        try {
            termsRepository.save(acceptedTerms);
        } catch (PersistenceException e) {
            // Do nothing
        }

        Authentication authentication = operationState.getAuthentication();
        // The event is posted only when an authentication is stored. The acceptance has already
        // been saved whether or not that save succeeded.
        if (authentication != null) {
            eventService.postTermsOfServiceEvent(
                    authentication.getShopIdentifier(),
                    authentication.getUserIdentifier(),
                    TermsOfServiceEvent.Type.ACCEPT);
        }
        // Opens the session with the authentication stored by handleAuthentication, sets SUCCEEDED
        // and ends the operation.
        completeLogin(operationState.getAuthentication());
    }

    /**
     * @throws IllegalStateException  if there is no associated TOS token
     */
    void refuseTermsOfService() {
        if (operationState.getToken() == null) {
            throw new IllegalStateException("Cannot refuse non-existent terms of service.");
        }

        Authentication authentication = operationState.getAuthentication();
        if (authentication != null) {
            eventService.postTermsOfServiceEvent(
                    authentication.getShopIdentifier(),
                    authentication.getUserIdentifier(),
                    TermsOfServiceEvent.Type.REJECT);
        }

        // Status and observers are updated before the listener hears of the refusal, and release
        // follows so that onFinished comes last.
        setStatus(LoginOperationState.Status.TERMS_OF_SERVICE_REFUSED);
        listener.onTermsOfServiceRefused(this);

        release();
    }

    /**
     * @throws IllegalStateException  if the state of the login operation does not allow any further
     *                                steps and therefore resuming is not possible
     */
    void resume() {
        // Valid only while terms agreement is pending. It replays onLoginStarted and then
        // onTermsOfServiceRequired with the stored token, so a new listener sees the same sequence
        // as the first one.
        if (!operationState.requiresTermsAgreement()) {
            throw new IllegalStateException("Cannot resume login operation.");
        }

        listener.onLoginStarted(this);
        listener.onTermsOfServiceRequired(this, operationState.getToken());
    }

    /**
     * Order matters here: the session is opened and persisted by UserSessionManager before
     * SUCCEEDED is published. As a result, observers reacting to success find an authenticated
     * session already active.
     */
    private void completeLogin(Authentication authentication) {
        eventService.postLoginEvent(
                authentication.getShopIdentifier(),
                authentication.getUserIdentifier(),
                LoginEvent.Type.LOGIN_COMPLETE);

        sessionManager.openUserSession(
                authentication.getUserIdentifier(),
                authentication.getUserEmail(),
                authentication.getShopIdentifier(),
                authentication.getAuthenticationToken());

        setStatus(LoginOperationState.Status.SUCCEEDED);
        preferences.saveUserFirstLogin(true);

        listener.onLoginSucceeded(this);
        release();
    }

    /**
     * Stores the authentication and sets AUTHENTICATION_CREATED before a single notification, so
     * observers never see the new status without its authentication.
     */
    private void storeAuthentication(Authentication authentication) {
        operationState.setAuthentication(authentication);
        operationState.setStatus(LoginOperationState.Status.AUTHENTICATION_CREATED);

        setChanged();
        notifyObservers();
    }

    /**
     * For example, with token a, the map {a:true} gives true, {a:true, b:false} gives false, and
     * {b:true} gives false.
     */
    private boolean isTermsOfServiceAccepted() {
        Map<String, Boolean> acceptedTerms = termsRepository.load();
        // An empty map counts as not accepted, and a single false entry rejects all. The current
        // token must itself be recorded as accepted.
        return !acceptedTerms.isEmpty() && !acceptedTerms.containsValue(false)
                && Boolean.TRUE.equals(acceptedTerms.get(operationState.getToken()));
    }

    /**
     * @throws IllegalStateException  if the login operation is not pending
     */
    void startLogin(String password) {
        // Only a pending operation can start, so each controller performs at most one login
        // request.
        if (operationState.isNotPending()) {
            throw new IllegalStateException("Login operation has already been started.");
        }

        setStatus(LoginOperationState.Status.PROCESSING);

        listener.onLoginStarted(this);
        // subscribeOn moves the request onto the io scheduler. observeOn delivers the result, and
        // therefore every state change and listener callback that follows it, on the ui scheduler.
        loginUseCase
                .loginWithPin(operationState.getAction(), password)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new LoginResultObserver());
    }

    /**
     * @throws IllegalStateException  if the login operation is not pending
     */
    void startLoginWithToken(String idToken, String email) {
        if (operationState.isNotPending()) {
            throw new IllegalStateException("Login operation has already been started.");
        }

        setStatus(LoginOperationState.Status.PROCESSING);

        listener.onLoginStarted(this);
        // Same flow as startLogin, but it authenticates with an id token and email instead of the
        // identifier and password.
        loginUseCase
                .loginWithPassword(idToken, email)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new LoginResultObserver());
    }

    /**
     * Publishes FAILED to observers before the listener is told, then releases the listener.
     */
    private void failLogin(Error error) {
        setStatus(LoginOperationState.Status.FAILED);
        listener.onLoginFailed(this, error);
        release();
    }

    /**
     * The authentication is stored and the local user identifier written before deciding on terms.
     * If that write fails, the IllegalStateException is thrown before any listener callback for
     * this result.
     */
    private void handleAuthentication(Authentication data) {
        storeAuthentication(data);

        storeLocalUserIdentifier(context, data.getUserIdentifier());

        String token = data.getToken();
        // Login completes without asking when there is no terms token, when this token was
        // accepted earlier, or when the token type is DEVICE. For example, token t with a saved
        // map {t:true} completes at once, while an empty map pauses for agreement.
        if (StringUtils.isNullOrEmpty(token)
                || isTermsOfServiceAccepted()
                || data.getAuthenticationToken().getType() == AuthenticationToken.AuthenticationType.DEVICE) {
            completeLogin(data);
        } else {
            // The operation now waits for agreeToTermsOfService, refuseTermsOfService or resume.
            // The token handed to the listener is the one those methods check.
            setStatus(LoginOperationState.Status.REQUIRES_TERMS_OF_SERVICE_AGREEMENT);
            listener.onTermsOfServiceRequired(this, token);
        }
    }

    private void handleError(Error error) {
        failLogin(error);
    }

    private void setStatus(LoginOperationState.Status status) {
        operationState.setStatus(status);
        // Observable.notifyObservers does nothing unless setChanged was called first, so this pair
        // must stay together.
        setChanged();
        notifyObservers();
    }

    private void release() {
        // onFinished is delivered before the listener is nulled. Observers are removed as well, so
        // no notifications follow the end of the operation.
        listener.onFinished(this);
        listener = null;
        deleteObservers();
    }

    private void storeLocalUserIdentifier(Context context, String localUserIdentifier) {
        // LocalUser reports failure with a boolean, which is turned into an exception here.
        if (!LocalUser.setLocalUserIdentifier(context, localUserIdentifier)) {
            throw new IllegalStateException("Failed to write local user identifier.");
        }
    }

    @SuppressWarnings("unused")
    LoginOperationState getOperationState() {
        return this.operationState;
    }

    /**
     * Routes a Result.Success to handleAuthentication and treats every other Result as a
     * Result.Failure.
     */
    private class LoginResultObserver implements SingleObserver<Result<Authentication>> {

        @Override
        public void onSubscribe(Disposable d) { }

        @Override
        public void onSuccess(Result<Authentication> authenticationResult) {
            if (authenticationResult instanceof Result.Success) {
                // The raw Success type means its data has to be cast to Authentication.
                Authentication data = (Authentication) ((Result.Success) authenticationResult).getData();
                LoginOperationController.this.handleAuthentication(data);
            } else {
                Error error = ((Result.Failure) authenticationResult).getError();
                LoginOperationController.this.handleError(error);
            }
        }

        @Override
        public void onError(Throwable e) { }
    }
}
