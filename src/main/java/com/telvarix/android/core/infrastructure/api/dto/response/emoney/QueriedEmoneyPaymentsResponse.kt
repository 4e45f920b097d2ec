/*
 * Wraps a list of e-money payment responses; the list may be null.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.emoney

class QueriedEmoneyPaymentsResponse(val payments: List<EmoneyPaymentsResponse>?)
