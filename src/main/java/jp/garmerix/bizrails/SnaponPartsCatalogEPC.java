/*
 * Parts catalog that ignores the product URL and opens the fixed EPC start page in
 * SnaponCatalogActivity, passing the code for its search script.
 */
package jp.garmerix.bizrails;

import android.content.Context;

class SnaponPartsCatalogEPC extends SnaponGoodsCatalog {

	public static final String SNAPON_EPC_URL = "https://epc.snapon.com/";
	
	protected SnaponPartsCatalogEPC(Context ctx) {
		super( ctx);
	}
	
	public void show(String prod) {
		m_prod = prod;
		doShowWebViewOrBrowser(SNAPON_EPC_URL,true,R.string.invoice_partsCatalog);
	}
}
