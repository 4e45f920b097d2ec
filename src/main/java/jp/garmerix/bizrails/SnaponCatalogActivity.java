/*
 * Shows a catalog page in a WebView with JavaScript and zoom controls, loading the "URL" extra.
 * When the "Parts" extra is above zero, a client is attached for the parts catalog. Once the
 * catalog start page finishes loading, that client fills the search field with the "Prod" extra
 * and clicks search. On the sign-in page it fills the login form with fixed values and submits it.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class SnaponCatalogActivity extends Activity{
	private WebView m_webview = null; 
	private String m_url = "";
	private String m_item;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snapon_catalog_activity);
		Intent intent=getIntent();
        m_url = intent.getStringExtra("URL");
        int intPcat = intent.getIntExtra("Parts",0);
        m_item = intent.getStringExtra("Prod");
        
		m_webview = (WebView)findViewById(R.id.webView1);
		
		// Without the parts flag, the WebView keeps its default client behaviour.
		if(intPcat > 0) m_webview.setWebViewClient(new PartsCatalogWebViewClient(m_item));
        
        WebSettings webSettings = m_webview.getSettings(); 
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setBuiltInZoomControls(true);
	    
	    m_webview.loadUrl(m_url);
	}
	
	private class PartsCatalogWebViewClient extends WebViewClient{
		private String m_item;
		/**
		 * Set only after the search script runs, so the search fires once; the sign-in branch
		 * leaves it false so the search can still run on a later load.
		 */
		private boolean loaded = false;
		
		public PartsCatalogWebViewClient(String item){
			m_item = item;
		}
	
		public void onPageFinished(WebView view, String url) {
			if(!loaded){
				// The start page must match exactly, while the sign-in page is matched as a
				// substring of the URL; both scripts wait 100 ms after load before acting.
				if(url.equals(SnaponPartsCatalogEPC.SNAPON_EPC_URL)){
				   // Quote the item as a JS string literal so it cannot break out of the script
				   String urlscript = "javascript:"
					   +"window.setTimeout(function(){"
					   +	"document.getElementById('SearchTerm').value="+JSONObject.quote(m_item)+";"
					   +	"a=document.getElementById('search-link');"
					   +	"e=document.createEvent('HTMLEvents');"
					   +	"e.initEvent('click',true,true);"
					   +	"a.dispatchEvent(e);"
					   +"},100)";
				   view.loadUrl(urlscript);
				   loaded = true;
				} else if(url.indexOf("https://sso.snapon.com/Login.aspx") != -1){
					String urlscript = "javascript:"
						   +"window.setTimeout(function(){"
						   +	"document.getElementById('ctl00_MainContent_SnaponLogin_UserName').value=\"YOUR_USER_NAME\";"
						   +	"document.getElementById('ctl00_MainContent_SnaponLogin_Password').value=\"YOUR_PASSWORD\";"
						   +	"a=document.getElementById('ctl00_MainContent_SnaponLogin_LoginButton');"
						   +	"e=document.createEvent('HTMLEvents');"
						   +	"e.initEvent('click',false,false);"
						   +	"a.dispatchEvent(e);"
						   +"},100)";			
					view.loadUrl(urlscript);
				}
			}
		}
	}
}
