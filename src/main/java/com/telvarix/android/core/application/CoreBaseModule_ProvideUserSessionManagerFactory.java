/*
 * Assembles a UserSessionManager from three injected dependencies: a UserSessionFactory, a
 * UserSessionRepository and an ApplicationEventService. get() resolves each Provider and passes
 * the three values through the static method to CoreBaseModule.provideUserSessionManager, which is
 * then null-checked.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.domain.model.usersession.UserSessionFactory;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBaseModule_ProvideUserSessionManagerFactory implements Factory<UserSessionManager> {
  private final CoreBaseModule module;

  /**
   * Each of the three Providers is resolved only inside get(), never at construction, so building
   * this factory does not instantiate its dependencies.
   */
  private final Provider<UserSessionFactory> userSessionFactoryProvider;

  private final Provider<UserSessionRepository> userSessionRepositoryProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  public CoreBaseModule_ProvideUserSessionManagerFactory(CoreBaseModule module,
      Provider<UserSessionFactory> userSessionFactoryProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    this.module = module;
    this.userSessionFactoryProvider = userSessionFactoryProvider;
    this.userSessionRepositoryProvider = userSessionRepositoryProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  public static CoreBaseModule_ProvideUserSessionManagerFactory create(CoreBaseModule module,
      Provider<UserSessionFactory> userSessionFactoryProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    return new CoreBaseModule_ProvideUserSessionManagerFactory(module, userSessionFactoryProvider, userSessionRepositoryProvider, applicationEventServiceProvider);
  }

  public static UserSessionManager provideUserSessionManager(CoreBaseModule module,
      UserSessionFactory userSessionFactory, UserSessionRepository userSessionRepository,
      ApplicationEventService applicationEventService) {
    // Arguments are positional and must follow the module method's order: factory, repository,
    // event service. A null manager throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideUserSessionManager(userSessionFactory, userSessionRepository, applicationEventService));
  }

  @Override
  public UserSessionManager get() {
    // Arguments are evaluated left to right, so the UserSessionFactory is obtained first, then the
    // repository, then the event service.
    return provideUserSessionManager(module, userSessionFactoryProvider.get(), userSessionRepositoryProvider.get(), applicationEventServiceProvider.get());
  }
}
