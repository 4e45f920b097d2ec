/*
 * Exposes helpers to JavaScript on the HybridViewActivity page: an XSL transform of XML strings,
 * short toasts, and progress updates on progressBar1, scaled to 0–100.
 */
package jp.garmerix.bizrails;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.Toast;

import jp.garmerix.library.std.DomUtility;

class JsInterface {

	HybridViewActivity m_act = null;
	ProgressBar m_bar = null;
	Handler m_handler = new Handler();

	public JsInterface(HybridViewActivity act) {
		m_act = act;
		m_bar = (ProgressBar)act.findViewById(R.id.progressBar1);
		if(m_bar != null){
			m_bar.setMax(100);
		}
	}

	@JavascriptInterface
	public String transform( String xmlstr, String xslstr ){
		try{
			// Any exception during the transform yields an empty string rather than reaching the
			// script.
			return DomUtility.transform(xmlstr, xslstr);
		}catch(Exception e){
		}
		return "";
	}

	@JavascriptInterface
	public void showToast( String message ){
		Toast.makeText(m_act, message, Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public void changeProgress( final int status, final int max ){
		// Posted to the handler so the bar changes on the thread that built this object; status at
		// or past max resets the bar to 0, and 3 of 4 shows 75.
		m_handler.post(new Runnable() {
        	public void run() {
        		if(status >= max){
        			m_bar.setProgress(0);
        		}else{
        			m_bar.setProgress((status * 100) / max);
        		}
        	}
        });
	}

}
