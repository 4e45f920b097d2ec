/*
 * Holds one user's profile and role, tied to a shop by a required shopIdentifier.
 */
package com.telvarix.android.core.database.entity

data class UserEntity(
    val identifier: String,
    val fullName: String?,
    val email: String?,
    val suspended: Boolean?,
    val role: String?,
    val shopIdentifier: String
)
