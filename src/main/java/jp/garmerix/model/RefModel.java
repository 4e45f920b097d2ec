/*
 * Abstract base for records with an id, a parent folder and a caption, read from and written to
 * XML. Subclasses can change m_tagnameCaption and m_tagnameParent before loading or writing. Each
 * subclass supplies doToXml, whose elements toXml places inside the root element after the id, one
 * indent deeper.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.DomUtility;

import org.w3c.dom.Element;

public abstract class RefModel extends MdlBase {
	
	private String		m_caption = "";
	private int			m_folder = 0;
	private int			m_id = 0;
	
	protected String    m_tagnameCaption = "name";
	protected String	m_tagnameParent 	= "folder";
	
	@Override
	protected void loadFromNode(Element nNode) throws Exception {
		if (nNode != null){
			m_folder = BasLib.toInt(nodeValueString(nNode,m_tagnameParent));
			m_id =  BasLib.toInt(nodeValueString(nNode,"id"));
			m_caption = nodeValueString(nNode,m_tagnameCaption);
		}
	}
	
	public void assign(RefModel rfo){
		m_caption = rfo.m_caption;
		m_folder = rfo.m_folder ;
		m_id = rfo.m_id;	
	}	
	
	public String toXml(String indent) {
		String wtr = "";
		wtr += indent +  "<" + m_rootNodeName  + ">" + "\n";
		// The caption element is skipped when m_tagnameCaption is the empty literal, as Pson sets
		// it.
		if (this.m_tagnameCaption != "") wtr += indent + "\t" + BasLib.makeNodeStr(m_tagnameCaption, DomUtility.replaceEntity(m_caption ) );
		wtr += indent + "\t" + BasLib.makeNodeStr(m_tagnameParent, Integer.toString(m_folder) ) ;
		wtr += indent + "\t" + BasLib.makeNodeStr("id", Integer.toString(m_id) ) ;
		wtr += doToXml(indent + "\t");
		wtr += indent +  "</"+ m_rootNodeName + ">" + "\n";
		return wtr;
	}
	abstract String doToXml(String indent);
	
	public String  caption() {
		return m_caption;
	}
	
	public int  folder() {
		return m_folder; 
	}
	
	public int id() {
		return m_id;
	}
	
	public void setCaption(String v) {
		m_caption = v; 
	}
	
	public void setFolder(int v) { 
		m_folder = v; 
	}
	
	public void setId(int v) { 
		m_id = v; 
	}
	
}
