/*
 * Dagger factory for the background ExecutorService, exposed as one lazily created factory
 * instance. Each get asks ExecutorModule for an executor and rejects a null result through
 * checkNotNullFromProvides.
 */
package com.telvarix.android.coineykit.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class BackgroundExecutorFactory implements Factory<ExecutorService> {
  public static BackgroundExecutorFactory getInstance() {
    return BackgroundExecutorHolder.instance;
  }

  public static ExecutorService provideExecutorService() {
    return Preconditions.checkNotNullFromProvides(ExecutorModule.INSTANCE.provideBackgroundTaskExecutorService());
  }

  @Override
  public ExecutorService get() {
    return provideExecutorService();
  }

  /**
   * The holder class is initialized only on the first getInstance call, and the JVM's class
   * initialization creates the instance exactly once even with concurrent callers.
   */
  private static final class BackgroundExecutorHolder {
    private static final BackgroundExecutorFactory instance = new BackgroundExecutorFactory();
  }
}
