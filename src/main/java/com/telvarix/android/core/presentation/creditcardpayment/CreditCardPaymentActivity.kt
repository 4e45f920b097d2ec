/*
 * Takes a credit card payment for a single amount through a Bluetooth EMV reader. Callers build
 * the launch intent with createIntent, and the amount, memo and practice flag are read back from
 * that intent. The base class's onEmvReader callbacks drive the connection-status fragment, and
 * onResumeFragments re-syncs that fragment from TelvarixBluetoothService state. The chosen
 * financing type is updated by the selection activity, kept across recreation through the saved
 * state, and exposed to the base class via getFinancingType. A completed payment returns the
 * transaction to the caller as the activity result.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.telvarix.android.core.R
import com.telvarix.android.core.api.`object`.TransientLineItem
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.binding.CreditCardPaymentBinding
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.event.CreditCardCheckoutEvent
import com.telvarix.android.core.event.TerminalConnectionOnPayment
import com.telvarix.android.core.event.TransactionEvent
import com.telvarix.android.core.presentation.TerminalHelpConstants
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusFragment
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupActivity
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import com.telvarix.android.core.service.TelvarixBluetoothService
import com.telvarix.android.core.utils.EmvUtils
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.ThemeUtils

class CreditCardPaymentActivity : BaseCardReaderPaymentActivity(), TerminalHelpConstants {

    /**
     * Assigned in onCreate only after injection succeeds; if the user graph is missing, onCreate
     * returns before this is set.
     */
    private lateinit var binding: CreditCardPaymentBinding

    /**
     * Read from the launch intent on every access and defaults to 0 when the extra is absent; for
     * example, createIntent(ctx, 1200, ...) feeds 1200 into both the toolbar title and the line
     * item.
     */
    private val amount: Int get() = intent.getIntExtra("amount", 0)
    private val memo: String? get() = intent.getStringExtra("memo")

    /**
     * Replaced by a financing selection result or by the value restored from the saved state.
     */
    private var financingType = FinancingType.ONE_INSTALLMENT

    private fun showDisconnectedState(animated: Boolean) {
        // Visible while disconnected so the user can tap it to open terminal setup; showConnected
        // sets it INVISIBLE, which keeps its layout space.
        binding.connectToTerminalContainer.visibility = View.VISIBLE
        findConnectionStatusFragment()?.showTelvarixTerminalDisconnected(animated)
    }

    private fun showReadyForTransaction(animated: Boolean) {
        findConnectionStatusFragment()?.showTelvarixTerminalReadyForTransaction(animated)
        displayReadyForTransaction()
    }

    private fun launchTerminalSetup() {
        // The practice flag defaults to true when the intent lacks the extra.
        val setupIntent = TelvarixTerminalSetupActivity.createIntent(this, intent.getBooleanExtra("start_practice_on_pairing_complete",true))
        startActivity(setupIntent)
    }

    private fun destroyConnectionAnimation() {
        findConnectionStatusFragment()?.destroyAnimation()
    }

    private fun findConnectionStatusFragment(): TelvarixTerminalConnectionStatusFragment? {
        // The tag must match the one used when the fragment is added in onCreate; a null result
        // makes every show, pause and destroy helper do nothing.
        return supportFragmentManager.findFragmentByTag("root") as? TelvarixTerminalConnectionStatusFragment
    }

    private fun showConnected() {
        binding.connectToTerminalContainer.visibility = View.INVISIBLE
        findConnectionStatusFragment()?.showTelvarixTerminalConnected()
    }

    private fun showNotFound() {
        findConnectionStatusFragment()?.run {
            // When Bluetooth is off, the reader is shown as disconnected, without animation,
            // rather than as not found.
            if (!TelvarixBluetoothService.isBluetoothEnabled(this@CreditCardPaymentActivity)) {
                showTelvarixTerminalDisconnected(false)
            } else {
                showTelvarixTerminalNotFound()
            }
        }
    }

    private fun showSearching() {
        findConnectionStatusFragment()?.showSearchingForTelvarixTerminal()
    }

    private fun pauseConnectionAnimation() {
        findConnectionStatusFragment()?.pauseTelvarixTerminalAnimation()
    }

    private fun launchFinancingTypeSelection() {
        EmvUtils.displayIdleScreen()
        // Request code 1070 must match the check in onActivityResult; the current type is passed
        // along to the selection screen.
        FinancingTypeSelectionActivity.startActivityForResult(this, financingType, 1070)
    }

    /**
     * Reports when the payment screen is opened without a connected EMV terminal.
     */
    private fun reportTerminalNotConnected() {
        // The event is posted only when no EMV reader is connected, once per onCreate, including
        // recreations.
        if (!TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)) {
            userEventService.postTerminalConnectionOnPayment(
                TerminalConnectionOnPayment.Type.NOT_CONNECTED,
                TerminalConnectionOnPayment.Method.CREDIT_CARD)
        }
    }

    private fun initViews() {
        // Runs after onCreate has restored any saved financing type, so the label shows the
        // restored value.
        binding.financingTypeSelector.text = FinancingTypeDecorator(financingType).getLocalisedString(this)
        binding.financingTypeSelector.setOnClickListener {
            launchFinancingTypeSelection()
        }
        binding.connectToTerminalContainer.setOnClickListener {
            launchTerminalSetup()
        }
    }

    override fun getToolBarId(): Int {
        return R.id.cy__toolbar
    }

    override val transientLineItems: List<TransientLineItem>
        get() {
            // Builds one item priced at the full amount with quantity 1.0; for example, amount 500
            // gives a single 500 × 1 item.
            val transientLineItem = TransientLineItem.Builder()
                .setUnitPrice(amount)
                .setQuantity(1.0)
                .setMemo(memo)
                .build()
            return listOf(transientLineItem)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and non-OK results fall through to the super call only.
        if (requestCode == 1070 && resultCode == RESULT_OK) {
            if (data == null) return
            val gotFinancingType = FinancingTypeSelectionActivity.getSelectedFinancingType(data)
            if (gotFinancingType != null) {
                financingType = gotFinancingType
                val localisedString = FinancingTypeDecorator(financingType).getLocalisedString(this)
                binding.financingTypeSelector.text = localisedString
                // The label is set even when the string is null, but the financing option event is
                // posted only with a non-null string.
                if (localisedString != null) {
                    userEventService.postFinancingOption(financingType, localisedString)
                }
            }
        }
    }

    override fun onBackPressed() {
        EmvUtils.displayIdleScreen()
        destroyConnectionAnimation()
        // Finishing without setResult leaves the default canceled result for the caller.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val userComponent = CoreApplication.getUserObjectGraph() ?: run {
            // super.onCreate is still called before finishing, so the base class's onCreate has
            // run before finish; the method returns before the binding or views are touched.
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // Injection runs before super.onCreate, so injected members such as userEventService are
        // set before the base class's onCreate runs.
        userComponent.coreUserUiComponentBuilder().build().inject(this)

        super.onCreate(savedInstanceState)

        // The decor view supplies layout params without attaching; setContentView attaches the
        // root.
        binding = CreditCardPaymentBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)

        setToolbarActionBarDisplayHomeAsUpEnabled(true)
        setToolbarActionBarTitle(StringUtils.currencyValue(amount))

        // The fragment is added only on first creation; on recreation the fragment manager
        // restores it under the same tag, and only the financing type needs restoring here.
        if (savedInstanceState == null) {
            val manager = supportFragmentManager
            val tx = manager.beginTransaction()
            tx.replace(R.id.cy__content_container, TelvarixTerminalConnectionStatusFragment(), "root")
            tx.commit()
        } else {
            savedInstanceState.getSerializable("financing_type")?.let {
                // A value of any other type is ignored, which keeps the default financing type.
                val gotFinancingType = it as? FinancingType
                if (gotFinancingType != null) {
                    financingType = gotFinancingType
                }
            }
        }

        initViews()
        reportTerminalNotConnected()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cy__menu_credit_card_payment, menu)
        return true
    }

    override fun onEmvReaderConnected() {
        showConnected()
    }

    override fun onEmvReaderDisconnected() {
        showDisconnectedState(true)
    }

    override fun onEmvReaderNotFound() {
        showNotFound()
    }

    override fun onEmvReaderReadyForTransaction() {
        showReadyForTransaction(true)
    }

    override fun onEmvReaderSearching() {
        showSearching()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Mirrors onBackPressed: the reader returns to its idle screen, the animation is torn
            // down, and the activity closes without a result.
            android.R.id.home -> {
                EmvUtils.displayIdleScreen()
                destroyConnectionAnimation()
                finish()
                true
            }
            R.id.cy__show_help -> {
                userEventService.postButtonClicked(CreditCardCheckoutEvent.Type.HELP_CLICKED)
                EmvUtils.displayIdleScreen()
                // Opens the help page with the terminal help text and the current theme color.
                launchWebContent("https://help.cardpay.example",getString(TerminalHelpConstants.terminalHelpTextId),ThemeUtils.getThemeColor(this),false)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the receiver registration in onResumeFragments, so reader events are not
        // delivered while paused.
        pauseConnectionAnimation()
        unregisterEmvReceiver()
    }

    /**
     * The caller reads the transaction from the "transaction" extra.
     */
    override fun onPaymentCompleted(transaction: Transaction) {
        userEventService.postTransactionWithError(TransactionEvent.Type.CREDIT_CARD_TRANSACTION_COMPLETED)
        setResult(RESULT_OK, Intent().putExtra("transaction", transaction))
        finish()
    }

    override fun onResumeFragments() {
        // Reader events missed while paused are made up for by reading the current service state
        // here. When a reader is connected, the screen shows connected, and also ready for a
        // transaction if the terminal reports it, both without animation; otherwise it shows
        // searching or disconnected. Nothing is shown if the fragment is absent.
        super.onResumeFragments()
        registerEmvReceiverIfAppropriate()
        val connectionStatusFrag = findConnectionStatusFragment()
        if (connectionStatusFrag != null) {
            if (TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)) {
                showConnected()
                if (TelvarixBluetoothService.getConnectedEmvTerminal()?.isReadyForTransaction == true) {
                    showReadyForTransaction(false)
                }
            } else {
                if (TelvarixBluetoothService.isSearching()) {
                    showSearching()
                } else {
                    showDisconnectedState(false)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("financing_type", financingType)
    }

    override fun onShopLoaded(shop: Shop) {
        // The selector is hidden when the shop allows fewer than two financing types; for example,
        // a single allowed type gives GONE.
        binding.financingTypeSelector.visibility = if (shop.financingTypesAllowedSet.size < 2) View.GONE else View.VISIBLE
        binding.acceptedCardBrands.setVisibleBrandsFromShop(shop)
        binding.indirectJcbContractWarning.visibility = if (shop.hasIndirectJcbContract) View.VISIBLE else View.GONE
        binding.testTransactionWarning.root.visibility = if(shop.sandboxed) View.VISIBLE else View.GONE
    }

    /**
     * The base class reads the current selection through this override.
     */
    override fun getFinancingType(): FinancingType = financingType

    companion object {
        @JvmStatic
        fun createIntent(context: Context, amount: Int, memo: String?, startPracticeOnPairingComplete: Boolean): Intent {
            return Intent(context, CreditCardPaymentActivity::class.java)
                .putExtra("amount", amount)
                .putExtra("memo", memo)
                .putExtra("start_practice_on_pairing_complete", startPracticeOnPairingComplete)
        }
    }
}
