/*
 * Holds one record's card and contact details, keeping only a masked card number, and moves them
 * between a RawCard, another instance and an XML node. copyFrom and setCardNumber mask the number
 * as it comes in, so copyTo hands back whatever masked form was stored. toXml writes the same
 * element names that loadFromNode reads, with the name going under caption, so output fed back
 * through loadFromNode restores each field it wrote.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.DomUtility;
import jp.fentatra.android.token.model.RawCard;

import org.w3c.dom.Element;

public class CpExtendedInfo extends MdlBase{
	private int m_cstmid;
	private String m_invid = "";
	private String m_email = "";
	private String m_tel = "";
	private String m_name = "";
	private String m_card_number = "";
	private int m_expYY = 0;
	private int m_expMM = 0;
	
	public void assign(CpExtendedInfo pc){
		super.assign(pc);
		m_name = pc.m_name;
		m_card_number = pc.m_card_number;
		m_expYY = pc.m_expYY;
		m_expMM = pc.m_expMM;
		m_invid = pc.m_invid;
		m_email = pc.m_email;
		m_tel = pc.m_tel;
	}
	
	public void copyTo(RawCard card){
		card.number(m_card_number);
		card.expYear(m_expYY);
		card.expMonth(m_expMM);
		card.name(m_name);
	}
	
	/**
	 * Going through the setters means the number is masked here, and a length other than 14 to 16
	 * leaves the previous number in place.
	 */
	public void copyFrom(RawCard card){
		setCardNumber(card.number());
		setExpYY(card.expYear());
		setExpMM(card.expMonth());
		setName(card.name());
	}

	
	public CpExtendedInfo(int cstmid){
		super();
		m_cstmid = cstmid;
		// toXml uses this as the root element name.
		m_rootNodeName = "cp_extended_info";
	}
	
	@Override
	public void loadFromNode(Element elm) throws Exception {
		// A null element leaves every field as it was.
		if(elm!=null){
			m_cstmid = BasLib.toInt(nodeValueString(elm,"id"));
			m_name = nodeValueString(elm,"caption");
			m_card_number = nodeValueString(elm,"card_number");
			m_expYY = BasLib.toInt(nodeValueString(elm,"exp_yy"));
			m_expMM = BasLib.toInt(nodeValueString(elm,"exp_mm"));
			m_invid = nodeValueString(elm,"invid");
			m_email = nodeValueString(elm,"email");
			m_tel = nodeValueString(elm,"tel");
		}
	}

	@Override
	public String toXml(String prefix) {
		String xml = "";
		xml += prefix+ "<"+m_rootNodeName+">\n";
		xml += prefix+ "<id>"+Integer.toString(m_cstmid)+"</id>\n";
		// String fields pass through replaceEntity so markup characters in them don't break the
		// element, while numbers are written bare.
		xml += prefix+ "<caption>"+DomUtility.replaceEntity(m_name)+"</caption>\n";
		xml += prefix+ "<card_number>"+DomUtility.replaceEntity(m_card_number)+"</card_number>\n";
		xml += prefix+ "<exp_yy>"+Integer.toString(m_expYY)+"</exp_yy>\n";
		xml += prefix+ "<exp_mm>"+Integer.toString(m_expMM)+"</exp_mm>\n";
		xml += prefix+ "<invid>"+DomUtility.replaceEntity(m_invid)+"</invid>\n";
		xml += prefix+ "<email>"+DomUtility.replaceEntity(m_email)+"</email>\n";
		xml += prefix+ "<tel>"+DomUtility.replaceEntity(m_tel)+"</tel>\n";
		xml += prefix+ "</"+ m_rootNodeName+">\n";
		return xml;
	}
	
	public void setTel(String tel){
		// Hyphens are removed, so "03-1234-5678" is kept as "0312345678".
		m_tel = tel.replaceAll("-","");
	}
	
	public void setCardNumber(String num){
		// Keeps the first two and last three digits and replaces the rest with stars, so the
		// length is preserved: "1234567890123456" becomes "12", then eleven stars, then "456". Any
		// other length, including empty, leaves the stored number unchanged.
		if(num.length()==16)
			m_card_number = num.substring(0,2)+"***********"+num.substring(13,16);
		else if(num.length()==15)
			m_card_number = num.substring(0,2)+"**********"+num.substring(12,15);
		else if(num.length()==14)
			m_card_number = num.substring(0,2)+"*********"+num.substring(11,14);
	}
	
	public final String card_number(){
		return m_card_number;
	}

	public final String email() {
		return m_email;
	}

	public final int expMM() {
		return m_expMM;
	}

	public final int expYY() {
		return m_expYY;
	}

	public final int id() {
		return m_cstmid;
	}

	public void init(int cstmid) {
		// Restores the defaults the field initializers give, under the new customer id.
		m_cstmid = cstmid;
		m_invid = "";
		m_email = "";
		m_tel = "";
		m_name = "";
		m_card_number = "";
		m_expYY = 0;
		m_expMM = 0;
	}

	public final String invid() {
		return m_invid;
	}

	public final String name() {
		return m_name;
	}

	public void setEmail(String email) {
		m_email = email;
	}

	public void setExpMM(int expMM) {
		m_expMM = expMM;
	}

	public void setExpYY(int expYY) {
		m_expYY = expYY;
	}

	public void setId(int id) {
		m_cstmid = id;
	}

	public void setInvid(String invid) {
		m_invid = invid;
	}

	public void setName(String name) {
		m_name = name;
	}

	public final String tel() {
		return m_tel;
	}
}
