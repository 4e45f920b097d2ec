/*
 * Stores RefModel records as encrypted XML files in the business folder, one file per table number
 * and record id, and also reads and writes them through a GarmeRixSoap built from the
 * WebInfoModule's web info. The local methods handle one file each, while readMdls loads every
 * file a MstFilter matches, building each model with createModel. typeOf and typeName map model
 * objects back to type numbers and labels. The notifier from setProgressNotifyer reaches the SOAP
 * calls only if it is set before readSoap or writeSoap.
 */
package jp.garmerix.service;

import android.util.Log;

import java.io.File;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Bmon;
import jp.garmerix.model.Corp;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.RefModel;
import jp.garmerix.model.RefModels;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.module.GarmeRixSoap;
import jp.garmerix.module.WebInfoModule;

public class SrvMdl
{
	public static final int TABLENUM_INT_FOLDER   = 4;										//フォルダインターフェース
	public static final int TABLENUM_INT_CRRATE   = 9;										//為替レートインターフェース
	public static final int TABLENUM_INT_CORP     = 10;										//会社インターフェース
	public static final int TABLENUM_INT_CSTM     = 11;										//得意先インターフェース
	public static final int TABLENUM_INT_SHO      = 12;
	public static final int TABLENUM_INT_HKBN     = 18;										//伝票区分インターフェース
	public static final int TABLENUM_INT_STOCK    = 37;										//在庫一覧インターフェース
	public static final int TABLENUM_INT_INV      = 300;									//伝票	
	

	public final static int READOPTION_RECURSIVE = 0x200;					// 読み込み２回目既定値

	/**
	 * Added to a table number to form a type number, e.g. TABLENUM_INT_CSTM 11 gives TYPENUM_CSTM
	 * 10011.
	 */
	private final static int INTERFACE_MAGICNUM = 10000;					// ＭＦからインターフェースを作成する時の既定値
	
	                                                                        //ＴｙｐｅＮｕｍ

	public static final int TYPENUM_FOLDER   = TABLENUM_INT_FOLDER + INTERFACE_MAGICNUM;			//フォルダ
	public static final int TYPENUM_CRRATE   = TABLENUM_INT_CRRATE + INTERFACE_MAGICNUM;		    //為替レート
	public static final int TYPENUM_CORP     = TABLENUM_INT_CORP + INTERFACE_MAGICNUM;			//会社
	public static final int TYPENUM_CSTM     = TABLENUM_INT_CSTM + INTERFACE_MAGICNUM;		    //得意先
	/**
	 * Built from the literal 18, so the value is 10018.
	 */
	public static final int TYPENUM_BMON     = 18 + INTERFACE_MAGICNUM;			//部門
	public static final int TYPENUM_INV      = TABLENUM_INT_INV + INTERFACE_MAGICNUM;			//伝票

	/**
	 * A file of 100 bytes or less counts as no data, even when it exists.
	 */
	public static boolean isExistsData(int tableNum, int id) {
		return getFileObject(tableNum,id).exists() && getFileObject(tableNum,id).length() > 100;
		}
    /**
     * Only builds the path, e.g. table 11 and id 5 give BIZFOLDER + "mst11_5.xml"; the file itself
     * is not created here.
     */
    public static File getFileObject(int tableNum , int id) {
		File file = new File(AndroidSDCard.BIZFOLDER + "mst" + Integer.toString(tableNum) +"_" + Integer.toString(id) + ".xml");
		AndroidSDCard.mdBiz();
		return file;
	}




	/**
	 * Null until setProgressNotifyer is called; passed to each GarmeRixSoap that readSoap and
	 * writeSoap create.
	 */
	protected ProgressNotifyer m_notifyer = null;
	WebInfoModule m_webInfoModule;

	public SrvMdl(WebInfoModule webInfoModule) {
		m_webInfoModule = webInfoModule;
	}


	/**
	 * Returns true only when the file exists and its decrypted contents loaded without an
	 * exception.
	 */
	public boolean read(int tableNum, RefModel refModel, int readOption, String where) {
		boolean ret = false;
		try
		{
			File file = getFileObject(tableNum,refModel.id());
			if(file.exists())
			{
				refModel.loadFromFileCrypt(file.getPath(), "SmartBiz");
				ret = true;
			}
		}
		catch (Exception e)
		{
			// Any load failure is only logged, so callers see false just as for a missing file.
			Log.d("BizRails", Log.getStackTraceString(e));
		}
		return ret;
	}


