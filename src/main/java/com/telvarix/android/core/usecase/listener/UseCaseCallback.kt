package com.telvarix.android.core.usecase.listener

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.UseCase

/**
 * Simple callback interface which will be notified when a [UseCase] execution completes.
 */
interface UseCaseCallback {

    /**
     * Receives the finished use case, so one callback can serve several.
     */
    fun onSuccess(useCase: UseCase)

    /**
     * Receives the same use case along with the error it ended with.
     */
    fun onError(useCase: UseCase, error: Error)
}
