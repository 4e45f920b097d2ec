/*
 * Opens catalog pages for a product code. show builds a product URL and doShow passes it to
 * doShowWebViewOrBrowser. That method sends goods URLs to an external ACTION_VIEW intent and parts
 * URLs to SnaponCatalogActivity along with the product code. As an OnExecCompleteListner it also
 * handles a lookup result. Success shows the returned URL, and a failure with an empty message
 * offers the site's base URL through a dialog answered in onClick.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.garmerix.AbstractWebContent;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.soap.Method;

class SnaponGoodsCatalog extends AbstractWebContent
	implements OnExecCompleteListner,DialogInterface.OnClickListener  {
	protected static final String BASE_URL = "https://store.snapon.com/";

	/**
	 * Set by show and forwarded as the "Prod" extra for parts pages.
	 */
	protected String m_prod;
	/**
	 * Kept between the not-found dialog and its button click.
	 */
	private String m_pendingUrl = "";
	
	
	protected SnaponGoodsCatalog(Context ctx) {
		super(BASE_URL, ctx);
	}
	
	protected String makeURL(String prod) {
		return prod;
	}
	
	public void show(String prod) {
		m_prod = prod;
		doShow("https://shop.snapon.com/product/"+m_prod);
	}

	protected void doShowWebViewOrBrowser(String url,boolean isParts,int resId){
		Intent i=null;
		if(!isParts){
		   Uri uri = Uri.parse(url);
		   i = new Intent(Intent.ACTION_VIEW,uri);
		} else {
	       i = new Intent(m_context,SnaponCatalogActivity.class);
	       i.putExtra("URL", url);
	       i.putExtra("Prod",m_prod);
	       if(isParts){
	    	 i.putExtra("Parts", 1);
	       } else {
	    	  i.putExtra("Parts", 0);
	       }
		}
	    try {
	  	   m_context.startActivity(i);
	    } catch (Exception e) {
	    	// If startActivity fails, the error dialog is shown without a listener.
	    	MessageDialog.show(m_context,m_context.getString(resId), e.getMessage(),
	    			null);
	    }
	}
	
	protected void doShow(String url) {
		doShowWebViewOrBrowser(url,false,R.string.invoice_goodsCatalog);
	}

	public void onExecComplete(Method m) {
		int r = m.resultStatus();
		String msg = m.resultString();
		if(r == 0){
			doShow(msg);
		} else {
		    // A failure with an empty message is treated as "not found", and the base URL is
		    // offered; any other failure only shows the message.
		    if(msg.length() == 0){
		    	m_pendingUrl = BASE_URL;
		    	String errMsg = m_context.getString(R.string.errorMsg_notFound_goodsCat);
		    	errMsg += m_context.getString(R.string.errorMsg_redirectTop_goodsCat);
		    	MessageDialog.show(m_context, m_context.getString(R.string.invoice_goodsCatalog),
		    		errMsg,12,this);
		    } else {
		    	MessageDialog.show(m_context, m_context.getString(R.string.invoice_goodsCatalog),
		    		            m_context.getString(R.string.errorMsg_exception_goodsCat)+"\n"+msg ,null);
		    }
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button opens the pending URL.
		if(which == DialogInterface.BUTTON_POSITIVE){
		   doShow(m_pendingUrl);
		}
	}

}
