/*
 * Converts between the public AcceptedPaymentMethod enum and the core PaymentMethod enum; only
 * credit card and WeChat Pay have a counterpart in each direction.
 */
package com.telvarix.android.coineykit.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvarix.android.coineykit.AcceptedPaymentMethod;
import com.telvarix.android.core.domain.model.PaymentMethod;

import java.util.HashSet;
import java.util.Set;

public final class PaymentMethodMapper {

    @Nullable
    public static PaymentMethod toPaymentMethod(@NonNull AcceptedPaymentMethod acceptedPaymentMethod) {
        switch (acceptedPaymentMethod) {
            case CREDIT_CARD:
                return PaymentMethod.CREDIT_CARD;
            case WECHAT_PAY:
                return PaymentMethod.WECHAT_PAY;
            default:
                // Any other accepted method yields null, so callers must handle a null
                // PaymentMethod.
                return null;
        }
    }

    /**
     * Builds a new set and drops core methods with no public counterpart, so the result can be
     * smaller than the input, e.g. {CREDIT_CARD, X} gives {CREDIT_CARD}. A null set, or a null
     * element reaching the switch, throws NullPointerException.
     */
    static Set<AcceptedPaymentMethod> toAcceptedPaymentMethods(Set<PaymentMethod> paymentMethodsSet) {
        Set<AcceptedPaymentMethod> acceptedPaymentMethodSet = new HashSet<>(paymentMethodsSet.size());

        for (PaymentMethod paymentMethod : paymentMethodsSet) {
            switch (paymentMethod) {
                case CREDIT_CARD:
                    acceptedPaymentMethodSet.add(AcceptedPaymentMethod.CREDIT_CARD);
                    break;

                case WECHAT_PAY:
                    acceptedPaymentMethodSet.add(AcceptedPaymentMethod.WECHAT_PAY);
                    break;

                default:
                    break;
            }
        }

        return acceptedPaymentMethodSet;
    }
}
