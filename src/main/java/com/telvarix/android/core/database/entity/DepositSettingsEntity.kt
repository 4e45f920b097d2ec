/*
 * Pairs a shop with a nullable automatic deposit flag, which gives it three states.
 */
package com.telvarix.android.core.database.entity

data class DepositSettingsEntity(
        val shopIdentifier: String,
        val automaticDepositsEnabled: Boolean?
)
