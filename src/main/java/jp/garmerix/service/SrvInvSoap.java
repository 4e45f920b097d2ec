/*
 * Sends invoices to the web service and reads them back. Each call builds a fresh GarmeRixSoap
 * from the current web service info and hands it the progress notifier set beforehand. Invoices
 * travel as XML with a UTF-8 declaration prepended.
 */
package jp.garmerix.service;

import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.module.GarmeRixSoap;
import jp.garmerix.module.WebInfoModule;

public class SrvInvSoap {

	WebInfoModule	m_webInfoModule;
	
	public SrvInvSoap(WebInfoModule	webInfoModule) {
		m_webInfoModule = webInfoModule;
	}
	
	protected ProgressNotifyer	m_notifyer = null;

	public int writeInvoice(Invoice inv) throws Exception {
		WebServiceInfo webInfo = m_webInfoModule.webInfo();
		GarmeRixSoap	soap = new GarmeRixSoap(webInfo);
		soap.setProgressNotifyer(m_notifyer);
		StringBuilder b = new StringBuilder("<?xml version='1.0' encoding='utf-8' ?>\n");
		b.append(inv.toXml(""));
		// Returns the service's result code unchanged.
		int rtn =  soap.writeInvoice(b.toString());
		return rtn;
	}
	public boolean readInvoice(Invoice	invoice, String fromCharCode) throws Exception {

		WebServiceInfo webInfo = m_webInfoModule.webInfo();
		GarmeRixSoap	soap = new GarmeRixSoap(webInfo);
		soap.setProgressNotifyer(m_notifyer);
		// The invoice's kind, customer id, kbn, date and denid select which invoice to fetch, and
		// its contents are then replaced from the returned XML.
		String s = soap.readInvoice(invoice.kindCode(), invoice.cstm().id(), invoice.kbn(), BasLib.toString(invoice.date()), invoice.denid(), fromCharCode);
		
		invoice.loadFromXmlString(s);
		
		// Always true; a failure surfaces as an exception instead.
		return true;
	}

	public void deleteInvoice(Invoice inv) throws Exception {
	}
	

	
	public void	setProgressNotifyer(ProgressNotifyer progressNotifyer) {
		m_notifyer = progressNotifyer;
	}
	

	
}
