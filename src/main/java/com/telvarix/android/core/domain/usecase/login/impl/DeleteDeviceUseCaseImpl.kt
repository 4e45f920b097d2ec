/*
 * Declares an injectable use case that fulfils the LoginMarkerUseCase contract and holds a user
 * repository, a coroutine dispatcher provider and a use case handler.
 */
package com.telvarix.android.core.domain.usecase.login.impl

import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.domain.usecase.api.LoginMarkerUseCase
import com.telvarix.android.core.presentation.domain.UseCaseHandler
import com.telvarix.android.core.utils.coroutines.DispatcherProvider

import javax.inject.Inject

/**
 * The injector supplies all three dependencies through this constructor.
 */
internal class DeleteDeviceUseCaseImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val coroutineDispatchersProvider: DispatcherProvider,
    private val useCaseHandler: UseCaseHandler
): LoginMarkerUseCase
