/*
 * Builds, without sending, the read call of the purchase service on the LAN server: the
 * constructor loads the stored server settings into m_info through BizMeisaiSoap.createSoap, and
 * getReadMethod passes that workspace number and the product code.
 */
package jp.garmerix.module;

import android.content.Context;

import jp.garmerix.library.soap.Soap;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.model.WebServiceInfo;

/**
 * A product's purchase history (仕入明細) on the LAN server, newest first.
 */
public class BizPurchaseSoap {
	private Soap m_soap;
	private WebServiceInfo m_info = new WebServiceInfo();

	public BizPurchaseSoap(Context context) {
		m_soap = BizMeisaiSoap.createSoap(context, m_info, "BizPurchase");
	}

	public SoapMethod getReadMethod(String productCode) {
		SoapMethod m = new SoapMethodBiz(m_soap, 2, m_info);
		m.setName("read");
		BizMeisaiSoap.setParam(m, 0, "workSpaceId", "int", Integer.toString(m_info.workSpaceNumInternal()));
		BizMeisaiSoap.setParam(m, 1, "code", "string", productCode);
		return m;
	}
}
