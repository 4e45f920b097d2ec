/*
 * Records one e-money payment: its brand, terminal, card balances, location and status timestamps.
 */
package com.telvarix.android.core.database.entity

import org.joda.time.DateTime

/**
 * Only identifier, status, brand and terminalId are non-null; amounts and balances are nullable
 * Int, and coordinates are nullable Float.
 */
data class EmoneyPaymentsEntity(
        val identifier: String,
        val status: String,
        val brand: String,
        val amount: Int?,
        val memo: String?,
        val latitude: Float?,
        val longitude: Float?,
        val terminalId: String,
        val initialCardBalance: Int?,
        val finalCardBalance: Int?,
        val cardNumber: String?,
        val sprwid: String?,
        val thincaDealNumber: String?,
        val succeededAt: DateTime?,
        val unconfirmedAt: DateTime?,
        val userIdentifier: String?
)
