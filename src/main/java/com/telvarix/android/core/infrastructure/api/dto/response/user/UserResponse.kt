/*
 * Carries one user as the API returns it and converts it into a database entity or a domain
 * summary, each tagged with the shop identifier the caller passes in.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.user

import com.telvarix.android.core.database.`object`.User
import com.telvarix.android.core.database.entity.UserEntity
import com.telvarix.android.core.domain.model.user.UserSummary

data class UserResponse(

    val identifier: String?,

    val fullName: String?,

    val email: String?,

    val suspended: Boolean,

    val role: String?,

) {

    /**
     * A null identifier is stored as an empty string.
     */
    fun toEntity(shopIdentifier: String) = UserEntity(identifier.orEmpty(), fullName, email, suspended, role, shopIdentifier)

    fun toModel(shopIdentifier: String) = UserSummary(
        identifier = identifier.orEmpty(),
        fullName = fullName,
        email = email,
        role = User.Role.fromTitle(role),
        shopIdentifier = shopIdentifier,
        suspended = suspended
    )

}
