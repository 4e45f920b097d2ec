package com.telvarix.android.core.application

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Module that provides the application setup manager.
 */
@Module
class CoreApplicationBaseModule {
    @Provides
    @Singleton
    fun provideApplicationSetupManager(): ApplicationSetupManager {
        // Supplies the no-op setup manager, so setup calls only log.
        return ApplicationSetupManagerImpl()
    }
}
