package com.telvarix.android.core.application

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Module that provides the remote config manager.
 */
@Module
class CoreExternalToolsModule {

    @Provides
    @Singleton
    fun provideRemoteConfigManager(): RemoteConfigManager {
        // Supplies the no-op implementation, so every lookup returns its default.
        return RemoteConfigManagerImpl()
    }
}
