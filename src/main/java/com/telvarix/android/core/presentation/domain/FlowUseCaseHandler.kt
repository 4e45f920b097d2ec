/*
 * Turns the producer's flow of plain values into a flow of Result. Each value becomes a success.
 * The first exception raised upstream is converted by httpErrorHandler, emitted as one last
 * failure and logged, and then the flow completes.
 */
package com.telvarix.android.core.presentation.domain

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class FlowUseCaseHandler @Inject constructor(
        private val httpErrorHandler: HttpErrorHandler,
        private val coroutineDispatchersProvider: DispatcherProvider
) {

    fun <T> handleFlow(flowProducer: () -> Flow<T>): Flow<Result<T>> {
        // flowProducer is called right away when handleFlow runs. Only the emissions of the flow
        // it returns wait until collection.
        val resultWrapFlow = flowProducer()
                .map { Result.success(it) }
        // catch only sees exceptions from above it, so an exception thrown by the downstream
        // collector is not turned into a failure. The flowOn below moves producing, mapping and
        // catching onto the io dispatcher.
        return flow<Result<T>> { emitAll(resultWrapFlow) }
                .catch { e ->
                    val error = httpErrorHandler.toError(e)
                    emit(Result.failure(error, e))
                    Logger.error("Exception happened in Flow", e)
                }
                .flowOn(coroutineDispatchersProvider.io())
    }
}
