package jp.garmerix.module;

import android.content.Context;

import jp.garmerix.library.soap.Param;
import jp.garmerix.library.soap.Soap;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.service.SrvWebServiceInfo;

/**
 * A customer's sales history (売上明細) on the LAN server: pages of lines older than a key, and
 * a search. The replies are <items><record>... lists, newest first.
 */
public class BizMeisaiSoap {
	private Soap m_soap;
	private WebServiceInfo m_info = new WebServiceInfo();

	public BizMeisaiSoap(Context context) {
		m_soap = createSoap(context, m_info, "BizMeisai");
	}

	/**
	 * The LAN server of the stored settings (address, port, workspace).
	 */
	static Soap createSoap(Context context, WebServiceInfo info, String service) {
		SrvWebServiceInfo.readFromPref(info, context);
		Soap soap = new Soap();
		soap.setNamespace(service + "-I" + service);
		soap.setUri("http://" + info.getAddress() + ":" + Integer.toString(info.portInternal())
				+ "/bin/" + service + "Soap.dll/soap/I" + service + "?ws=" + Integer.toString(info.workSpaceNumInternal()));
		soap.setUsername("");
		soap.setPasswd("");
		return soap;
	}

	static void setParam(SoapMethod method, int index, String name, String type, String value) {
		Param p = method.param(index);
		p.setName(name);
		p.setType(type);
		p.setValue(value);
	}

	/**
	 * @param btrDate, denid, rowOffset the key: lines older than the line rowOffset of slip denid on that date
	 */
	public SoapMethod getReadMethod(int cstmId, int kbn, int btrDate, int denid, int rowOffset, int count) {
		SoapMethod m = new SoapMethodBiz(m_soap, 7, m_info);
		m.setName("read");
		setParam(m, 0, "workSpaceId", "int", Integer.toString(m_info.workSpaceNumInternal()));
		setParam(m, 1, "cstmId", "int", Integer.toString(cstmId));
		setParam(m, 2, "kbn", "int", Integer.toString(kbn));
		setParam(m, 3, "date", "int", Integer.toString(btrDate));
		setParam(m, 4, "denid", "int", Integer.toString(denid));
		setParam(m, 5, "row", "int", Integer.toString(rowOffset));
		setParam(m, 6, "count", "int", Integer.toString(count));
		m.param(6).setOutType(true);
		return m;
	}

	/**
	 * Lines whose code, description or note hold every text given ("" matches all).
	 */
	public SoapMethod getFindMethod(int cstmId, int kbn, String s1, String s2, String s3, int count) {
		SoapMethod m = new SoapMethodBiz(m_soap, 7, m_info);
		m.setName("find");
		setParam(m, 0, "workSpaceId", "int", Integer.toString(m_info.workSpaceNumInternal()));
		setParam(m, 1, "cstmId", "int", Integer.toString(cstmId));
		setParam(m, 2, "kbn", "int", Integer.toString(kbn));
		setParam(m, 3, "item1", "string", s1);
		setParam(m, 4, "item2", "string", s2);
		setParam(m, 5, "item3", "string", s3);
		setParam(m, 6, "count", "int", Integer.toString(count));
		m.param(6).setOutType(true);
		return m;
	}
}
