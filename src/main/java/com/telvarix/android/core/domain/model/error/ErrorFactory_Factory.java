/*
 * Supplies ErrorFactory instances through the Dagger Factory interface. The factory itself is a
 * single instance created lazily in InstanceHolder, but each get call returns a new ErrorFactory.
 */
package com.telvarix.android.core.domain.model.error;

import dagger.internal.Factory;

public final class ErrorFactory_Factory implements Factory<ErrorFactory> {
  public static ErrorFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ErrorFactory newInstance() {
    return new ErrorFactory();
  }

  @Override
  public ErrorFactory get() {
    return newInstance();
  }

  private static final class InstanceHolder {
    private static final ErrorFactory_Factory INSTANCE = new ErrorFactory_Factory();
  }
}
