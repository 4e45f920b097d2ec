/*
 * Room table holding one rel and href pair per transaction, keyed by the transaction's identifier.
 */
package com.telvarix.android.core.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Deleting the parent transaction row cascades to remove its link.
 */
@Entity(
    tableName = "Links",
    primaryKeys = ["transactionIdentifier"],
    foreignKeys = [ ForeignKey(
        entity = TransactionEntity::class,
        parentColumns = ["identifier"],
        childColumns = ["transactionIdentifier"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [ Index(value = ["transactionIdentifier"]) ]
)
data class LinkEntity(
    val transactionIdentifier: String,
    val rel: String,
    val href: String
)
