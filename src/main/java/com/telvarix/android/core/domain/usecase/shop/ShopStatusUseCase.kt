/*
 * Declares a marker interface that adds nothing to UseCase itself.
 */
package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.usecase.UseCase

interface ShopStatusUseCase : UseCase
