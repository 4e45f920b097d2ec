/*
 * Declares a marker interface that adds no members to UseCase.
 */
package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.usecase.UseCase

interface ShopSupportUseCase : UseCase
