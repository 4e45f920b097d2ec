/*
 * Creates LoginOperationController objects that share one set of injected collaborators. The
 * constructor captures the use case, schedulers, preferences, terms repository, context, session
 * manager and event service once. Each createOperation call then pairs those with the state and
 * listener of a single operation. The method is package-private, so only classes in this package,
 * such as LoginOperationManager, create controllers through it.
 */
package com.telvarix.android.core.infrastructure.service.login;

import android.content.Context;

import com.telvarix.android.core.application.ForApplication;
import com.telvarix.android.core.domain.model.login.LoginOperationState;
import com.telvarix.android.core.domain.model.login.TermsOfServiceAgreementRepository;
import com.telvarix.android.core.domain.usecase.api.LoginUseCase;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import javax.inject.Inject;

public class LoginOperationFactory {
    private final LoginUseCase loginUseCase;
    private final SchedulerProvider schedulerProvider;
    private final ApplicationPreferences preferences;
    private final TermsOfServiceAgreementRepository termsRepository;
    private final Context appContext;
    private final UserSessionManager sessionManager;
    private final ApplicationEventService eventService;

    @Inject
    LoginOperationFactory(LoginUseCase loginUseCase,
                          SchedulerProvider schedulerProvider,
                          ApplicationPreferences preferences,
                          TermsOfServiceAgreementRepository termsRepository,
                          @ForApplication Context appContext,
                          UserSessionManager sessionManager,
                          ApplicationEventService eventService) {
        // Getting the application context means controllers don't hold on to a shorter-lived
        // Context, even if one is injected.
        this.appContext = appContext.getApplicationContext();
        this.eventService = eventService;
        this.preferences = preferences;
        this.termsRepository = termsRepository;
        this.sessionManager = sessionManager;
        this.loginUseCase = loginUseCase;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Each call returns a new controller, and nothing is tracked here, so observing and persisting
     * it is up to the caller.
     */
    LoginOperationController createOperation(LoginOperationState state,
                                             LoginOperationController.LoginOperationListener listener) {
        return new LoginOperationController(state, loginUseCase, schedulerProvider,
                preferences, termsRepository, appContext, sessionManager, eventService, listener);
    }
}
