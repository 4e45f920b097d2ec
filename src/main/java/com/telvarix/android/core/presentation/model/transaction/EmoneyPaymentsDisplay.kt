/*
 * Turns an EmoneyPaymentsAggregate into display strings for an e-money payment detail screen. Each
 * formatter reads the payment, transaction or user through the getters at the bottom, and shows a
 * dash from StringUtils.emptyToDash(null) when a value is missing. Amount and brand fall back from
 * the payment to the aggregate's transaction. Date and time first use the payment's succeededAt
 * and then the transaction's charged revision date. Every getter reads the aggregate again on each
 * call, so nothing is cached and the methods can be called in any order.
 */
package com.telvarix.android.core.presentation.model.transaction

import android.content.Context
import com.telvarix.android.core.R
import com.telvarix.android.core.database.`object`.EmoneyBrand
import com.telvarix.android.core.database.`object`.User
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.utils.DateTimeUtils
import com.telvarix.android.core.utils.StringUtils
import java.util.Locale

/**
 * E-money collection info.
 */
internal class EmoneyPaymentsDisplay(
        private val context: Context,
        private val emoneyPaymentsAggregate: EmoneyPaymentsAggregate) {

    /**
     * Null when the aggregate has no payment. In that case most formatters fall back to the
     * transaction or return a dash.
     */
    internal val emoneyPayments: EmoneyPayments?
        get() = emoneyPaymentsAggregate.emoneyPayments

    /**
     * Get resource ID for brand icon.
     */
    internal val brandIconResId: Int
        get() = resolveEmoneyBrand()?.iconResId ?: R.drawable.cy__icon_brand_unknown

    /**
     * Format amount with region specific currency.
     */
    internal fun formatAmountValue(): String =
            StringUtils.currencyValue(
                    if (emoneyPayments != null) {
                        // `!!` is needed because a property with a custom getter cannot be smart
                        // cast after the null check.
                        emoneyPayments!!.amount
                    } else {
                        // Without a payment the amount comes from the transaction. That
                        // transaction may also be null, and the resulting null still goes to
                        // StringUtils.currencyValue.
                        transaction?.amount })

    /**
     * Format brand name.
     */
    internal fun formatBrand(): String =
            resolveEmoneyBrand()?.let {
                // The brand comes from the payment's brand first and the transaction's emoneyBrand
                // second, as resolved by resolveEmoneyBrand. If neither maps to an EmoneyBrand, a
                // dash is shown.
                context.getString(it.nameResId)
            } ?: StringUtils.emptyToDash(null)

    /**
     * Format card number.
     */
    internal fun formatCardNumber(): String =
            StringUtils.emptyToDash(
                    emoneyPayments?.formattedCardNumber?.replace(
                            context.getString(R.string.cy__text_card_number_masking_target),
                            context.getString(R.string.cy__text_card_number_masking),
                            false))

    /**
     * Get formatted balance.
     * Uses `finalCardBalance` on success status, otherwise calculates it from `initialCardBalance` and `amount`.
     */
    internal fun formatBalance(): String =
            if (isSuccessStatus) {
                // On success the card's final balance is shown directly, or a dash if it is
                // missing.
                when (emoneyPayments?.finalCardBalance) {
                    null -> StringUtils.emptyToDash(null)
                    else -> {
                        // The value is read again because the getter cannot be smart cast.
                        // `return` exits formatBalance as a whole, with a dash.
                        val finalCardBalance: Int = emoneyPayments?.finalCardBalance ?: return StringUtils.emptyToDash(null)
                        // A null result from currencyValue also becomes a dash.
                        StringUtils.currencyValue(finalCardBalance) ?: StringUtils.emptyToDash(null)
                    }
                }
            } else {
                // When the status is not success, the balance is derived instead: initial 1000 and
                // amount 300 give currencyValue(700).
                val initialCardBalance = emoneyPayments?.initialCardBalance
                when (initialCardBalance) {
                    null -> StringUtils.emptyToDash(null)
                    else -> {
                        // If the amount is missing, the whole method returns a dash, so no partial
                        // subtraction is shown.
                        val amount: Int = emoneyPayments?.amount
                                ?: return StringUtils.emptyToDash(null)
                        StringUtils.currencyValue(initialCardBalance - amount)
                    }
                }
            }

    /**
     * Check payments existence.
     */
    internal fun hasPayments(): Boolean = emoneyPayments != null

    /**
     * Check payment date existence.
     */
    internal fun hasPaymentDate(): Boolean =
            emoneyPayments?.unconfirmedAt != null

    /**
     * The raw identifier that formatShortId shortens.
     */
    internal fun getTransactionId(): String = emoneyPaymentsAggregate.transactionIdentifier

    /**
     * Format initial value with region specific currency.
     */
    internal fun formatInitialBalance(): String =
            emoneyPayments?.initialCardBalance?.let {
                StringUtils.currencyValue(it)
            } ?: StringUtils.emptyToDash(null)

    /**
     * Format memo.
     */
    internal fun formatMemo(): String = StringUtils.emptyToDash(emoneyPayments?.memo)

    /**
     * Format telvarix transaction ID.
     */
    internal fun formatShortId(): String {
        // Takes the first eight characters and upper-cases them with Locale.US, so the result does
        // not depend on the device locale. An identifier shorter than eight characters makes
        // substring throw.
        val normalized = getTransactionId().substring(0..7).toUpperCase(Locale.US)
        // Splits the eight characters four and four. For example "ab12cd34…" becomes "AB12CD34"
        // and then "AB12-CD34".
        return normalized.substring(0..3) + "-" + normalized.substring(4)
    }

    /**
     * Format SPRWID.
     */
    internal fun formatSprwid(): String =
            StringUtils.emptyToDash(emoneyPayments?.sprwid)

    /**
     * Format user full name.
     */
    internal fun formatUserName(): String =
            StringUtils.emptyToDash(emoneyPaymentsUser?.fullName)

    /**
     * Format formatted date, in western data format by region.
     */
    internal fun formatDate(): String =
            emoneyPayments?.succeededAt?.let {
                // The date comes from the payment's succeededAt, then from the transaction's
                // charged revision date, and otherwise is a dash.
                DateTimeUtils.formatWithResource(
                        context,
                        it,
                        R.string.cy__text_date_western_zero_padding)
            } ?: transaction?.chargedRevision?.date?.let {
                DateTimeUtils.formatWithResource(
                        context,
                        it,
                        R.string.cy__text_date_western_zero_padding)
            } ?: StringUtils.emptyToDash(null)

    /**
     * Format short time.
     */
    internal fun formatTime(): String =
            emoneyPayments?.succeededAt?.let {
                // Uses the same fallback order as formatDate, with the short time pattern.
                DateTimeUtils.formatWithResource(
                        context,
                        it,
                        R.string.cy__text_time_short)
            } ?: transaction?.chargedRevision?.date?.let {
                DateTimeUtils.formatWithResource(
                        context,
                        it,
                        R.string.cy__text_time_short)
            } ?: StringUtils.emptyToDash(null)

    /**
     * Format terminal id.
     */
    internal fun formatTerminalId(): String =
            StringUtils.emptyToDash(emoneyPayments?.terminalIdSuffix)

    /**
     * Format thinca deal number.
     */
    internal fun formatThincaDealNumber(): String =
            StringUtils.emptyToDash(emoneyPayments?.thincaDealNumber)

    /**
     * Format payment submitted date.
     */
    internal fun formatPaymentDate(): String =
            emoneyPayments?.unconfirmedAt?.let {
                // Uses unconfirmedAt rather than succeededAt. hasPaymentDate reports whether this
                // produces a date or a dash.
                DateTimeUtils.formatWithResource(context, it, R.string.cy__text_date_western_zero_padding)
            } ?: StringUtils.emptyToDash(null)

    /**
     * Format payment submitted time.
     */
    internal fun formatPaymentTime(): String =
            emoneyPayments?.unconfirmedAt?.let {
                DateTimeUtils.formatWithResource(context, it, R.string.cy__text_time_short)
            } ?: StringUtils.emptyToDash(null)

    /**
     * Is status success or not.
     */
    internal val isSuccessStatus: Boolean
        get() = emoneyPayments?.paymentStatus == EmoneyPayments.Status.SUCCESS

    /**
     * Retrieve brand detail.
     */
    private fun resolveEmoneyBrand(): EmoneyBrand? =
            EmoneyBrand.fromValue(
                    emoneyPayments?.brand ?: transaction?.emoneyBrand)

    private val emoneyPaymentsUser: User?
        get() = emoneyPaymentsAggregate.emoneyPaymentsUser

    private val transaction: Transaction?
        get() = emoneyPaymentsAggregate.transaction
}
