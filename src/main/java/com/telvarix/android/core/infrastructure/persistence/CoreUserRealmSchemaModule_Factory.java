/*
 * Each get() or newInstance() constructs a new CoreUserRealmSchemaModule. create() always returns
 * the same shared factory.
 */
package com.telvarix.android.core.infrastructure.persistence;

import dagger.internal.Factory;

public final class CoreUserRealmSchemaModule_Factory implements Factory<CoreUserRealmSchemaModule> {
  @Override
  public CoreUserRealmSchemaModule get() {
    return newInstance();
  }

  public static CoreUserRealmSchemaModule_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Lives in the same package because that constructor is package-private.
   */
  public static CoreUserRealmSchemaModule newInstance() {
    return new CoreUserRealmSchemaModule();
  }

  private static final class InstanceHolder {
    private static final CoreUserRealmSchemaModule_Factory INSTANCE = new CoreUserRealmSchemaModule_Factory();
  }
}
