/*
 * Transaction holds one payment record: generic fields, card and e-money fields, and a list of
 * revisions. It adds enum views of its raw strings and a formatted short identifier. It writes
 * itself to an Android Parcel by hand, and writeToParcel and CREATOR.createFromParcel must handle
 * the fields in exactly the same order. Nullable Int and Boolean fields are stored as a presence
 * flag followed by the value. Revisions are stored as a count followed by each revision's own
 * parcel data.
 */
package com.telvarix.android.core.domain.model.transaction

import android.os.Parcel
import android.os.Parcelable
import com.telvarix.android.core.database.`object`.CardBrand
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.PaymentMethod
import kotlinx.parcelize.parcelableCreator
import org.joda.time.DateTime
import java.util.Locale

data class Transaction(
        val identifier:String,
        val paymentMethod:String,
        val latitude:Double,
        val longitude:Double,
        val status: String,
        @JvmField val amount:Int,
        val createdAt:DateTime?,
        val updatedAt:DateTime?,
        // E-Money related properties
        val emoneyBrand:String?,
        // CreditCard related properties
        val financingType:String?,
        val numberOfInstallments:Int?,
        val cardBrand:String?,
        val cardSuffix:String?,
        val approvalCode:String?,
        val cardNetworkDeviceIdentifier:String?,
        @JvmField val pinVerified:Boolean?,
        @JvmField val signatureReceived:Boolean?,
        val applicationIdentifier:String?,
        val applicationLabel:String?,
        // Generic Payment info
        val memo:String?,
        val revisions:List<TransactionRevision> = emptyList()
): Parcelable {
    /**
     * CardBrand.fromValue is called again on every access, and the result is nullable.
     */
    val cardBrandAsEnum: CardBrand?
        get() = CardBrand.fromValue(cardBrand)

    val financingTypeAsEnum: FinancingType?
        get() = FinancingType.getFinancingType(financingType, numberOfInstallments)

    // First eight characters of the identifier, upper-cased and split as XXXX-XXXX
    val humanReadableIdentifier: String
        get() {
            // substring(0, 8) throws StringIndexOutOfBoundsException if identifier has fewer than
            // 8 characters. Locale.US keeps upper-casing independent of the device locale.
            return with(identifier.substring(0, 8).toUpperCase(Locale.US)) {
                // For example, identifier "a1b2c3d4e5f6" becomes "A1B2C3D4" and then "A1B2-C3D4".
                substring(0, 4) + "-" + substring(4)
            }
        }

    val paymentMethodAsEnum: PaymentMethod?
        get() = PaymentMethod.fromValue(paymentMethod)

    /**
     * The lazy delegate scans revisions on first access only and caches the result: the first
     * revision whose action is "charge", or null if there is none.
     */
    val chargedRevision: TransactionRevision? by lazy { revisions.firstOrNull { it.action == "charge" } }

    /**
     * This works the same way as chargedRevision, but looks for the first revision with action
     * "refund".
     */
    val refundedRevision: TransactionRevision? by lazy { revisions.firstOrNull { it.action == "refund" } }

    /**
     * When paymentMethodAsEnum is null, this check and the two below return false.
     */
    fun isCreditCardPayment(): Boolean {
        return paymentMethodAsEnum == PaymentMethod.CREDIT_CARD
    }

    fun isEmoneyPayment(): Boolean {
        return paymentMethodAsEnum == PaymentMethod.EMONEY
    }

    fun isWechatPayPayment(): Boolean {
        return paymentMethodAsEnum == PaymentMethod.WECHAT_PAY
    }

    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to the order of writes here must be made identically in createFromParcel, or
     * every later field will be misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.identifier)
        parcel.writeString(this.paymentMethod)
        parcel.writeDouble(this.latitude)
        parcel.writeDouble(this.longitude)
        parcel.writeString(this.status)
        parcel.writeInt(this.amount)
        parcel.writeSerializable(this.createdAt)
        parcel.writeSerializable(this.updatedAt)
        parcel.writeString(this.emoneyBrand)
        parcel.writeString(this.financingType)
        // The flag tells the reader whether a value int follows. For example, 3 installments
        // writes the ints 1, 3, while null writes only 0.
        if (this.numberOfInstallments != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.numberOfInstallments)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.cardBrand)
        parcel.writeString(this.cardSuffix)
        parcel.writeString(this.approvalCode)
        parcel.writeString(this.cardNetworkDeviceIdentifier)
        // true writes 1, 1; false writes 1, 0; null writes only 0. signatureReceived below uses
        // the same scheme.
        if (this.pinVerified != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.pinVerified) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.signatureReceived != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.signatureReceived) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.applicationIdentifier)
        parcel.writeString(this.applicationLabel)
        parcel.writeString(this.memo)
        // The count comes first so the reader knows how many revisions to read back. Each revision
        // writes itself with flags 0.
        parcel.writeInt(this.revisions.size)
        for (revision in this.revisions) {
            revision.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Transaction> {
            override fun createFromParcel(source: Parcel): Transaction {
                // !! throws NullPointerException if the parcel holds null for any of these
                // non-null fields.
                val identifier: String = source.readString()!!
                val paymentMethod: String = source.readString()!!
                val latitude: Double = source.readDouble()
                val longitude: Double = source.readDouble()
                val status: String = source.readString()!!
                val amount: Int = source.readInt()
                // The cast passes a null read straight through as null.
                val createdAt: DateTime? = source.readSerializable() as DateTime?
                val updatedAt: DateTime? = source.readSerializable() as DateTime?
                val emoneyBrand: String? = source.readString()
                val financingType: String? = source.readString()
                var numberOfInstallments: Int? = null
                // The value int is read only when the flag is nonzero, which mirrors the writer.
                if (0 != source.readInt()) {
                    numberOfInstallments = source.readInt()
                }
                val cardBrand: String? = source.readString()
                val cardSuffix: String? = source.readString()
                val approvalCode: String? = source.readString()
                val cardNetworkDeviceIdentifier: String? = source.readString()
                var pinVerified: Boolean? = null
                // Any nonzero value int is read as true.
                if (0 != (source.readInt())) {
                    pinVerified = source.readInt() != 0
                }
                var signatureReceived: Boolean? = null
                if (0 != source.readInt()) {
                    signatureReceived = source.readInt() != 0
                }
                val applicationIdentifier: String? = source.readString()
                val applicationLabel: String? = source.readString()
                val memo: String? = source.readString()
                val revisions = mutableListOf<TransactionRevision>()
                // i counts down from the written revision count, so an empty list reads no
                // revision data.
                var i: Int = source.readInt()
                while (0 != i) {
                    // Each call must consume exactly the data that revision.writeToParcel wrote,
                    // or the following revisions are misread.
                    revisions.add(parcelableCreator<TransactionRevision>().createFromParcel(source))
                    i--
                }
                return Transaction(
                        identifier,
                        paymentMethod,
                        latitude, longitude,
                        status,
                        amount, createdAt, updatedAt,
                        emoneyBrand,
                        financingType, numberOfInstallments,
                        cardBrand, cardSuffix,
                        approvalCode,
                        cardNetworkDeviceIdentifier,
                        pinVerified, signatureReceived,
                        applicationIdentifier, applicationLabel,
                        memo,
                        revisions
                )
            }

            // Parcel calls this to allocate an array of Transactions, with every slot starting as
            // null.
            override fun newArray(size: Int): Array<Transaction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
