package jp.garmerix.module;

import jp.garmerix.library.soap.Soap;
import jp.garmerix.library.soap.SoapMethod;

/**
 * The vendor's licence server: easy setup (account and licence code for a user number and
 * password) and the decryption of card data read with the reader's injected key.
 */
public class BizEasySetupSoap {
	private Soap m_soap;

	public BizEasySetupSoap() {
		m_soap = new Soap();
		m_soap.setNamespace("MsiPackageCodeServer-IMsiPackageCodeServer");
		m_soap.setUri("https://www.vendor.example/Scripts/MsiPkgMgr.dll/soap/IMsiPackageCodeServer");
		m_soap.setUsername("");
		m_soap.setPasswd("");
	}

	/**
	 * @return "accountId,accountPassword,licenceCode"
	 */
	public String getSetupValues(int userNumber, int password) throws Exception {
		SoapMethod m = new SoapMethod(m_soap, 2);
		m.setName("getSetupValues");
		BizMeisaiSoap.setParam(m, 0, "userNumber", "int", Integer.toString(userNumber));
		BizMeisaiSoap.setParam(m, 1, "password", "int", Integer.toString(password));
		return m.execute(null);
	}

	/**
	 * @return the track text "PAN^NAME^YYMM..."
	 */
	public String decryptCardData(String hexSummary) throws Exception {
		SoapMethod m = new SoapMethod(m_soap, 1);
		m.setName("decryptCardData");
		BizMeisaiSoap.setParam(m, 0, "data", "string", hexSummary);
		return m.execute(null);
	}
}
