/*
 * Parts variant of the goods catalog: doShow opens URLs in SnaponCatalogActivity with the parts
 * flag set.
 */
package jp.garmerix.bizrails;

import android.content.Context;

import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.soap.Method;

class SnaponPartsCatalog extends SnaponGoodsCatalog {
	protected SnaponPartsCatalog(Context ctx) {
		super( ctx);
	}
	
	@Override
	protected void doShow(String url) {
		doShowWebViewOrBrowser(url,true,R.string.invoice_partsCatalog);
	}

	public void onExecComplete(Method m) {
		int r = m.resultStatus();
		String msg = m.resultString();
		if(r == 0){
			doShow(msg);
		} else {
		    // Unlike the goods catalog, a not-found result only reports the problem and offers no
		    // fallback page.
		    if(msg.length() == 0){
				MessageDialog.show(m_context, m_context.getString(R.string.invoice_partsCatalog),
			    		m_context.getString(R.string.errorMsg_notFound_partsCat),null);
				
			} else {
		    	MessageDialog.show(m_context, m_context.getString(R.string.invoice_partsCatalog),
		    		               m_context.getString(R.string.errorMsg_exception_partsCat)+"\n"+msg ,null);
			}
		}
	}

}
