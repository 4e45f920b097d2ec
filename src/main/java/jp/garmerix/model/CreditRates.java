/*
 * A list of CreditRate entries under an items node, each built by createChild and named
 * credit_rate. assign copies each entry into a new object.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

public class CreditRates extends MdlsBase<CreditRate> {
	
	public CreditRates(){
		m_ItemsNodeName = "items";
	}

	@Override
	public CreditRate createChild() {
		return new CreditRate();
	}
	
	public void assign(CreditRates cr){
		clear();
		for(int i=0;i<cr.size();i++){
			CreditRate elm = new CreditRate();
			elm.assign(cr.get(i));
			add(elm);
		}
	}
	
	public CreditRate getCreditRateById(int id){
		// Returns the first match, or null when no entry has that id.
		for(int i=0;i<size();i++){
			if(id==get(i).id())
				return get(i);
		}
		return null;
	}

	@Override
	public String childItemNodeName()throws Exception {
		return CreditRate.NODENAME_CRRATE;
	}
	

}
