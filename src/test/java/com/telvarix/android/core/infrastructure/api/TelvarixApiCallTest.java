/*
 * Sends a one-endpoint sign-in call through an OkHttp client built like the SDK's and inspects
 * what reaches MockWebServer. setUp makes a fresh server, interceptor chain and Retrofit proxy for
 * each test. The tests change the shared headers interceptor between calls to see which token
 * headers follow. Each test enqueues a response before executing, then reads the recorded request
 * with takeRequest. Failures reach HttpErrorHandler.toError by two routes: non-2xx responses
 * wrapped in HttpException, and IOExceptions thrown by execute itself.
 */
package com.telvarix.android.core.infrastructure.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.telvarix.android.core.domain.model.error.Error;
import com.telvarix.android.core.domain.model.error.ErrorFactory;
import com.telvarix.android.core.infrastructure.api.dto.request.authentication.AuthenticateRequest;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor;
import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder_Factory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API calls through the SDK's interceptors and Gson against a loopback server, and how their
 * failures become the Error types the screens switch on. The Retrofit clients themselves
 * (AuthApi, ...) are built by the SDK's object graph.
 */
@RunWith(RobolectricTestRunner.class)
public class TelvarixApiCallTest {

    /**
     * The path is relative: resolved against the base URL's trailing slash, it becomes
     * /api/v4.1/authenticate, as the request line assert shows.
     */
    interface SignIn {
        @POST("authenticate")
        Call<ResponseBody> authenticate(@Body AuthenticateRequest request);
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * The module's Gson serves both the request converter and the error handler, so bodies are
     * written and error JSON is read with the same settings.
     */
    private final Gson gson = new TelvarixApiModule().providesGson$core_standAlone();
    private Context context;
    private HeadersInterceptor headers;
    private SignIn api;

    @Before
    public void setUp() throws IOException {
        server.start();
        context = RuntimeEnvironment.getApplication();
        // TelvarixKit, 7.1.0, Garmerix and GX-1 reappear in the User-Agent prefix asserted in the
        // first test, and ja-jp in Accept-Language.
        headers = new HeadersInterceptor("ja-jp", UserAgentBuilder_Factory.newInstance(context,
                "TelvarixKit", "7.1.0", true, "15", "Garmerix", "GX-1", "ja-jp"));
        // Interceptors run in the order added, so ConnectionInterceptor sees each call before the
        // headers are set. The one-second read timeout bounds how long the no-response case waits.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ConnectionInterceptor(context))
                .addInterceptor(headers)
                .readTimeout(1, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder().baseUrl(server.url("/api/v4.1/")).client(client)
                .addConverterFactory(GsonConverterFactory.create(gson)).build().create(SignIn.class);
    }

    @After
    public void tearDown() throws IOException {
        // JUnit builds a new instance for each test, so every test starts and shuts down its own
        // server.
        server.shutdown();
    }

    @Test
    public void signInPostsTheCredentialsWithTheStandardHeadersAndNoToken() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        api.authenticate(new AuthenticateRequest("staff@shop.example", "secret")).execute();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST /api/v4.1/authenticate HTTP/1.1", request.getRequestLine());
        // The body is compared as an exact string, so both the serialized field names and their
        // order are fixed by this line.
        assertEquals("{\"email\":\"staff@shop.example\",\"password\":\"secret\"}", request.getBody().readUtf8());
        assertEquals("application/json", request.getHeader("Accept"));
        assertEquals("ja-jp", request.getHeader("Accept-Language"));
        assertTrue(request.getHeader("User-Agent").startsWith("TelvarixKit/7.1.0 (Garmerix, GX-1, "));
        // The interceptor is new for this test, and no token has been set on it.
        assertNull(request.getHeader("X-Telvarix-Authentication-Token"));
    }

    @Test
    public void sessionTokenAndShopGoOnLaterCalls() throws Exception {
        headers.setAuthenticationToken("user-token");
        headers.setShopIdentifier("shop-1");
        server.enqueue(new MockResponse().setBody("{}"));
        api.authenticate(new AuthenticateRequest("a", "b")).execute();
        RecordedRequest userCall = server.takeRequest();
        assertEquals("user-token", userCall.getHeader("X-Telvarix-Authentication-Token"));
        assertEquals("shop-1", userCall.getHeader("X-Telvarix-Shop-Identifier"));

        // Once a device identifier is set, the same token moves from the user header to the device
        // header, as the asserts below show.
        headers.setDeviceAuthenticationIdentifier("device-1");
        server.enqueue(new MockResponse().setBody("{}"));
        api.authenticate(new AuthenticateRequest("a", "b")).execute();
        RecordedRequest deviceCall = server.takeRequest();
        assertEquals("user-token", deviceCall.getHeader("X-Telvarix-Device-Authentication-Token"));
        assertEquals("device-1", deviceCall.getHeader("X-Telvarix-Device-Authentication-Identifier"));
        assertNull(deviceCall.getHeader("X-Telvarix-Authentication-Token"));
    }

    @Test
    public void httpFailuresBecomeTheirErrorTypesWithTheServersMessage() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":{\"code\":\"authentication.invalid\","
                + "\"localized_description\":{\"title\":\"Sign-in failed\",\"detail\":\"Wrong password\"}}}"));
        // execute returns non-2xx responses rather than throwing. errorOf wraps them in
        // HttpException so the handler reads the status and error body from it.
        Error unauthorized = errorOf(api.authenticate(new AuthenticateRequest("a", "b")).execute());
        assertEquals("request_unauthorized", unauthorized.getType());
        assertEquals("authentication.invalid", unauthorized.getCode());
        assertEquals("Sign-in failed", unauthorized.getMessageTitle());
        assertEquals("Wrong password", unauthorized.getMessageBody());

        // The type still comes from the status when the body isn't JSON.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not json"));
        assertEquals("request_not_found", errorOf(api.authenticate(new AuthenticateRequest("a", "b")).execute()).getType());
        server.enqueue(new MockResponse().setResponseCode(503));
        Error unavailable = errorOf(api.authenticate(new AuthenticateRequest("a", "b")).execute());
        assertEquals("request_server_error", unavailable.getType());
        // With no body there is no code to read.
        assertNull(unavailable.getCode());
    }

    @Test
    public void networkFailuresBecomeTheirErrorTypes() {
        // The server accepts the request but never replies, so the read timeout throws after about
        // a second.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        assertEquals("request_timeout", failureOf().getType());

        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // With no active network the call fails without reaching the server. That is why the
        // request count stays at the one from the timeout case.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("no_network_connection", failureOf().getType());
        assertEquals(1, server.getRequestCount());
    }

    private Error errorOf(Response<ResponseBody> response) {
        return handler().toError(new HttpException(response));
    }

    private Error failureOf() {
        try {
            api.authenticate(new AuthenticateRequest("a", "b")).execute();
            // AssertionError isn't an IOException, so it escapes the catch and fails the test.
            throw new AssertionError("the call went through");
        } catch (IOException e) {
            return handler().toError(e);
        }
    }

    private HttpErrorHandler handler() {
        return new HttpErrorHandler(new ErrorFactory(), gson);
    }
}
