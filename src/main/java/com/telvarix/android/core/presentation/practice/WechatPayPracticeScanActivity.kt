/*
 * Practice version of the WeChat Pay scan screen that reuses the base payment activity's scanning,
 * shows a warning banner and sends the first barcode inside the target area to the view model as a
 * test payment. Only a test-transaction success closes it with RESULT_OK, which the calling
 * practice activity turns into its finish step.
 */
package com.telvarix.android.core.presentation.practice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.transaction.TestTransaction
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.barcodescan.DetectedBarcode
import com.telvarix.android.core.presentation.wechatpaypayment.BaseWechatPayPaymentActivity

class WechatPayPracticeScanActivity : BaseWechatPayPaymentActivity() {

    companion object {
        /**
         * Passes 0 and null for the base createIntent's remaining arguments.
         */
        fun createIntent(
            activity: Activity
        ): Intent = createIntent(
            activity,
            WechatPayPracticeScanActivity::class.java,
            0,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarActionBarTitle(getString(R.string.cy__activity_wechat_pay_transaction_practice))

        // Show the warning that this isn't a real transaction
        val warning = findViewById<FrameLayout>(R.id.cy__transaction_practice_warning)!!
        warning.isVisible = true
    }

    /**
     * A null list does nothing, and barcodes outside the target area are skipped.
     */
    override fun onBarcodesDetected(barcodes: List<DetectedBarcode>?) {
        barcodes?.forEach { barcode ->
            if (barcode.isInsideTargetArea) {
                pauseScanning()

                val amount = amount
                val memo = memo
                val authCode = barcode.rawValue
                val location = mLocationClient.location

                wechatPayPaymentViewModel.startTestPayment(
                    amount, memo, authCode, location
                )
                // The rest of this frame's barcodes start nothing.
                return
            }
        }
    }

    /**
     * Real transaction successes are ignored; this screen reacts only to test transactions.
     */
    override fun handlePaymentSuccess(transaction: Transaction) = Unit

    override fun handlePaymentSuccess(testTransaction: TestTransaction) {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
