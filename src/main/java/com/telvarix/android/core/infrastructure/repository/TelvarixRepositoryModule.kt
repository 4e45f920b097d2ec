/*
 * Tells Dagger which concrete repository class to supply for each of the two domain repository
 * interfaces, with both bindings held within the user-session scope.
 */
package com.telvarix.android.core.infrastructure.repository

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.balance.BalanceStatementRepository
import com.telvarix.android.core.domain.model.deposit.DepositRepository
import com.telvarix.android.core.infrastructure.repository.balance.BalanceStatementRepositoryImpl
import com.telvarix.android.core.infrastructure.repository.deposit.DepositRepositoryImpl
import dagger.Binds
import dagger.Module

@Module
interface TelvarixRepositoryModule {
    /**
     * Any request for BalanceStatementRepository receives BalanceStatementRepositoryImpl, shared
     * within one user session.
     */
    @Binds
    @UserSessionScope
    fun bindsBalanceStatementRepository(balanceStatementRepository: BalanceStatementRepositoryImpl): BalanceStatementRepository

    /**
     * DepositRepositoryImpl is bound as DepositRepository under the same session scope.
     */
    @Binds
    @UserSessionScope
    fun bindsDepositRepository(depositRepository: DepositRepositoryImpl): DepositRepository
}
