/*
 * Extends SOAP connection settings with a deployed mode. When the deployed workspace number is
 * non-zero, port, workspace number and address come from a fixed remote server instead of the
 * inherited settings. The Internal getters always return the inherited values.
 */
package jp.garmerix.model;

import java.net.InetAddress;

import jp.garmerix.library.soap.SoapIpAddress;

public class WebServiceInfo extends SoapIpAddress {

	public static int PORT_APPENGIN = 443;
	private static final String SRVNAME_APPENGIN = "backend.example";

	/**
	 * Static, so the address and the resolved flag are shared by every instance.
	 */
	private static String m_ipAddrAppEngin = "203.0.113.10";
	private static boolean m_resolverd = false;
	
	private int m_deployedWorkSpaceNum = 0;
	private String m_resolvedAddress = "";
	private boolean m_wifiConnectionCheck = false;

	

	/**
	 * The flag is set before the lookup, so the lookup is tried at most once even if it fails. On
	 * failure the preset address is returned and the error text goes into m_statusMessage.
	 */
	public String ipAddrAppEngin() {
		if( !m_resolverd ){
			try {
				m_resolverd = true;
				InetAddress localaddr;
				localaddr = InetAddress.getByName(SRVNAME_APPENGIN);
				m_ipAddrAppEngin = localaddr.getHostAddress();
			} catch (Exception e) {
				m_statusMessage = "DNS Resolver:" + e.getMessage();
			}
		}
		return m_ipAddrAppEngin;
	}

	/**
	 * A non-zero deployed workspace number switches to the fixed port.
	 */
	public int port() {if (m_deployedWorkSpaceNum != 0 )return PORT_APPENGIN;return m_port;}
	
	public int portInternal() {return m_port;}
	public int workSpaceNum() {if (m_deployedWorkSpaceNum != 0 )return m_deployedWorkSpaceNum;return m_workSpaceNum;}
	
	public int workSpaceNumInternal() {return m_workSpaceNum;}
	public String resolvedAddress() {if (m_deployedWorkSpaceNum != 0 )return ipAddrAppEngin();return m_resolvedAddress;}
	public int deployedWorkSpaceNum() {return m_deployedWorkSpaceNum;}
	public boolean isWifiConnectionCheck() {return m_wifiConnectionCheck;}

	
	public void setDeployedWorkSpaceNum(int deployedWorkSpaceNum) {this.m_deployedWorkSpaceNum = deployedWorkSpaceNum;}
	public void setResolvedAddress(String resolvedAddress) {this.m_resolvedAddress = resolvedAddress;}
	public void setWifiConnectionCheck(boolean wifiConnectionCheck) {this.m_wifiConnectionCheck = wifiConnectionCheck;}

}
