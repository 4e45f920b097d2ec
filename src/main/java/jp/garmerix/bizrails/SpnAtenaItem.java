/*
 * Pairs a display string, returned by toString, with a short type value.
 */
package jp.garmerix.bizrails;

class SpnAtenaItem{
	private String m_str;
	private short m_type;
	
	public SpnAtenaItem(String code,short type) {
		m_str = code;
		m_type = type;
	}
	
	public String toString(){
		return m_str;
	}
	
	public short type(){
		return m_type;
	}
}
