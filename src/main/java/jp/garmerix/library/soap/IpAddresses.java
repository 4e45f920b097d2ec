/*
 * Holds an IPv4 address both as a dotted string and as four integer segments, keeping the two in
 * step whichever one is set, and checks the segments against a simple host-address rule. The
 * static status message is shared by every instance, and Soap reads it when it builds connection
 * error text.
 */
package jp.garmerix.library.soap;

public class IpAddresses{
	private boolean m_useAutoResolveAddr = true;
	private int[] m_segments = new int[4];
	String m_address;
	protected static String m_statusMessage="";

	public IpAddresses(){}

	public void setAddress(String address){
		if(address.equals("")) address += "0.0.0.0";
		String[] valueList = address.split("\\.");
		for(int i = 0;i < valueList.length;i++){
		    m_segments[i] = Integer.parseInt(valueList[i]);
		}
		m_address = address;
	}

	public int segment(int index){
		return m_segments[index];
	}

	public void setSegment(int index,int value){
		m_segments[index] = value;
		String address = "";
		// Rebuilds the dotted string from all four segments. For example, 192, 168, 1, 10 gives
		// ".192.168.1.10" before the leading dot is cut.
		for(int i = 0; i < m_segments.length;i++){
			address += "." + Integer.toString(m_segments[i]);
		}
		m_address = address.substring(1);
	}

	public boolean checkAddress(){
		if(m_segments[0] <= 0) return false;
		if(m_segments[3] <= 0) return false;
		if(m_segments[3] == 255) return false;
		for(int i = 0;i < m_segments.length;i++){
			if(m_segments[i] > 255) return false;
		}
		return true;
	}
	static public String getResolveStatusMessage(){
		return m_statusMessage;
	}

	static public void setResolveStatusMessage(String message){
		m_statusMessage = message;
	}

	public String getAddress(){
		return m_address;
	}

	public void setUseAutoResolveAddr(boolean flag){
		m_useAutoResolveAddr = flag;
	}
	public boolean useAutoResolveAddr(){
		return m_useAutoResolveAddr;
	}
}
