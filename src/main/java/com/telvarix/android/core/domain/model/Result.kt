/*
 * Represents an operation's outcome as either its data or an error paired with its throwable; the
 * companion factories return the sealed base type rather than the subclass.
 */
package com.telvarix.android.core.domain.model

import com.telvarix.android.core.domain.model.error.Error

sealed class Result<T> {
    data class Success<T>(val data: T) : Result<T>()
    data class Failure<T>(val error: Error, val throwable: Throwable) : Result<T>()

    companion object {
        @JvmStatic
        fun <T> success(data: T): Result<T> = Success(data)
        @JvmStatic
        fun <T> failure(error: Error, throwable: Throwable): Result<T> = Failure(error, throwable)
    }
}
