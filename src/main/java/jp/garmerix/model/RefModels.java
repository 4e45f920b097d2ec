/*
 * Collection of RefModel records built on MdlsBase.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

public class RefModels extends MdlsBase<RefModel>{
	
	public RefModels (){ 
		super(); 
	}
	
}
