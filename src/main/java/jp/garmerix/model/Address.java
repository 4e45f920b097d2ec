/*
 * Holds the seven address and contact texts of a person, read from and written into that person's
 * own element. loadFromNode and toXml handle the same seven tag names, so XML written by toXml
 * reads back into the same values. Only setZip reformats its input; the other setters and loading
 * keep text as given.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.DomUtility;

import org.w3c.dom.Element;

/**
 * Postal address and contacts of a Pson. Read from and written into the Pson's own element.
 */
public class Address extends MdlBase {
	/**
	 * Each field starts empty, so a new address writes empty elements, never null.
	 */
	private String m_zip = "";
	private String m_addr1 = "";
	private String m_addr2 = "";
	private String m_tel = "";
	private String m_fax = "";
	private String m_mPhone = "";
	private String m_email = "";

	/**
	 * Copies all seven texts from adr, leaving the two objects independent.
	 */
	public void assign(Address adr) {
		m_zip = adr.m_zip;
		m_addr1 = adr.m_addr1;
		m_addr2 = adr.m_addr2;
		m_tel = adr.m_tel;
		m_fax = adr.m_fax;
		m_mPhone = adr.m_mPhone;
		m_email = adr.m_email;
	}

	@Override
	public void loadFromNode(Element nNode) throws Exception {
		// A null node leaves the current values as they are.
		if (nNode != null) {
			m_zip = nodeValueString(nNode, "zip");
			m_addr1 = nodeValueString(nNode, "addr1");
			m_addr2 = nodeValueString(nNode, "addr2");
			m_tel = nodeValueString(nNode, "tel");
			m_fax = nodeValueString(nNode, "fax");
			m_mPhone = nodeValueString(nNode, "mPhone");
			m_email = nodeValueString(nNode, "email");
		}
	}

	@Override
	public String toXml(String indent) {
		// Emits only the child elements, with entities escaped, so the caller's element must wrap
		// them.
		String wtr = "";
		wtr += indent + "<zip>" + DomUtility.replaceEntity(m_zip) + "</zip>\n";
		wtr += indent + "<addr1>" + DomUtility.replaceEntity(m_addr1) + "</addr1>\n";
		wtr += indent + "<addr2>" + DomUtility.replaceEntity(m_addr2) + "</addr2>\n";
		wtr += indent + "<tel>" + DomUtility.replaceEntity(m_tel) + "</tel>\n";
		wtr += indent + "<fax>" + DomUtility.replaceEntity(m_fax) + "</fax>\n";
		wtr += indent + "<mPhone>" + DomUtility.replaceEntity(m_mPhone) + "</mPhone>\n";
		wtr += indent + "<email>" + DomUtility.replaceEntity(m_email) + "</email>\n";
		return wtr;
	}

	public String zip() { return m_zip; }
	public String addr1() { return m_addr1; }
	public String addr2() { return m_addr2; }
	public String tel() { return m_tel; }
	public String fax() { return m_fax; }
	public String mPhone() { return m_mPhone; }
	public String email() { return m_email; }

	/**
	 * Seven digits are written as a postal code: "1234567" becomes "123-4567". Other text is kept.
	 */
	public void setZip(String zip) {
		// "123 4567" keeps the digits 1234567 and becomes "123-4567"; "12-34" has four digits and
		// is kept unchanged.
		String digits = zip.replaceAll("[^0-9]", "");
		m_zip = digits.length() == 7 ? digits.substring(0, 3) + "-" + digits.substring(3) : zip;
	}
	public void setAddr1(String addr1) { m_addr1 = addr1; }
	public void setAddr2(String addr2) { m_addr2 = addr2; }
	public void setTel(String tel) { m_tel = tel; }
	public void setFax(String fax) { m_fax = fax; }
	public void setMPhone(String mPhone) { m_mPhone = mPhone; }
	public void setEmail(String email) { m_email = email; }
}
