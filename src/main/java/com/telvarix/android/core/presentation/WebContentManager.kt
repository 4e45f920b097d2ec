/*
 * Watches a web view's navigation and resource requests on the sign-up portal and turns them into
 * login events. Loading the new-contract start page posts SIGNUP_ENTERED. A request to the shops
 * partial endpoint triggers a blocking call for the current user, and its identifier is posted
 * with SIGNUP_IN_PROGRESS. Failures of that call are only logged.
 */
package com.telvarix.android.core.presentation

import android.net.TrafficStats
import android.util.Log
import android.webkit.WebResourceRequest
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.LoginEvent
import com.telvarix.android.core.utils.StreamUtils
import java.io.IOException
import java.io.InputStream
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONException
import org.json.JSONObject

@Singleton
class WebContentManager @Inject constructor(private val eventService: ApplicationEventService) {

    fun onUrlChanged(url: String) {
        // An exact string match is used, so any added query, trailing slash or different fragment
        // will not match.
        if (url == "https://app.shop-portal.example/#/contracts/new/start") {
            eventService.postLoginEvent(null, null, LoginEvent.Type.SIGNUP_ENTERED)
        }
    }

    /**
     * A null request, or any other URL, does nothing.
     */
    fun onResourceRequest(request: WebResourceRequest?) {
        val url = request?.url?.toString()
        if (request != null && url == "https://app.shop-portal.example/api/web/shops/partial") {
            fetchUserIdentifier(request)
        }
    }

    /**
     * The network call runs synchronously on the calling thread, which Android forbids on the main
     * thread.
     */
    private fun fetchUserIdentifier(request: WebResourceRequest) {
        try {
            // Tags socket traffic from this thread for TrafficStats. The finally block clears the
            // tag whatever the outcome.
            TrafficStats.setThreadStatsTag(-645751480)
            val connection = URL("https://app.shop-portal.example/api/web/users/current").openConnection()
            // Reuse the web view's request headers so the call runs in the same session
            request.requestHeaders.keys.forEach {
                connection.setRequestProperty(it, request.requestHeaders[it])
            }
            connection.connect()
            val responseStream: InputStream? = connection.getInputStream()
            // use closes the stream even when parsing throws.
            responseStream?.use { stream ->
                val responseString = StreamUtils.readStream(stream)
                // A body that is not JSON, or has no "identifier" string, throws JSONException.
                // That is caught and logged below.
                val json = JSONObject(responseString)
                val userIdentifier = json.getString("identifier")
                eventService.postLoginEvent(null, userIdentifier, LoginEvent.Type.SIGNUP_IN_PROGRESS)
                stream.close()
            }
        } catch (e: IOException) {
            Log.e(TAG, "Failed to process signup request")
        } catch (e: JSONException) {
            Log.e(TAG, "Failed to process signup request")
        } finally {
            TrafficStats.clearThreadStatsTag()
        }
    }

    companion object {

        private const val TAG = "WebContentManager"
    }
}
