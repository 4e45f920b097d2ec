/*
 * Keeps the endpoint, namespace and credentials for SOAP calls and wraps one XmlHttp connection.
 * open targets the stored URI, send writes the envelope and then disconnects, and response returns
 * the body that was read. Because send clears the open flag, each call must reopen before sending.
 * Failures are rethrown with the URI and IpAddresses' shared status message appended.
 */
package jp.garmerix.library.soap;

import jp.garmerix.library.dialog.ProgressNotifyer;

public class Soap{
	private boolean m_isOpend = false;
	private String m_uri;
	private String m_namespace;
	private String m_username;
	private String m_passwd;
	private XmlHttp m_xmlHttp;

	public Soap(){
		m_xmlHttp = XmlHttpFactory.create();
	}
	
	public void setCustmHeader(String key,String value){
		m_xmlHttp.setCustmHeader(key, value);
	}

	public void open() throws Exception{
		// Skips reopening when open succeeded and no send has run since.
		if(!m_isOpend){
			try{
				m_xmlHttp.open(XmlHttp.REQ_POST, m_uri, m_username, m_passwd);
				m_isOpend = true;
			}
			catch(Exception e){
				throw new Exception(e.getMessage() + "\r\n" + m_uri + "\r\n" + IpAddresses.getResolveStatusMessage());
			}
		}
	}
	public void send(String soapEnvelope,ProgressNotifyer notifyer) throws Exception{
		try{
			m_xmlHttp.send(soapEnvelope,notifyer);
			// Disconnecting and clearing the flag on both paths lets the next open create a fresh
			// connection.
			m_xmlHttp.disconnect();
			m_isOpend = false;
		}
		catch(Exception e){
			m_xmlHttp.disconnect();
			m_isOpend = false;
			throw new Exception(e.getMessage() + "\r\n" + m_uri + "\r\n" + IpAddresses.getResolveStatusMessage());
		}
	}
	public String response(){
		return m_xmlHttp.response();
	}
	public String namespace(){
		return m_namespace;
	}
	public String passwd(){
		return m_passwd;
	}
	public void setNamespace(String namespace){
		m_namespace = namespace;
	}
	public void setPasswd(String passwd){
		m_passwd = passwd;
	}
	public void setUri(String uri){
		m_uri = uri;
	}
	public void setUsername(String username){
		m_username = username;
	}
	public String uri(){
		return m_uri;
	}
	public String username(){
		return m_username;
	}
}
