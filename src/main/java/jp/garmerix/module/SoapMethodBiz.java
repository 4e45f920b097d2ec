/*
 * SOAP method that sends the workspace number from the WebServiceInfo in a custom request header,
 * using 0 when no info is given.
 */
package jp.garmerix.module;

import jp.garmerix.library.soap.Soap;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.model.WebServiceInfo;

class SoapMethodBiz extends SoapMethod {

	private static final String CSTM_HEADER_WORKSPACE = "x-biz-workSpaceNum";

	public SoapMethodBiz(Soap soap, int requestType, WebServiceInfo webInfo) {
		super(soap, requestType);
		int wsn = 0;
		if(webInfo != null){
			wsn = webInfo.workSpaceNum();
		}
		setCstmHeader(CSTM_HEADER_WORKSPACE, Integer.toString(wsn));
	}
}
