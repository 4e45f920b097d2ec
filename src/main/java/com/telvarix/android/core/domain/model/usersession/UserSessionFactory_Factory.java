/*
 * Dagger Factory for UserSessionFactory. create returns a single shared instance of this factory,
 * while get and newInstance build a new UserSessionFactory each time.
 */
package com.telvarix.android.core.domain.model.usersession;

import dagger.internal.Factory;

public final class UserSessionFactory_Factory implements Factory<UserSessionFactory> {
  public static UserSessionFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserSessionFactory newInstance() {
    return new UserSessionFactory();
  }

  @Override
  public UserSessionFactory get() {
    // Nothing is cached, so every injection gets a separate UserSessionFactory.
    return newInstance();
  }

  // Lazily created singleton instance
  private static final class InstanceHolder {
    private static final UserSessionFactory_Factory INSTANCE = new UserSessionFactory_Factory();
  }
}
