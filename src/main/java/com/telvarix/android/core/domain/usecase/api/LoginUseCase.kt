/*
 * Declares the login contract, with two ways to authenticate a login, by password or by PIN, each
 * emitting one Result wrapping an Authentication.
 */
package com.telvarix.android.core.domain.usecase.api

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.Authentication
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface LoginUseCase : UseCase {

    fun loginWithPassword(login: String, password: String): Single<Result<Authentication>>

    fun loginWithPin(login: String, pin: String): Single<Result<Authentication>>

}
