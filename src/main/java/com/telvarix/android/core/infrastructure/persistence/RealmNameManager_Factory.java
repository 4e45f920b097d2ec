/*
 * create() always returns one shared factory. get() and newInstance() build a new RealmNameManager
 * on each call.
 */
package com.telvarix.android.core.infrastructure.persistence;

import dagger.internal.Factory;

public final class RealmNameManager_Factory implements Factory<RealmNameManager> {
  @Override
  public RealmNameManager get() {
    return newInstance();
  }

  public static RealmNameManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RealmNameManager newInstance() {
    return new RealmNameManager();
  }

  private static final class InstanceHolder {
    private static final RealmNameManager_Factory INSTANCE = new RealmNameManager_Factory();
  }
}
