/*
 * A single stateless TransactionEvent2 value that carries no data.
 */
package com.telvarix.android.core.authorise

object NoOpEvent : TransactionEvent2
