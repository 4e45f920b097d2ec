/*
 * Holds one revision of a transaction, meaning an action taken by a user at an optional date, and
 * converts it to and from the database entity. It is Parcelable, so it can be passed in Android
 * bundles and intents.
 */
package com.telvarix.android.core.domain.model.transaction

import android.os.Parcelable
import com.telvarix.android.core.database.entity.TransactionRevisionEntity
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

/**
 * Transaction revision model
 */
@Parcelize
data class TransactionRevision(
    val identifier: String,
    val action: String,
    val date: DateTime?,
    val transactionIdentifier: String,
    val userIdentifier: String,
    val userName: String
) : Parcelable {

    fun toEntity() = TransactionRevisionEntity(
        identifier = identifier,
        action = action,
        date = date,
        userIdentifier = userIdentifier,
        userName = userName,
        transactionIdentifier = transactionIdentifier
    )

    companion object {

        // A null userIdentifier or userName on the entity becomes an empty string, so a round trip
        // through toEntity stores empty strings rather than nulls.
        @JvmStatic
        fun fromEntity(entity: TransactionRevisionEntity): TransactionRevision = TransactionRevision(
            identifier = entity.identifier,
            action = entity.action,
            date = entity.date,
            transactionIdentifier = entity.transactionIdentifier,
            userIdentifier = entity.userIdentifier ?: "",
            userName = entity.userName ?: ""
        )
    }
}
