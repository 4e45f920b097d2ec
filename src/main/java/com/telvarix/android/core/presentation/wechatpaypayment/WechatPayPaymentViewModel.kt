/*
 * Runs a WeChat Pay payment for the current shop. It checks the amount against the shop's limits,
 * asks `WechatPayPaymentService` to charge, and turns the service callbacks into
 * `Resource`-wrapped statuses on `status2`. A `Loading` status means a payment is in flight:
 * `isProcessing` uses it to reject a second start. `onFailure` uses it to tell a failed
 * confirmation from other failures.
 */
package com.telvarix.android.core.presentation.wechatpaypayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map

import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.error.ErrorFactory
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.TestTransaction
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.presentation.service.wechatpay.WechatPayPaymentService
import com.telvarix.android.core.presentation.viewmodel.Resource

import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.flow.mapNotNull

class WechatPayPaymentViewModel @AssistedInject internal constructor(
    loadShopUseCase: GetShopUseCase,
    private val wechatPayPaymentService: WechatPayPaymentService,
    private val errorFactory: ErrorFactory
) : ViewModel(), WechatPayPaymentService.PaymentCallback {

    @AssistedFactory
    interface Factory {
        fun create(): WechatPayPaymentViewModel
    }

    /**
     * `asLiveData` collects only while there is an active observer. Since only `sandboxed` maps
     * `shop`, observing `sandboxed` keeps `shop.value` filled. Emissions without data are dropped,
     * so the last loaded shop remains.
     */
    private val shop: LiveData<Shop> =
        loadShopUseCase.observeShop()
            .mapNotNull { it.dataOrNull() }
            .asLiveData()

    val sandboxed: LiveData<Boolean> =
        shop.map { it.sandboxed }

    private val mutableStatus = MutableLiveData<Resource<WechatPayPaymentStatus>>()

    /**
     * Read-only view of `mutableStatus`; it is null after `clearStatus`.
     */
    val status2: LiveData<Resource<WechatPayPaymentStatus>> = mutableStatus

    fun startPayment(amount: Int, memo: String?, authorisationCode: String, location: Location) {
        // Returns silently when no shop has loaded yet or a payment is already in flight.
        val shop = shop.value ?: return
        if (isProcessing()) {
            return
        }
        // Both limits are inclusive. With a minimum of 100, an amount of 100 passes, while 99
        // posts `AmountOutOfRange` with the minimum error.
        if (amount < shop.minimumTransactionAmount) {
            mutableStatus.postValue(Resource.error(WechatPayPaymentStatus.AmountOutOfRange, errorFactory.createError("minimum_transaction_amount_error")))
            return
        }
        if (amount > shop.maximumTransactionAmount) {
            mutableStatus.postValue(Resource.error(WechatPayPaymentStatus.AmountOutOfRange, errorFactory.createError("maximum_transaction_amount_error")))
            return
        }

        // Set synchronously rather than posted, so `isProcessing` sees `Loading` at once and an
        // immediate second call returns early.
        mutableStatus.value = Resource.loading(WechatPayPaymentStatus.Processing)
        wechatPayPaymentService.startPayment(amount, memo, authorisationCode, location, false, this)
    }

    fun startTestPayment(amount: Int, memo: String?, authorisationCode: String, location: Location) {
        // Shop limits are not checked here. Processing is set directly before the service starts,
        // as in startPayment.
        if (isProcessing()) {
            return
        }
        // Only one fixed authorisation code counts as a test transaction. Any other code is
        // reported as `Invalid` and never reaches the service.
        if (isTestTransaction(authorisationCode)) {
            mutableStatus.value = Resource.loading(WechatPayPaymentStatus.Processing)
            wechatPayPaymentService.startPayment(amount, memo, authorisationCode, location, true, this)
        } else {
            mutableStatus.postValue(Resource.error(WechatPayPaymentStatus.Invalid, errorFactory.createError("test_transaction_invalid")))
        }
    }

    /**
     * Callbacks post instead of setting, so the service may call them off the main thread;
     * observers get the value later on the main thread.
     */
    override fun onCancelled() {
        mutableStatus.postValue(Resource.loading(WechatPayPaymentStatus.Dismissed))
    }

    override fun onTransactionCharged(processingTransaction: Transaction) {
        mutableStatus.postValue(Resource.success(WechatPayPaymentStatus.Succeeded(processingTransaction)))
    }

    override fun onTestTransactionCreated(testTransaction: TestTransaction) {
        mutableStatus.postValue(Resource.success(WechatPayPaymentStatus.TestSucceeded(testTransaction)))
    }

    fun cancel() {
        wechatPayPaymentService.cancel()
    }

    fun isProcessing(): Boolean {
        // Any `Loading` status counts, not just `Processing`, so starts stay rejected through the
        // service's later loading callbacks.
        return mutableStatus.value is Resource.Loading<*>
    }

    fun clearStatus() {
        // Posting null makes `isProcessing` false again, which allows a new payment.
        mutableStatus.postValue(null)
    }

    fun refreshStatus() {
        // Re-posts the current value so observers receive it again.
        mutableStatus.postValue(mutableStatus.value)
    }

    override fun onStarted() {
        mutableStatus.postValue(Resource.loading(WechatPayPaymentStatus.Finishing))
    }

    /**
     * `true` moves to `Confirming`, which `onFailure` later checks. `false` posts `Cancelled`.
     */
    override fun onTimedOut(timedOut: Boolean) {
        if (timedOut) {
            mutableStatus.postValue(Resource.loading(WechatPayPaymentStatus.Confirming))
        } else {
            mutableStatus.postValue(Resource.loading(WechatPayPaymentStatus.Cancelled))
        }
    }

    override fun onFailure(error: Error) {
        // A failure is ignored unless the status is `Loading`. For example, after `Confirmed`,
        // which is a `Success`, a late failure changes nothing.
        val status = mutableStatus.value
        if (status is Resource.Loading) {
            if (status.data is WechatPayPaymentStatus.Confirming) {
                // failure to confirm
                mutableStatus.postValue(Resource.error(WechatPayPaymentStatus.ConfirmationFailed, error))
            } else {
                mutableStatus.postValue(Resource.error(WechatPayPaymentStatus.Invalid, error))
            }
        }
    }

    /**
     * Both outcomes are a `Success`, which ends `isProcessing`.
     */
    override fun onFinished(finished: Boolean) {
        if (finished) {
            mutableStatus.postValue(Resource.success(WechatPayPaymentStatus.Confirmed))
        } else {
            mutableStatus.postValue(Resource.success(WechatPayPaymentStatus.NotConfirmed))
        }
    }

    override fun onProcessing() {
        mutableStatus.postValue(Resource.loading(WechatPayPaymentStatus.Completed))
    }

    companion object {
        private fun isTestTransaction(authorisationCode: String): Boolean {
            return "http://payment.example/qrtest" == authorisationCode
        }
    }
}
