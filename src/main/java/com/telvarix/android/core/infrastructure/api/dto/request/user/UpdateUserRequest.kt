/*
 * Pairs a role with a suspended flag; equality compares both fields.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.user

data class UpdateUserRequest(val role: String, val suspended: Boolean)