	/**
	 * Returns OPR_UPDATE (3) when a file for this id already existed, otherwise OPR_INSERT (2);
	 * save failures propagate.
	 */
	public int write(int tableNum , RefModel refModel) throws Exception {
		int result = 0;
		File file = getFileObject(tableNum,refModel.id());
		// Existence must be checked before saving, because the save creates the file and would
		// always report an update.
		if(file.exists()) {
			result = SrvOperations.OPR_UPDATE;
		} else {
			result = SrvOperations.OPR_INSERT;
		}
		String xml = "<?xml version='1.0' encoding='utf-8' ?>\n";
		xml += refModel.toXml("");
		BasLib.saveStringToFileCrypt(file.getPath(), xml, "SmartBiz");
		return result;
	}


	/**
	 * Does nothing when no file exists for the model's id.
	 */
	public void del(int tableNum  , RefModel refModel) {
		File file = getFileObject(tableNum,refModel.id());
		if(file.exists()) {
			file.delete();
		}
	}






	/**
	 * Builds a new SOAP helper on each call; returns true or throws, never false.
	 */
	public boolean readSoap(int tableNum, RefModel refModel, int readOption, String where) throws Exception
	{
		GarmeRixSoap soap = new GarmeRixSoap(m_webInfoModule.webInfo());
		soap.setProgressNotifyer(m_notifyer);
		refModel.loadFromXmlString(soap.readMdl(tableNum, refModel.id(), readOption));
		return true;																			// データありで終了
	}


	/**
	 * Returns whatever writeMdl reports; the model is serialized with toXml before sending.
	 */
	public int writeSoap(int tableNum , RefModel refModel, int updateMeisaiMode, String targetDateFieldName, int[] invoiceId) throws Exception {
		GarmeRixSoap soap = new GarmeRixSoap(m_webInfoModule.webInfo());
		soap.setProgressNotifyer(m_notifyer);
		int ret = soap.writeMdl(tableNum, refModel.toXml(""), updateMeisaiMode, targetDateFieldName, invoiceId);
		return ret;
	}


	public CmdReadMdl getCmdReadMdl(int typeNum, RefModel refModel, int readOption) {
		return new CmdReadMdl(this, typeNum, refModel, readOption);
	}


	/**
	 * Only customer, company and department type numbers are handled; any other type, including
	 * TYPENUM_INV, yields null.
	 */
	public RefModel createModel(int type) {
		RefModel  refModel = null;
		switch(type) {
		  case SrvMdl.TYPENUM_CSTM:
			  refModel = new Cstm();
			  break;
		  case SrvMdl.TYPENUM_CORP:
			  refModel = Corp.instance();
			  break;
		  case SrvMdl.TYPENUM_BMON:
			  refModel = Bmon.instance();
			  break;
		}
		return refModel;
	}

	public void readMdls(int type, RefModels refModels) throws Exception {
		  File dir = new File(AndroidSDCard.BIZFOLDER);
		  MstFilter filter = new MstFilter(type);
		  File[] listFiles = dir.listFiles(filter);
		  // The list is cleared even when listFiles returns null for a missing or unreadable
		  // folder, leaving it empty.
		  refModels.clear();
		  for (int i = 0; listFiles != null && i < listFiles.length; i++) {
			  RefModel model = null;
			  model = createModel(type);
			  model.loadFromFileCrypt(listFiles[i].getPath(), "SmartBiz");
			  refModels.add(model);
		  }
	}

	/**
	 * Returns -1 for any object that is none of the four model classes.
	 */
	public static int typeOf(Object o) {
		int typeNum = -1;
		if (o instanceof Invoice) {
			typeNum = SrvMdl.TYPENUM_INV;
		} else
		if (o instanceof Cstm) {
			typeNum = SrvMdl.TYPENUM_CSTM;
		} else
		if (o instanceof Corp) {
			typeNum = SrvMdl.TYPENUM_CORP;
		} else
		if (o instanceof Bmon) {
			typeNum = SrvMdl.TYPENUM_BMON;
		}
		return typeNum;
	}
	/**
	 * Returns an empty string for an object of any other class.
	 */
	public static String typeName(Object o) {
		String name = "";
		if (o instanceof Invoice) {
			name = "伝票";
		} else
		if (o instanceof Cstm) {
			name = "得意先";
		} else
		if (o instanceof Corp) {
			name = "会社";
		} else
		if (o instanceof Bmon) {
			name = "部門";
		}
		return name;
	}

	public void setProgressNotifyer(ProgressNotifyer notifyer) {
		m_notifyer = notifyer;
	}
}
