/*
 * Six non-null string fields, compared by value through data class equals and hashCode.
 */
package com.telvarix.android.core.domain.model.shop

data class BankAccount(
    val bankName: String,
    val branchName: String,
    val accountType: String,
    val accountNumber: String,
    val nameOnAccount: String,
    val shopIdentifier: String
)
