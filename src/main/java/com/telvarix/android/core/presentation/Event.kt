/*
 * Wraps a value so a handler receives it at most once, while equality and hashing look only at the
 * wrapped value and ignore whether it was handled.
 */
package com.telvarix.android.core.presentation

import androidx.core.util.Consumer

class Event<T>(private val content: T) {

    private var handled: Boolean = false

    fun handleContent(handler: Consumer<T>) {
        // Null content is never passed on, because consumeContent's null also means already
        // handled.
        consumeContent()?.let { handler.accept(it) }
    }

    private fun consumeContent(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other || ((other is Event<*>) && content == other.content)
    }

    override fun hashCode(): Int {
        return content?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Event(content=$content)"
    }
}
