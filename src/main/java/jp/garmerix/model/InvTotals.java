/*
 * Holds a list of InvTotal; zeroValues resets each entry, keeping its bzan and cached zan.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

public class InvTotals extends MdlsBase<InvTotal>{

    public void zeroValues(){
        for(int i=0;i<size();i++){
            InvTotal total=get(i);
            total.zeroValues();
        }
    }
}
