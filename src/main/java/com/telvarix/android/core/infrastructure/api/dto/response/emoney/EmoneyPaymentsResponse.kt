/*
 * Carries one electronic-money payment as received from the API and converts it to the domain
 * EmoneyPayments model. The conversion replaces a missing identifier, status, brand or terminal id
 * with an empty string. It passes amounts, balances, coordinates and times through unchanged, and
 * keeps memo, card number and the other nullable strings as null. The nested user shrinks to its
 * identifier alone.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.emoney

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import org.joda.time.DateTime

class EmoneyPaymentsResponse(
        val identifier: String?,
        val status: String?,
        val brand: String?,
        val amount: Int,
        val memo: String?,
        val latitude: Float,
        val longitude: Float,
        val terminalId: String?,
        val initialCardBalance: Int,
        val finalCardBalance: Int,
        val cardNumber: String?,
        val sprwid: String?,
        val thincaDealNumber: String?,
        val succeededAt: DateTime?,
        val unconfirmedAt: DateTime?,
        val user: UserResponse?
) {
    /**
     * With no user, or a user lacking an identifier, userIdentifier becomes an empty string.
     */
    fun toModel(): EmoneyPayments = EmoneyPayments(
            identifier = identifier ?: "",
            status = status ?: "",
            brand = brand ?: "",
            amount = amount,
            memo = memo,
            latitude = latitude,
            longitude = longitude,
            terminalId = terminalId ?: "",
            initialCardBalance = initialCardBalance,
            finalCardBalance = finalCardBalance,
            cardNumber = cardNumber,
            sprwid = sprwid,
            thincaDealNumber = thincaDealNumber,
            succeededAt = succeededAt,
            unconfirmedAt = unconfirmedAt,
            userIdentifier = user?.identifier ?: ""
    )
}
