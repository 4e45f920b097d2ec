/*
 * Sealed base for authorisation results, so a when over it needs no else branch.
 */
package com.telvarix.android.core.domain.model.transaction

sealed class TransactionAuthorise
