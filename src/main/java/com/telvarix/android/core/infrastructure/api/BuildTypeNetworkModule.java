package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.infrastructure.api.qualifier.NetworkLogger;
import com.telvarix.android.core.utils.Logger;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The network logger added to every client: request and response lines and headers, through the
 * SDK's Logger.
 */
@Module
public class BuildTypeNetworkModule {

    @Provides @IntoSet @NetworkLogger
    public Interceptor provideNetworkLogger() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(Logger::debug);
        logger.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        return logger;
    }
}
