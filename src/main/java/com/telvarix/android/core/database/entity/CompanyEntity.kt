/*
 * Holds a shop's company contact details, each nullable except the shopIdentifier key.
 */
package com.telvarix.android.core.database.entity

data class CompanyEntity(
        val shopIdentifier: String,
        val name: String?,
        val phoneNumber: String?,
        val city: String?,
        val street: String?,
        val zipCode: String?
)
