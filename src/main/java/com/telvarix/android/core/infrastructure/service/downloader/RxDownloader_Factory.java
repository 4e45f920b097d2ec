/*
 * Supplies RxDownloader objects for dependency injection: get asks the Context provider on each
 * call and passes the result to newInstance, so no instance is reused.
 */
package com.telvarix.android.core.infrastructure.service.downloader;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RxDownloader_Factory implements Factory<RxDownloader> {
  private final Provider<Context> contextProvider;

  public RxDownloader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RxDownloader get() {
    return newInstance(contextProvider.get());
  }

  public static RxDownloader_Factory create(Provider<Context> contextProvider) {
    return new RxDownloader_Factory(contextProvider);
  }

  /**
   * Static path that skips the provider, for callers already holding a Context.
   */
  public static RxDownloader newInstance(Context context) {
    return new RxDownloader(context);
  }
}
