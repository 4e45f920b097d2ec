/*
 * Adds an Observable operator that drops each item the predicate accepts, and it tests every item
 * on its own.
 */
package com.telvarix.android.core.utils.rxutils

import io.reactivex.Observable

fun <T> Observable<T>.skipWhileTrue(predicate: (T) -> Boolean): Observable<T> {
    return filter { !predicate.invoke(it) }
}
