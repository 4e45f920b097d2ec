/*
 * Fetches up to LIST_COUNT product codes that start with the typed code and loads them into the
 * shared list. run makes the call and records any failure. execute then either fills the list or
 * throws with the failure message.
 */
package jp.garmerix.bizrails;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.soap.Param;
import jp.garmerix.library.soap.Soap;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.model.Strings;
import jp.garmerix.module.SojSoapUrl;

/**
 * Lists the product codes that start with the text typed so far (SOJ product service).
 */
class CmdProductListFromSoap extends Method implements IGetRunnable, ICommand {
	static final int LIST_COUNT = 50;
	private Strings m_codes;
	private String m_code;

	CmdProductListFromSoap(Strings codes, String code) {
		m_codes = codes;
		m_code = code;
		setName("CmdProductListFromSoap");
	}

	/**
	 * A method of the SOJ product service with its string parameters.
	 */
	static SoapMethod sojMethod(String name, String... values) {
		Soap soap = new Soap();
		soap.setNamespace("ProductDeliveryDate-IProductDeliveryDate");
		soap.setUri(SojSoapUrl.PROD);
		soap.setUsername("");
		soap.setPasswd("");
		// values are name-value pairs, so their count must be even: ("code", "AB", "count", "50")
		// gives two string parameters.
		SoapMethod m = new SoapMethod(soap, values.length / 2);
		m.setName(name);
		for (int i = 0; i < values.length; i += 2) {
			Param p = m.param(i / 2);
			p.setName(values[i]);
			p.setType("string");
			p.setValue(values[i + 1]);
		}
		return m;
	}

	@Override
	public void run() {
		try {
			m_resultString = sojMethod("getProductCodes", "code", m_code, "count", Integer.toString(LIST_COUNT)).execute(m_notifyer);
		} catch (Exception e) {
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		}
	}

	@Override
	public void execute() throws Exception {
		// Unlike the other SOAP commands, a failure here surfaces as an exception carrying the
		// stored message.
		if (resultStatus() != 0) throw new Exception(resultString());
		m_codes.clear();
		m_codes.loadFromXmlString(m_resultString);
		// notifyUpdate is called only after clearing and loading have finished.
		m_codes.notifyUpdate();
	}

	@Override
	public Runnable getRunnable() {
		return this;
	}
}
