/*
 * Holds one party record on top of RefModel's id, folder and caption: a name, its short form, a
 * branch, a person name, an addressing type, a corporate flag and an Address. The root tag is
 * chosen for each instance. loadFromNode and doToXml use the same six tags plus the address's own.
 * caption and caption_s build display names from the name parts.
 */
package jp.garmerix.model;

import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.DomUtility;

import org.w3c.dom.Element;

//相手先マスタ-----------------------------------------------------------------------------------------------------
public class Pson extends RefModel {
	public static final short ATENA_TYPE_CORP		= 1;
	public static final short ATENA_TYPE_BRANCH		= 2;
	public static final short ATENA_TYPE_NAME		= 4;
	
	private String	m_corp 	= "";
	private String	m_corps = "";
	private String	m_branch = "";		
	private String	m_name = "";
	private short 	m_atenaType = 4;//1:カイシャのみ 2: カイシャ・ブランチ 4:ブランチ・名前
	private boolean m_isCorp = false;

	Address	      m_address = new Address();
	
	/**
	 * Clears m_tagnameCaption, so RefModel.toXml writes no caption element.
	 */
	public Pson(String tagName){
		super();
		super.m_rootNodeName =  tagName;
		m_tagnameCaption = "";	
	}
	
	public void setRootNodeName(String name){
		m_rootNodeName = name;
	}
	
	/**
	 * Copies the base fields first, then this class's fields. The address goes through
	 * Address.assign, so this instance keeps its own Address object.
	 */
	public void assign(Pson psn){
		super.assign(psn);
		this.m_corp =  psn.m_corp;
		this.m_corps = psn.m_corps;
		this.m_branch = psn.m_branch;	
		this.m_name = psn.m_name;
		this.m_atenaType = psn.m_atenaType;
		this.m_isCorp = psn.m_isCorp;

		this.m_address.assign(psn.m_address);
	}
	
	
	/**
	 * Loads the base fields first, then the name parts. The address reads from this same element,
	 * not from a child element.
	 */
	public void loadFromNode(Element nNode) throws Exception {
		if (nNode != null){
			super.loadFromNode(nNode);
			this.m_corp = nodeValueString(nNode,"corp");
			this.m_corps = nodeValueString(nNode,"corps");
			this.m_branch = nodeValueString(nNode,"branch");		
			this.m_name = nodeValueString(nNode,"name");
			this.m_atenaType = (short)BasLib.toInt(nodeValueString(nNode,"atenaType"));
			this.m_isCorp = BasLib.toBoolean(nodeValueString(nNode,"isCorp"));
			this.m_address.loadFromNode(nNode);
		}
	}
	
	/**
	 * Text fields are escaped with DomUtility.replaceEntity, while the number and the boolean are
	 * written as they are. The address follows at the same indent.
	 */
	@Override
	public String doToXml(String indent) {
		String wtr = "";
		wtr += indent + "<corp>" + DomUtility.replaceEntity(m_corp) + "</corp>" + "\n"; 
		wtr += indent +  "<corps>" + DomUtility.replaceEntity(m_corps) + "</corps>" + "\n";
		wtr += indent +  "<branch>" + DomUtility.replaceEntity(m_branch) + "</branch>" + "\n";	 
		wtr += indent +  "<name>" + DomUtility.replaceEntity(m_name ) + "</name>" + "\n";
		wtr += indent +  "<atenaType>" + Integer.toString(m_atenaType) + "</atenaType>" + "\n";
		wtr += indent +  "<isCorp>" + Boolean.toString(m_isCorp) + "</isCorp>" + "\n";
		wtr += m_address.toXml( indent );
		
		return wtr;
	}
	
    /**
     * Joins corp, branch and name with single spaces, skipping an empty branch or name. When corp
     * is empty the leading space is cut, so corp "", branch "B" and name "N" give "B N".
     */
    public String caption(){
		String caption = m_corp;
		if (!"".equals(this.m_branch)) caption += " " + m_branch;	
		if (!"".equals(this.m_name)) caption += " " + m_name;
		if (caption.length() > 0 && caption.charAt(0) == ' ') caption = caption.substring(1);
		return caption ;
	}
	
	/**
	 * The same join, using corps in place of corp.
	 */
	public String caption_s(){
		String caption = m_corps;
		if (!"".equals(this.m_branch)) caption += " " + m_branch;	
		if (!"".equals(this.m_name)) caption += " " + m_name;
		if (!caption.equals("") && caption.charAt(0) == ' ') caption = caption.substring(1);
		return caption ;
	}

	
	public Address address() { 
		return m_address; 
	}
	
	public short atenaType() { 
		return m_atenaType; 
	}
	
	public String branch() { 
		return m_branch; 
	}
	
	public String 	corp() { 
		return m_corp; 
	}
	
	public String corps() { 
		return m_corps; 
	}
	
	public boolean isCorp() { 
		return m_isCorp; 
	}
	
	public String name() { 
		return m_name; 
	}
	
	public void setAtenaType(short v) { 
		m_atenaType = v; 
	}
	
	public void setBranch(String v) { 
		m_branch = v; 
	}
	
	public void setCorp(String  v) { 
		m_corp = v; 
	}
	
	public void setCorps(String v) { 
		m_corps = v; 
	}
	
	public void setIsCorp(boolean	 v) { 
		m_isCorp = v; 
	}
	
	public void setName(String v) { 
		m_name = v; 
	}
}
