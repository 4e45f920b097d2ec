/*
 * Holds a flat list of the folders of a tree, built from a root. selectTreeLevel marks folders at
 * one depth by matching their own folder value or their subtree.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

public class Folders extends MdlsBase<Folder>{

    public Folders(Folder root) {
        super();
        m_ItemsNodeName = "folders";
        clear();
        addChilds(root);
    }

    /**
     * The node is added before its children, giving pre-order: root, first child and all its
     * descendants, then the next child.
     */
    private void addChilds(Folder root){
        add(root);
        for(int i=0;i<root.childs().size();i++)
            addChilds(root.childs().get(i));
    }

    public Folders() {
        // Unlike the other constructor, this one does not set m_ItemsNodeName.
        super();
    }
    
    public void reset(Folder root){
        clear();
        addChilds(root);    
    }
    
    /**
     * Selects each folder at the given level whose folder() equals the index, or whose subtree
     * contains a folder with that id. Nothing is deselected here.
     */
    public void selectTreeLevel(int cmbTrylvIndex, int level) {
        for(int i=0;i<this.size();i++){
            Folder folder=this.get(i);
            if(folder.level()==level){
                if(folder.folder()==cmbTrylvIndex||folder.findChild(cmbTrylvIndex)!=null){
                    folder.setSelected(true);
                }
            }
        }
    }
}
