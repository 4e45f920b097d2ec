/*
 * Declares a marker interface with no members beyond those of UseCase.
 */
package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.usecase.UseCase

interface ShopOptionsUseCase : UseCase
