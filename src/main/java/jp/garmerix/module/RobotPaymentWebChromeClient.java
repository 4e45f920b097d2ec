/*
 * Watches the WebView's JavaScript console and records that an error-level message occurred, along
 * with its line number. The flag stays set until reset(); each later error overwrites the stored
 * line.
 */
package jp.garmerix.module;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class RobotPaymentWebChromeClient extends WebChromeClient {
    private boolean		m_error			= false;
    private int			m_errorline		= 0;
    
    @Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
    	if (cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
    		m_errorline = cm.lineNumber();
    		m_error = true;
    	}
		// Messages of every level still go to the default handler after the check.
		return super.onConsoleMessage(cm);
	}
    public int errorLine() {
    	return m_errorline;
    }
    public boolean hasError() {
    	return m_error;
    }
    public void reset() {
    	m_error = false;
    	m_errorline = 0;
    }
}
