/*
 * Dagger factory that builds a NewsReadStateManager from a NewsReadPreferences instance fetched
 * from the injected provider each time get runs.
 */
package com.telvarix.android.core.infrastructure.persistence.news;

import com.telvarix.android.core.infrastructure.preferences.NewsReadPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsReadStateManager_Factory implements Factory<NewsReadStateManager> {
  /**
   * Resolved on every get call, not once at construction.
   */
  private final Provider<NewsReadPreferences> userPreferencesProvider;

  public NewsReadStateManager_Factory(
      Provider<NewsReadPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public NewsReadStateManager get() {
    return newInstance(userPreferencesProvider.get());
  }

  public static NewsReadStateManager_Factory create(
      Provider<NewsReadPreferences> userPreferencesProvider) {
    return new NewsReadStateManager_Factory(userPreferencesProvider);
  }

  /**
   * Builds the manager directly from a resolved preferences object; get delegates here.
   */
  public static NewsReadStateManager newInstance(NewsReadPreferences userPreferences) {
    return new NewsReadStateManager(userPreferences);
  }
}
