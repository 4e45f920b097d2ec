/*
 * Builds LoginUserViewModel objects that need a SavedStateHandle known only at creation time,
 * alongside three dependencies drawn from providers. There is no no-argument get();
 * get(SavedStateHandle) resolves the login service, tracker cache and security provider installer,
 * then passes them with the handle to newInstance. LoginUserViewModel_Factory_Impl wraps an object
 * of this class to expose it through the LoginUserViewModel.Factory interface.
 */
package com.telvarix.android.core.presentation.login;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.infrastructure.service.login.LoginService;
import com.telvarix.android.core.security.provider.SecurityProviderInstaller;

import javax.inject.Provider;

public final class LoginUserViewModel_Factory {
  private final Provider<LoginService> loginServiceProvider;

  private final Provider<LoginProgressTrackerCache> loginProgressTrackerCacheProvider;

  private final Provider<SecurityProviderInstaller> googlePlayCheckServiceProvider;

  public LoginUserViewModel_Factory(Provider<LoginService> loginServiceProvider,
      Provider<LoginProgressTrackerCache> loginProgressTrackerCacheProvider,
      Provider<SecurityProviderInstaller> googlePlayCheckServiceProvider) {
    this.loginServiceProvider = loginServiceProvider;
    this.loginProgressTrackerCacheProvider = loginProgressTrackerCacheProvider;
    this.googlePlayCheckServiceProvider = googlePlayCheckServiceProvider;
  }

  /**
   * Providers are resolved on every call, so two view models built in turn each get whatever the
   * providers hand out at that moment, while the handle is passed on unchanged.
   */
  public LoginUserViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(loginServiceProvider.get(), loginProgressTrackerCacheProvider.get(), googlePlayCheckServiceProvider.get(), savedStateHandle);
  }

  public static LoginUserViewModel_Factory create(Provider<LoginService> loginServiceProvider,
      Provider<LoginProgressTrackerCache> loginProgressTrackerCacheProvider,
      Provider<SecurityProviderInstaller> googlePlayCheckServiceProvider) {
    return new LoginUserViewModel_Factory(loginServiceProvider, loginProgressTrackerCacheProvider, googlePlayCheckServiceProvider);
  }

  public static LoginUserViewModel newInstance(LoginService loginService,
      Object loginProgressTrackerCache,
      SecurityProviderInstaller googlePlayCheckService, SavedStateHandle savedStateHandle) {
    // The cache is typed as Object and cast here, so a wrong type fails with ClassCastException
    // when the view model is built.
    return new LoginUserViewModel(loginService, (LoginProgressTrackerCache) loginProgressTrackerCache, googlePlayCheckService, savedStateHandle);
  }
}
