/*
 * Passes product-item caching through to SrvProductList, either by a direct call or through a
 * command object. A progress notifier set here is handed on to the service, so set it before
 * caching if progress should be shown.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.service.SrvProductList;

public class ProductListModule {
	SrvProductList m_srv;
	
	public ProductListModule(WebInfoModule webInffo){
		m_srv = new SrvProductList(webInffo); 
	}
	public void setProgressNotifyer(ProgressNotifyer progress){
		m_srv.setProgressNotifyer(progress);
	}
	public void cacheProductItems() throws Exception{
		m_srv.cacheProductItems();
	}
	public ICommand getCmdCacheProductItems() {
		return new CmdCacheProductItems(this);
	}
}
