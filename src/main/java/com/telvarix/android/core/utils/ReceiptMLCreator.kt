/*
 * Renders receipt markup (a receipt root holding text, total and ruler elements) for card or
 * WeChat Pay transactions and for e-money payments. The two public methods read fields from a
 * Transaction or EmoneyPayments, resolve localized strings through the injected Context, and hand
 * everything to private builders in the companion object. Each builder opens a StringBuilder with
 * startReceipt, appends sections in a fixed order through small helpers, most of which skip null
 * or empty values and escape text with StringUtils.escapeAllXml, and then closes it with
 * finishReceipt. Apart from the Context, no state carries over between calls.
 */
package com.telvarix.android.core.utils

import android.content.Context
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.shop.Receipt
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import org.joda.time.DateTime

@Singleton
open class ReceiptMLCreator @Inject constructor(
    @param:ForApplication private val context: Context
) {

    /**
     * Re-evaluated on every access, so each receipt gets the time at which it was built as its
     * print date; because the property is open, a subclass can return a fixed time instead.
     */
    open val currentTime: DateTime
        get() = DateTime.now()

    /**
     * Card-specific values are derived only when isCreditCardPayment() holds and otherwise stay
     * null or false; buildCardReceipt then decides from paymentMethodAsEnum which of them are
     * printed.
     */
    fun createCardReceipt(
        receipt: Receipt,
        transaction: Transaction,
        chargeDate: DateTime,
        isRefunded: Boolean
    ): String {
        var creditCardBrand: String? = null
        var cardNumber: String? = null
        var isPinVerifiedNoSignature = false

        if (transaction.isCreditCardPayment()) {
            // Uppercasing with Locale.US keeps the brand text independent of the device locale. A
            // null cardBrandAsEnum leaves the brand null, and appendOptionalRow then drops the
            // brand and card-number row entirely.
            creditCardBrand = transaction.cardBrandAsEnum?.let { it.brandName.uppercase(Locale.US) }
            // The card suffix is inserted into a format string taken from resources, so the layout
            // of the masked number is defined there.
            cardNumber = String.format(
                context.getString(R.string.cy__text_card_number_format),
                transaction.cardSuffix
            )
            // Both flags are nullable, so the flag is set only when the PIN is explicitly verified
            // and the signature is explicitly absent; a null in either keeps it false and
            // suppresses the PIN warning.
            if (transaction.pinVerified == true && transaction.signatureReceived == false) {
                isPinVerifiedNoSignature = true
            }
        }

        var brandLabel: String? = null
        // The label is filled only for WeChat Pay, and the builder prints it only in its
        // WECHAT_PAY branch.
        if (transaction.isWechatPayPayment()) {
            brandLabel = context.getString(R.string.cy__payment_method_wechat_pay)
        }

        // The amount is made negative for refunds, and buildCardReceipt uses that sign to pick the
        // refund title.
        return buildCardReceipt(
            context = context,
            receipt = receipt,
            paymentMethod = transaction.paymentMethodAsEnum,
            amount = signedAmount(transaction, isRefunded),
            chargeDate = chargeDate,
            brand = creditCardBrand,
            maskedCardNumber = cardNumber,
            financingType = transaction.financingTypeAsEnum,
            approvalCode = transaction.approvalCode,
            brandLabel = brandLabel,
            cardNumberShort = transaction.humanReadableIdentifier,
            applicationName = transaction.applicationLabel,
            applicationIdentifier = transaction.applicationIdentifier,
            cardNetworkDeviceIdentifier = transaction.cardNetworkDeviceIdentifier,
            isPinVerifiedNoSignature = isPinVerifiedNoSignature,
            printDate = currentTime
        )
    }

    fun createEmoneyReceipt(
        receipt: Receipt,
        emoneyPayments: EmoneyPayments
    ): String {
        // An unconfirmed payment reports the initial card balance in place of the final one, which
        // the unconfirmed layout labels as the initial balance. A null balance falls back to 0, so
        // a balance line is always printed: if finalCardBalance is null on a confirmed payment,
        // the line reads 0.0.
        val finalBalance = if (emoneyPayments.isUnconfirmed) {
            emoneyPayments.initialCardBalance
        } else {
            emoneyPayments.finalCardBalance
        } ?: 0

        // The date follows the same confirmed or unconfirmed split and may be null; it is passed
        // to DateTimeUtils.formatWithResource unchanged.
        val transDate = if (emoneyPayments.isUnconfirmed) {
            emoneyPayments.unconfirmedAt
        } else {
            emoneyPayments.succeededAt
        }

        return buildEmoneyReceipt(
            context = context,
            receipt = receipt,
            isUnconfirmed = emoneyPayments.isUnconfirmed,
            amount = emoneyPayments.amount,
            finalBalance = finalBalance,
            transDate = transDate,
            cardNumberShort = emoneyPayments.formattedIdentifier,
            cardNumber = emoneyPayments.formattedCardNumber,
            sprwid = emoneyPayments.sprwid,
            terminalId = emoneyPayments.terminalIdSuffix,
            dealNumber = emoneyPayments.thincaDealNumber,
            printDate = currentTime
        )
    }

    /**
     * Holds the rendering helpers. They keep no state of their own and write only into the
     * StringBuilder passed to them.
     */
    companion object ReceiptRenderer {

        /**
         * For example, an amount of 1200.0 with isRefunded true gives -1200.0, and with false it
         * stays 1200.0.
         */
        private fun signedAmount(transaction: Transaction, isRefunded: Boolean): Double {
            val multiplier = if (isRefunded) -1.0 else 1.0
            return transaction.amount * multiplier
        }

        private fun buildCardReceipt(
            context: Context,
            receipt: Receipt,
            paymentMethod: PaymentMethod?,
            amount: Double,
            chargeDate: DateTime?,
            brand: String?,
            maskedCardNumber: String?,
            financingType: FinancingType?,
            approvalCode: String?,
            brandLabel: String?,
            cardNumberShort: String,
            applicationName: String?,
            applicationIdentifier: String?,
            cardNetworkDeviceIdentifier: String?,
            isPinVerifiedNoSignature: Boolean,
            printDate: DateTime?
        ): String {
            // Sections go in this order: shop header, title and print date, total, charge date,
            // then method-specific rows, transaction code, card application details, and finally
            // the shop comment and URL.
            val sb = startReceipt()

            appendHeading(sb, receipt.getShopName())
            appendSeparator(sb)
            appendCenteredText(sb, receipt.getAddress())
            appendCenteredLine(sb, receipt.getPhoneNumber())
            appendCenteredBlock(sb, receipt.getEmail())
            appendSeparator(sb)
            appendTitle(sb, context, paymentMethod)
            appendDateTime(sb, context, printDate)
            // The ruler before the total uses a spacing of 15; the other rulers use the default of
            // 10.
            appendRuler(sb, 15)
            // A negative amount selects the refund label, so signedAmount is what switches it. A
            // zero amount counts as a purchase.
            appendTotal(sb, context, amount, amount < 0)
            appendRuler(sb)
            appendChargeDate(sb, context, chargeDate)

            // Only CREDIT_CARD gets the brand/number, financing and approval rows, and only
            // WECHAT_PAY gets the brand label. Any other method, including null, gets neither.
            if (paymentMethod == PaymentMethod.CREDIT_CARD) {
                appendOptionalRow(sb, brand, maskedCardNumber)
                appendFinancingType(sb, context, financingType)
                appendApprovalCode(sb, context, approvalCode)
            } else if (paymentMethod == PaymentMethod.WECHAT_PAY) {
                appendBrand(sb, context, brandLabel)
            }

            // The transaction code is printed for every payment method whenever it is non-empty.
            appendTransactionCode(sb, context, cardNumberShort)
            appendRuler(sb)

            // The second credit-card block follows the ruler. The PIN warning is set off by a
            // blank separator and appears only with the flag computed in createCardReceipt.
            if (paymentMethod == PaymentMethod.CREDIT_CARD) {
                appendApplicationLabel(sb, applicationName, applicationIdentifier)
                appendNetworkIdentifier(sb, context, cardNetworkDeviceIdentifier)
                if (isPinVerifiedNoSignature) {
                    appendSeparator(sb)
                    appendPinWarning(sb, context)
                }
            }

            appendSeparator(sb)
            appendShopInfo(sb, receipt)
            appendFooter(sb, receipt)
            return finishReceipt(sb)
        }

        private fun buildEmoneyReceipt(
            context: Context,
            receipt: Receipt,
            isUnconfirmed: Boolean,
            amount: Int,
            finalBalance: Int,
            transDate: DateTime?,
            cardNumberShort: String?,
            cardNumber: String?,
            sprwid: String?,
            terminalId: String?,
            dealNumber: String?,
            printDate: DateTime?
        ): String {
            val sb = startReceipt()

            // An unconfirmed payment puts its title, message and a ruler above the shop header, so
            // the notice is the first thing printed.
            if (isUnconfirmed) {
                appendPlainText(sb, context.getString(R.string.cy__receipt_e_money_unconfirmed_title))
                appendPlainText(sb, context.getString(R.string.cy__receipt_e_money_unconfirmed_message))
                appendRuler(sb)
            }

            appendHeading(sb, receipt.getShopName())
            appendSeparator(sb)
            appendCenteredText(sb, receipt.getAddress())
            appendCenteredLine(sb, receipt.getPhoneNumber())
            appendCenteredBlock(sb, receipt.getEmail())

            // The unconfirmed layout shows the initial balance before the purchase total and
            // prints no print date. The confirmed layout adds a title and the print date, then
            // shows the purchase total before the final balance.
            if (isUnconfirmed) {
                appendRuler(sb, 15)
                // The Int amounts are widened to Double, so a balance of 500 renders as 500.0.
                appendTotalLine(sb, context.getString(R.string.cy__receipt_e_money_initial_balance), finalBalance.toDouble())
                appendTotalLine(sb, context.getString(R.string.cy__receipt_e_money_purchase_total), amount.toDouble())
            } else {
                appendSeparator(sb)
                appendPlainText(sb, context.getString(R.string.cy__receipt_e_money_title))
                appendDateTime(sb, context, printDate)
                appendRuler(sb, 15)
                appendTotalLine(sb, context.getString(R.string.cy__receipt_e_money_purchase_total), amount.toDouble())
                appendTotalLine(sb, context.getString(R.string.cy__receipt_e_money_final_balance), finalBalance.toDouble())
            }

            appendRuler(sb)
            appendLabeledDate(sb, context.getString(R.string.cy__receipt_e_money_charge_date), transDate, context)
            appendLabeledRow(sb, context.getString(R.string.cy__receipt_transaction_code), cardNumberShort)
            appendLabeledRow(sb, context.getString(R.string.cy__receipt_e_money_card_number), cardNumber)
            appendLabeledRow(sb, context.getString(R.string.cy__receipt_e_money_sprwid), sprwid)
            appendLabeledRow(sb, context.getString(R.string.cy__receipt_e_money_terminal_id), terminalId)
            appendLabeledRow(sb, context.getString(R.string.cy__receipt_e_money_deal_number), dealNumber)

            // The shop comment and URL footer appear only on confirmed e-money receipts.
            if (!isUnconfirmed) {
                appendRuler(sb)
                appendSeparator(sb)
                appendShopInfo(sb, receipt)
                appendFooter(sb, receipt)
            }

            return finishReceipt(sb)
        }

        /**
         * A null or empty shop name emits no title element at all.
         */
        private fun appendHeading(sb: StringBuilder, value: String?) {
            if (!value.isNullOrEmpty()) {
                val sanitized = StringUtils.escapeAllXml(value)
                sb.append("<title font-size=\"24\" spacing=\"20\">")
                sb.append(sanitized)
                sb.append("</title>\n")
            }
        }

        private fun appendTitle(sb: StringBuilder, context: Context, paymentMethod: PaymentMethod?) {
            val title = if (PaymentMethod.WECHAT_PAY == paymentMethod) {
                context.getString(R.string.cy__receipt_wechat_pay_title)
            } else {
                context.getString(R.string.cy__receipt_credit_card_title)
            }
            appendPlainText(sb, title)
        }

        /**
         * The date element is appended even when printDate is null; how a null date is formatted
         * is left to DateTimeUtils.
         */
        private fun appendDateTime(sb: StringBuilder, context: Context, printDate: DateTime?) {
            val dateString = StringUtils.escapeAllXml(
                DateTimeUtils.formatWithResource(context, printDate, R.string.cy__text_date_time)
            )
            sb.append("<text align=\"center\" spacing=\"10\">")
            sb.append(dateString)
            sb.append("</text>\n")
        }

        private fun appendChargeDate(sb: StringBuilder, context: Context, chargeDate: DateTime?) {
            appendLabeledRow(
                sb,
                context.getString(R.string.cy__receipt_transaction_charge_date_label),
                DateTimeUtils.formatWithResource(context, chargeDate, R.string.cy__receipt_transaction_charge_date_format)
            )
        }

        /**
         * The row is written only when both label and value are non-empty.
         */
        private fun appendOptionalRow(sb: StringBuilder, label: String?, value: String?) {
            if (label.isNullOrEmpty() || value.isNullOrEmpty()) {
                return
            }
            appendLabeledRow(
                sb,
                StringUtils.emptyToDash(label),
                StringUtils.emptyToDash(value)
            )
        }

        /**
         * The label goes into an attribute and the value into element content, and both are
         * escaped; an empty label or a null or empty value writes nothing.
         */
        private fun appendLabeledRow(sb: StringBuilder, label: String, value: String?) {
            if (label.isEmpty() || value.isNullOrEmpty()) {
                return
            }
            sb.append("<text label=\"")
            sb.append(StringUtils.escapeAllXml(label))
            sb.append("\" align=\"right\" font-size=\"16\">")
            sb.append(StringUtils.escapeAllXml(value))
            sb.append("</text>\n")
        }

        /**
         * A null financing type falls back to the StringUtils.emptyToDash(null) result;
         * appendLabeledRow drops the row only if that result is empty.
         */
        private fun appendFinancingType(sb: StringBuilder, context: Context, financingType: FinancingType?) {
            val typeString = financingType
                ?.let { FinancingTypeDecorator(it).getLocalisedString(context) }
                ?: StringUtils.emptyToDash(null)
            appendLabeledRow(
                sb,
                context.getString(R.string.cy__receipt_financing_type),
                typeString
            )
        }

        private fun appendApprovalCode(sb: StringBuilder, context: Context, approvalCode: String?) {
            if (approvalCode.isNullOrEmpty()) {
                return
            }
            // As with the brand, Locale.US keeps the uppercased code independent of the device
            // locale.
            appendLabeledRow(
                sb,
                context.getString(R.string.cy__receipt_approval_code),
                approvalCode.uppercase(Locale.US)
            )
        }

        /**
         * The parameter is non-null here, so only the empty case needs to be skipped.
         */
        private fun appendTransactionCode(sb: StringBuilder, context: Context, transactionCode: String) {
            if (transactionCode.isEmpty()) {
                return
            }
            appendLabeledRow(
                sb,
                context.getString(R.string.cy__receipt_transaction_code),
                transactionCode
            )
        }

        private fun appendNetworkIdentifier(sb: StringBuilder, context: Context, cardNetworkDeviceIdentifier: String?) {
            if (cardNetworkDeviceIdentifier.isNullOrEmpty()) {
                return
            }
            appendLabeledRow(
                sb,
                context.getString(R.string.cy__receipt_card_device_network_identifier),
                cardNetworkDeviceIdentifier
            )
        }

        private fun appendBrand(sb: StringBuilder, context: Context, brandLabel: String?) {
            if (brandLabel.isNullOrEmpty()) {
                return
            }
            appendLabeledRow(
                sb,
                context.getString(R.string.cy__receipt_brand),
                brandLabel
            )
        }

        /**
         * Both the name and the identifier are required; if either is missing, nothing is printed.
         */
        private fun appendApplicationLabel(sb: StringBuilder, applicationName: String?, applicationIdentifier: String?) {
            if (applicationIdentifier.isNullOrEmpty() || applicationName.isNullOrEmpty()) {
                return
            }
            // These pre-escaped strings are used only in the two-line branch. The one-row branch
            // passes raw text because appendLabeledRow escapes it itself, which avoids escaping
            // twice.
            val identifierWithIc = StringUtils.escapeAllXml("$applicationIdentifier (IC)")
            val labelText = StringUtils.escapeAllXml(applicationName)
            // Short labels fit on one row; longer ones get a line each
            if (applicationName.length <= 10) {
                // For example, a 10-character name fits this one-row branch, while an 11-character
                // name goes to the two left-aligned lines below.
                appendLabeledRow(sb, applicationName, "$applicationIdentifier (IC)")
            } else {
                sb.append("<text align=\"left\" font-size=\"16\">")
                sb.append(labelText)
                sb.append("</text>\n")
                sb.append("<text align=\"left\" font-size=\"16\">")
                sb.append(identifierWithIc)
                sb.append("</text>\n")
            }
        }

        private fun appendCenteredBlock(sb: StringBuilder, value: String?) {
            if (!value.isNullOrEmpty()) {
                sb.append("<text align=\"center\" font-size=\"22\">")
                sb.append(StringUtils.escapeAllXml(value))
                sb.append("</text>\n")
            }
        }

        private fun appendCenteredLine(sb: StringBuilder, value: String?) {
            if (!value.isNullOrEmpty()) {
                sb.append("<text align=\"center\" font-size=\"22\">")
                sb.append(StringUtils.escapeAllXml(value))
                sb.append("</text>\n")
            }
        }

        /**
         * Unlike most helpers here, this one has no empty check; it is called only with resource
         * strings.
         */
        private fun appendPlainText(sb: StringBuilder, value: String) {
            sb.append("<text align=\"center\">")
            sb.append(StringUtils.escapeAllXml(value))
            sb.append("</text>\n")
        }

        /**
         * Prints the receipt's comment centered; a null receipt or an empty comment produces
         * nothing.
         */
        private fun appendShopInfo(sb: StringBuilder, receipt: Receipt?) {
            val value = receipt?.getComment()
            if (value.isNullOrEmpty()) {
                return
            }
            sb.append("<text align=\"center\">")
            sb.append(StringUtils.escapeAllXml(value))
            sb.append("</text>\n")
        }

        /**
         * The URL brings its own blank separator, so no stray blank line is added when it is
         * absent.
         */
        private fun appendFooter(sb: StringBuilder, receipt: Receipt?) {
            val value = receipt?.getUrl()
            if (value.isNullOrEmpty()) {
                return
            }
            appendSeparator(sb)
            sb.append("<text align=\"center\" font-size=\"22\">")
            sb.append(StringUtils.escapeAllXml(value))
            sb.append("</text>\n")
        }

        private fun appendLabeledDate(sb: StringBuilder, label: String, transDate: DateTime?, context: Context) {
            val dateString =
                DateTimeUtils.formatWithResource(context, transDate, R.string.cy__receipt_transaction_charge_date_format)
            appendLabeledRow(sb, label, dateString)
        }

        private fun appendPinWarning(sb: StringBuilder, context: Context) {
            sb.append("<text align=\"center\">")
            sb.append(context.getString(R.string.cy__receipt_pin_no_signature_warning))
            sb.append("</text>\n")
        }

        /**
         * For example, -1200.0 from a refund gets the refund label, while 1200.0 gets the purchase
         * label.
         */
        private fun appendTotal(sb: StringBuilder, context: Context, amount: Double, isRefund: Boolean) {
            val title = if (isRefund) {
                context.getString(R.string.cy__receipt_receipt_refund_total)
            } else {
                context.getString(R.string.cy__receipt_purchase_total)
            }
            appendTotalLine(sb, title, amount)
        }

        /**
         * The Double is appended with its default string form, such as -1200.0, with no currency
         * or grouping formatting.
         */
        private fun appendTotalLine(sb: StringBuilder, label: String, amount: Double) {
            sb.append("<total label=\"")
            sb.append(StringUtils.escapeAllXml(label))
            sb.append("\" spacing=\"10\" font-size=\"25\">")
            sb.append(amount)
            sb.append("</total>\n")
        }

        /**
         * The spacing is written as an attribute; when none is given, the default is 10.
         */
        private fun appendRuler(sb: StringBuilder, spacing: Int = 10) {
            sb.append("<ruler spacing=\"")
            sb.append(spacing)
            sb.append("\"/>\n")
        }

        /**
         * The separator is an empty text element holding just a newline, which yields a blank
         * line.
         */
        private fun appendSeparator(sb: StringBuilder) {
            sb.append("<text>\n</text>\n")
        }

        /**
         * The capacity of 1024 only preallocates space; the builder grows if a receipt is longer.
         */
        private fun startReceipt(): StringBuilder {
            val sb = StringBuilder(1024)
            sb.append("<receipt>\n")
            return sb
        }

        /**
         * This must come after every append, because it closes the receipt root and turns the
         * builder into the final string.
         */
        private fun finishReceipt(sb: StringBuilder): String {
            sb.append("</receipt>\n")
            return sb.toString()
        }

        /**
         * The markup matches appendCenteredLine and appendCenteredBlock; this variant is used for
         * the shop address.
         */
        private fun appendCenteredText(sb: StringBuilder, value: String?) {
            if (!value.isNullOrEmpty()) {
                sb.append("<text align=\"center\" font-size=\"22\">")
                sb.append(StringUtils.escapeAllXml(value))
                sb.append("</text>\n")
            }
        }
    }
}
