/*
 * Holds one shop's account holder profile as an immutable value; only shopIdentifier and gender
 * must be present.
 */
package com.telvarix.android.core.database.entity

import org.joda.time.DateTime

data class AccountHolderEntity(
        val shopIdentifier: String,
        val firstName: String?,
        val lastName: String?,
        val zipCode: String?,
        val prefectureWard: String?,
        val street: String?,
        val phoneNumber: String?,
        val dateOfBirth: DateTime?,
        val gender: String
)
