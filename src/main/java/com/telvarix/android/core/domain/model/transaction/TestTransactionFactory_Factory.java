/*
 * Dagger Factory for TestTransactionFactory. create returns one shared instance of this factory,
 * while get and newInstance build a fresh TestTransactionFactory on each call.
 */
package com.telvarix.android.core.domain.model.transaction;

import dagger.internal.Factory;

public final class TestTransactionFactory_Factory implements Factory<TestTransactionFactory> {
  public static TestTransactionFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TestTransactionFactory newInstance() {
    return new TestTransactionFactory();
  }

  @Override
  public TestTransactionFactory get() {
    // Nothing is cached, so each injection receives its own TestTransactionFactory.
    return newInstance();
  }

  // Lazily created singleton instance
  private static final class InstanceHolder {
    private static final TestTransactionFactory_Factory INSTANCE = new TestTransactionFactory_Factory();
  }
}
