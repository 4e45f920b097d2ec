/*
 * Shows each JavaScript alert message as a short toast and confirms it at once, so the page
 * continues without a modal dialog.
 */
package jp.garmerix.bizrails;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class MyWebChromeClient extends WebChromeClient {
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result){
	    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
	    result.confirm();
	    return true;
	}	
}
