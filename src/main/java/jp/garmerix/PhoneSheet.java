/*
 * Holds one phone book entry for syncing: its raw contact id, name, company and three
 * duplicate-free value lists (type 0 phone, 1 mobile, 2 e-mail). setPhoneNumber routes each number
 * to the phone or mobile list by its prefix, and callers read the lists back through the
 * accessors.
 */
package jp.garmerix;

public class PhoneSheet {

	private int m_rawContactId;	//登録済raw_contactsのID
    private String m_displayName;
    private String m_corps;
    private PhoneSheetItems m_tels;
    private PhoneSheetItems m_mPhones;
    private PhoneSheetItems m_eMails;

	public PhoneSheet(){
		// -1 marks an entry with no raw contact id set yet.
		m_rawContactId = -1;
		m_displayName = "";
		m_corps = "";
		m_tels = new PhoneSheetItems(0);
		m_mPhones = new PhoneSheetItems(1);
		m_eMails = new PhoneSheetItems(2);
	}

	public String displayName(){
		if(!m_displayName.equals("")){
			return m_displayName;
		}
		return "";
	}

	/**
	 * Returns false for an empty or duplicate number; values added here leave the list's update
	 * flag off, so loaded values do not count as changes.
	 */
	public boolean setPhoneNumber(String number){

		// A number shorter than three characters is never treated as mobile.
		if(!number.equals("")){
			if(!isMPhone(number)){
				return m_tels.add(number, false);
			}
			return m_mPhones.add(number, false);
		}
		return false;

	}

	public boolean setEmail(String value)
    {
		if(!value.equals("")){
			return m_eMails.add(value, false);
		}
		return false;
    }

	private boolean isMPhone(String number)
    {
		// Mobile means a 070, 080 or 090 prefix: "09012345678" goes to the mobile list,
		// "0312345678" to the phone list.
		if(number.length() >= 3 && number.charAt(0) == '0' && (number.charAt(1) == '7' || number.charAt(1) == '8' || number.charAt(1) == '9') && number.charAt(2) == '0'){
			return true;
		}
		return false;
    }

	public String corps() {
		return m_corps;
	}

	public PhoneSheetItems eMails() {
		return m_eMails;
	}

	public int id() {
		return m_rawContactId;
	}

	public PhoneSheetItems mPhones() {
		return m_mPhones;
	}

	public void setCorps(String m_corps) {
		this.m_corps = m_corps;
	}

	public void setDisplayName(String m_displayName) {
		this.m_displayName = m_displayName;
	}

	public void setId(int m_rawContactId) {
		this.m_rawContactId = m_rawContactId;
	}

	public PhoneSheetItems tels() {
		return m_tels;
	}


}
