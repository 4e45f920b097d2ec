/*
 * get() builds a new CoreUserRealmMigration on each call, while create() returns one shared
 * factory.
 */
package com.telvarix.android.core.infrastructure.persistence;

import dagger.internal.Factory;

public final class CoreUserRealmMigration_Factory implements Factory<CoreUserRealmMigration> {
  @Override
  public CoreUserRealmMigration get() {
    return newInstance();
  }

  public static CoreUserRealmMigration_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoreUserRealmMigration newInstance() {
    return new CoreUserRealmMigration();
  }

  /**
   * The holder is initialised by the JVM on first access, so INSTANCE is created lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final CoreUserRealmMigration_Factory INSTANCE = new CoreUserRealmMigration_Factory();
  }
}
