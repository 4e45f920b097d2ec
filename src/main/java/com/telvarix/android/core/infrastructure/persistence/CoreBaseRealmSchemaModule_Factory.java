/*
 * Dagger factory for CoreBaseRealmSchemaModule. create() always returns the one factory held in
 * InstanceHolder, while get() and newInstance() construct a new schema module on each call.
 */
package com.telvarix.android.core.infrastructure.persistence;

import dagger.internal.Factory;

public final class CoreBaseRealmSchemaModule_Factory implements Factory<CoreBaseRealmSchemaModule> {
  @Override
  public CoreBaseRealmSchemaModule get() {
    return newInstance();
  }

  public static CoreBaseRealmSchemaModule_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoreBaseRealmSchemaModule newInstance() {
    return new CoreBaseRealmSchemaModule();
  }

  /**
   * The JVM initializes this nested holder class on first use, which makes INSTANCE lazy and
   * thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final CoreBaseRealmSchemaModule_Factory INSTANCE = new CoreBaseRealmSchemaModule_Factory();
  }
}
