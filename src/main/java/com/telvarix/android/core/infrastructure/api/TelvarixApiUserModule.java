/*
 * Builds the network stack of a signed-in session: one OkHttp client that carries the session's
 * headers, a client for image loading, Retrofit instances for default calls, long-running
 * transaction calls and the news feed, and the API interfaces on them. Everything is user-session
 * scoped, so a new session gets new clients with its own token. The default and transaction
 * Retrofits both take the unqualified OkHttpClient, which is the session client provided first in
 * this module.
 */
package com.telvarix.android.core.infrastructure.api;

import com.google.gson.Gson;
import com.telvarix.android.core.application.UserSessionScope;
import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.api.client.BalanceStatementApi;
import com.telvarix.android.core.infrastructure.api.client.DepositApi;
import com.telvarix.android.core.infrastructure.api.client.EmoneyPaymentApi;
import com.telvarix.android.core.infrastructure.api.client.EmvApi;
import com.telvarix.android.core.infrastructure.api.client.NewsApi;
import com.telvarix.android.core.infrastructure.api.client.ShopApi;
import com.telvarix.android.core.infrastructure.api.client.TransactionActionApi;
import com.telvarix.android.core.infrastructure.api.client.TransactionApi;
import com.telvarix.android.core.infrastructure.api.client.UserApi;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.NewsApiInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.ResourceInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.UserSessionInterceptor;
import com.telvarix.android.core.infrastructure.api.qualifier.RetrofitForDefault;
import com.telvarix.android.core.infrastructure.api.qualifier.RetrofitForTransaction;
import com.telvarix.android.core.infrastructure.api.qualifier.RetrofitNews;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The clients of a user session: its token, device identifier and shop go on every call.
 */
@Module
public class TelvarixApiUserModule {

    /** Card authorisation waits on the card network, so the transaction client reads longer. */
    private static final long TRANSACTION_READ_TIMEOUT_SECONDS = 60;

    /**
     * Interceptors run in this order: connection check, headers, then session, followed by the
     * injected network loggers.
     */
    @Provides @UserSessionScope
    public OkHttpClient provideApiOkHttpClient$core_standAlone(Cache cache,
            ConnectionInterceptor connectionInterceptor, HeadersInterceptor headersInterceptor,
            UserSessionInterceptor userSessionInterceptor, Set<Interceptor> interceptors,
            UserSession userSession) {
        // The header values are set on the injected interceptor before the client is built, so the
        // first call already carries this session's token and shop.
        headersInterceptor.setAuthenticationToken(userSession.getAuthenticationTokenPayload());
        // Only a device-type token sends its identifier as the device identifier; for any other
        // authentication type this is set to null.
        headersInterceptor.setDeviceAuthenticationIdentifier(
                userSession.getAuthenticationType() == AuthenticationToken.AuthenticationType.DEVICE
                        ? userSession.getAuthenticationTokenIdentifier() : null);
        headersInterceptor.setShopIdentifier(userSession.getShopIdentifier());
        return TelvarixApiBaseModule.buildClient(new OkHttpClient.Builder().cache(cache), interceptors,
                connectionInterceptor, headersInterceptor, userSessionInterceptor);
    }

    /**
     * The image client gets the token and shop headers, but it sets no device identifier and has
     * no connection interceptor. The resource interceptor runs between the header and session
     * interceptors.
     */
    @Provides @UserSessionScope @Named("picassoOkHttpClient")
    public OkHttpClient providePicassoOkHttpClient$core_standAlone(Cache cache,
            HeadersInterceptor headersInterceptor, ResourceInterceptor resourceInterceptor,
            UserSessionInterceptor userSessionInterceptor, Set<Interceptor> interceptors,
            UserSession userSession) {
        headersInterceptor.setAuthenticationToken(userSession.getAuthenticationTokenPayload());
        headersInterceptor.setShopIdentifier(userSession.getShopIdentifier());
        return TelvarixApiBaseModule.buildClient(new OkHttpClient.Builder().cache(cache), interceptors,
                headersInterceptor, resourceInterceptor, userSessionInterceptor);
    }

