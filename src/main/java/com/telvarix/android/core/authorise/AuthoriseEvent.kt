package com.telvarix.android.core.authorise

/**
 * The authorise family of transaction events: [AuthoriseState] and [AuthoriseResult].
 */
sealed interface AuthoriseEvent : TransactionEvent2
