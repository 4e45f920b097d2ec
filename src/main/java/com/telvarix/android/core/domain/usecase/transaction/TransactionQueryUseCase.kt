/*
 * Declares a use case type that adds no members to UseCase.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.usecase.UseCase

interface FetchSalesThisMonthUseCase : UseCase
