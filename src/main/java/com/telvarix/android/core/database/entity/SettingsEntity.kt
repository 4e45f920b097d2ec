/*
 * Room table keeping one nullable locationRequired value per shop, keyed by shopIdentifier.
 */
package com.telvarix.android.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Settings")
data class SettingsEntity(
    @PrimaryKey
    val shopIdentifier: String,
    val locationRequired: Int?
)
