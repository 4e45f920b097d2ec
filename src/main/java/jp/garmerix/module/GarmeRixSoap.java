/*
 * Client for the remote standard API over SOAP. The constructor builds one Soap endpoint and one
 * SoapMethod per remote operation, each with named, typed parameters and workSpaceId fixed. Each
 * getXxxMethod fills the variable parameters of that shared instance and returns it. Each plain
 * wrapper then executes it with m_notifyer, so parameter values persist between calls until
 * overwritten. Parameters marked with setOutType(true) are read back after execution, as writeMdl
 * does with the written id.
 */
package jp.garmerix.module;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.soap.Param;
import jp.garmerix.library.soap.Soap;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.WebServiceInfo;

public class GarmeRixSoap {
	public static final int VERSION = 9;
	public static final int PRODUCTLIST_FETCH_COUNT = 5000;


	private Soap m_soap;

	private SoapMethod FreadInvMeiByCstm;
	private SoapMethod FpreList;
	private SoapMethod FshoList;
	private SoapMethod FReadInvoice;
	private SoapMethod FWriteInvoice;
	private SoapMethod FWriteMdl;
	private SoapMethod FReadMdl;
	private SoapMethod FReadAllMdls;
	private SoapMethod FStockList;
	private SoapMethod FVer;

	protected ProgressNotifyer m_notifyer = null;


