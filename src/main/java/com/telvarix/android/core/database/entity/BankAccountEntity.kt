/*
 * Describes a shop's bank account; only shopIdentifier and accountType cannot be null.
 */
package com.telvarix.android.core.database.entity

data class BankAccountEntity(
        val shopIdentifier: String,
        val bankName: String?,
        val branchName: String?,
        val accountType: String,
        val accountNumber: String?,
        val nameOnAccount: String?
)
