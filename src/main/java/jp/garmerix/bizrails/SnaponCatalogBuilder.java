/*
 * Static factories that return the goods catalog and the EPC parts catalog as WebContent.
 */
package jp.garmerix.bizrails;

import android.content.Context;

import jp.garmerix.WebContent;

public class SnaponCatalogBuilder {
	
	public static WebContent createSnaponGoodsCatalog(Context ctx){
		return new SnaponGoodsCatalog(ctx);
	}
	
	public static WebContent createSnaponPartsCatalog(Context ctx){
		return new SnaponPartsCatalogEPC(ctx);
	}
}
