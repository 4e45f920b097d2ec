/*
 * Dagger factory for TransactionEventDispatcher, which has no dependencies; each get builds a new
 * dispatcher.
 */
package com.telvarix.android.core.transaction.dispatcher;

import dagger.internal.Factory;

public final class TransactionEventDispatcher_Factory implements Factory<TransactionEventDispatcher> {
  @Override
  public TransactionEventDispatcher get() {
    return newInstance();
  }

  public static TransactionEventDispatcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TransactionEventDispatcher newInstance() {
    return new TransactionEventDispatcher();
  }

  /**
   * The holder is initialised only when create first reads INSTANCE, so one shared factory is
   * built lazily.
   */
  private static final class InstanceHolder {
    private static final TransactionEventDispatcher_Factory INSTANCE = new TransactionEventDispatcher_Factory();
  }
}
