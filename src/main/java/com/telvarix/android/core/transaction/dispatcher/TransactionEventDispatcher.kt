/*
 * Broadcasts transaction events to any number of observers. Each observer subscribes to one event
 * subclass and gets only the events dispatched after it subscribed.
 */
package com.telvarix.android.core.transaction.dispatcher

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.authorise.TransactionEvent2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject

@UserSessionScope
class TransactionEventDispatcher @Inject constructor() {

    /**
     * Serialized so dispatch can be called from several threads without breaking the subject's
     * rule that calls arrive one at a time.
     */
    private val events: Subject<TransactionEvent2> = PublishSubject.create<TransactionEvent2>().toSerialized()

    fun dispatch(event: TransactionEvent2) {
        events.onNext(event)
    }

    fun <T : TransactionEvent2> eventsOfType(clazz: Class<T>): Observable<T> =
        events.ofType(clazz)

}
