/*
 * Shows the result of a finished payment: the amount, a brand logo, the financing type and a
 * completion message, filled in from the transaction state of the activity-scoped
 * ReceiptViewModel. Two boolean arguments set by newInstance decide whether the print area and the
 * send-receipt button appear. Button taps go to the host activity through Listener, which onAttach
 * requires the activity to implement. Dependencies are injected in onCreate from the user object
 * graph, and the host can update the printer row later through setPrinterInfo.
 */
package com.telvarix.android.core.presentation.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.database.`object`.CardBrand
import com.telvarix.android.core.binding.ReceiptBinding
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.autoClearedBinding
import com.telvarix.android.core.utils.rxutils.setSafeClickListener

import javax.inject.Inject

class ReceiptFragment : BaseFragment() {

    private lateinit var mListener: Listener

    @Inject
    lateinit var receiptViewModelFactory: ReceiptViewModel.Factory
    /**
     * Scoped to the activity, so this fragment reads the same ReceiptViewModel instance as
     * anything else that scopes it to that activity.
     */
    private val mReceiptViewModel: ReceiptViewModel by viewModels({ requireActivity() })

    private var binding: ReceiptBinding by autoClearedBinding()

    @Inject
    lateinit var mUserEventService: UserEventService

    /**
     * Read from the arguments on first access; this fails when there are no arguments or the key
     * is missing, so create the fragment through newInstance.
     */
    private val emailSendingPermitted: Boolean by lazy {
        requireArguments()[IS_EMAIL_SENDING_PERMITTED] as Boolean
    }

