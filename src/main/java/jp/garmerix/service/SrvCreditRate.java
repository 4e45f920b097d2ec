package jp.garmerix.service;

import java.io.File;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.CreditRates;
import jp.garmerix.module.GarmeRixSoap;
import jp.garmerix.module.WebInfoModule;

/**
 * The credit (instalment) rate table: read from the server and kept in a local file.
 */
public class SrvCreditRate {
	WebInfoModule m_webInfoModule;
	protected ProgressNotifyer m_notifyer = null;

	public SrvCreditRate(WebInfoModule webInfoModule) {
		m_webInfoModule = webInfoModule;
	}

	public static boolean isExistsData() {
		return getCreditRateFileObject().exists();
	}

	public static File getCreditRateFileObject() {
		return new File(AndroidSDCard.BIZFOLDER + "CreditRate.xml");
	}

	/**
	 * The server's reply replaces the rates and the local file.
	 */
	public void readCreditRate(CreditRates creditRates, int typeNum, int option) throws Exception {
		GarmeRixSoap soap = new GarmeRixSoap(m_webInfoModule.webInfo());
		soap.setProgressNotifyer(m_notifyer);
		String xml = soap.readAll(typeNum, option);
		creditRates.clear();
		creditRates.loadFromXmlString(xml);
		AndroidSDCard.mdBiz();
		BasLib.saveStringToFile(getCreditRateFileObject().getPath(), xml);
	}

	/**
	 * With no local file the rates are left as they are.
	 */
	public void restoreCreditRate(CreditRates creditRates) throws Exception {
		File file = getCreditRateFileObject();
		if (file.exists()) {
			creditRates.loadFromFile(file.getPath());
		}
	}

	public void setProgressNotifyer(ProgressNotifyer notifyer) {
		m_notifyer = notifyer;
	}
}
