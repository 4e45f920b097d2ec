/*
 * Runs a card-reader payment for one amount and an optional memo, both passed as intent extras,
 * and returns the finished transaction as the activity result. createIntent builds the launching
 * intent. onCreate checks that an amount was given, injects dependencies from the current
 * TelvarixKit session and adds the terminal connection-status fragment. EMV reader callbacks and
 * lifecycle hooks keep a toolbar status icon and that fragment in step with the Bluetooth
 * terminal. The chosen financing type lives in one field that the selection activity's result can
 * change and that is saved across recreation. onPaymentCompleted maps the transaction to a holder,
 * sets it as the result and finishes.
 */
package com.telvarix.android.coineykit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.telvarix.android.coineykit.binding.CreditCardPaymentBinding
import com.telvarix.android.core.api.`object`.TransientLineItem
import com.telvarix.android.core.application.TelvarixActivity
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.emv.Terminal
import com.telvarix.android.core.exception.TelvarixException
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalInformationActivity
import com.telvarix.android.core.presentation.creditcardpayment.BaseCardReaderPaymentActivity
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionActivity
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import com.telvarix.android.core.service.TelvarixBluetoothService
import com.telvarix.android.core.utils.EmvUtils
import com.telvarix.android.core.utils.StringUtils
import javax.inject.Inject

class CreditCardPaymentActivity : BaseCardReaderPaymentActivity(), TelvarixActivity {

    override fun getToolBarId() = R.id.cy__toolbar

    /**
     * Filled by the session component's inject call in onCreate, so it is only usable after that
     * point; onPaymentCompleted depends on it.
     */
    @Inject
    lateinit var telvarixTransactionHolderFactory: TransactionHolderMapper

    private lateinit var binding: CreditCardPaymentBinding

    /**
     * Stays ONE_INSTALLMENT until the user picks another type or saved state restores one.
     */
    private var financingType: FinancingType = FinancingType.ONE_INSTALLMENT

    /**
     * Read from the intent on every access; the 0 default only applies when the extra is absent,
     * and onCreate rejects that case.
     */
    private val amount: Int
        get() = intent.getIntExtra(EXTRA_AMOUNT, 0)
    private val memo: String?
        get() = intent.getStringExtra(EXTRA_MEMO)

    /**
     * The whole payment is a single item with unit price equal to the amount and quantity 1.0, so
     * an amount of 1500 gives one item of 1500 × 1.
     */
    override val transientLineItems: List<TransientLineItem>
        get() = listOf(TransientLineItem.Builder().setUnitPrice(amount).setQuantity(1.0)
                .setMemo(memo).build())

