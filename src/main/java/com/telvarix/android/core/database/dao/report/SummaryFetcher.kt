/*
 * Declares one suspending call that returns a SalesThisMonthView summary.
 */
package com.telvarix.android.core.database.dao.report

import com.telvarix.android.core.database.viewmodel.SalesThisMonthView

interface SummaryFetcher {
    suspend fun fetchSummary(): SalesThisMonthView
}
