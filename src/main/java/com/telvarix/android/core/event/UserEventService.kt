/*
 * Builds event objects stamped with the shop and user identifiers injected for the current user
 * session, and posts each one on the shared EventBus for subscribers to receive. Each public
 * method maps one call to exactly one post. The only state is the three constructor dependencies,
 * which never change after construction, so calls can happen in any order.
 */
package com.telvarix.android.core.event

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.error.Error
import javax.inject.Inject
import javax.inject.Named
import org.greenrobot.eventbus.EventBus

/**
 * Because the identifiers arrive as constructor parameters, every event posted by one instance
 * carries the same shop and user pair.
 */
@UserSessionScope
class UserEventService @Inject constructor(
    private val eventBus: EventBus,
    @Named("shopIdentifier") private val shopIdentifier: String,
    @Named("userIdentifier") private val userIdentifier: String
) {

    /**
     * The three postButtonClicked overloads are chosen by the nested Type enum passed in, and each
     * posts a different event class.
     */
    fun postButtonClicked(type: ButtonClickedEvent.Type) {
        eventBus.post(
            ButtonClickedEvent(
                shopIdentifier = shopIdentifier,
                userIdentifier = userIdentifier,
                type = type
            )
        )
    }

    /**
     * Passing a CreditCardCheckoutEvent.Type selects this overload, which posts a
     * CreditCardCheckoutEvent rather than a ButtonClickedEvent.
     */
    fun postButtonClicked(type: CreditCardCheckoutEvent.Type) {
        eventBus.post(
            CreditCardCheckoutEvent(
                shopIdentifier = shopIdentifier,
                userIdentifier = userIdentifier,
                type = type
            )
        )
    }

    fun postFinancingOption(financingType: FinancingType, localisedDescription: String) {
        eventBus.post(
            FinancingOptionEvent(
                shopIdentifier = shopIdentifier,
                userIdentifier = userIdentifier,
                financingType = financingType,
                localisedDescription = localisedDescription
            )
        )
    }

    /**
     * This overload, selected by PaymentSelectedEvent.Type, posts a PaymentSelectedEvent.
     */
    fun postButtonClicked(type: PaymentSelectedEvent.Type) {
        eventBus.post(
            PaymentSelectedEvent(
                shopIdentifier = shopIdentifier,
                userIdentifier = userIdentifier,
                type = type
            )
        )
    }

    fun postTerminalConnectionOnPayment(type: TerminalConnectionOnPayment.Type, method: TerminalConnectionOnPayment.Method) {
        eventBus.post(
            TerminalConnectionOnPayment(
                shopIdentifier = shopIdentifier,
                userIdentifier = userIdentifier,
                type = type,
                method = method
            )
        )
    }

    fun postTerminalTutorial(type: TerminalTutorialEvent.Type) {
        eventBus.post(
            TerminalTutorialEvent(
                shopIdentifier = shopIdentifier,
                userIdentifier = userIdentifier,
                type = type
            )
        )
    }

    /**
     * The deviceCount value is passed through unchecked, so zero or negative counts are posted as
     * given.
     */
    fun postTerminalSearchDialog(type: TerminalSearchDialogEvent.Type, deviceCount: Int) {
        eventBus.post(
            TerminalSearchDialogEvent(
                shopIdentifier = shopIdentifier,
                userIdentifier = userIdentifier,
                deviceCount = deviceCount,
                type = type
            )
        )
    }

    /**
     * JvmOverloads gives Java callers a one-argument form that posts with a null error.
     */
    @JvmOverloads
    fun postTransactionWithError(type: TransactionEvent.Type, error: Error? = null) {
        eventBus.post(
            TransactionEvent(
                shopIdentifier = shopIdentifier,
                userIdentifier = userIdentifier,
                type = type,
                error = error
            )
        )
    }

    /**
     * WechatPayPaymentEvent keeps its type private, so subscribers cannot read it back from the
     * event.
     */
    fun postWechatPayPayment(type: WechatPayPaymentEvent.Type) {
        eventBus.post(
            WechatPayPaymentEvent(
                shopIdentifier = shopIdentifier,
                userIdentifier = userIdentifier,
                type = type
            )
        )
    }
}
