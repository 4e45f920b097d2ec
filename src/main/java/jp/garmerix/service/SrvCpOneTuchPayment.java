package jp.garmerix.service;

import java.io.File;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.CpExtendedInfo;

/**
 * The card a customer paid with, kept (number masked) for one-touch payments: cp_<cstmId>.xml.
 */
public class SrvCpOneTuchPayment {
	private static File getFileObject(CpExtendedInfo info) {
		AndroidSDCard.mdBiz();
		return new File(AndroidSDCard.BIZFOLDER + "cp_" + Integer.toString(info.id()) + ".xml");
	}

	/**
	 * @return true when a stored card was found and loaded into info
	 */
	public static boolean read(CpExtendedInfo info, int option) {
		File file = getFileObject(info);
		if (!file.exists()) return false;
		try {
			info.loadFromFileCrypt(file.getPath(), "SmartBiz");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void write(CpExtendedInfo info) throws Exception {
		BasLib.saveStringToFileCrypt(getFileObject(info).getPath(), BasLib.XML_HEADER + info.toXml(""), "SmartBiz");
	}

	public static void del(CpExtendedInfo info) {
		File file = getFileObject(info);
		if (file.exists()) {
			file.delete();
		}
	}
}
