/*
 * Builds LiveData for a transaction detail screen from two flows: the user observed through
 * GetUserUseCase, and the transaction from a TransactionLoader bound to one identifier. Factory
 * creates that loader per identifier and passes it in.
 */
package com.telvarix.android.core.presentation.transaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.user.UserSummary
import com.telvarix.android.core.domain.usecase.user.GetUserUseCase
import com.telvarix.android.core.presentation.viewmodel.Resource
import javax.inject.Inject
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class TransactionDetailViewModel @Inject constructor(
    loadLoginUserUseCase: GetUserUseCase,
    transactionLoader: TransactionLoader
) : ViewModel() {

    /**
     * mapNotNull drops any emission whose dataOrNull() is null, so observers only ever receive a
     * UserSummary.
     */
    val loginUser: LiveData<UserSummary> = loadLoginUserUseCase.observeUser()
            .mapNotNull { it.dataOrNull() }
            .asLiveData()
    val transaction: LiveData<Resource<Transaction?>> = transactionLoader.load()
            .map { t ->
                if (t != null) {
                    Resource.success(t)
                } else {
                    // A null from the loader becomes an error Resource with a fixed message and
                    // null data, not a success holding null.
                    Resource.error(null, Error("transaction load failed", null, null, null))
                }
            }.asLiveData(viewModelScope.coroutineContext)

    class Factory @Inject constructor(
        private val loadLoginUserUseCase: GetUserUseCase,
        private val transactionLoaderFactory: TransactionLoaderFactory
    ) {

        // Builds the loader for this identifier first, because the view model calls its load()
        // once, while its properties are initialized.
        fun create(transactionIdentifier: String): TransactionDetailViewModel {
            val loader = transactionLoaderFactory.createLoader(transactionIdentifier)
            return TransactionDetailViewModel(loadLoginUserUseCase, loader)
        }
    }
}
