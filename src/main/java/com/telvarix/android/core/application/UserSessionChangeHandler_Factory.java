/*
 * Dagger factory for the no-argument UserSessionChangeHandler. create returns one shared factory
 * held in a lazily loaded nested class, while get and newInstance each build a new handler.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;

public final class UserSessionChangeHandler_Factory implements Factory<UserSessionChangeHandler> {
  @Override
  public UserSessionChangeHandler get() {
    return newInstance();
  }

  public static UserSessionChangeHandler_Factory create() {
    return Holder.INSTANCE;
  }

  public static UserSessionChangeHandler newInstance() {
    return new UserSessionChangeHandler();
  }

  private static final class Holder {
    private static final UserSessionChangeHandler_Factory INSTANCE = new UserSessionChangeHandler_Factory();
  }
}
