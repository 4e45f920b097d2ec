/*
 * Collection of Product records built on MdlsBase.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

public class Products extends MdlsBase<Product>  {  
	
	public Products(){ 
		super(); 
	}
   
}
