/*
 * Dagger factory for TransactionHolderMapper. The factory itself is a lazily created singleton,
 * while get returns a new mapper on every call.
 */
package com.telvarix.android.coineykit;

import dagger.internal.Factory;

public final class TransactionHolderMapperFactory implements Factory<TransactionHolderMapper> {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, thread-safely through class
     * initialization.
     */
    private static final class SingletonHolder {
        private static final TransactionHolderMapperFactory INSTANCE = new TransactionHolderMapperFactory();
    }

    public static TransactionHolderMapperFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static TransactionHolderMapper createMapper() {
        return new TransactionHolderMapper();
    }

    @Override
    public TransactionHolderMapper get() {
        return createMapper();
    }

}
