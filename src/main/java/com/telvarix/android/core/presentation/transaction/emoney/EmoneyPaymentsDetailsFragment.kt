/*
 * Shows one e-money payment and its receipt actions. The view model is keyed by the transaction
 * identifier from the arguments; it downloads the payment and publishes the payment, whether it
 * can be printed and the download state, and the fragment binds each of these to the views.
 * onResume pushes the current printer setting into the view model and updates the printer row. The
 * buttons call back into the view model or open the send-receipt screen.
 */
package com.telvarix.android.core.presentation.transaction.emoney

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.binding.EmoneyPaymentsDetailsBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.model.transaction.EmoneyPaymentsDisplay
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptType
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.service.TelvarixBluetoothService
import com.telvarix.android.core.utils.autoClearedBinding
import com.telvarix.android.core.utils.rxutils.setSafeClickListener

import javax.inject.Inject

/**
 * Details of one e-money payment: amount, card, balance, dates, the unconfirmed-payment notice,
 * printing and sending the receipt; pull to refresh downloads the payment again.
 */
class EmoneyPaymentsDetailsFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: EmoneyPaymentsDetailsViewModel.Factory

    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    /**
     * The view model is created on first access. The identifier comes from the arguments set by
     * newInstance, and a fragment built without them throws here.
     */
    private val viewModel: EmoneyPaymentsDetailsViewModel by viewModels(factoryProducer = toFactoryProducer {
        viewModelFactory.create(requireArguments().getString(ARG_TRANSACTION_IDENTIFIER)!!)
    })

    private var binding: EmoneyPaymentsDetailsBinding by autoClearedBinding()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, ahead of onViewCreated, because reading viewModel calls
        // viewModelFactory and onResume reads applicationPreferences.
        CoreApplication.getUserObjectGraph()
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = EmoneyPaymentsDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull to refresh downloads the payment again; downloadState then drives the spinner and
        // the error dialog.
        binding.refreshLayout.setOnRefreshListener { viewModel.downloadPayments() }
        binding.printReceiptButton.setSafeClickListener(2000L) { viewModel.printPayments() }
        binding.sendReceiptButton.setSafeClickListener(2000L) {
            val transactionIdentifier = requireArguments().getString(ARG_TRANSACTION_IDENTIFIER)!!
            // The same identifier goes to the send-receipt screen, marked as an e-money receipt.
            startActivity(SendReceiptActivity.newIntent(requireContext(), transactionIdentifier, SendReceiptType.EMONEY))
        }

        // The observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are added again for each new view.
        viewModel.transaction.observe(viewLifecycleOwner, Observer { showPayments(it) })
        viewModel.printable.observe(viewLifecycleOwner, Observer { binding.printReceiptButton.isEnabled = it })
        viewModel.downloadState.observe(viewLifecycleOwner, Observer { event ->
            event.handleContent { resource ->
                binding.refreshLayout.isRefreshing = resource is Resource.Loading
                // The spinner shows only while the state is Loading. A Failure with a non-null
                // error opens the error dialog with request code REQUEST_DOWNLOAD_ERROR, and a
                // Failure without one just stops the spinner.
                if (resource is Resource.Failure) resource.error?.let { showTelvarixErrorDialog(REQUEST_DOWNLOAD_ERROR, it) }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The setting is read on every resume, so a printer setting changed while this screen was
        // hidden takes effect when it returns.
        val printerEnabled = applicationPreferences.getPrinterEnabled()
        viewModel.setPrinterEnabled(printerEnabled)
        binding.receiptPrintContainer.isVisible = printerEnabled
        // When no printer is connected, the row shows the not-connected text.
        binding.printerName.text = TelvarixBluetoothService.getConnectedPrinterDisplayName()
            ?: getString(R.string.cy__receipt_printer_not_connected)
    }

    private fun showPayments(aggregate: EmoneyPaymentsAggregate) {
        val display = EmoneyPaymentsDisplay(requireContext(), aggregate)
        with(binding) {
            shortIdentifier.text = display.formatShortId()
            emoneyAmount.text = display.formatAmountValue()
            emoneyCardLogo.setImageResource(display.brandIconResId)
            emoneyCardBrand.text = display.formatBrand()
            emoneyCardNumber.text = display.formatCardNumber()
            emoneyBalance.text = display.formatBalance()
            emoneySprwid.text = display.formatSprwid()
            emoneyTerminalId.text = display.formatTerminalId()
            emoneyThincaDealNumber.text = display.formatThincaDealNumber()
            paymentDate.text = display.formatDate()
            paymentTime.text = display.formatTime()
            paymentHandledBy.text = display.formatUserName()
            memo.text = display.formatMemo()

            // A payment with a date but no success status counts as unconfirmed, and its three
            // notice views are shown. The notice gives the current balance as the amount if the
            // payment succeeded and the initial balance if it failed.
            val unconfirmed = display.hasPaymentDate() && !display.isSuccessStatus
            emoneyUnconfirmedContainerMessage.isVisible = unconfirmed
            emoneyUnconfirmedRow.isVisible = unconfirmed
            emoneyUnconfirmedPatternContainer.isVisible = unconfirmed
            emoneyUnconfirmedDate.text = display.formatPaymentDate()
            emoneyUnconfirmedTime.text = display.formatPaymentTime()
            emoneyUnconfirmedSuccessAmount.text = display.formatBalance()
            emoneyUnconfirmedFailureAmount.text = display.formatInitialBalance()
            // The send button follows hasPayments, while the print button follows the view model's
            // printable state.
            sendReceiptButton.isEnabled = display.hasPayments()
        }
    }

    companion object {
        private const val ARG_TRANSACTION_IDENTIFIER = "transaction_identifier"
        private const val REQUEST_DOWNLOAD_ERROR = 1

        @JvmStatic
        fun newInstance(transactionIdentifier: String): EmoneyPaymentsDetailsFragment =
            EmoneyPaymentsDetailsFragment().apply {
                arguments = bundleOf(ARG_TRANSACTION_IDENTIFIER to transactionIdentifier)
            }
    }
}
