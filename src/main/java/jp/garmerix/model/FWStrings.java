/*
 * Holds an ordered list of FWString fragments under a "strings" element, with a per-fragment clone
 * and a test for all-empty text.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

public class FWStrings extends MdlsBase<FWString> {

    public FWStrings() {
        super();
        m_ItemsNodeName = "strings";
    }

    @Override
    public FWString createChild() {
        return new FWString();
    }

    public boolean isNullText() {
        // Joins every fragment's text and tests the result. An empty list counts as empty, while a
        // null text adds "null" through concatenation and so counts as non-empty.
        String str="";
        for (int i = 0; i < size(); i++) {
            FWString astr=get(i);
            str+=astr.text();
        }
        if (str.equals(""))
            return true;
        else
            return false;
    }

    @Override
    public FWStrings clone() {
       FWStrings res=new FWStrings();
       // Each fragment is cloned, so the copy can be resolved without touching the original.
       for(int i=0;i<this.size();i++){
           FWString str=this.get(i);
           res.add(str.clone());
       }
       return res;
    }

    @Override
    public String childItemNodeName() throws Exception {
        return "string";
    }
}
