/*
 * Injectable factory whose create method returns a TestTransaction stamped with the current time,
 * so callers can get transactions through dependency injection.
 */
package com.telvarix.android.core.domain.model.transaction;

import com.telvarix.android.core.domain.model.PaymentMethod;

import javax.inject.Inject;

public class TestTransactionFactory {

    @Inject
    TestTransactionFactory() {
    }

    public TestTransaction create(int amount, PaymentMethod paymentMethod) {
        return new TestTransaction(amount, paymentMethod);
    }
}
