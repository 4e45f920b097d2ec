/*
 * Pairs a rel and href with the transaction identifier they belong to.
 */
package com.telvarix.android.core.domain.model.transaction

data class Link(
    val rel: String,
    val href: String,
    val transactionIdentifier: String
)
