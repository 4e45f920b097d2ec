/*
 * Drives one card-payment page inside a WebView and collects its outcome. When the payment page
 * finishes loading, it checks the title and then calls sendRequest with m_opt in the page, once.
 * The page answers by navigating to a callback URL, which shouldOverrideUrlLoading intercepts and
 * parses for errorcode and body. HTTP errors, an unexpected page, a second auth challenge and a
 * per-page timeout each end the flow, setting m_finished and an error code instead. Callers call
 * reset() and set the option and credentials before loading, then poll finished(), errorcode() and
 * result().
 */
package jp.garmerix.module;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RobotPaymentWebViewClient extends WebViewClient
{
	private static String	CALLBACK_PREFIX	= "jp.garmerix.bizrails-cb://robotpayment";
	private static String	PAGE_TITLE		= "Credit Card Payment - GarmeRix Corp.";
	/**
	 * When a match has a capture group, group 1 is taken as the error code from an error page's
	 * title.
	 */
	private static Pattern	ERROR_TITLE_PTN	= Pattern.compile("");

	private String			m_username		= "";
	private String			m_password		= "";
	private String			m_opt			= "";
	private String			m_result		= "";					// decoded "body" query value, or the error page title/description
	private String			m_errorcode		= "";
	/**
	 * Set once the sendRequest script has been injected; it stops a later page finish from
	 * injecting it again.
	 */
	private boolean			m_js_sent		= false;
	private boolean			m_finished		= false;
	/**
	 * Allows a single credential attempt per payment; setUserName and setPassword clear it again.
	 */
	private boolean			m_auth_tried	= false;
	private Handler			m_timeout		= new Handler(Looper.getMainLooper());	// page timeouts of the current payment

	private boolean isCallbackUrl(String url) {
		return url.startsWith(CALLBACK_PREFIX);
	}
	/**
	 * An empty result means the page is the expected payment page. For any other title, the title
	 * is stored in m_result and the returned code comes from the pattern or falls back to "999".
	 */
	private String getErrorCodeFromPageTitle(String title) {
		if (title.equals(PAGE_TITLE)) {
			return "";
		}
		m_result = title;
		Matcher mc = ERROR_TITLE_PTN.matcher(m_result);
		if (mc.find() && mc.groupCount() > 0) {
			return mc.group(1);
		}
		return "999";
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		// Ignores the callback URL, pages after the flow has ended, and pages after the script has
		// been sent, so one payment yields one outcome.
		if (isCallbackUrl(url) || m_finished || m_js_sent) {
			return;
		}		
		// The timeout handler loads about:blank, so that page must not be reported as an
		// unexpected page.
		if (url.equals("about:blank")) {
			return;
		}
		if (!url.equals(CardPaymentRobotPaymentModule.PAYMENT_URL)) {
			m_errorcode = CardPaymentRobotPaymentModule.WEBVIEW_ERROR_PREFIX + "000";
			m_finished = true;
			return;
		}
		String errcode = getErrorCodeFromPageTitle(view.getTitle());
		if (errcode.length() > 0) {
			m_errorcode = CardPaymentRobotPaymentModule.WEBVIEW_ERROR_PREFIX + errcode;
			m_finished = true;
			return;
		}
		m_js_sent = true;
		// Runs the page's sendRequest function with m_opt pasted in as its argument text.
		view.loadUrl("javascript:sendRequest(" + m_opt + ");");
	}
	
	/**
	 * Finds "key=", takes the text up to the next '&' or the end, and URL-decodes it as UTF-8.
	 * Example: for "errorcode=0&body=a%20b" with key "body", offs points at "body=", offs + 4 + 1
	 * skips the key and '=', and the result is "a b". A missing key, an empty value or a decoding
	 * failure returns ""; the failure case also sets the encode error prefix.
	 */
	private String getQueryString(String body, String key) {
		int len = key.length();
		int offs = body.indexOf(key + "=");
		if (offs < 0) {
			return "";
		}
		
		int end = body.indexOf("&", offs);
		String ret = "";
		if (end < 0) {
			ret = body.substring(offs + len + 1);
		} else {
			ret = body.substring(offs + len + 1, end);
		}
		if (ret.length() > 0) {
			try {
				return ret = URLDecoder.decode(ret, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				m_errorcode = CardPaymentRobotPaymentModule.ENCODE_ERROR_PREFIX;
			}
		}
		return "";
	}
	private String getBodyFromUrl(String url) {
		String ret = "";
		ret = getQueryString(url, "errorcode");
		// An errorcode of "0" counts as success and is not stored.
		if (ret.length() > 0 && !ret.equals("0")) {
			m_errorcode = ret;
		}
		ret = getQueryString(url, "body");

		// A callback with neither an error code nor a body is treated as a parse error.
		if (m_errorcode.length() == 0 && ret.length() == 0) {
			m_errorcode = CardPaymentRobotPaymentModule.PARSE_ERROR_PREFIX;
		}
		return ret;
	}
	/**
	 * Returning true keeps the WebView from loading the callback URL, and the flow ends here with
	 * whatever body was parsed.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		if (!isCallbackUrl(url)) {
			return false;
		}
		m_result = getBodyFromUrl(url);
		m_finished = true;
		return true;
	}
	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		// The first challenge is answered with the stored credentials. A repeat means they were
		// refused, so it is cancelled rather than retried.
		if (!m_auth_tried) {
			handler.proceed(m_username, m_password);
			m_auth_tried = true;
		} else {
			handler.cancel();
		}
	}
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Error code 0 is ignored; any other value ends the flow with that code appended to the
		// WebView error prefix.
		if (errorCode == 0) {
			return;
		}
		m_errorcode = CardPaymentRobotPaymentModule.WEBVIEW_ERROR_PREFIX + String.valueOf(errorCode);
		m_result = description;
		m_finished = true;
	}
	@Override
	public void onPageStarted(final WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Every page start posts another timer and none is removed here, so all of them stay
		// pending until reset(). A timer that fires after the flow has ended does nothing.
		m_timeout.postDelayed(new Runnable(){
			@Override
			public void run() {
				if (!m_finished) {
					m_finished = true;
					m_errorcode = CardPaymentRobotPaymentModule.TIMEOUT_ERROR_PREFIX + String.valueOf(CardPaymentRobotPaymentModule.TIMEOUT_MSEC);
					view.stopLoading();
					// Loading about:blank stops the page; onPageFinished skips that URL.
					view.loadUrl("about:blank");
				}
			}
		}, 
		CardPaymentRobotPaymentModule.TIMEOUT_MSEC); 
	}
	public String errorcode() {
		return m_errorcode;
	}
	public boolean finished() {
		return m_finished;
	}
	public void reset() {
		// Removes every pending timeout so that timers from an earlier payment cannot end the next
		// one. m_opt and the credentials are kept.
		m_timeout.removeCallbacksAndMessages(null);
		m_result		= "";
		m_errorcode		= "";
		m_js_sent		= false;
		m_finished		= false;
		m_auth_tried	= false;
	}
	public String result() {
		return m_result;
	}
	public void setOption(String opt) {
		m_opt = opt;
	}
	public void setPassword(String password) {
		m_password = password;
		m_auth_tried = false;
	}
	public void setUserName(String username) {
		m_username = username;
		m_auth_tried = false;
	}
	public boolean transactionRequested() {
		return m_js_sent;
	}
}
