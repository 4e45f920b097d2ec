/*
 * Hosts the screen for sending a receipt for one transaction, with the request built by newIntent
 * from a transaction identifier, a receipt type and a completion flag. The view model is created
 * lazily from those extras through the injected factory, so injection must come before anything
 * reads viewModel. onCreate injects, inflates the layout, adds the form fragment, then observes
 * the result. A success shows an information dialog whose OK closes the screen, and a failure
 * shows an error dialog. The fragment reaches the same view model instance through the activity's
 * view model store.
 */
package com.telvarix.android.core.presentation.sendreceipt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.binding.SendReceiptActivityBinding
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import javax.inject.Inject

class SendReceiptActivity : BaseActivity(), TelvarixDialogListener {

    companion object IntentHelper {

        @JvmStatic
        @JvmOverloads
        fun newIntent(
                context: Context,
                transactionIdentifier: String,
                sendReceiptType: SendReceiptType,
                isOnTransactionCompleted: Boolean = false
        ): Intent = Intent(context, SendReceiptActivity::class.java)
                .putExtra(EXTRA_TRANSACTION_IDENTIFIER, transactionIdentifier)
                .putExtra(EXTRA_SEND_RECEIPT_TYPE, sendReceiptType)
                .putExtra(EXTRA_ON_TRANSACTION_COMPLETED, isOnTransactionCompleted)

        /**
         * Throws IllegalArgumentException when the extra is absent or is not a SendReceiptType; it
         * is first read when the view model is created.
         */
        private val Intent.sendReceiptType: SendReceiptType
            get() = getSerializableExtra(EXTRA_SEND_RECEIPT_TYPE) as? SendReceiptType ?:
                    throw IllegalArgumentException("send receipt type is not provided")

        private val Intent.transactionIdentifier: String
            get() = getStringExtra(EXTRA_TRANSACTION_IDENTIFIER) ?:
                    throw IllegalArgumentException("transaction identifier is not provided")

        /**
         * An absent extra reads as false, the same as the newIntent default.
         */
        private val Intent.onTransactionCompleted: Boolean
            get() = getBooleanExtra(EXTRA_ON_TRANSACTION_COMPLETED, false)

        private const val EXTRA_TRANSACTION_IDENTIFIER = "transaction_identifier"
        private const val EXTRA_SEND_RECEIPT_TYPE = "send_receipt_type"
        private const val EXTRA_ON_TRANSACTION_COMPLETED = "on_transaction_completed"

        /**
         * Request codes handed to the dialogs and matched again in onDialogResult.
         */
        private const val DIALOG_SEND_RECEIPT_SUCCEEDED = 1
        private const val DIALOG_ERROR = 2

    }

    @Inject
    lateinit var sendReceiptViewModelFactory: SendReceiptViewModel.Factory

    /**
     * The producer only runs on first access, which here is observeViewModel, so the lateinit
     * factory is read after inject; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private val viewModel by viewModels<SendReceiptViewModel>(toFactoryProducer { sendReceiptViewModelFactory.create(
        transactionIdentifier = intent.transactionIdentifier,
        type = intent.sendReceiptType,
        isOnTransactionCompleted = intent.onTransactionCompleted
    ) })

    override fun onCreate(savedInstanceState: Bundle?) {

        // If the graph, the builder or the built component is null, the elvis branch below runs
        // instead.
        CoreApplication.getUserObjectGraph()?.coreUserUiComponentBuilder()?.build()?.run {

            // Injection comes before super.onCreate, so the factory is already set when restored
            // fragments or observeViewModel reach the view model.
            inject(this@SendReceiptActivity)

            super.onCreate(savedInstanceState)

            SendReceiptActivityBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false).run {

                setContentView(root)

                setupToolbar(this)

                // The fragment is added only on a fresh start, because after recreation the
                // fragment manager restores it; replacing it again would swap in a new instance.
                if (savedInstanceState == null) {

                    supportFragmentManager.beginTransaction()
                            .replace(contentContainer.id, SendReceiptFragment.newInstance())
                            .commit()
                }
            }

            // Runs after setContentView; the observer is bound to this activity's lifecycle.
            observeViewModel()
        } ?: run {

            // Without a user object graph nothing can be injected, so the screen closes at once.
            super.onCreate(null)
            finish()
        }

    }

    private fun setupToolbar(binding: SendReceiptActivityBinding) {

        setSupportActionBar(binding.toolbar)

        setToolbarActionBarTitle(getString(R.string.cy__activity_title_send_receipt))
        setToolbarActionBarDisplayHomeAsUpEnabled(R.drawable.cy__icon_close)
    }

    private fun showSendSuccessDialog() {

        showTelvarixInformationDialog(
            DIALOG_SEND_RECEIPT_SUCCEEDED,
            R.drawable.cy__icon_checkmark,
            getString(R.string.cy__send_receipt_succeeded),
            ""
        )
    }

    private fun observeViewModel() {

        viewModel.result.observe(this, Observer {

            it.handleContent {

                // A success shows the checkmark dialog. A failure passes its error to the error
                // dialog, whose result onDialogResult ignores, so the screen stays open.
                when (it) {
                    is Result.Success -> showSendSuccessDialog()
                    is Result.Failure -> showErrorDialog(it.error)
                }
            }
        })
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when {
            // Only OK on the success dialog finishes the screen; every other request code or
            // result is ignored.
            requestCode == DIALOG_SEND_RECEIPT_SUCCEEDED && resultCode == RESULT_OK ->
                finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The close icon set in setupToolbar leads here; returning true marks the navigation as
        // handled.
        finish()
        return true
    }

    private fun showErrorDialog(error: Error) = showTelvarixErrorDialog(
        DIALOG_ERROR,
        error
    )

}