    private val printingPermitted: Boolean by lazy {
        requireArguments()[IS_PRINTING_PERMITTED] as Boolean
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the host activity implements the callback interface
        mListener = context as? Listener
            ?: throw ClassCastException(
                "$context must implement ${Listener::class.java.simpleName}."
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every step is null-safe, so when no user object graph exists, injection is skipped and
        // the @Inject fields stay uninitialized, and reading them later throws.
        CoreApplication.getUserObjectGraph()
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ReceiptBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeTransaction()

        // Hides the whole print area when printing is not permitted, though setPrinterInfo can
        // still write into it.
        binding.receiptPrintContainer.setVisibility(if (printingPermitted) View.VISIBLE else View.GONE)
        // Print taps use setSafeClickListener with a 2000L argument, while finish and send use
        // plain click listeners.
        binding.printReceiptButton.setSafeClickListener(2000L, View.OnClickListener {
            notifyPrintClicked()
        })
        binding.receiptFinish.setOnClickListener {
            notifyFinishClicked()
        }
        binding.sendReceiptButton.setOnClickListener {
            mListener.onSendReceiptClicked()
        }
    }

    private fun observeTransaction() {
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed. Any state
        // other than Resource.Success is ignored and leaves the previously bound content in place.
        mReceiptViewModel.transactionState.observe(viewLifecycleOwner, Observer { resource ->
            if (resource is Resource.Success) {
                bindTransaction(resource.data)
            }
        })
    }

    /**
     * A null transaction leaves every view unchanged.
     */
    private fun bindTransaction(transaction: Transaction?) {
        transaction?.let {
            binding.receiptTotal.text = StringUtils.currencyValue(it.amount)
            binding.receiptBrandLogo.setImageResource(getCardBrandIcon(it))

            val financingTypeText = getFinancingTypeText(it)
            if (financingTypeText.isNullOrEmpty()) {
                binding.receiptFinancingType.visibility = View.GONE
            } else {
                binding.receiptFinancingType.visibility = View.VISIBLE
                binding.receiptFinancingType.text = financingTypeText
            }
            val shouldShowSendReceipt = shouldShowSendReceipt(it)
            // Example: with email permitted and a CREDIT_CARD payment, or with printing permitted
            // and any method, the "and send receipt" text is chosen; a WECHAT_PAY payment with
            // printing off gets the plain completed text.
            val completedTextRes =
                if (shouldShowSendReceipt || printingPermitted) R.string.cy__receipt_payment_completed_and_send_receipt
                else R.string.cy__receipt_payment_completed
            // The payment method name fills the format argument, and it can be null when a card
            // payment has no brand.
            binding.paymentCompletedMessage.text = getString(
                completedTextRes,
                getPaymentMethodName(it),
            )
            binding.sendReceiptButton.setVisibility(if (shouldShowSendReceipt) View.VISIBLE else View.GONE)
        }
    }

    private fun getFinancingTypeText(transaction: Transaction?): String? {
        return transaction?.financingTypeAsEnum?.let {
            getString(R.string.cy__receipt_payment_information_format, FinancingTypeDecorator(it).getLocalisedString(context))
        }
    }

    private fun getPaymentMethodName(transaction: Transaction?): String? {
        // WECHAT_PAY gets a fixed string, and every other method uses the card brand's name.
        return if (transaction?.paymentMethodAsEnum == PaymentMethod.WECHAT_PAY) {
            getString(R.string.cy__payment_method_wechat_pay)
        } else {
            transaction?.cardBrandAsEnum?.brandName
        }
    }

    private fun shouldShowSendReceipt(transaction: Transaction?): Boolean {
        // Only credit-card payments can get an emailed receipt, and only when the argument allows
        // it; a null transaction gives false.
        return emailSendingPermitted &&
                (transaction?.paymentMethodAsEnum == PaymentMethod.CREDIT_CARD)
    }

    private fun getCardBrandIcon(transaction: Transaction?): Int {
        // The payment method is checked before the card brand, so WeChat Pay always shows its own
        // logo. A null transaction or an unlisted brand falls through to the unknown icon, and
        // both Diners values share one icon.
        return when {
            transaction?.paymentMethodAsEnum == PaymentMethod.WECHAT_PAY ->
                R.drawable.cy__icon_brand_wechat_issuer
            else -> when (transaction?.cardBrandAsEnum) {
                CardBrand.VISA -> R.drawable.cy__icon_brand_card_visa_issuer
                CardBrand.MASTER -> R.drawable.cy__icon_brand_card_master_issuer
                CardBrand.AMEX -> R.drawable.cy__icon_brand_card_amex_issuer
                CardBrand.DINERS, CardBrand.DINERS_CLUB -> R.drawable.cy__icon_brand_card_diners_issuer
                CardBrand.DISCOVER -> R.drawable.cy__icon_brand_card_discover_issuer
                CardBrand.JCB -> R.drawable.cy__icon_brand_card_jcb_issuer
                else -> R.drawable.cy__icon_brand_unknown_issuer
            }
        }
    }

    private fun notifyPrintClicked() {
        mListener.onReceiptPrintClicked()
    }

    private fun notifyFinishClicked() {
        mListener.onReceiptFinishClicked()
    }

    interface Listener {
        fun onSendReceiptClicked()
        fun onReceiptPrintClicked()
        fun onReceiptFinishClicked()
    }

    /**
     * The host calls this, and it writes to binding directly, so it must run only while the
     * fragment's view exists. A null or empty name shows the unknown placeholder, and enabled
     * affects only the print button, not the visibility of the print area.
     */
    fun setPrinterInfo(context: Context, displayName: String?, enabled: Boolean) {
        binding.printerName.text = if (StringUtils.isNullOrEmpty(displayName)) {
            context.getString(R.string.cy__unknown)
        } else {
            displayName
        }
        binding.printReceiptButton.isEnabled = enabled
    }

    companion object {
        private const val IS_EMAIL_SENDING_PERMITTED = "is_email_sending_permitted"
        private const val IS_PRINTING_PERMITTED = "is_printing_permitted"

        @JvmStatic
        fun newInstance(isEmailSendingPermitted: Boolean, isPrintingPermitted: Boolean): ReceiptFragment {
            val args = Bundle()
            args.putBoolean(IS_EMAIL_SENDING_PERMITTED, isEmailSendingPermitted)
            args.putBoolean(IS_PRINTING_PERMITTED, isPrintingPermitted)

            val fragment = ReceiptFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
