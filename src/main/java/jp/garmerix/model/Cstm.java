/*
 * Extends Pson with a contact type, sort order, note, default kbn and three tax settings, and
 * reads and writes them as XML after the base fields. loadFromNode resets these extra fields
 * before reading, so a reused instance never keeps values from an earlier element. typedValueCstm
 * and setTypedValue map the TYPE_ constants onto the tel, mobile and email of the address that
 * Pson holds.
 */
package jp.garmerix.model;

import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.DomUtility;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Cstm extends Pson {
	public static final int TYPE_TEL = 0;
	public static final int TYPE_MPHONE = 1;
	public static final int TYPE_EMAIL = 2;
	public static final String NODENAME_SHIPTO = "shipTo";
	public static final String NODENAME_CSTM = "cstm";
	private int m_type = 0;
	private String m_note = "";
	private int m_sort = 0;
	/**
	 * The three tax settings default to -1 and stay at -1 when their elements are missing from the
	 * loaded XML.
	 */
	private int m_taxCutPlace = -1;
	private int m_taxCutType = -1;
	private int m_taxCalcPeriod = -1;
	private int m_defaultKbn = 1;
	
	public Cstm(){
		super(NODENAME_CSTM);
	}

	/**
	 * Uses the given name as the root element instead of cstm.
	 */
	public Cstm(String wagNodeName){
		super(wagNodeName);
	}
	
	/**
	 * Any exception raised while loading propagates out of the constructor.
	 */
	public Cstm(Element elm)throws Exception{
		super(NODENAME_CSTM);
		loadFromNode(elm);
	}

	@Override
	public void loadFromNode(Element elm) throws Exception {
		if(elm!=null){
			init();
			super.loadFromNode(elm);
			// getElementsByTagName searches descendants at any depth, so this checks whether the
			// element appears anywhere under elm. When it doesn't, the -1 set by init stays.
			NodeList nodes = elm.getElementsByTagName("taxCalcPeriod");
			if(nodes!=null&&nodes.getLength()>=1)
				m_taxCalcPeriod = BasLib.toInt(nodeValueString(elm,"taxCalcPeriod"));
			nodes = elm.getElementsByTagName("taxCutPlace");
			if(nodes!=null&&nodes.getLength()>=1)
				m_taxCutPlace = BasLib.toInt(nodeValueString(elm,"taxCutPlace"));
			nodes = elm.getElementsByTagName("taxCutType");
			if(nodes!=null&&nodes.getLength()>=1)
				m_taxCutType = BasLib.toInt(nodeValueString(elm,"taxCutType"));
			m_type = BasLib.toInt(nodeValueString(elm,"type"));
			m_sort = BasLib.toInt(nodeValueString(elm,"sort"));
			m_note = nodeValueString(elm,"note");
			m_defaultKbn = BasLib.toInt(nodeValueString(elm,"defaultKbn"));
			// Zero or negative values fall back to 1, the field's default.
			if(m_defaultKbn<=0)
				m_defaultKbn = 1;
		}
	}
	
	public void assign(Cstm pc){
		super.assign(pc);
		m_sort = pc.m_sort;
		m_type = pc.m_type;
		m_note = pc.m_note;
		m_taxCutType = pc.m_taxCutType;
		m_taxCutPlace = pc.m_taxCutPlace;
		m_taxCalcPeriod = pc.m_taxCalcPeriod;
		m_defaultKbn = pc.m_defaultKbn;
	}

	@Override
	public String doToXml(String prefix) {
		String xml = super.doToXml(prefix);
		xml += prefix +"<taxCalcPeriod>"+Integer.toString(m_taxCalcPeriod)+"</taxCalcPeriod>\n";
		xml += prefix +"<taxCutPlace>"+Integer.toString(m_taxCutPlace)+"</taxCutPlace>\n";
		xml += prefix +"<taxCutType>"+Integer.toString(m_taxCutType)+"</taxCutType>\n";
		xml += prefix + "<type>"+Integer.toString(m_type)+"</type>\n";
		xml += prefix + "<sort>"+Integer.toString(m_sort)+"</sort>\n";
		xml += prefix + "<note>"+DomUtility.replaceEntity(m_note)+"</note>\n";
		xml += prefix + "<defaultKbn>"+Integer.toString(m_defaultKbn)+"</defaultKbn>\n";
		return xml;
	}
	
	public String typedValueCstm(int type){
		String str = "";
		// Phone values keep only their digits, so "090-1234-5678" gives "09012345678". Email is
		// returned as stored, and an unknown type gives an empty string.
		if(type==TYPE_TEL)
			str = address().tel().replaceAll("[^0-9]","");
		else if(type==TYPE_MPHONE)
			str = address().mPhone().replaceAll("[^0-9]","");
		else if(type==TYPE_EMAIL)
			str = address().email();
		return str;
	}
	
	public void setTypedValue(int type,String value){
		// Values are stored as given, without the digit filtering done when reading, and an
		// unknown type changes nothing.
		if(type==TYPE_TEL)
			address().setTel(value);
		else if(type==TYPE_MPHONE)
			address().setMPhone(value);
		else if(type==TYPE_EMAIL)
			address().setEmail(value);
	}
	
	private void init(){
		m_type = 0;
		m_note = "";
		m_sort = 0;
		m_taxCutPlace = -1;
		m_taxCutType = -1;
		m_taxCalcPeriod = -1;
		m_defaultKbn = 1;
	}

	public int defaultKbn() {
		return m_defaultKbn;
	}

	public String note() {
		return m_note;
	}

	public void setDefaultKbn(int defaultKbn) {
		m_defaultKbn = defaultKbn;
	}

	public void setNote(String note) {
		m_note = note;
	}

	public void setSort(int sort) {
		m_sort = sort;
	}

	public void setTaxCalcPeriod(int taxCalcPeriod) {
		m_taxCalcPeriod = taxCalcPeriod;
	}

	public void setTaxCutPlace(int taxCutPlace) {
		m_taxCutPlace = taxCutPlace;
	}

	public void setTaxCutType(int taxCutType) {
		m_taxCutType = taxCutType;
	}

	public void setType(int type) {
		m_type = type;
	}

	public int sort() {
		return m_sort;
	}

	public int taxCalcPeriod() {
		return m_taxCalcPeriod;
	}

	public int taxCutPlace() {
		return m_taxCutPlace;
	}

	public int taxCutType() {
		return m_taxCutType;
	}

	public int type() {
		return m_type;
	}
}