    /**
     * This Retrofit serves ordinary calls over the session client with its default timeouts.
     */
    @Provides @UserSessionScope @RetrofitForDefault
    public Retrofit provideRetrofitForDefault$core_standAlone(String baseUrl,
            OkHttpClient okHttpClient, Gson gson) {
        return TelvarixApiBaseModule.buildRetrofit(baseUrl, okHttpClient, gson);
    }

    @Provides @UserSessionScope @RetrofitForTransaction
    public Retrofit provideRetrofitForTransaction$core_standAlone(String baseUrl,
            OkHttpClient okHttpClient, Gson gson) {
        // newBuilder keeps the session client's interceptors, cache and connection pool. It
        // changes only the read timeout, raising it from OkHttp's ten-second default to sixty
        // seconds.
        OkHttpClient client = okHttpClient.newBuilder()
                .readTimeout(TRANSACTION_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        return TelvarixApiBaseModule.buildRetrofit(baseUrl, client, gson);
    }

    /**
     * The base URL here is the news one, so the relative paths in NewsApi resolve against it.
     */
    @Provides @UserSessionScope @RetrofitNews
    public Retrofit provideRetrofitForNews$core_standAlone(@Named("newsApiBaseUrl") String baseUrl, Cache cache, Gson gson,
            ConnectionInterceptor connectionInterceptor, NewsApiInterceptor newsApiInterceptor,
            Set<Interceptor> interceptors) {
        // The news client has no header or session interceptor, so no session token reaches the
        // news host. NewsApiInterceptor runs after the connection check.
        OkHttpClient client = TelvarixApiBaseModule.buildClient(new OkHttpClient.Builder().cache(cache),
                interceptors, connectionInterceptor, newsApiInterceptor);
        return TelvarixApiBaseModule.buildRetrofit(baseUrl, client, gson);
    }

    /**
     * Most interfaces use the default Retrofit. TransactionActionApi alone uses the long-timeout
     * Retrofit, and NewsApi uses the news one.
     */
    @Provides @UserSessionScope
    public ShopApi provideShopApiClient(@RetrofitForDefault Retrofit retrofit) {
        return retrofit.create(ShopApi.class);
    }

    @Provides @UserSessionScope
    public TransactionApi provideTransactionApiClient(@RetrofitForDefault Retrofit retrofit) {
        return retrofit.create(TransactionApi.class);
    }

    @Provides @UserSessionScope
    public TransactionActionApi provideTransactionProcessApiClient(@RetrofitForTransaction Retrofit retrofit) {
        return retrofit.create(TransactionActionApi.class);
    }

    @Provides @UserSessionScope
    public UserApi provideUserApiClient(@RetrofitForDefault Retrofit retrofit) {
        return retrofit.create(UserApi.class);
    }

    @Provides @UserSessionScope
    public EmoneyPaymentApi provideEmoneyApiClient(@RetrofitForDefault Retrofit retrofit) {
        return retrofit.create(EmoneyPaymentApi.class);
    }

    @Provides @UserSessionScope
    public EmvApi provideEmvApiClient(@RetrofitForDefault Retrofit retrofit) {
        return retrofit.create(EmvApi.class);
    }

    @Provides @UserSessionScope
    public BalanceStatementApi provideBalanceStatementApiClient(@RetrofitForDefault Retrofit retrofit) {
        return retrofit.create(BalanceStatementApi.class);
    }

    @Provides @UserSessionScope
    public DepositApi provideDepositApiClient(@RetrofitForDefault Retrofit retrofit) {
        return retrofit.create(DepositApi.class);
    }

    /**
     * News calls go to the news base URL, not the API base URL.
     */
    @Provides @UserSessionScope
    public NewsApi provideNewsApiClient(@RetrofitNews Retrofit retrofit) {
        return retrofit.create(NewsApi.class);
    }
}
