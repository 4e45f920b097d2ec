/*
 * Authenticates a user or a device against AuthApi and caches the returned shop data in a Room
 * database opened per user. Each authenticate method awaits the Rx call, converts the response
 * into a UserEntity, and passes that entity with the response's shop to saveAuthenticationData.
 * saveAuthenticationData writes each present shop section through its DAO and then writes the user
 * row.
 */
package com.telvarix.android.core.infrastructure.persistence.login

import android.content.Context

import com.telvarix.android.core.database.AppDatabase
import com.telvarix.android.core.database.entity.UserEntity
import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.infrastructure.api.client.AuthApi
import com.telvarix.android.core.infrastructure.api.dto.request.authentication.AuthenticateRequest
import com.telvarix.android.core.infrastructure.api.dto.request.authentication.DeviceAuthenticateRequest
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.AuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.DeviceAuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse

import kotlinx.coroutines.rx2.await

/**
 * Repository is used to connect to API and manage the local database.
 */
class AuthenticationRepositoryImpl(
    private val context: Context,
    private val authenticationApiClient: AuthApi,
) : AuthenticationRepository {

    private suspend fun saveAuthenticationData(user: UserEntity, remote: ShopResponse?) {
        // With no shop in the response, nothing is written, and that includes the user row.
        if (remote == null) return

        // The shop identifier keys every child row below; if it is missing, the method stops
        // before opening the database.
        val shopId = remote.identifier ?: return

        // Save shop data
        val db = AppDatabase.getDatabase(context, user.identifier)
        val entity = remote.toEntity()
        db.shopDao().upsertShop(entity)

        // save shop account holder
        remote.accountHolder?.let {
            val entity = it.toEntity(shopId)
            db.accountHolderDao().insertNotice(entity)
        }

        // save shop bank account
        remote.bankAccount?.let {
            val coupon = it.toEntity(shopId)
            db.bankAccountDao().insertCoupon(coupon)
        }

        // save shop company
        remote.company?.let {
            val favorite = it.toEntity(shopId)
            db.companyDao().insertFavorite(favorite)
        }

        // save shop deposits settings
        remote.settings?.deposits?.let {
            val transfer = it.toEntity(shopId)
            db.depositSettingsDao().insertTransfer(transfer)
        }

        // save shop emoney
        remote.emoney?.let {
            // Accepted e-money brands become a list of rows and are inserted together.
            val contact = it.toEntityList(shopId)
            db.emoneyAcceptedBrandsDao().insertContacts(contact)
        }

        // save shop receipt settings
        remote.settings?.receipt?.let {
            val reminder = it.toEntity(shopId)
            db.receiptDao().insertReceipt(reminder)
        }

        // save shop corporate displayable settings
        remote.settings?.corporate?.displayable?.let {
            // Every link in the settings.corporate.displayable chain must be non-null, or this
            // write is skipped.
            val displaySettings = it.toEntity(shopId, )
            db.corporateDisplayableDao().insertHistory(displaySettings)
        }

        // save shop settings
        remote.settings?.let {
            // The whole settings object gets its own row in addition to the deposits and receipt
            // rows saved above.
            val token = it.toEntity(shopId)
            db.settingsDao().insertToken(token)
        }

        // save shop support information
        remote.supportInformation?.let {
            val session = it.toEntity(shopId)
            db.supportInformationDao().insertSession(session)
        }

        // The user row is written last, after all shop rows, and only when a shop with an
        // identifier was present.
        db.userDao().upsertUser(user)
    }

    override suspend fun authenticate(
        email: String,
        password: String
    ): AuthenticateResponse {
        // Make request and handle result
        val request = AuthenticateRequest(email, password)
        // await suspends until the Rx single completes; a failed request throws here, so nothing
        // is saved and no response is returned.
        val response = authenticationApiClient.authenticate(request).await()
        // The stored email comes from the caller's input, not from the response.
        val user = response.toUserEntity(email)
        saveAuthenticationData(user, response.shop)
        return response
    }

    override suspend fun authenticateDevice(
        email: String,
        password: String
    ): DeviceAuthenticateResponse {
        // Make request and handle result
        val request = DeviceAuthenticateRequest(email, password)
        val response = authenticationApiClient.authenticateDevice(request).await()
        // Device logins carry no email, so the user row stores null for it.
        val user = response.toUserEntity()
        saveAuthenticationData(user, response.shop)

        return response
    }

    /**
     * A missing user identifier or shop identifier becomes an empty string. That user identifier
     * also selects the database opened in saveAuthenticationData. The fourth positional UserEntity
     * argument is always null.
     */
    private fun AuthenticateResponse.toUserEntity(email: String): UserEntity {
        val identifier = this.userIdentifier ?: ""
        val fullName = this.fullName
        val role = this.role
        val shopIdentifier = this.shop?.identifier ?: ""
        return UserEntity(
            identifier = identifier,
            fullName = fullName,
            email = email,
            null,
            role = role,
            shopIdentifier = shopIdentifier
        )
    }

    /**
     * Same mapping as for user logins, except the row is keyed by deviceIdentifier and has no
     * email.
     */
    private fun DeviceAuthenticateResponse.toUserEntity(): UserEntity {
        val identifier = this.deviceIdentifier ?: ""
        val fullName = this.fullName
        val role = this.role
        val shopIdentifier = this.shop?.identifier ?: ""
        return UserEntity(
            identifier = identifier,
            fullName = fullName,
            email = null,
            null,
            role = role,
            shopIdentifier = shopIdentifier
        )
    }
}
