/*
 * Supplies UserAgentBuilder to Dagger from eight providers: the application Context, six Strings
 * and one Boolean. get resolves each provider on every call and passes the values to newInstance.
 * newInstance can call the package-private UserAgentBuilder constructor because it lives in the
 * same package.
 */
package com.telvarix.android.core.infrastructure.service.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAgentBuilder_Factory implements Factory<UserAgentBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<String> clientNameProvider;

  private final Provider<String> clientVersionProvider;

  /**
   * The value is boxed here but unboxed into a boolean when passed to newInstance, so a provider
   * returning null throws NullPointerException inside get.
   */
  private final Provider<Boolean> isClientLibraryProvider;

  private final Provider<String> androidVersionProvider;

  private final Provider<String> deviceManufacturerProvider;

  private final Provider<String> deviceModelProvider;

  private final Provider<String> localeInformationProvider;

  public UserAgentBuilder_Factory(Provider<Context> contextProvider,
      Provider<String> clientNameProvider, Provider<String> clientVersionProvider,
      Provider<Boolean> isClientLibraryProvider, Provider<String> androidVersionProvider,
      Provider<String> deviceManufacturerProvider, Provider<String> deviceModelProvider,
      Provider<String> localeInformationProvider) {
    this.contextProvider = contextProvider;
    this.clientNameProvider = clientNameProvider;
    this.clientVersionProvider = clientVersionProvider;
    this.isClientLibraryProvider = isClientLibraryProvider;
    this.androidVersionProvider = androidVersionProvider;
    this.deviceManufacturerProvider = deviceManufacturerProvider;
    this.deviceModelProvider = deviceModelProvider;
    this.localeInformationProvider = localeInformationProvider;
  }

  @Override
  public UserAgentBuilder get() {
    // The order is context, clientName, clientVersion, isClientLibrary, androidVersion,
    // deviceManufacturer, deviceModel, localeInformation. This matches the UserAgentBuilder
    // constructor parameters, not the order of its fields.
    return newInstance(contextProvider.get(), clientNameProvider.get(), clientVersionProvider.get(), isClientLibraryProvider.get(), androidVersionProvider.get(), deviceManufacturerProvider.get(), deviceModelProvider.get(), localeInformationProvider.get());
  }

  public static UserAgentBuilder_Factory create(Provider<Context> contextProvider,
      Provider<String> clientNameProvider, Provider<String> clientVersionProvider,
      Provider<Boolean> isClientLibraryProvider, Provider<String> androidVersionProvider,
      Provider<String> deviceManufacturerProvider, Provider<String> deviceModelProvider,
      Provider<String> localeInformationProvider) {
    return new UserAgentBuilder_Factory(contextProvider, clientNameProvider, clientVersionProvider, isClientLibraryProvider, androidVersionProvider, deviceManufacturerProvider, deviceModelProvider, localeInformationProvider);
  }

  public static UserAgentBuilder newInstance(Context context, String clientName,
      String clientVersion, boolean isClientLibrary, String androidVersion,
      String deviceManufacturer, String deviceModel, String localeInformation) {
    return new UserAgentBuilder(context, clientName, clientVersion, isClientLibrary, androidVersion, deviceManufacturer, deviceModel, localeInformation);
  }
}
