/*
 * Supplies HeadersInterceptor objects to Dagger from a provider for a locale string and one for a
 * UserAgentBuilder. Each get call pulls one value from each provider and hands them to
 * newInstance, so every call constructs a new interceptor.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeadersInterceptor_Factory implements Factory<HeadersInterceptor> {
  private final Provider<String> localeInformationProvider;

  private final Provider<UserAgentBuilder> userAgentBuilderProvider;

  public HeadersInterceptor_Factory(
      Provider<String> localeInformationProvider,
      Provider<UserAgentBuilder> userAgentBuilderProvider) {
    this.localeInformationProvider = localeInformationProvider;
    this.userAgentBuilderProvider = userAgentBuilderProvider;
  }

  @Override
  public HeadersInterceptor get() {
    // The providers are queried on every call rather than once in the constructor, so each
    // interceptor gets whatever values the bound providers return at that moment.
    return newInstance(localeInformationProvider.get(), userAgentBuilderProvider.get());
  }

  public static HeadersInterceptor_Factory create(
      Provider<String> localeInformationProvider,
      Provider<UserAgentBuilder> userAgentBuilderProvider) {
    return new HeadersInterceptor_Factory(localeInformationProvider, userAgentBuilderProvider);
  }

  public static HeadersInterceptor newInstance(
      String localeInformation, UserAgentBuilder userAgentBuilder) {
    return new HeadersInterceptor(localeInformation, userAgentBuilder);
  }
}
