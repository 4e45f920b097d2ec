/*
 * Practice variant of the checkout screen that routes credit card and WeChat Pay choices to the
 * practice activities in this package and closes itself once a practice reports success. Choosing
 * a method launches the matching activity under a single request code, and onActivityResult
 * watches for RESULT_OK on that code to finish.
 */
package com.telvarix.android.core.presentation.practice

import android.content.Intent
import android.os.Bundle
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.presentation.checkout.BaseCheckoutActivity

class TransactionPracticeActivity : BaseCheckoutActivity() {

    companion object {
        private const val RC_TRANSACTION_PRACTICE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarActionBarTitle(getString(R.string.cy__activity_transaction_practice_title))
    }

    override fun getCreditCardPaymentIntent(): Intent =
        Intent(this, CreditCardPracticeActivity::class.java)

    override fun getWechatPayPaymentIntent(): Intent =
        Intent(this, WechatPayPracticeActivity::class.java)

    /**
     * Any other payment method yields a null intent, so nothing is launched and this screen stays
     * open.
     */
    override fun onPaymentMethodSelected(paymentMethod: PaymentMethod, shouldWaitForResult: Boolean) {
        val intent: Intent? = when (paymentMethod) {
            PaymentMethod.CREDIT_CARD -> getCreditCardPaymentIntent()
            PaymentMethod.WECHAT_PAY -> getWechatPayPaymentIntent()
            else -> null
        }

        intent?.let {
            startActivityForResult(it, RC_TRANSACTION_PRACTICE)

            // If the caller won't wait, this screen finishes right after launching, so it is gone
            // before any practice result could arrive.
            if (! shouldWaitForResult) {
                finish()
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other results, such as a cancelled practice, leave the checkout screen open for another
        // choice.
        if (requestCode == RC_TRANSACTION_PRACTICE && resultCode == RESULT_OK) {
            finish() // Finish immediately once the practice succeeded
        }
    }
}
