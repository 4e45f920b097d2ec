/*
 * Builds a folder tree node on top of RefModel. loadFromNode reads ref and category, then rebuilds
 * the children from the direct "folder" elements under "childs", giving each child this node's
 * level plus one. doToXml writes ref, category and the children recursively. findChild searches
 * this node and its descendants depth-first, by id or by caption.
 */
package jp.garmerix.model;

import jp.garmerix.library.std.BasLib;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Folder extends RefModel {
    private static final String NODENAME_CATEGORY = "category";
    private static final String NODENAME_REF = "ref";
    private static final String NODENAME_CHILDS = "childs";
    /**
     * Depth in the tree: 0 for a root, set by the parent during load, and never written to XML.
     */
    private int m_level =0;
    private int m_ref=0;
    private int m_category=0;
    private Folders m_childs=new Folders();

    public Folder() {
        // m_rootNodeName also names the child elements that loadFromNode collects under "childs".
        m_tagnameParent="parent";
        m_rootNodeName="folder";
    }

    @Override
    public String doToXml(String arg0) {
        // Writes only ref, category and the children; level is rebuilt from nesting on load.
        String res=arg0+"\t"+BasLib.makeNodeStr(NODENAME_REF,Integer.toString(m_ref));
        res+=arg0+"\t"+BasLib.makeNodeStr(NODENAME_CATEGORY,Integer.toString(m_category));
        res+=arg0+"\t<childs>\n";
        // Each child writes its own element two tabs deeper, recursing through its subtree.
        for(int i=0;i<m_childs.size();i++)
            res+=m_childs.get(i).toXml(arg0+"\t\t");
        res+=arg0+"\t</childs>\n";
        return res;
    }

    /* (non-Javadoc)
     * @see jp.garmerix.model.RefModel#loadFromNode(org.w3c.dom.Element)
     */
    @Override
    protected void loadFromNode(Element item) throws Exception {
        // The parent class loads first; with a null item nothing else is read.
        super.loadFromNode(item);
        if(item!=null){
            m_ref=BasLib.toInt(nodeValueString(item,NODENAME_REF));
            m_category=BasLib.toInt(nodeValueString(item,NODENAME_CATEGORY));
            // Cleared so that reloading replaces the children instead of appending to them.
            m_childs.clear();
            Element childRoot = getFirstChild(item, NODENAME_CHILDS);
            if(childRoot!=null){
                NodeList childs=childRoot.getElementsByTagName(m_rootNodeName);
                for (int i = 0; i < childs.getLength(); i++) {
                    Element celm=(Element)childs.item(i);
                    // getElementsByTagName returns folders at every depth. Keeping only direct
                    // children stops grandchildren from being added twice, because each child's
                    // own loadFromNode picks up its subtree.
                    if(celm.getParentNode()==childRoot){
                        Folder addItem=new Folder();
                        // Level is set before the child loads, so grandchildren get this level
                        // plus two.
                        addItem.setLevel(m_level+1);
                        m_childs.add(addItem);
                        addItem.loadFromNode(celm);
                    }
                }
            }
        }
    }
    
    /**
     * Pre-order search: the node itself is checked first, then each child's subtree in list order.
     * It returns the first match, or null.
     */
    private Folder doFindChild(Folder doReal,int id){
        if(doReal.id()==id) return doReal;
        for(int i=0;i<doReal.childs().size();i++){
            Folder item=doFindChild(doReal.childs().get(i),id);
            if(item!=null) return item;
        }
        return null;
    }
    
    public Folder findChild(int id){
        return doFindChild(this,id);
    }
    
    private Folder doFindChild(Folder doReal,String caption){
        if(doReal.caption().equals(caption)) return doReal;
        for(int i=0;i<doReal.childs().size();i++){
            Folder item=doFindChild(doReal.childs().get(i),caption);
            if(item!=null) return item;
        }
        return null;
    }
    
    public Folder findChild(String caption){
        return doFindChild(this,caption);
    }

    public int category() {
        return m_category;
    }

    public Folders childs() {
        return m_childs;
    }

    public int level() {
        return m_level;
    }

    public int ref() {
        return m_ref;
    }

    public void setCategory(int aCategory) {
        m_category = aCategory;
    }

    public void setLevel(int aLevel) {
        m_level = aLevel;
    }

    public void setRef(int aRef) {
        m_ref = aRef;
    }


}