    override val isReceiptPrintingPermitted: Boolean
        get() = intent.getBooleanExtra(EXTRA_IS_RECEIPT_PRINTING_PERMITTED, false)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only RESULT_OK with non-null data and a non-null selected type changes the field and
            // the selector label; a cancel keeps the previous choice.
            REQUEST_FINANCING_TYPE -> if (resultCode == RESULT_OK) {
                data ?: return
                FinancingTypeSelectionActivity.getSelectedFinancingType(data)?.let {
                    financingType = it
                    binding.financingTypeSelector.text = FinancingTypeDecorator(financingType).getLocalisedString(this)
                }
            }
        }
    }

    /**
     * Resets the terminal's screen to idle and stops the fragment animation before the activity
     * closes.
     */
    override fun onBackPressed() {
        EmvUtils.displayIdleScreen()
        stopTerminalAnimation()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fails fast with TelvarixException when the caller gave no amount extra, so the getter's 0
        // default is never used as a real price.
        requireAmount(intent)

        // With no session, super.onCreate is still called before finish, because Android throws if
        // an activity's onCreate never calls through to super.
        TelvarixKit.getSession()?.let {
            it.activityComponentBuilder()
                    .build().inject(this)
        } ?: run {
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        // Called only after injection, so injected fields are set before the base class's creation
        // logic runs.
        super.onCreate(savedInstanceState)

        // Passing the decor view as parent with attachToRoot false lets the root's layout params
        // resolve without attaching it twice; setContentView does the attaching.
        val rootView = window.decorView as? ViewGroup
        binding = CreditCardPaymentBinding.inflate(layoutInflater, rootView, false)
        setContentView(binding.root)

        setToolbarActionBarTitle(StringUtils.currencyValue(amount))
        setToolbarSubtitle(memo)
        setToolbarActionBarDisplayHomeAsUpEnabled(true)

        bindClickListeners()

        // On recreation the fragment manager restores the fragment itself, so replacing it again
        // would throw away the restored instance.
        if (savedInstanceState == null) {
            // Create the connection status fragment
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                    R.id.cy__telvarix_terminal_connection_status_container,
                    TelvarixTerminalConnectionStatusFragment(),
                    CONNECTION_STATUS_FRAGMENT_TAG)
            fragmentTransaction.commit()
        }

        // Values of any other type are ignored. The selector label is not redrawn here;
        // onShopLoaded sets it from the restored field.
        savedInstanceState?.getSerializable(SAVED_STATE_FINANCING_TYPE)?.let {
            if (it is FinancingType) {
                financingType = it
            }
        }
    }

    /**
     * Live reader events pass animated true where they have a flag, while onResumeFragments
     * replays the current state with animated false.
     */
    override fun onEmvReaderConnected() {
        showTerminalConnected()
    }

    override fun onEmvReaderDisconnected() {
        showTerminalDisconnected(true)
    }

    override fun onEmvReaderNotFound() {
        showTerminalNotFound()
    }

    override fun onEmvReaderReadyForTransaction() {
        showTerminalReadyForTransaction(true)
    }

    override fun onEmvReaderSearching() {
        showSearchingForTerminal()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                EmvUtils.displayIdleScreen()

                stopTerminalAnimation()

                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The receiver is registered again in onResumeFragments, so reader events are only handled
     * while the activity is resumed.
     */
    override fun onPause() {
        super.onPause()

        pauseTerminalAnimation()
        unregisterEmvReceiver()
    }

    override fun onPaymentCompleted(transaction: Transaction) {
        val transactionHolder = telvarixTransactionHolderFactory.toHolder(transaction)

        setResult(RESULT_OK, Intent().putExtra(EXTRA_TRANSACTION_HOLDER, transactionHolder))
        finish()
    }

    override fun onResume() {
        super.onResume()

        val terminal = TelvarixBluetoothService.getConnectedEmvTerminal()
        // Maps terminal state to the icon: no terminal or OFFLINE shows disconnected,
        // READY_FOR_TRANSACTION shows online, and any other status shows initialising.
        val terminalStatusIcon = when {
            terminal == null -> R.drawable.cy__icon_terminal_disconnected
            else -> when (terminal.status) {
                Terminal.Status.OFFLINE -> R.drawable.cy__icon_terminal_disconnected
                Terminal.Status.READY_FOR_TRANSACTION -> R.drawable.cy__icon_terminal_online
                else -> R.drawable.cy__icon_terminal_initialising
            }
        }
        binding.terminalStatusIcon.setImageResource(terminalStatusIcon)
    }

    /**
     * Runs after fragments resume, so the status fragment can be found. A terminal that is
     * connected but not yet ready gets only the connected state.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()

        registerEmvReceiverIfAppropriate()

        findConnectionStatusFragment()?.let {
            if (TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)) {
                showTerminalConnected()

                val terminal = TelvarixBluetoothService.getConnectedEmvTerminal()
                if (terminal != null && terminal.isReadyForTransaction)
                    showTerminalReadyForTransaction(false)
            } else if (TelvarixBluetoothService.isSearching()) {
                showSearchingForTerminal()
            } else {
                showTerminalDisconnected(false)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable(SAVED_STATE_FINANCING_TYPE, financingType)
    }

    /**
     * The selector only appears when there is a real choice: one allowed type hides it, while two
     * or more show it with the current type's label.
     */
    override fun onShopLoaded(shop: Shop) {
        if (shop.financingTypesAllowedSet.size < 2) {
            binding.financingTypeSelector.visibility = View.GONE
        } else {
            binding.financingTypeSelector.visibility = View.VISIBLE
            binding.financingTypeSelector.text = FinancingTypeDecorator(financingType).getLocalisedString(this)
        }

        binding.acceptedCardBrands.setVisibleBrandsFromShop(shop)
        binding.indirectJcbContractWarning.visibility =  if (shop.hasIndirectJcbContract) View.VISIBLE else View.GONE
        // The !! throws NullPointerException if the layout lacks this warning view.
        findViewById<View>(R.id.cy__credit_card_payment_test_transaction_warning)!!.visibility = if (shop.sandboxed) View.VISIBLE else View.GONE
    }

    private fun bindClickListeners() {
        binding.financingTypeSelector.setOnClickListener { startFinancingTypeSelection() }
        binding.terminalStatusIcon.setOnClickListener { openTerminalInformation() }
    }

    private fun findConnectionStatusFragment(): TelvarixTerminalConnectionStatusFragment? {
        return supportFragmentManager.findFragmentByTag(CONNECTION_STATUS_FRAGMENT_TAG) as? TelvarixTerminalConnectionStatusFragment
    }

    private fun openTerminalInformation() {
        startActivity(Intent(this, TelvarixTerminalInformationActivity::class.java))
    }

    /**
     * A connected terminal is not yet ready, so the initialising icon is used;
     * showTerminalReadyForTransaction switches it to online.
     */
    private fun showTerminalConnected() {
        binding.terminalStatusIcon.setImageResource(R.drawable.cy__icon_terminal_initialising)
        findConnectionStatusFragment()?.showTelvarixTerminalConnected()
    }

    private fun showTerminalDisconnected(animated: Boolean) {
        binding.terminalStatusIcon.setImageResource(R.drawable.cy__icon_terminal_disconnected)
        findConnectionStatusFragment()?.showTelvarixTerminalDisconnected(animated)
    }

    /**
     * If Bluetooth is off, the fragment shows the disconnected state without animation instead of
     * "not found".
     */
    private fun showTerminalNotFound() {
        findConnectionStatusFragment()?.let {
            if (!TelvarixBluetoothService.isBluetoothEnabled(this)) {
                it.showTelvarixTerminalDisconnected(false)
            } else {
                it.showTelvarixTerminalNotFound()
            }
        }
    }

    /**
     * Besides updating the icon and fragment, asks the terminal to display its
     * ready-for-transaction image.
     */
    private fun showTerminalReadyForTransaction(animated: Boolean) {
        binding.terminalStatusIcon.setImageResource(R.drawable.cy__icon_terminal_online)
        findConnectionStatusFragment()?.showTelvarixTerminalReadyForTransaction(animated)

        EmvUtils.displayImage(EmvUtils.Image.READY_FOR_TRANSACTION)
    }

    private fun showSearchingForTerminal() {
        findConnectionStatusFragment()?.showSearchingForTelvarixTerminal()
    }

    private fun pauseTerminalAnimation() {
        findConnectionStatusFragment()?.pauseTelvarixTerminalAnimation()
    }

    private fun stopTerminalAnimation() {
        findConnectionStatusFragment()?.destroyAnimation()
    }

    private fun startFinancingTypeSelection() {
        FinancingTypeSelectionActivity.startActivityForResult(this, financingType, REQUEST_FINANCING_TYPE)
    }

    /**
     * Returns the current selection, whether it is the default, restored from saved state or
     * picked in the selection activity.
     */
    override fun getFinancingType(): FinancingType {
        return financingType
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, amount: Int, memo: String?, isReceiptPrintingPermitted: Boolean): Intent {
            return Intent(context, CreditCardPaymentActivity::class.java)
                    .putExtra(EXTRA_AMOUNT, amount)
                    .putExtra(EXTRA_MEMO, memo)
                    .putExtra(EXTRA_IS_RECEIPT_PRINTING_PERMITTED, isReceiptPrintingPermitted)
        }

        /**
         * Checks only that the extra is present, not its value, so an explicit amount of 0 passes.
         * It throws before any UI is set up.
         */
        private fun requireAmount(intent: Intent) {
            if (!intent.hasExtra(EXTRA_AMOUNT)) {
                throw TelvarixException("Line items total not supplied.")
            }
        }

        private const val EXTRA_AMOUNT = "amount"
        private const val EXTRA_IS_RECEIPT_PRINTING_PERMITTED = "is_receipt_printing_permitted"
        private const val EXTRA_MEMO = "memo"
        private const val EXTRA_TRANSACTION_HOLDER = "transaction_holder"
        private const val SAVED_STATE_FINANCING_TYPE = "financing_type"
        private const val CONNECTION_STATUS_FRAGMENT_TAG = "telvarix_terminal_connection_status"
        /**
         * Matched in onActivityResult to recognise the financing type selection's reply.
         */
        private const val REQUEST_FINANCING_TYPE = 1843
    }
}
