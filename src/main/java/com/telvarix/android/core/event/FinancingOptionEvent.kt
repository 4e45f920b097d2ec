package com.telvarix.android.core.event

import com.telvarix.android.core.domain.model.FinancingType

/**
 * Event carrying a financing type and its localised description.
 *
 * @param financingType the financing type.
 * @param localisedDescription localised description of the financing type.
 */
class FinancingOptionEvent(
    shopIdentifier: String?,
    userIdentifier: String?,
    private val financingType: FinancingType,
    private val localisedDescription: String
) : ShopUserEvent(shopIdentifier, userIdentifier)
