/*
 * Holds one page of deposits, which may be null, with paging counts.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.deposit

class DepositsResponse(val deposits: List<DepositResponse>?,
                       val currentPage: Int,
                       val totalPages: Int)
