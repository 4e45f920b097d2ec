/*
 * Builds the API's OkHttp clients and Retrofit instances through two static helpers that the
 * session module also uses, and provides the sign-in client. Each client gets the shared cache and
 * the given interceptors in argument order. Every interceptor of the injected set is added as a
 * network interceptor.
 */
package com.telvarix.android.core.infrastructure.api;

import com.google.gson.Gson;
import com.telvarix.android.core.infrastructure.api.client.AuthApi;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor;
import com.telvarix.android.core.infrastructure.api.qualifier.RetrofitAuthenticate;

import java.util.Set;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit for the calls made before a user session exists (sign-in): no session token.
 */
@Module
public class TelvarixApiBaseModule {

    @Provides @Singleton @RetrofitAuthenticate
    public Retrofit provideRetrofit$core_standAlone(String baseUrl, Cache cache, Gson gson,
            ConnectionInterceptor connectionInterceptor, HeadersInterceptor headersInterceptor,
            Set<Interceptor> interceptors) {
        // The connection check runs before the header interceptor, because the order of the
        // varargs sets the order in which OkHttp runs these interceptors.
        OkHttpClient client = buildClient(new OkHttpClient.Builder().cache(cache), interceptors,
                connectionInterceptor, headersInterceptor);
        return buildRetrofit(baseUrl, client, gson);
    }

    @Provides @Singleton
    public AuthApi provideAuthenticationApiClient(@RetrofitAuthenticate Retrofit retrofit) {
        return retrofit.create(AuthApi.class);
    }

    /** The given interceptors see every call; the set (the network logger) sees what goes out. */
    static OkHttpClient buildClient(OkHttpClient.Builder builder,
            Set<Interceptor> networkInterceptors, Interceptor... interceptors) {
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : networkInterceptors) {
            builder.addNetworkInterceptor(interceptor);
        }
        return builder.build();
    }

    /**
     * Retrofit requires the base URL path to end with a slash. The Gson converter maps request and
     * response bodies, and the RxJava2 adapter lets API methods return Rx types.
     */
    static Retrofit buildRetrofit(String baseUrl, OkHttpClient client, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
