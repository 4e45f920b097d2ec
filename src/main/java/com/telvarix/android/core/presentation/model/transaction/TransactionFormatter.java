/*
 * Turns a Transaction into display strings, drawable ids and flags. Missing values mostly fall
 * back to the dash string, either directly or through StringUtils.emptyToDash. Upper-casing uses
 * Locale.US so the output does not vary with the device locale. Charged-revision fields assume
 * that revision exists; this is checked in the constructor and again on each use. Refund fields
 * are optional and return the dash when there is no refunded revision.
 */
package com.telvarix.android.core.presentation.model.transaction;

import android.content.Context;

import com.telvarix.android.core.R;
import com.telvarix.android.core.database.object.CardBrand;
import com.telvarix.android.core.domain.model.PaymentMethod;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.model.transaction.TransactionRevision;
import com.telvarix.android.core.presentation.decorator.FinancingTypeDecorator;
import com.telvarix.android.core.utils.DateTimeUtils;
import com.telvarix.android.core.utils.StringUtils;

import java.util.Objects;

import java.util.Locale;

public class TransactionFormatter {

    private final Transaction transaction;

    public TransactionFormatter(Transaction transaction) {
        // Fails fast with NullPointerException when the transaction or its charged revision is
        // null, so the charged getters can rely on that revision.
        Objects.requireNonNull(transaction.getChargedRevision());
        this.transaction = transaction;
    }

    public boolean isCreditCard() {
        return transaction.getPaymentMethodAsEnum() == PaymentMethod.CREDIT_CARD;
    }

    public String getApprovalCodeDisplay() {
        String approvalCode = transaction.getApprovalCode();
        // Only null gives the dash here; an empty code passes through as empty. The identifier and
        // label getters below also turn empty strings into the dash.
        return approvalCode != null ? approvalCode.toUpperCase(Locale.US) : "ー";
    }

    public String getFinancingTypeLabel(Context context) {
        return StringUtils.emptyToDash(new FinancingTypeDecorator(transaction.getFinancingTypeAsEnum()).getLocalisedString(context));
    }

    public int getCardBrandImageResId() {
        CardBrand brand = findCardBrand();
        // When fromValue yields null, the unknown-brand icon is used instead.
        return brand != null ? brand.getImageResId() : R.drawable.cy__icon_brand_unknown;
    }

    public String getCardBrandName() {
        CardBrand brand = findCardBrand();
        return brand != null ? brand.getBrandName() : "ー";
    }

    public String getCardNetworkDeviceIdentifierDisplay() {
        return StringUtils.emptyToDash(transaction.getCardNetworkDeviceIdentifier());
    }

    public String getAmountDisplay() {
        return StringUtils.currencyValue(transaction.amount);
    }

    public String getChargedUserName() {
        // No dash fallback is applied, so whatever the revision returns, including null, is shown
        // as is.
        return requireChargedRevision().getUserName();
    }

    public String getApplicationIdentifierDisplay() {
        String applicationIdentifier = transaction.getApplicationIdentifier();
        return !StringUtils.isNullOrEmpty(applicationIdentifier) ? applicationIdentifier.toUpperCase(Locale.US) : "ー";
    }

    public String getApplicationLabelDisplay() {
        String applicationLabel = transaction.getApplicationLabel();
        return !StringUtils.isNullOrEmpty(applicationLabel) ? applicationLabel.toUpperCase(Locale.US) : "ー";
    }

    public String getMemoDisplay() {
        return StringUtils.emptyToDash(transaction.getMemo());
    }

    public PaymentMethod getPaymentMethod() {
        return transaction.getPaymentMethodAsEnum();
    }

    public String getRefundAmountDisplay() {
        // The refund amount is the charge amount negated, e.g. an amount of 1000 is formatted as
        // currencyValue(-1000).
        return isRefunded() ? StringUtils.currencyValue(-transaction.amount) : "ー";
    }

    public String getRefundUserName() {
        TransactionRevision refunded = getRefundedRevision();
        if (refunded != null) {
            return refunded.getUserName();
        } else {
            return "ー";
        }
    }

    private TransactionRevision requireChargedRevision() {
        // Re-read on each call rather than cached, so it reflects the transaction's current
        // charged revision and throws if it is now null.
        return Objects.requireNonNull(transaction.getChargedRevision());
    }

    private TransactionRevision getRefundedRevision() {
        return transaction.getRefundedRevision();
    }

    public String getHumanReadableIdentifier() {
        return transaction.getHumanReadableIdentifier();
    }

    public boolean isRefunded() {
        // Refund status depends only on whether a refunded revision is present; every refund
        // getter branches on this same check.
        return getRefundedRevision() != null;
    }

    public boolean hasApplicationDetails() {
        // True when the identifier or the label is non-empty, that is, whenever at least one of
        // the two display getters above shows something other than the dash.
        return !StringUtils.isNullOrEmpty(transaction.getApplicationIdentifier())
                || !StringUtils.isNullOrEmpty(transaction.getApplicationLabel());
    }

    public boolean isNotRefunded() {
        return !isRefunded();
    }

    public String getChargedDate(Context context) {
        // Same charged timestamp as getChargedTime, formatted here with the zero-padded date
        // resource; it throws if the charged revision is missing.
        return DateTimeUtils.formatWithResource(
                context,
                requireChargedRevision().getDate(),
                R.string.cy__text_date_western_zero_padding
        );
    }

    public String getRefundDate(Context context) {
        TransactionRevision refunded = getRefundedRevision();
        if (refunded != null) {
            return DateTimeUtils.formatWithResource(
                    context,
                    refunded.getDate(),
                    R.string.cy__text_date_western_zero_padding
            );
        } else {
            return "ー";
        }
    }

    public String getRefundTime(Context context) {
        TransactionRevision refunded = getRefundedRevision();
        if (refunded != null) {
            return DateTimeUtils.formatWithResource(
                    context,
                    refunded.getDate(),
                    R.string.cy__text_time_short
            );
        } else {
            return "ー";
        }
    }

    public String getChargedTime(Context context) {
        return DateTimeUtils.formatWithResource(
                context,
                requireChargedRevision().getDate(),
                R.string.cy__text_time_short
        );
    }

    public String getPaymentMethodLabel(Context context) {
        PaymentMethod paymentMethod = getPaymentMethod();
        // Only credit card and WeChat Pay have labels; any other method, including null, gets the
        // dash.
        if (PaymentMethod.CREDIT_CARD == paymentMethod) {
            return context.getString(R.string.cy__payment_method_credit_card);
        } else if (PaymentMethod.WECHAT_PAY == paymentMethod) {
            return context.getString(R.string.cy__payment_method_wechat_pay);
        }
        return "ー";
    }

    public String getCardSuffixLabel(Context context) {
        String cardSuffix = transaction.getCardSuffix();
        if (!StringUtils.isNullOrEmpty(cardSuffix)) {
            // The localized format string receives the suffix as its single argument.
            return String.format(context.getString(R.string.cy__text_card_number_format), cardSuffix);
        }
        return "ー";
    }

    private CardBrand findCardBrand() {
        // The lookup uses the raw brand value stored on the transaction. Both brand getters repeat
        // it rather than caching the result.
        return CardBrand.fromValue(transaction.getCardBrand());
    }
}
