/*
 * Supplies the Dagger graph with one named ExecutorService; @Singleton makes every injection under
 * that name share a single cached pool, which creates threads on demand and reuses idle ones.
 */
package com.telvarix.android.coineykit.internal

import dagger.Module
import dagger.Provides
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Named
import javax.inject.Singleton

/**
 * Module which provides the background task executor service.
 */
@Module
object ExecutorModule {
    @Provides
    @Singleton
    @Named("backgroundTaskExecutorService")
    fun provideBackgroundTaskExecutorService(): ExecutorService {
        return Executors.newCachedThreadPool()
    }
}
