/*
 * Exposes the logged-in user as a Flow of Result values, built by FlowUseCaseHandler from
 * UserRepository.loadUser for the identifier injected under the name "userIdentifier".
 */
package com.telvarix.android.core.domain.usecase.user.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.domain.model.user.UserSummary
import com.telvarix.android.core.domain.usecase.user.GetUserUseCase
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class LoadLoginUserUseCaseImpl @Inject constructor(
    @Named("userIdentifier") private val userIdentifier: String,
    private val userRepository: UserRepository,
    private val flowUseCaseHandler: FlowUseCaseHandler,
) : GetUserUseCase {

    override fun observeUser(): Flow<Result<UserSummary>> {
        return flowUseCaseHandler.handleFlow {
            // distinctUntilChanged drops a Result equal to the previous one, so an unchanged user
            // does not notify collectors again.
            userRepository.loadUser(userIdentifier)
        }.distinctUntilChanged()
    }

}
