/*
 * Fetches pre-lists over SOAP, caches the raw result as an encrypted file per list type, and
 * restores from that cache later. On restore, each cached entry's customer is overwritten with the
 * customer data held in the local master files, so restored lists show the stored customer
 * details.
 */
package jp.garmerix.service;

import java.io.File;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.PreList;
import jp.garmerix.model.PreLists;
import jp.garmerix.model.RefModels;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.module.GarmeRixSoap;
import jp.garmerix.module.WebInfoModule;

public class SrvPreListSoap
{
	/**
	 * Created on the first readPreList and reused, so web info changed after that is not picked
	 * up.
	 */
	private GarmeRixSoap m_bizSoap;
	WebInfoModule m_webInfoModule;
	public SrvPreListSoap(WebInfoModule webInfoModule) {
		m_webInfoModule = webInfoModule;
	}

	protected ProgressNotifyer m_notifyer = null;

	/**
	 * A cache file of 2 bytes or less counts as no data.
	 */
	public static boolean isExistsData(int showListType) {
		return getPreListFileObject(showListType).exists() && getPreListFileObject(showListType).length() > 2;
		}
    public static File getPreListFileObject(int showListType) {
		File file = new File(AndroidSDCard.BIZFOLDER + "PreList_" + Integer.toString(showListType) +".xml");
		return file;
	}

	public void restorePreList(PreLists preLists, int showListType) throws Exception {
		File file = getPreListFileObject(showListType);
		// Without a cache file the given lists are left unchanged.
		if (file.exists())
		{
			preLists.loadFromFileCrypt(file.getPath(), "SmartBiz");
			// No web info is needed, since readMdls only reads local files.
			SrvMdl mdl = new SrvMdl(null);
			RefModels cstms = new RefModels();
			mdl.readMdls(SrvMdl.TYPENUM_CSTM, cstms);
			for (int id = 0; id < cstms.size(); id++) {
				Cstm cstm = (Cstm)cstms.get(id);
				int iPreList = preLists.findByCstm(cstm.id());
				// Only entries whose customer id matches a stored customer are updated; others
				// keep their cached data.
				if (iPreList != -1) {
					((PreList)preLists.items().get(iPreList)).cstm().assign(cstm);
				}
			}
		}
	}
	public void savePreList(PreLists preLists, int showListType) throws Exception {
		File file = getPreListFileObject(showListType);
		BasLib.saveStringToFileCrypt(file.getPath(), preLists.toXml(""), "SmartBiz");
	}

	public void readPreList(PreLists preLists, int showListType, int preListFilter) throws Exception
	{
		WebServiceInfo webInfo = m_webInfoModule.webInfo();
		if (m_bizSoap == null) m_bizSoap = new GarmeRixSoap(webInfo);
		SoapMethod method = m_bizSoap.getPreListMethod(showListType, preListFilter);

		method.execute(m_notifyer);
		// A non-zero status throws with the resolved address, and neither the cache nor the lists
		// change.
		if (method.resultStatus() != 0)
			throw new Exception("Dest IPAddress = " + webInfo.resolvedAddress() + "\n"  + method.resultString());

		// The cache is saved before parsing, and a null preLists just refreshes the cache.
		BasLib.saveStringToFileCrypt(getPreListFileObject(showListType).getPath(), method.resultString(), "SmartBiz");
		if (preLists != null) {
			preLists.loadFromXmlString(method.resultString());
		}
	}

	public void setProgressNotifyer(ProgressNotifyer notifyer) {
		m_notifyer = notifyer;
	}

}
