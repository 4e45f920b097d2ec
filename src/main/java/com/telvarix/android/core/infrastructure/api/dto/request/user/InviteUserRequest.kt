/*
 * Holds the email, role and optional message for inviting a user.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.user

class InviteUserRequest(val email: String,
                        val role: String,
                        val message: String?)
