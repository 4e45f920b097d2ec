/*
 * Extracts success data; failures and successes that hold null both yield null.
 */
package com.telvarix.android.core.domain.model

fun <T> Result<out T>.dataOrNull(): T? {
    return (this as? Result.Success<T>)?.data
}
