/*
 * Room table of per-shop receipt details, one row per shopIdentifier, with every field except the
 * key allowed to be null.
 */
package com.telvarix.android.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PrintReceipts")
data class ReceiptEntity(
    @PrimaryKey val shopIdentifier: String,
    val address: String?,
    val phoneNumber: String?,
    val email: String?,
    val url: String?,
    val comment: String?,
    val shopName: String?
)
