/*
 * Dagger activity-scoped subcomponent whose inject methods fill the @Inject members of checkout,
 * payment, signature, receipt, terminal setup and update, practice, refund and transaction detail
 * screens. It declares no modules, so every dependency must come from the parent graph. Dagger
 * chooses the overload by the argument's static type.
 */
package com.telvarix.android.core.presentation

import com.telvarix.android.core.presentation.checkout.BaseCheckoutActivity
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.checkout.ReceiptFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalInformationFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalPracticeFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupActivity
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupStepVideoFragment
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateActivity
import com.telvarix.android.core.presentation.creditcardpayment.BaseCardReaderPaymentActivity
import com.telvarix.android.core.presentation.creditcardpayment.BasePaymentActivity
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentActivity
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionActivity
import com.telvarix.android.core.presentation.creditcardpayment.SignatureActivity
import com.telvarix.android.core.presentation.creditcardpayment.SignatureFragment
import com.telvarix.android.core.presentation.practice.CreditCardPracticeFragment
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity
import com.telvarix.android.core.presentation.transaction.TransactionDetailsFragment
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsFragment
import com.telvarix.android.core.presentation.wechatpaypayment.BaseWechatPayPaymentActivity
import dagger.Subcomponent

@Subcomponent
@ActivityScope
interface CoreUserUiComponent {
    fun inject(activity: BaseCheckoutActivity)
    fun inject(activity: BaseWechatPayPaymentActivity)
    fun inject(activity: BaseCardReaderPaymentActivity)
    fun inject(activity: BasePaymentActivity)
    fun inject(activity: CreditCardPaymentActivity)
    fun inject(activity: FinancingTypeSelectionActivity)
    fun inject(activity: SignatureActivity)
    /**
     * Fragments are injected separately from their host activity, so signature and receipt each
     * list both the activity and the fragment.
     */
    fun inject(fragment: SignatureFragment)
    fun inject(activity: ReceiptActivity)
    fun inject(fragment: ReceiptFragment)
    fun inject(activity: TelvarixTerminalSetupActivity)
    fun inject(fragment: TelvarixTerminalSetupFragment)
    fun inject(fragment: TelvarixTerminalInformationFragment)
    fun inject(fragment: TelvarixTerminalSetupStepVideoFragment)
    fun inject(activity: TelvarixTerminalUpdateActivity)
    fun inject(fragment: CreditCardPracticeFragment)
    fun inject(fragment: TelvarixTerminalPracticeFragment)
    fun inject(activity: SendReceiptActivity)
    fun inject(activity: RefundConfirmationActivity)
    fun inject(fragment: TransactionDetailsFragment)
    fun inject(fragment: EmoneyPaymentsDetailsFragment)

    /**
     * The builder takes no instances or modules, so the parent component must supply every binding
     * these screens need.
     */
    @Subcomponent.Builder
    interface Builder {
        fun build(): CoreUserUiComponent
    }
}
