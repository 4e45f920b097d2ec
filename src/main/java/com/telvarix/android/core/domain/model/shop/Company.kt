/*
 * Six non-null strings, including shopIdentifier; data class equality compares every field.
 */
package com.telvarix.android.core.domain.model.shop

data class Company(
    val name: String,
    val zipCode: String,
    val city: String,
    val street: String,
    val phoneNumber: String,
    val shopIdentifier: String
)
