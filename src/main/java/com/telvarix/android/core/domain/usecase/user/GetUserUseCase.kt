/*
 * Declares an observable user source: a coroutine Flow of Result-wrapped UserSummary values
 * instead of a single fetch.
 */
package com.telvarix.android.core.domain.usecase.user

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.user.UserSummary
import com.telvarix.android.core.domain.usecase.UseCase
import kotlinx.coroutines.flow.Flow

interface GetUserUseCase : UseCase {

    fun observeUser(): Flow<Result<UserSummary>>

}
