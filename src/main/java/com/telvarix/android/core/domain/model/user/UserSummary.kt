/*
 * Holds one user's summary with role checks derived from the role field; a null role makes every
 * check false.
 */
package com.telvarix.android.core.domain.model.user

import com.telvarix.android.core.database.`object`.User

data class UserSummary(
    val identifier: String,
    val fullName: String?,
    val email: String?,
    val role: User.Role?,
    val shopIdentifier: String,
    val suspended: Boolean
) {

    val isOwner: Boolean
        get() = User.Role.OWNER == role

    val isManager: Boolean
        get() = User.Role.MANAGER == role

    val isOwnerOrManager: Boolean
        get() = isOwner || isManager

    /**
     * Prints the name User rather than the data-class default UserSummary.
     */
    override fun toString(): String =
        "User(identifier=$identifier, fullName=$fullName, email=$email, role=$role, " +
            "shopIdentifier=$shopIdentifier, suspended=$suspended)"

}