	public GarmeRixSoap(final WebServiceInfo info) {

		// AppEngine のアドレスに対しては Hostname 認証をパス

		final javax.net.ssl.HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostName, SSLSession session) {

				if (hostName.equals(info.ipAddrAppEngin())) {
					return true;
				} else {
					return hv.verify(hostName, session);
				}

			}
		});

		m_soap = new Soap();

		m_soap.setNamespace("StandardAPI-IStandardAPI");
		if (info.port() == 443) {
			m_soap.setUri("https://"+info.resolvedAddress()+":"+Integer.toString(info.port()) + "/bin/GarmeRixSoap.dll/soap/IStandardAPI?ws=" + Integer.toString(info.workSpaceNum()));
			m_soap.setUsername(info.userName());
			m_soap.setPasswd(info.password());
		} else {
			m_soap.setUri("http://"+info.resolvedAddress()+":"+Integer.toString(info.port()) + "/bin/GarmeRixSoap.dll/soap/IStandardAPI?ws=" + Integer.toString(info.workSpaceNum()));
			m_soap.setUsername(info.userName());
			m_soap.setPasswd(info.password());
		}


		// The count passed to the constructor matches the params configured below, indexed from 0,
		// e.g. 3 here for params 0 to 2.
		FpreList = new SoapMethodBiz(m_soap,3, info);
		FpreList.setName("getPrelist");

		Param ps = FpreList.param(0);
		ps.setName("workSpaceId");
		ps.setType("int");
		ps.setValue(Integer.toString(info.workSpaceNum()));

		// folder has no default; getPreListMethod sets it before each call.
		ps = FpreList.param(1);
		ps.setName("folder");
		ps.setType("int");

		ps = FpreList.param(2);
		ps.setName("option");
		ps.setType("int");
		ps.setValue("0");

		FshoList = new SoapMethodBiz(m_soap,4, info);
		FshoList.setName("getProductsList1");

		ps = FshoList.param(0);
		ps.setName("workSpaceId");
		ps.setType("int");
		ps.setValue(Integer.toString(info.workSpaceNum()));

		ps = FshoList.param(1);
		ps.setName("code");
		ps.setType("string");
		ps.setValue("");

		ps = FshoList.param(2);
		ps.setName("option");
		ps.setType("int");
		ps.setValue("0");

		// count starts at 5000 and is marked as an output, so its value can be read back after the
		// call.
		ps = FshoList.param(3);
		ps.setName("count");
		ps.setType("int");
		ps.setValue(Integer.toString(PRODUCTLIST_FETCH_COUNT));
		ps.setOutType(true);

		FWriteInvoice = new SoapMethodBiz(m_soap,4, info);
		FWriteInvoice.setName("writeInvoice");

		ps = FWriteInvoice.param(0);
		ps.setName("workSpaceId");
		ps.setType("int");
		ps.setValue(Integer.toString(info.workSpaceNum()));

		ps = FWriteInvoice.param(1);
		ps.setName("inv");
		ps.setType("string");
		ps.setValue("");

		// option and hashCodes keep these defaults; getWriteInvoiceMethod only sets inv.
		ps = FWriteInvoice.param(2);
		ps.setName("option");
		ps.setType("int");
		ps.setValue("0");

		ps = FWriteInvoice.param(3);
		ps.setName("hashCodes");
		ps.setType("String");
		ps.setValue("");


		FReadInvoice = new SoapMethodBiz(m_soap,7, info);
		FReadInvoice.setName("readInvoice");

		ps = FReadInvoice.param(0);
		ps.setName("workSpaceId");
		ps.setType("int");
		ps.setValue(Integer.toString(info.workSpaceNum()));

		ps = FReadInvoice.param(1);
		ps.setName("kindCode");
		ps.setType("int");
		ps.setValue("0");

		ps = FReadInvoice.param(2);
		ps.setName("cstmId");
		ps.setType("int");
		ps.setValue("0");

		ps = FReadInvoice.param(3);
		ps.setName("kbn");
		ps.setType("int");
		ps.setValue("0");

		// The placeholder date and the zeros are overwritten by getReadInvoiceMethod before each
		// call.
		ps = FReadInvoice.param(4);
		ps.setName("date");
		ps.setType("String");
		ps.setValue("0000/00/00");

		ps = FReadInvoice.param(5);
		ps.setName("denid");
		ps.setType("int");
		ps.setValue("0");

		ps = FReadInvoice.param(6);
		ps.setName("hashCodes");
		ps.setType("String");
		ps.setValue("");
		ps.setOutType(true);

		FReadMdl = new SoapMethodBiz(m_soap,5, info);
		FReadMdl.setName("read");

		ps = FReadMdl.param(0);
		ps.setName("workSpaceId");
		ps.setType("int");
		ps.setValue(Integer.toString(info.workSpaceNum()));

		ps = FReadMdl.param(1);
		ps.setName("typeNum");
		ps.setType("int");
		ps.setValue("0");

		ps = FReadMdl.param(2);
		ps.setName("id");
		ps.setType("int");
		ps.setValue("0");

		ps = FReadMdl.param(3);
		ps.setName("option");
		ps.setType("int");
		ps.setValue("0");

		ps = FReadMdl.param(4);
		ps.setName("hashCodes");
		ps.setType("String");
		ps.setValue("");
		ps.setOutType(true);


		FWriteMdl = new SoapMethodBiz(m_soap,6, info);
		FWriteMdl.setName("write");

		ps = FWriteMdl.param(0);
		ps.setName("workSpaceId");
		ps.setType("int");
		ps.setValue(Integer.toString(info.workSpaceNum()));

		ps = FWriteMdl.param(1);
		ps.setName("typeNum");
		ps.setType("int");
		ps.setValue("0");

		ps = FWriteMdl.param(2);
		ps.setName("mdlStr");
		ps.setType("String");
		ps.setValue("");

		ps = FWriteMdl.param(3);
		ps.setName("noUpdateMask");
		ps.setType("int");
		ps.setValue("0");

		ps = FWriteMdl.param(4);
		ps.setName("hashCodes");
		ps.setType("String");
		ps.setValue("");

		// Output parameter: writeMdl copies its value into ids[0] after the call.
		ps = FWriteMdl.param(5);
		ps.setName("id");
		ps.setType("int");
		ps.setValue("0");
		ps.setOutType(true);


		// Takes no parameters; checkVersion compares its answer with VERSION.
		FVer = new SoapMethodBiz(m_soap,0, info);
		FVer.setName("ver");

		FStockList = new SoapMethodBiz(m_soap,4, info);
		FStockList.setName("getStockList");

		ps = FStockList.param(0);
		ps.setName("workSpaceId");
		ps.setType("int");
		ps.setValue(Integer.toString(info.workSpaceNum()));

		// warehouse has no default and is set by getStockListMethod; ki stays -1.
		ps = FStockList.param(1);
		ps.setName("warehouse");
		ps.setType("int");

		ps = FStockList.param(2);
		ps.setName("ki");
		ps.setType("int");
		ps.setValue("-1");

		ps = FStockList.param(3);
		ps.setName("option");
		ps.setType("int");
		ps.setValue("0");



		// Built as a plain SoapMethod without the connection info, unlike the others, and date is
		// an int here rather than a String.
		FreadInvMeiByCstm = new SoapMethod(m_soap,9);
		FreadInvMeiByCstm.setName("readInvMeiByCstm");
		ps = FreadInvMeiByCstm.param(0);
		ps.setName("workSpaceId");
		ps.setType("int");
		ps.setValue(Integer.toString(info.workSpaceNum()));

		ps = FreadInvMeiByCstm.param(1);
		ps.setName("kindCode");
		ps.setType("int");

		ps = FreadInvMeiByCstm.param(2);
		ps.setName("cstmId");
		ps.setType("int");

		ps = FreadInvMeiByCstm.param(3);
		ps.setName("kbn");
		ps.setType("int");

		ps = FreadInvMeiByCstm.param(4);
		ps.setName("date");
		ps.setType("int");

		ps = FreadInvMeiByCstm.param(5);
		ps.setName("denid");
		ps.setType("int");

		ps = FreadInvMeiByCstm.param(6);
		ps.setName("row");
		ps.setType("int");

		ps = FreadInvMeiByCstm.param(7);
		ps.setName("option");
		ps.setType("int");
		ps.setValue(0);

		ps = FreadInvMeiByCstm.param(8);
		ps.setName("count");
		ps.setType("int");
		ps.setOutType(true);


		FReadAllMdls = new SoapMethodBiz(m_soap,3, info);
		FReadAllMdls.setName("readAll");

		ps = FReadAllMdls.param(0);
		ps.setName("workSpaceId");
		ps.setType("int");
		ps.setValue(Integer.toString(info.workSpaceNum()));

		ps = FReadAllMdls.param(1);
		ps.setName("typeNum");
		ps.setType("int");
		ps.setValue("0");

		ps = FReadAllMdls.param(2);
		ps.setName("option");
		ps.setType("int");
		ps.setValue("0");

	}

	/**
	 * True only when the server answers with VERSION, e.g. "9" gives true and "8" gives false.
	 */
	public boolean checkVersion() throws Exception {
		return (BasLib.toInt(FVer.execute(m_notifyer)) == VERSION);
	}

	public String preList(int folder , int option) throws Exception {
		return getPreListMethod(folder, option).execute(m_notifyer);
	}

	/**
	 * Changes the shared FpreList, so the folder and option stay set for later calls until
	 * overwritten.
	 */
	public SoapMethod getPreListMethod(int folder , int option)  {
		FpreList.param(1).setValue(Integer.toString(folder));
		FpreList.param(2).setValue(Integer.toString(option));
		return FpreList;
	}
	public String productList() throws Exception {
		return getProductListMethod().execute(m_notifyer);
	}
	public String stockList(int warehouse) throws Exception {
		return getStockListMethod(warehouse).execute(m_notifyer);
	}
	public SoapMethod getStockListMethod(int warehouse)  {
		FStockList.param(1).setValue(Integer.toString(warehouse));
		return FStockList;
	}

	public String readMdl(int  typeNum,int  id, int option) throws Exception {
		return getReadMdlMethod(typeNum, id, option).execute(m_notifyer);
	}
	public SoapMethod getReadMdlMethod(int  typeNum,int  id, int option)  {
		FReadMdl.param(1).setValue(Integer.toString(typeNum));
		FReadMdl.param(2).setValue(Integer.toString(id));
		FReadMdl.param(3).setValue(Integer.toString(option));
		return FReadMdl;
	}

	/**
	 * ids needs at least one element; ids[0] gets the id written back by the server, and the
	 * parsed response is returned.
	 */
	public int writeMdl(int  typeNum, String mdlStr, int noUpdateMask, String hashCodes, int[] ids)  throws Exception {
		int result = BasLib.toInt(getWriteMdlMethod(typeNum, mdlStr, noUpdateMask,  hashCodes).execute(m_notifyer));
		ids[0] = BasLib.toInt(FWriteMdl.param(5).value());
		return result;
	}

	public SoapMethod getWriteMdlMethod(int  typeNum,String mdlStr, int noUpdateMask, String hashCodes)  {
		FWriteMdl.param(1).setValue(Integer.toString(typeNum));
		FWriteMdl.param(2).setValue(mdlStr);
		FWriteMdl.param(3).setValue(Integer.toString(noUpdateMask));
		FWriteMdl.param(4).setValue(hashCodes);
		return FWriteMdl;
	}

	public int writeInvoice(String inv) throws Exception {
		return BasLib.toInt(getWriteInvoiceMethod(inv).execute(m_notifyer));

	}

	public SoapMethod getWriteInvoiceMethod(String inv) {
		FWriteInvoice.param(1).setValue(inv);
		return FWriteInvoice;
	}

	public String readInvoice(int kindCode, int cstmId, int kbn, String date, int denid, String hashCodes) throws Exception {
		String result = getReadInvoiceMethod(kindCode,  cstmId,  kbn,  date,  denid,  hashCodes).execute(m_notifyer);
		FReadInvoice.param(6).value();
		return result;
	}

	public SoapMethod getReadInvoiceMethod(int kindCode, int cstmId, int kbn, String date, int denid, String hashCodes) {
		FReadInvoice.param(1).setValue(Integer.toString(kindCode));
		FReadInvoice.param(2).setValue(Integer.toString(cstmId));
		FReadInvoice.param(3).setValue(Integer.toString(kbn));
		FReadInvoice.param(4).setValue(date);
		FReadInvoice.param(5).setValue(Integer.toString(denid));
		FReadInvoice.param(6).setValue(hashCodes);
		return FReadInvoice;
	}
	/**
	 * option (param 7) is never changed here and stays 0; count is both sent and marked as an
	 * output.
	 */
	public SoapMethod getReadInvMeiByCstmMethod(int kindCode, int cstmId, int kbn,int date, int denid, int row, int count) {
		FreadInvMeiByCstm.param(1).setValue(kindCode);
		FreadInvMeiByCstm.param(2).setValue(cstmId);
		FreadInvMeiByCstm.param(3).setValue(kbn);
		FreadInvMeiByCstm.param(4).setValue(date);
		FreadInvMeiByCstm.param(5).setValue(denid);
		FreadInvMeiByCstm.param(6).setValue(row);
		FreadInvMeiByCstm.param(8).setValue(count);
		return FreadInvMeiByCstm;
	}


	public String readInvMeiByCstm(int kindCode, int cstmId, int kbn,int date, int denid, int row, int count) throws Exception {
		// Runs with a null notifier, so no progress is reported, unlike the other wrappers.
		return getReadInvMeiByCstmMethod(kindCode,cstmId, kbn, date, denid, row, count).execute(null);
	}

	public String readAll(int  typeNum,int option) throws Exception {
		return getReadAllMethod(typeNum, option).execute(m_notifyer);
	}


	public SoapMethod getReadAllMethod(int  typeNum,int option)  {
		FReadAllMdls.param(1).setValue(Integer.toString(typeNum));
		FReadAllMdls.param(2).setValue(Integer.toString(option));
		return FReadAllMdls;
	}

	/**
	 * Has no variable parameters; code stays empty and count starts at 5000.
	 */
	public SoapMethod getProductListMethod() {
		return FshoList;
	}

	/**
	 * Used by every executing wrapper except readInvMeiByCstm; it must be set before a call to
	 * report that call's progress.
	 */
	public void setProgressNotifyer(ProgressNotifyer notifyer) {
		m_notifyer = notifyer;
	}
}
