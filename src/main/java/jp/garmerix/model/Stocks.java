/*
 * Collection of Stock records whose child elements are named "stock", matching each Stock's root
 * node name.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

public class Stocks  extends MdlsBase<Stock> {
	public Stocks(){
		super();
		m_ItemsNodeName = "stocks";	
	}	

	public Stock createChild() {
		Stock mdl = new Stock();
		return mdl;
	}
	
	public String childItemNodeName() throws Exception{
		return "stock";
	}	

}
