/*
 * Handles page events for a WebView: a progress dialog is shown while a page loads, and once the
 * page finishes an ID is pushed into it by calling its setFcId script function. One m_dialog field
 * is shared by the callbacks, and those that use it dismiss any open dialog before replacing or
 * clearing it. Certificate errors and HTTP auth requests are decided by isIntranetHost, while URLs
 * without "intranet.example" go to other apps through the parent Activity.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import jp.garmerix.module.HibridView;
import jp.garmerix.service.SrvLicense;

/**
 * WebViewの動作を定義するクラス
 *
 */
class CustomWebViewClient extends WebViewClient {
	private Activity m_parent = null;
	private ProgressDialog m_dialog = null;

	public CustomWebViewClient(Activity _parent ) {
		m_parent = _parent;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		// A new load can start before the previous one finished, so the old dialog is closed first
		// rather than left on screen.
		if (m_dialog != null) m_dialog.dismiss();
		m_dialog = new ProgressDialog(view.getContext());
		m_dialog.setMessage("ロード中...");
		m_dialog.show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (m_dialog != null) m_dialog.dismiss();
		m_dialog = null;

		int fcId = SrvLicense.getNewFcId(view.getContext());
		// The value gets an "E" prefix when isSojEmp holds: fcId 123 becomes "E123", otherwise
		// "123".
		String val = (SrvLicense.isSojEmp(fcId) ? "E" : "") + Integer.toString(fcId);
        view.loadUrl("javascript:setFcId('" + val + "')");

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (m_dialog != null) m_dialog.dismiss();
		m_dialog = null;

		Toast.makeText(view.getContext(), description, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		if (m_dialog != null) m_dialog.dismiss();
		m_dialog = null;

		Toast.makeText(view.getContext(), error.toString(), Toast.LENGTH_SHORT).show();

		if (isIntranetHost(Uri.parse(error.getUrl()).getHost()))
			handler.proceed(); // SSL証明書検証エラーを無視して Web ページの読み込みを続行します
		else
			handler.cancel();
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		if (isIntranetHost(host)) {
			handler.proceed("corp.example\\webuser", HibridView.getPwd());
		} else {
			handler.cancel();
		}
	}

	private static boolean isIntranetHost(String host) {
		return host != null && (host.equalsIgnoreCase("intranet.example")
				|| host.toLowerCase(java.util.Locale.ROOT).endsWith(".intranet.example"));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isProsessed = false;

        // 対象サイト以外は既定のアプリケーションで処理
		if (url.indexOf("intranet.example") != -1)
			;
		else
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			m_parent.startActivity(intent);
			isProsessed = true;
		}

		// Returning false lets the WebView load a URL containing "intranet.example" anywhere; true
		// means an external app was given the URL instead.
		return isProsessed;
	}

}
