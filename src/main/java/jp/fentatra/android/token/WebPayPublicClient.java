/*
 * Sends one JSON-over-HTTP call per request to a fixed base URI and returns the raw status code
 * and body as a Result. Language, bearer key and user agent are held in fields and applied as
 * headers on every call, so they must be set before request or request2 runs. request2 wraps
 * request in a worker thread that the caller waits on, and turns any failure into a plain
 * Exception carrying its message.
 */
package jp.fentatra.android.token;

import android.net.Uri;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class WebPayPublicClient {
	private String m_apiKey = "";
	private String m_userAgent = "";

	private String language = "en";
	private final Uri baseUri;
	/**
	 * Holds the reply for any status, including error codes, because request never checks the
	 * code.
	 */
	public class Result {
		public final int statusCode;

		public final String responseBody;

		public Result(int statusCode, String responseBody) {
			this.statusCode = statusCode;
			this.responseBody = responseBody;
		}
	}

	public WebPayPublicClient(Uri baseUri)
	{
		this.baseUri = baseUri;
	}

	public Result request(String method, String path, String content)throws IOException
	{
		String uriString = baseUri.toString();

		// An empty path targets the base URI itself; otherwise the path is appended as already
		// encoded, so callers must escape it themselves.
		if (!path.equals("")) {
			uriString = baseUri.buildUpon().appendEncodedPath(path).build().toString();
		}

		HttpRequestBase request = null;
		if (method.equals("GET")) {
			request = new HttpGet(uriString);
		} else if (method.equals("POST")) {
			HttpPost postRequest = new HttpPost(uriString);
			request = postRequest;
			postRequest.setHeader("Content-Type", "application/json");
			postRequest.setEntity(new StringEntity(content, HTTP.UTF_8));
		} else {
			throw new IllegalArgumentException("method must be GET or POST");
		}

		request.setHeader("Accept-Language", this.language);
		// The Authorization header is only sent when a key has been set, so calls without a key
		// carry none.
		if( !m_apiKey.equals("") ){
			request.setHeader("Authorization", "Bearer " + m_apiKey);
		}
		request.setHeader("User-Agent", m_userAgent);
		// A fresh client is made for each call, with redirects turned off so a 3xx reply comes
		// back as a Result instead of being followed.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpClientParams.setRedirecting(params, false);

		try {
			return httpClient.execute(request, new ResponseHandler<Result>() {
				@Override
				public Result handleResponse(HttpResponse response) throws IOException {
					int statusCode = response.getStatusLine().getStatusCode();
					String responseBody = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
					return new Result(statusCode, responseBody);
				}
			});
		}
		finally{
			// Runs whether execute returns or throws, releasing the connections of this one-shot
			// client.
			httpClient.getConnectionManager().shutdown();
		}
	}

	public String getLanguage() {
		return language;
	}

	public void setAuthKey(String authKey) {
		this.m_apiKey = authKey;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setUserAgent(String userAgent) {
		this.m_userAgent = userAgent;
	}

	/**
	 * Carries the arguments in and the Result or error text out; the join in request2 makes these
	 * fields visible to the calling thread.
	 */
	protected class RunThread implements Runnable {
		WebPayPublicClient wc;
		Result ret;
		String method;
		String path;
		String jsonBody;
		String errorMessage = "";
		int errorCode = 0;
		@Override
		public void run() {
			try {
				ret = wc.request(method, path, jsonBody);
			} catch (Exception e) {
				// Any exception is recorded. When it has no message, its description is used
				// instead.
				String message = e.getMessage();
				errorMessage = (message == null || message.equals("")) ? e.toString() : message;
			}
		}
	}

	// Runs the request on a worker thread and waits for it to finish
	public Result request2(String method, String path, String jsonBody)throws Exception
	{
		RunThread r = new RunThread();
		r.wc=this;
		r.method=method;
		r.path=path;
		r.jsonBody=jsonBody;
		Thread thread = new Thread( r );
		thread.start();
		thread.join();
		if( !r.errorMessage.equals("") ){
			throw new Exception( r.errorMessage );
		}
		return r.ret;
	}
}
