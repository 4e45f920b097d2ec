/*
 * Wraps a value in one of three states: success, loading or failure. A failure may carry an
 * `Error`. Every state holds `data`, so observers can always read a value whichever state arrives.
 */
package com.telvarix.android.core.presentation.viewmodel

import com.telvarix.android.core.domain.model.error.Error

sealed class Resource<out T> {

    abstract val data: T

    data class Success<out T>(override val data: T) : Resource<T>()

    data class Loading<out T>(override val data: T) : Resource<T>()

    data class Failure<out T>(override val data: T, val error: Error?) : Resource<T>()

    companion object {

        fun <T> success(data: T): Resource<T> {
            return Success(data)
        }

        fun <T> loading(data: T): Resource<T> {
            return Loading(data)
        }

        fun <T> error(data: T, error: Error?): Resource<T> {
            return Failure(data, error)
        }
    }
}
