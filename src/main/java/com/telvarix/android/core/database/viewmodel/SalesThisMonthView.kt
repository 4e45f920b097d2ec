/*
 * Holds the total column selected by the this-month sales view.
 */
package com.telvarix.android.core.database.viewmodel

data class SalesThisMonthView(

    val total: Double,
)
