/*
 * Shows a fixed portal page in a WebView with JavaScript on and a JsInterface object exposed to
 * page scripts under the name "android". The page loads only once AuthUser reports success;
 * otherwise the check dialog is shown, and its onClick callback loads the page if the check then
 * passes. Back and the reload menu both return to the start URL.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.garmerix.IEasySetupCompListener;
import jp.garmerix.dialogs.AuthUser;

public class HybridViewActivity extends Activity implements DialogInterface.OnClickListener, IEasySetupCompListener{
	private final int MENU_MAIN_RELOAD = 0;
	/**
	 * Singleton, so the auth result is shared with other screens.
	 */
	private AuthUser m_au = AuthUser.instance();
	private final String URL = "https://portal.example/hibrid/invoiceFc.htm";
	WebView m_webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hybrid_main);
		m_webView = (WebView) this.findViewById(R.id.webView);

		m_webView.setWebViewClient(new CustomWebViewClient(this));
		m_webView.setWebChromeClient(new MyWebChromeClient());
		m_webView.addJavascriptInterface(new JsInterface(this), "android");

		WebSettings ws = m_webView.getSettings();
		ws.setJavaScriptEnabled(true);
		// Passwords and form data are not stored by the WebView.
		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);

		if (!m_au.result()) {
			m_au.check(this, this); 
		}else{
			m_webView.loadUrl(URL);
		}
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (m_au.result()) {
			m_webView.loadUrl(URL);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// Sets the caption on MainActivity's static instance each time this screen is resumed.
		MainActivity.instance.setAppCaption(getString(R.string.app_name)+" SOJビュー","");
	}

	@Override
	public void onBackPressed() {
		// Back from any other page returns to the start URL; only back from the start page itself
		// is handed to MainActivity.
		if (m_webView.getOriginalUrl() != null && !m_webView.getOriginalUrl().equals(URL)) {
			m_webView.loadUrl(URL);
		} else {
			MainActivity.backPressed();
		}
	}

	//-------------------------------------------------------------------------------
	// オプションメニューボタン生成
	//-------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_MAIN_RELOAD, 0, R.string.reload)
		.setIcon(android.R.drawable.ic_menu_view);
		return true;
	}

	//-------------------------------------------------------------------------------
	// オプションメニューボタン選択時の処理
	//-------------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == MENU_MAIN_RELOAD) {

			//未認証
			if(!m_au.result()){
				//認証NG設定ダイアログ
				m_au.check(this,this);
			}else{
				if(m_webView.getOriginalUrl()==null || m_webView.getOriginalUrl().equals("")){
					//URLが設定されていない場合
					m_webView.loadUrl(URL);
				}else{
					//URLが設定されている場合
					//キャッシュを使わずに再読込
					m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					m_webView.loadUrl(URL);
				}
			}
		}
		// Returns true even for items other than reload.
		return true;
	}
	@Override
	public void onComplite() {
		// After setup completes, the auth check runs again and the page is reloaded.
		m_au.check(this, this);
		m_webView.reload();
	}
}
