package com.telvarix.android.core.infrastructure.api.dto.response.device

import com.telvarix.android.core.database.entity.UserEntity
import com.telvarix.android.core.domain.model.user.UserSummary

class DeviceResponse(
        val identifier: String?,
        val name: String?,
        val status: String?
) {
    /**
     * A missing identifier or name becomes an empty string. Status is dropped, and email and
     * role are always null.
     */
    fun toEntity(shopIdentifier: String): UserEntity = UserEntity(
            identifier = this.identifier ?: "",
            fullName = this.name ?: "",
            email = null,
            suspended = false,
            role = null,
            shopIdentifier = shopIdentifier)

    fun toUserModel(shopIdentifier: String): UserSummary = UserSummary(
        identifier = this.identifier ?: "",
        fullName = this.name ?: "",
        email = null,
        role = null,
        shopIdentifier = shopIdentifier,
        suspended = false)
}
