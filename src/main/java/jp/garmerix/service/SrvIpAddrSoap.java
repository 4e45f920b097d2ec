/*
 * Resolves a server address by calling a resolvIpAddress SOAP method with a fixed kind and the
 * caller's fcid, falling back to the stored address. The constructor prepares the two-parameter
 * method once, and each lookup only fills in the fcid.
 */
package jp.garmerix.service;

import jp.garmerix.library.soap.IpAddresses;
import jp.garmerix.library.soap.Param;
import jp.garmerix.library.soap.Soap;
import jp.garmerix.library.soap.SoapMethod;

public class SrvIpAddrSoap {
	private Soap	m_soap;
	private SoapMethod		resolver;
	public SrvIpAddrSoap() {
		m_soap		= new Soap();
		m_soap.setNamespace("MsiPackageCodeServer-IMsiPackageCodeServer");
		m_soap.setUri("https://www.vendor.example/Scripts/MsiPkgMgr.dll/soap/IMsiPackageCodeServer");
		m_soap.setUsername("");
		m_soap.setPasswd("");

		resolver = new SoapMethod(m_soap, 2);
		resolver.setName("resolvIpAddress");
		{
			Param p = resolver.param(0);
			p.setName("kind");
			p.setType("int");
			p.setValue("1500");
		}
		{
			Param p = resolver.param(1);
			p.setName("fcid");
			p.setType("int");
		}
	}
	public String resoplvIpAddress(int fcid) throws Exception {
		resolver.param(1).setValue(Integer.toString(fcid));
		return resolver.execute(null);
	}
	public static String resolvIpAddress(IpAddresses addresses, int fcid) {
		if (addresses.useAutoResolveAddr()) {
			// Clears any earlier status message so that it reflects only this attempt.
			IpAddresses.setResolveStatusMessage("");
			if (fcid > 0) {
				try {
					SrvIpAddrSoap	soap = new SrvIpAddrSoap();
					String ret = soap.resoplvIpAddress(fcid);
					// The reply is used only if it is longer than seven characters. A shorter
					// reply, a failure, an fcid of 0 or less, or auto-resolve being off all return
					// the stored address, and a failure's message is kept as the status.
					if (ret.length() > 7) return ret;
				}
				catch (Exception e) {
					IpAddresses.setResolveStatusMessage("Vendor Dynamic DNS:\r\n" + e.getMessage());
				}
			}
		}
		return addresses.getAddress();
	}
}
