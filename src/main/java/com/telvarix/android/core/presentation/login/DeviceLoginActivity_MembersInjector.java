/*
 * Fills the injected view model factory field of a DeviceLoginActivity from a Provider.
 * injectMembers fetches the value and passes it to the static setter, which assigns the
 * package-visible field directly, so that field cannot be private.
 */
package com.telvarix.android.core.presentation.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceLoginActivity_MembersInjector implements MembersInjector<DeviceLoginActivity> {
  private final Provider<LoginDeviceViewModel.Factory> loginDeviceViewModelFactoryProvider;

  public DeviceLoginActivity_MembersInjector(
      Provider<LoginDeviceViewModel.Factory> loginDeviceViewModelFactoryProvider) {
    this.loginDeviceViewModelFactoryProvider = loginDeviceViewModelFactoryProvider;
  }

  public static MembersInjector<DeviceLoginActivity> create(
      Provider<LoginDeviceViewModel.Factory> loginDeviceViewModelFactoryProvider) {
    return new DeviceLoginActivity_MembersInjector(loginDeviceViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DeviceLoginActivity instance) {
    // Must run before anything in the activity reads the factory, since until then the field holds
    // null.
    injectLoginDeviceViewModelFactory(instance, loginDeviceViewModelFactoryProvider.get());
  }

  public static void injectLoginDeviceViewModelFactory(DeviceLoginActivity instance,
      LoginDeviceViewModel.Factory loginDeviceViewModelFactory) {
    instance.loginDeviceViewModelFactory = loginDeviceViewModelFactory;
  }
}
