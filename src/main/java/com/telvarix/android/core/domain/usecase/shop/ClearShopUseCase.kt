/*
 * Declares a single clear operation whose outcome arrives once as a Result carrying Unit.
 */
package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface ClearShopUseCase : UseCase {

    fun clear(): Single<Result<Unit>>

}
