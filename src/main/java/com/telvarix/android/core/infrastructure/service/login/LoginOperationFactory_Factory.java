/*
 * Supplies LoginOperationFactory instances to the dependency graph. It holds seven providers, one
 * for each constructor parameter and in the same order, and resolves every one of them each time
 * get() is called. newInstance is the static route to the package-private constructor. create is a
 * static shorthand for the constructor. The factory itself caches nothing, so each get() builds a
 * new LoginOperationFactory with whatever the providers return at that moment.
 */
package com.telvarix.android.core.infrastructure.service.login;

import android.content.Context;

import com.telvarix.android.core.domain.model.login.TermsOfServiceAgreementRepository;
import com.telvarix.android.core.domain.usecase.api.LoginUseCase;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginOperationFactory_Factory implements Factory<LoginOperationFactory> {
  private final Provider<LoginUseCase> loginUseCaseProvider;

  /**
   * This is a Provider of a SchedulerProvider, so calling get() on it yields the scheduler source
   * that is handed to each controller.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<TermsOfServiceAgreementRepository>
      termsOfServiceAgreementRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  public LoginOperationFactory_Factory(
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<TermsOfServiceAgreementRepository> termsOfServiceAgreementRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.schedulerProvider = schedulerProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.termsOfServiceAgreementRepositoryProvider = termsOfServiceAgreementRepositoryProvider;
    this.contextProvider = contextProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  @Override
  public LoginOperationFactory get() {
    // Positional arguments: swapping any two providers of the same type here would compile but
    // wire the wrong dependency.
    return newInstance(
        loginUseCaseProvider.get(),
        schedulerProvider.get(),
        applicationPreferencesProvider.get(),
        termsOfServiceAgreementRepositoryProvider.get(),
        contextProvider.get(),
        userSessionManagerProvider.get(),
        applicationEventServiceProvider.get());
  }

  /**
   * Stores the seven providers without resolving them, so construction cost is paid on each get().
   */
  public static LoginOperationFactory_Factory create(
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<TermsOfServiceAgreementRepository> termsOfServiceAgreementRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    return new LoginOperationFactory_Factory(
        loginUseCaseProvider,
        schedulerProvider,
        applicationPreferencesProvider,
        termsOfServiceAgreementRepositoryProvider,
        contextProvider,
        userSessionManagerProvider,
        applicationEventServiceProvider);
  }

  /** Proxies {@link LoginOperationFactory#LoginOperationFactory}. */
  public static LoginOperationFactory newInstance(
      LoginUseCase loginUseCase,
      SchedulerProvider schedulerProvider,
      ApplicationPreferences preferences,
      TermsOfServiceAgreementRepository termsRepository,
      Context appContext,
      UserSessionManager sessionManager,
      ApplicationEventService eventService) {
    // The Context passed here is replaced inside LoginOperationFactory by its application context,
    // so any Context works as input.
    return new LoginOperationFactory(
        loginUseCase,
        schedulerProvider,
        preferences,
        termsRepository,
        appContext,
        sessionManager,
        eventService);
  }
}
