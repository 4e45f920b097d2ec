/*
 * Runs two sign-in flows that share one pipeline: a suspending repository call wrapped in
 * rxSingle, a flatMap that may post a first-login event, and emission of an Authentication built
 * from the response. Both flows pass through UseCaseSingleTransformer, which receives the HTTP
 * error handler and the API service and produces the Result. A response with no
 * last-authentication time triggers the first-login event.
 */
package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.Authentication
import com.telvarix.android.core.domain.model.login.AuthenticationFactory
import com.telvarix.android.core.domain.model.login.AuthenticationRepository
import com.telvarix.android.core.domain.usecase.api.LoginUseCase
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.LoginEvent
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.AuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.DeviceAuthenticateResponse
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

import kotlinx.coroutines.rx2.rxSingle

import org.joda.time.DateTime

internal class LoginUseCaseImpl @Inject constructor(
    private val authenticationFactory: AuthenticationFactory,
    private val authenticationRepository: AuthenticationRepository,
    private val applicationEventService: ApplicationEventService,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService
): LoginUseCase {
    //region Implement LoginUseCase
    override fun loginWithPassword(authenticationCode: String, deviceToken: String): Single<Result<Authentication>> = rxSingle {
        // This authenticates with the authentication code and the device token. If the suspending
        // call throws, the Single fails, flatMap is skipped, and the error goes straight to the
        // transformer.
        authenticationRepository.authenticateDevice(authenticationCode, deviceToken)
    }
    .flatMap { response ->
        Completable.fromAction {
            // Single.just evaluates its argument when the flatMap lambda runs. So the
            // Authentication is built first, the event is posted next, and the value is emitted
            // only after the Completable completes. If posting throws, the whole Single fails.
            recordFirstLogin(
                userIdentifier = response.deviceIdentifier.orEmpty(),
                shopIdentifier = response.shop?.identifier.orEmpty(),
                lastAuthenticatedAt = response.lastAuthenticatedAt
            )
        }.andThen(Single.just(response.buildDeviceAuthentication()))
    }
    .compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))

    /**
     * The email is kept and passed into the built Authentication, because the response does not
     * supply it.
     */
    override fun loginWithPin(email: String, password: String): Single<Result<Authentication>> = rxSingle {
        authenticationRepository.authenticate(email, password)
    }
    .flatMap { response ->
        Completable.fromAction {
            // This flow uses the user identifier, while the device flow uses the device
            // identifier. A missing identifier or shop becomes an empty string.
            recordFirstLogin(
                userIdentifier = response.userIdentifier.orEmpty(),
                shopIdentifier = response.shop?.identifier.orEmpty(),
                lastAuthenticatedAt = response.lastAuthenticatedAt
            )
        }.andThen(Single.just(response.buildUserAuthentication(email)))
    }
    .compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))

    //endregion

    //region Private

    private fun AuthenticateResponse.buildUserAuthentication(email: String) = authenticationFactory.createAuthentication(
        this.userIdentifier.orEmpty(),
        email,
        this.shop?.identifier.orEmpty(),
        this.token.orEmpty(),
        this.timeout,
        this.termsOfServiceUrl
    )

    /**
     * This passes five arguments, with the token identifier in place of the email and timeout, so
     * it uses a different createAuthentication overload.
     */
    private fun DeviceAuthenticateResponse.buildDeviceAuthentication() = authenticationFactory.createAuthentication(
        this.deviceIdentifier.orEmpty(),
        this.shop?.identifier.orEmpty(),
        this.token.orEmpty(),
        this.tokenIdentifier.orEmpty(),
        this.termsOfServiceUrl
    )

    private fun recordFirstLogin(
        userIdentifier: String,
        shopIdentifier: String,
        lastAuthenticatedAt: DateTime?
    ) {
        // A null timestamp means the account has never authenticated before. Any non-null value
        // posts nothing.
        if (lastAuthenticatedAt == null) {
            // The shop identifier comes before the user identifier in this call.
            applicationEventService.postLoginEvent(shopIdentifier, userIdentifier, LoginEvent.Type.FIRST_LOGIN)
        }
    }

    //endregion
}
