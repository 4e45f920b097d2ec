/*
 * Provides the process-wide values that every API client is built from. The base URLs and the news
 * key are each read from a system property, with a built-in value used when the property is unset.
 * It also provides one disk cache and one Gson set up for the API's JSON.
 */
package com.telvarix.android.core.infrastructure.api;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvarix.android.core.application.ForApplication;
import com.telvarix.android.core.infrastructure.api.dto.DateTimeDeserializer;
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithArqcResponse;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;

import org.joda.time.DateTime;

/**
 * Base URLs of the API and the news feed, the HTTP cache and the Gson all clients share. The URLs
 * can be set with the system properties telvarix.api.base_url and telvarix.news.base_url.
 */
@Module
public class TelvarixApiModule {

    private static final String API_BASE_URL = "https://api.payments.example/api/v4.1/";
    private static final String NEWS_API_BASE_URL = "https://news.payments.example/ghost/api/v3/";
    /**
     * 10 * 1024 * 1024 is 10,485,760 bytes, which fits an int, so the product needs no long
     * arithmetic before it is widened.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    @Provides @Singleton
    public String provideApiBaseUrl$core_standAlone() {
        return System.getProperty("telvarix.api.base_url", API_BASE_URL);
    }

    @Provides @Singleton @Named("newsApiBaseUrl")
    public String provideNewsApiBaseUrl$core_standAlone() {
        return System.getProperty("telvarix.news.base_url", NEWS_API_BASE_URL);
    }

    @Provides @Singleton @Named("newsApiKey")
    public String provideNewsApiKey$core_standAlone() {
        return System.getProperty("telvarix.news.api_key", "");
    }

    @Provides @Singleton
    public Cache providesCache$core_standAlone(@ForApplication Context context) {
        // The cache lives in an http folder under the app's cache directory, and OkHttp evicts
        // entries once the folder grows past CACHE_SIZE.
        return new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE);
    }

    @Provides @Singleton
    public Gson providesGson$core_standAlone() {
        // Field names map to snake_case JSON keys, so a field named shopIdentifier reads
        // shop_identifier. DateTime fields go through DateTimeDeserializer, and the registered
        // factory handles the ARQC authorisation response.
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(DateTime.class, new DateTimeDeserializer())
                .registerTypeAdapterFactory(TransactionAuthoriseWithArqcResponse.TypeAdapterFactory.INSTANCE)
                .create();
    }
}
