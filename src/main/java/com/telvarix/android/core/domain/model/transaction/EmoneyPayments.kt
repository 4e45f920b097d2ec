/*
 * Holds one e-money payment record and derives display values from its raw fields. The raw status
 * string is matched against Status tags, and isUnconfirmed builds on that match. The identifier
 * and card number are cut into grouped display strings, and those cuts assume minimum lengths.
 * Equality, hashing and toString cover all sixteen constructor fields, including the private ones.
 */
package com.telvarix.android.core.domain.model.transaction

import java.util.Locale

import org.joda.time.DateTime

/**
 * Private fields are read outside this class only through the derived properties below or through
 * equals, hashCode and toString.
 */
class EmoneyPayments(
    private val identifier: String,

    private val status: String,

    val brand: String,

    val amount: Int,

    /**
     * Optional memo.
     */
    val memo: String?,

    private val latitude: Float,

    private val longitude: Float,

    private val terminalId: String,

    val initialCardBalance: Int?,

    val finalCardBalance: Int?,

    private val cardNumber: String?,

    val sprwid: String?,

    val thincaDealNumber: String?,

    val succeededAt: DateTime?,

    val unconfirmedAt: DateTime?,

    val userIdentifier: String
) {

    /**
     * Payment status with its string tag.
     */
    enum class Status(
        val tag: String
    ) {
        STARTED("started"),
        SUCCESS("success"),
        FAILED("failed"),
        UNCONFIRMED("unconfirmed");

        companion object StatusLookup {
            /**
             * Finds a payment status by its String tag.
             *
             * @param tag string tag of the payment status
             * @return the payment status referred by tag, or null if none matches
             */
            @JvmStatic
            fun fromTag(tag: String?): Status? {
                // A null tag returns null before the search. Without a match, the search also
                // yields null.
                tag ?: return null
                return values().find { it.tag == tag }
            }
        }
    }

    /**
     * Uppercases the first 8 characters with Locale.US and puts a hyphen after the fourth, so
     * "a1b2c3d4e5" becomes "A1B2-C3D4". Identifiers shorter than 8 characters make substring
     * throw.
     */
    val formattedIdentifier: String
        get() {
            val prefix = identifier.substring(0, 8).toUpperCase(Locale.US)
            return StringBuilder().append(prefix.substring(0, 4)).append("-").append(prefix.substring(4)).toString()
        }

    /**
     * Is null when the stored status matches no tag, and isUnconfirmed is then false.
     */
    val paymentStatus: Status?
        get() = Status.fromTag(status)

    val isUnconfirmed: Boolean
        get() = paymentStatus == Status.UNCONFIRMED

    /**
     * Splits the number into groups of 5, 4 and 4 characters plus the rest, so "1234567890123456"
     * becomes "12345 6789 0123 456". Needs at least 13 characters or substring throws, and a null
     * number gives null.
     */
    val formattedCardNumber: String?
        get() = cardNumber?.run {
            "${substring(0, 5)} ${substring(5, 9)} ${substring(9, 13)} ${substring(13)}"
        }

    /**
     * 末尾8文字の端末識別番号を返す。
     */
    val terminalIdSuffix: String
        get() = if (terminalId.length < 8) terminalId else
            terminalId.substring(terminalId.length - 8)

    /**
     * Floats are compared with compareTo, so two NaN values count as equal while 0.0 and -0.0 do
     * not. This matches Float.hashCode, which keeps equal objects hashing alike.
     */
    override fun equals(other: Any?): Boolean =
        if (this === other) true
        else
            other is EmoneyPayments && identifier == other.identifier &&
                status == other.status && brand == other.brand && amount == other.amount &&
                memo == other.memo && latitude.compareTo(other.latitude) == 0 &&
                longitude.compareTo(other.longitude) == 0 && terminalId == other.terminalId &&
                initialCardBalance == other.initialCardBalance &&
                finalCardBalance == other.finalCardBalance &&
                cardNumber == other.cardNumber &&
                sprwid == other.sprwid &&
                thincaDealNumber == other.thincaDealNumber &&
                succeededAt == other.succeededAt &&
                unconfirmedAt == other.unconfirmedAt &&
                userIdentifier == other.userIdentifier

    /**
     * Combines the fields in the order equals checks them, each step multiplying by 31. Null
     * nullable fields contribute 0, and amount is added as its raw Int value.
     */
    override fun hashCode(): Int {
        var result = 0

        result = 31 * result + identifier.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + brand.hashCode()
        result = 31 * result + amount
        result = 31 * result + memo.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + terminalId.hashCode()
        result = 31 * result + initialCardBalance.hashCode()
        result = 31 * result + finalCardBalance.hashCode()
        result = 31 * result + cardNumber.hashCode()
        result = 31 * result + sprwid.hashCode()
        result = 31 * result + thincaDealNumber.hashCode()
        result = 31 * result + succeededAt.hashCode()
        result = 31 * result + unconfirmedAt.hashCode()
        result = 31 * result + userIdentifier.hashCode()

        return result
    }

    override fun toString(): String {
        return "EmoneyPayments(identifier=$identifier," +
            " status=$status," +
            " brand=$brand," +
            " amount=$amount," +
            " memo=$memo," +
            " latitude=$latitude," +
            " longitude=$longitude," +
            " terminalId=$terminalId," +
            " initialCardBalance=$initialCardBalance," +
            " finalCardBalance=$finalCardBalance," +
            " cardNumber=$cardNumber," +
            " sprwid=$sprwid," +
            " thincaDealNumber=$thincaDealNumber," +
            " succeededAt=$succeededAt," +
            " unconfirmedAt=$unconfirmedAt," +
            " userIdentifier=$userIdentifier)"
    }
}
