/*
 * Collects the text content of "String" elements under a DOM element into a list, exposed by
 * index, by size and as the live list returned from items.
 */
package jp.garmerix.model;

import java.util.ArrayList;

import jp.garmerix.library.model.MdlBase;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Strings extends MdlBase{
	private ArrayList<String> m_mdls = new ArrayList<String>();
	
	
	public int size() {
		return m_mdls.size();
	}

	public String get(int n) {
		return m_mdls.get(n);
	}

	public void clear() {
		m_mdls.clear();
	}
	
	public Strings(){
		super();
		m_rootNodeName = "Strings";	
	}	

	@Override
	public String toXml(String tab) {
		return null;
	}

	@Override
	protected void loadFromNode(Element nodeDomPart) throws Exception {
		// getElementsByTagName matches all descendants, not just direct children; entries are
		// appended without clearing, so call clear first or a previous load accumulates.
		NodeList n = nodeDomPart.getElementsByTagName("String");
		if(n != null){
			for(int i = 0;i < n.getLength();i++){
				String mdl = new String();
				mdl = n.item(i).getTextContent();
				m_mdls.add(mdl);
			}
		}
	
	}


	public ArrayList<String> items () {
		return m_mdls;	
	}



}
