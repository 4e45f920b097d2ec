/*
 * Holds six non-null Boolean flags for one shop; data class equality compares every flag.
 */
package com.telvarix.android.core.database.entity

data class CorporateDisplayableEntity(
        val shopIdentifier: String,
        val deposit: Boolean,
        val payge: Boolean,
        val setting: Boolean,
        val contractInformation: Boolean,
        val readerPurchase: Boolean,
        val option: Boolean
)
