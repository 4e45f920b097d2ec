package com.telvarix.android.core.authorise

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithARQC
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithMagstripe
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithTC

/**
 * Represents the state of an authorise, either its input data or its result.
 */
sealed class AuthoriseState : AuthoriseEvent {
    /**
     * Subclass for beginning state. It provides the data needed
     * to begin the processing of an Authorise.
     */
    sealed class Start : AuthoriseState() {
        /**
         * The input data of an ARQC processing are represented with
         * its [tlvData].
         */
        data class WithArqc(override val tlvData: ByteArray) : Start() {
            /**
             * Generated data-class equality would compare the ByteArray by reference. This
             * compares contents, so two WithArqc built from separate arrays holding the same bytes
             * are equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Exact class match keeps a WithArqc from equalling a WithTc or WithMagstripe that
                // carries identical bytes.
                if (javaClass != other?.javaClass) return false

                other as WithArqc
                if (!tlvData.contentEquals(other.tlvData)) return false

                return true
            }

            /**
             * Content hash keeps hashCode consistent with equals. Changing the array's bytes after
             * the object is used as a hash key changes its hash, so it can no longer be found.
             */
            override fun hashCode(): Int {
                return tlvData.contentHashCode()
            }
        }

        /**
         * The input data of a TC processing are represented with
         * its [tlvData].
         */
        data class WithTc(override val tlvData: ByteArray) : Start() {
            /**
             * Same content-based equality as WithArqc, with the class match keeping WithTc
             * distinct from the other Start cases.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as WithTc

                if (!tlvData.contentEquals(other.tlvData)) return false

                return true
            }

            /**
             * Must stay content-based to match equals.
             */
            override fun hashCode(): Int {
                return tlvData.contentHashCode()
            }
        }

        /**
         * The input data of a magstripe processing are represented with
         * its [tlvData].
         */
        data class WithMagstripe(override val tlvData: ByteArray) : Start() {
            /**
             * Content equality as in WithArqc; never equal to another Start case holding the same
             * bytes.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as WithMagstripe

                if (!tlvData.contentEquals(other.tlvData)) return false

                return true
            }

            override fun hashCode(): Int {
                return tlvData.contentHashCode()
            }
        }

        /**
         * Defines the input data of an Authorise.
         */
        abstract val tlvData: ByteArray
    }

    /**
     * Authorise ARQC is approved.
     *
     * Store the response [authorise] and the [processingTransaction].
     */
    data class ApprovedWithArqc(
        val processingTransaction: Transaction,
        val authorise: TransactionAuthoriseWithARQC.Approved
    ) : AuthoriseState()

    /**
     * Authorise ARQC is declined.
     *
     * Store the response [authorise].
     */
    data class DeclinedWithArqc(
        val authorise: TransactionAuthoriseWithARQC.Declined
    ) : AuthoriseState()

    /**
     * Authorise TC is approved.
     *
     * Store the response [authorise] and the [processingTransaction].
     */
    data class ApprovedWithTc(
        val processingTransaction: Transaction,
        val authorise: TransactionAuthoriseWithTC
    ) : AuthoriseState()

    /**
     * Authorise magstripe is approved.
     *
     * Store the response [authorise] and the [processingTransaction].
     */
    data class ApprovedWithMagstripe(
        val processingTransaction: Transaction,
        val authorise: TransactionAuthoriseWithMagstripe
    ) : AuthoriseState()

    /**
     * An Authorise request fails without a response.
     */
    data class FailureWithoutResponse(val error: Error) : AuthoriseState()

    /**
     * An Authorise request fails with an affected credit.
     */
    data class AffectedCreditFailure(val error: Error) : AuthoriseState()

    /**
     * An Authorise request fails with an unaffected credit.
     */
    data class UnaffectedCreditFailure(val error: Error) : AuthoriseState()
}
