/*
 * Builds LoginDeviceViewModel.Factory objects for Dagger from three providers held since
 * construction. Each get() call asks each provider for one value and passes the values to
 * newInstance, which calls the Factory constructor. The static create wraps the providers, and
 * newInstance can also be called directly with ready values. Nothing is cached here, so whether
 * repeated get() calls share a tracker cache or login service depends only on what the providers
 * return.
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.infrastructure.service.login.LoginService;
import com.telvarix.android.core.security.provider.SecurityProviderInstaller;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginDeviceViewModel_Factory_Factory implements Factory<LoginDeviceViewModel.Factory> {
  private final Provider<LoginService> loginServiceProvider;

  private final Provider<LoginProgressTrackerCache> loginProgressTrackerCacheProvider;

  private final Provider<SecurityProviderInstaller> googlePlayCheckServiceProvider;

  public LoginDeviceViewModel_Factory_Factory(Provider<LoginService> loginServiceProvider,
      Provider<LoginProgressTrackerCache> loginProgressTrackerCacheProvider,
      Provider<SecurityProviderInstaller> googlePlayCheckServiceProvider) {
    this.loginServiceProvider = loginServiceProvider;
    this.loginProgressTrackerCacheProvider = loginProgressTrackerCacheProvider;
    this.googlePlayCheckServiceProvider = googlePlayCheckServiceProvider;
  }

  @Override
  public LoginDeviceViewModel.Factory get() {
    return newInstance(loginServiceProvider.get(), loginProgressTrackerCacheProvider.get(), googlePlayCheckServiceProvider.get());
  }

  public static LoginDeviceViewModel_Factory_Factory create(
      Provider<LoginService> loginServiceProvider,
      Provider<LoginProgressTrackerCache> loginProgressTrackerCacheProvider,
      Provider<SecurityProviderInstaller> googlePlayCheckServiceProvider) {
    return new LoginDeviceViewModel_Factory_Factory(loginServiceProvider, loginProgressTrackerCacheProvider, googlePlayCheckServiceProvider);
  }

  public static LoginDeviceViewModel.Factory newInstance(LoginService loginService,
      Object loginProgressTrackerCache,
      SecurityProviderInstaller googlePlayCheckService) {
    // The cache arrives typed as Object and is cast here, so passing anything other than a
    // LoginProgressTrackerCache fails with ClassCastException at this point.
    return new LoginDeviceViewModel.Factory(loginService, (LoginProgressTrackerCache) loginProgressTrackerCache, googlePlayCheckService);
  }
}
