/*
 * Sealed marker interface with no members. Every event type here implements it, so a when over it
 * can be exhaustive.
 */
package com.telvarix.android.core.authorise

sealed interface TransactionEvent2 {

}
