/*
 * Dagger module that binds LoginUseCaseImpl as LoginUseCase, cached once per @Singleton component
 * because of the scope annotation.
 */
package com.telvarix.android.core.domain.usecase

import com.telvarix.android.core.domain.usecase.api.LoginUseCase
import com.telvarix.android.core.domain.usecase.login.impl.LoginUseCaseImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
internal interface CoreBaseUseCaseModule {

    @Singleton
    @Binds
    fun provideLoginUseCase(loginUseCaseImpl: LoginUseCaseImpl): LoginUseCase

}
