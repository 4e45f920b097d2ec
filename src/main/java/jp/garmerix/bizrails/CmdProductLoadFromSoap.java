/*
 * Fetches one product by code on a background thread and, when the server has no product for that
 * code, fetches instead a list of up to LIST_COUNT codes that start with it. run only talks to the
 * server and keeps the replies; execute then loads them into the models and notifies their views.
 * Which model gets filled is decided by whether the code list was fetched.
 */
package jp.garmerix.bizrails;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;
import jp.garmerix.model.Product;
import jp.garmerix.model.Strings;

/**
 * Looks up one product with its stock (SOJ product service). An unknown code lists the codes
 * that start with it instead.
 */
class CmdProductLoadFromSoap extends Method implements IGetRunnable, ICommand {
	private Product m_product;
	private Strings m_codes;
	private String m_code;
	/**
	 * Stays null unless the product reply was empty; execute uses it to pick between filling the
	 * code list and filling the product.
	 */
	private String m_codesXml = null;

	CmdProductLoadFromSoap(Product product, Strings codes, String code) {
		m_product = product;
		m_codes = codes;
		m_code = code;
		setName("CmdProductLoadFromSoap");
	}

	@Override
	public void run() {
		try {
			m_resultString = CmdProductListFromSoap.sojMethod("getProduct", "code", m_code).execute(m_notifyer);
			// An empty reply means no product has this exact code, so the code is sent again as a
			// prefix.
			if (m_resultString.equals("")) {
				m_codesXml = CmdProductListFromSoap.sojMethod("getProductCodes", "code", m_code,
						"count", Integer.toString(CmdProductListFromSoap.LIST_COUNT)).execute(m_notifyer);
			}
		} catch (Exception e) {
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		}
	}

	@Override
	public void execute() throws Exception {
		if (resultStatus() != 0) throw new Exception(resultString());
		// The old codes are cleared first so the list holds only the new prefix matches.
		if (m_codesXml != null) {
			m_codes.clear();
			m_codes.loadFromXmlString(m_codesXml);
			m_codes.notifyUpdate();
		} else {
			m_product.loadFromXmlString(m_resultString);
			m_product.notifyUpdate();
		}
	}

	@Override
	public Runnable getRunnable() {
		return this;
	}
}
