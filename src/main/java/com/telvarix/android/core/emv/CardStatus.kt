package com.telvarix.android.core.emv

/**
 * Represents the current card status (as know by the terminal).
 *
 * @constructor             Creates a new instance with the given properties.
 *
 * @property state                  The current state.
 * @property cardEmvCompatible      Whether or not the card is EMV compatible.
 * @property canProcessTransactions Whether or not the card can process transactions.
 */
class CardStatus(
    val state: State = State.UNKNOWN,
    private val cardEmvCompatible: Boolean = false,
    private val canProcessTransactions: Boolean = false) {

    /**
     * Returns `true` if the card is ready for a transaction to be
     * processed.
     *
     * @return True if the card is ready, else false.
     */
    fun isReadyForTransaction(): Boolean {
        // All three must hold, so an inserted card that is not EMV compatible, or cannot process
        // transactions, is not ready.
        return state == State.INSERTED &&
                cardEmvCompatible &&
                canProcessTransactions
    }

    fun isInserted(): Boolean = state == State.INSERTED

    /**
     * Card state enumeration.
     */
    enum class State {
        INSERTED,
        REMOVED,
        UNKNOWN
    }

    companion object {

        /**
         * Creates a new `CardStatus` instance that is "unknown" (however it
         * has state `CardStatus.State.UNKNOWN` and does not support
         * transactions).
         */
        @JvmStatic
        fun getDefault(): CardStatus {
            // Both flags take their false defaults, so isReadyForTransaction() is always false for
            // this instance.
            return CardStatus(State.UNKNOWN)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Any.equals is identity, so this returns early only when other is the same instance.
        if (super.equals(other)) {
            return true
        }
        if (other !is CardStatus) {
            return false
        }
        // Private fields of other are reachable here because the comparison is inside the same
        // class.
        return (other.state == this.state
                && other.cardEmvCompatible == this.cardEmvCompatible
                && other.canProcessTransactions == this.canProcessTransactions)
    }

    override fun hashCode(): Int {
        // Every instance returns the same value, which keeps this consistent with equals whatever
        // fields equals compares.
        return CardStatus::class.java.hashCode()
    }

    override fun toString(): String {
        // The label isCardEmvCompatible differs from the field name cardEmvCompatible.
        return "CardStatus(state=$state, " +
                "isCardEmvCompatible=$cardEmvCompatible, " +
                "canProcessTransactions=$canProcessTransactions)"
    }
}
