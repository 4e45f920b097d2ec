/*
 * Extends the address holder with a port, user name, password and workspace number. These are
 * plain values set and read through accessors; nothing here combines them with the address or
 * checks them.
 */
package jp.garmerix.library.soap;

public class SoapIpAddress extends IpAddresses{
	private String m_userName;
	private String m_password;
	protected int m_port;
	protected int m_workSpaceNum;


	public SoapIpAddress(){}
	
	public String password(){
		return m_password;
	}
	public int port(){
		return m_port;
	}
	public void setPassword(String password){
		m_password = password;
	}
	public void setPort(int port){
		m_port = port;
	}
	public void setUserName(String userName){
		m_userName = userName;
	}
	public void setWorkSpaceNum(int num){
		m_workSpaceNum = num;
	}
	public String userName(){
		return m_userName;
	}
	public int workSpaceNum(){
		return m_workSpaceNum;
	}
}
