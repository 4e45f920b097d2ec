/*
 * Sets the three injected fields of LoginActivity, namely its user view model factory, web content
 * manager and application preferences, from Providers. injectMembers fetches one value per
 * Provider and hands each to a static setter that assigns the package-visible field directly.
 * LoginActivity's onCreate relies on these fields being set before it creates its view model or
 * reads the preferences in its password toggle listener.
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.WebContentManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginUserViewModel.Factory> loginUserViewModelFactoryProvider;

  private final Provider<WebContentManager> webContentManagerProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public LoginActivity_MembersInjector(
      Provider<LoginUserViewModel.Factory> loginUserViewModelFactoryProvider,
      Provider<WebContentManager> webContentManagerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.loginUserViewModelFactoryProvider = loginUserViewModelFactoryProvider;
    this.webContentManagerProvider = webContentManagerProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<LoginUserViewModel.Factory> loginUserViewModelFactoryProvider,
      Provider<WebContentManager> webContentManagerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new LoginActivity_MembersInjector(loginUserViewModelFactoryProvider, webContentManagerProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The three assignments are independent of each other, but all must be done before
    // LoginActivity's onCreate reaches observeViewModel, which uses the view model factory.
    injectMLoginUserViewModelFactory(instance, loginUserViewModelFactoryProvider.get());
    injectMWebContentManager(instance, webContentManagerProvider.get());
    injectMApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  /**
   * The static setters let other injection code assign a single field without building this
   * injector; each call overwrites whatever the field held before.
   */
  public static void injectMLoginUserViewModelFactory(LoginActivity instance,
      LoginUserViewModel.Factory mLoginUserViewModelFactory) {
    instance.mLoginUserViewModelFactory = mLoginUserViewModelFactory;
  }

  public static void injectMWebContentManager(LoginActivity instance,
      WebContentManager mWebContentManager) {
    instance.mWebContentManager = mWebContentManager;
  }

  public static void injectMApplicationPreferences(LoginActivity instance,
      ApplicationPreferences mApplicationPreferences) {
    instance.mApplicationPreferences = mApplicationPreferences;
  }
}
