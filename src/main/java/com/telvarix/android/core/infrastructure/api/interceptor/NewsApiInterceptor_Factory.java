/*
 * Creates NewsApiInterceptor objects for Dagger from three providers: two strings, an API key and
 * locale information, plus a UserAgentBuilder. get reads each provider once per call and forwards
 * the values through newInstance to the interceptor's constructor.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsApiInterceptor_Factory implements Factory<NewsApiInterceptor> {
  private final Provider<String> newsApiKeyProvider;

  private final Provider<String> localeInformationProvider;

  private final Provider<UserAgentBuilder> userAgentBuilderProvider;

  public NewsApiInterceptor_Factory(
      Provider<String> newsApiKeyProvider,
      Provider<String> localeInformationProvider,
      Provider<UserAgentBuilder> userAgentBuilderProvider) {
    this.newsApiKeyProvider = newsApiKeyProvider;
    this.localeInformationProvider = localeInformationProvider;
    this.userAgentBuilderProvider = userAgentBuilderProvider;
  }

  @Override
  public NewsApiInterceptor get() {
    // Both strings have type String, so the compiler cannot catch a swapped key and locale. The
    // argument order here must match newInstance and the NewsApiInterceptor constructor.
    return newInstance(
        newsApiKeyProvider.get(),
        localeInformationProvider.get(),
        userAgentBuilderProvider.get());
  }

  public static NewsApiInterceptor_Factory create(
      Provider<String> newsApiKeyProvider,
      Provider<String> localeInformationProvider,
      Provider<UserAgentBuilder> userAgentBuilderProvider) {
    return new NewsApiInterceptor_Factory(
        newsApiKeyProvider, localeInformationProvider, userAgentBuilderProvider);
  }

  public static NewsApiInterceptor newInstance(
      String newsApiKey, String localeInformation, UserAgentBuilder userAgentBuilder) {
    return new NewsApiInterceptor(newsApiKey, localeInformation, userAgentBuilder);
  }
}
