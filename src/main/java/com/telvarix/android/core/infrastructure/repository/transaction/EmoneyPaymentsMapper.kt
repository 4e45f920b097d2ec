/*
 * Converts e-money payment data in two steps: an API response becomes a database entity, and a
 * stored entity becomes the domain model. Text fields get defaults on the way into the entity.
 * Numbers and the user identifier get defaults only on the way to the domain model.
 */
package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.database.entity.EmoneyPaymentsEntity
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.EmoneyPaymentsResponse

object EmoneyPaymentsMapper {
    /**
     * Throws IllegalArgumentException when the response has no identifier, so no row is built
     * without a key. Missing status, brand and terminalId become empty strings, and only the
     * nested user's identifier is kept.
     */
    fun toEmoneyPaymentsEntity(response: EmoneyPaymentsResponse): EmoneyPaymentsEntity {
        return EmoneyPaymentsEntity(
            identifier = requireNotNull(response.identifier),
            status = response.status ?: "",
            brand = response.brand ?: "",
            amount = response.amount,
            memo = response.memo,
            latitude = response.latitude,
            longitude = response.longitude,
            terminalId = response.terminalId ?: "",
            initialCardBalance = response.initialCardBalance,
            finalCardBalance = response.finalCardBalance,
            cardNumber = response.cardNumber,
            sprwid = response.sprwid,
            thincaDealNumber = response.thincaDealNumber,
            succeededAt = response.succeededAt,
            unconfirmedAt = response.unconfirmedAt,
            userIdentifier = response.user?.identifier
        )
    }

    /**
     * A null amount becomes 0, null coordinates become 0f and a null user identifier becomes an
     * empty string. Card balances, card number and timestamps stay nullable.
     */
    fun toEmoneyPaymentsDomain(entity: EmoneyPaymentsEntity): EmoneyPayments {
        return EmoneyPayments(
            identifier = entity.identifier,
            status = entity.status,
            brand = entity.brand,
            amount = entity.amount ?: 0,
            memo = entity.memo,
            latitude = entity.latitude ?: 0f,
            longitude = entity.longitude ?: 0f,
            terminalId = entity.terminalId,
            initialCardBalance = entity.initialCardBalance,
            finalCardBalance = entity.finalCardBalance,
            cardNumber = entity.cardNumber,
            sprwid = entity.sprwid,
            thincaDealNumber = entity.thincaDealNumber,
            succeededAt = entity.succeededAt,
            unconfirmedAt = entity.unconfirmedAt,
            userIdentifier = entity.userIdentifier ?: ""
        )
    }
}
