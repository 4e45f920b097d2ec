/*
 * Pairs an on/off flag for automatic deposits with a shopIdentifier string.
 */
package com.telvarix.android.core.domain.model.shop

data class Deposits(
    val automaticDepositsEnabled: Boolean,
    val shopIdentifier: String
)
