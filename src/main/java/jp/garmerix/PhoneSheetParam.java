/*
 * Picks the ContactsContract column names and key values used to read and write one data kind.
 * Types 0 and 1 use the phone columns with a custom type and their own labels, and type 2 uses the
 * e-mail columns.
 */
package jp.garmerix;

import android.provider.ContactsContract;

public class PhoneSheetParam {
	private String m_mimeType;
	private String m_data;
	private String m_type;
	private String m_label;
	private Object m_keyMimeType;
	private Object m_keyType;
	private String m_keyLabel;

	public PhoneSheetParam(int type){
		// The phone settings are the default, so any type other than 1 or 2 is handled like type
		// 0.
		m_mimeType = ContactsContract.Data.MIMETYPE;
		m_data = ContactsContract.CommonDataKinds.Phone.NUMBER;
		m_type = ContactsContract.CommonDataKinds.Phone.TYPE;
		m_label = ContactsContract.CommonDataKinds.Phone.LABEL;
		m_keyMimeType = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
		m_keyType = ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM;
		m_keyLabel = "TEL(GarmeRix)";

		if(type == 1){
			m_keyLabel = "携帯電話(GarmeRix)";
		}else if(type == 2){
			m_mimeType = ContactsContract.Data.MIMETYPE;
			m_data = ContactsContract.CommonDataKinds.Email.ADDRESS;
			m_type = ContactsContract.CommonDataKinds.Email.TYPE;
			m_label = ContactsContract.CommonDataKinds.Email.LABEL;
			m_keyMimeType = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
			// E-mail rows use 0 as the type key instead of the phone custom type.
			m_keyType = 0;
			m_keyLabel = "E-Mail(GarmeRix)";
		}
	}

	public String data() {
		return m_data;
	}

	public String keyLabel() {
		return m_keyLabel;
	}

	public Object keyMimeType() {
		return m_keyMimeType;
	}

	public Object keyType() {
		return m_keyType;
	}

	public String label() {
		return m_label;
	}

	public String mimeType() {
		return m_mimeType;
	}

	public String type() {
		return m_type;
	}
}
