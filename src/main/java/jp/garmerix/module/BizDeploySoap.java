/*
 * Wraps the deploy service of one workspace: the constructor points a Soap client at the server
 * address, port and workspace of the given WebServiceInfo, with its user name and password. Each
 * public method sends one named call through call, with the serial as a single string parameter; a
 * null serial sends no parameter, as getSerial does.
 */
package jp.garmerix.module;

import jp.garmerix.library.soap.Soap;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.model.WebServiceInfo;

/**
 * Deploys the server's workspace to the cloud backend and takes it back. Status texts are the
 * Deploy flags (STARTED 1, SUCCEED 2, ERROR 4, DEPLOY 32, UNDEPLOY 64).
 */
public class BizDeploySoap {
	private Soap m_soap;
	private WebServiceInfo m_info;

	public BizDeploySoap(WebServiceInfo info) {
		m_info = info;
		m_soap = new Soap();
		m_soap.setNamespace("BizDeploy-IBizDeploy");
		m_soap.setUri((info.port() == 443 ? "https://" : "http://") + info.resolvedAddress() + ":" + Integer.toString(info.port())
				+ "/bin/BizDeploySoap.dll/soap/IBizDeploy?ws=" + Integer.toString(info.workSpaceNum()));
		m_soap.setUsername(info.userName());
		m_soap.setPasswd(info.password());
	}

	private String call(String name, String serial) throws Exception {
		SoapMethod m = new SoapMethodBiz(m_soap, serial == null ? 0 : 1, m_info);
		m.setName(name);
		if (serial != null) BizMeisaiSoap.setParam(m, 0, "serial", "string", serial);
		return m.execute(null);
	}

	public String getSerial() throws Exception { return call("getSerial", null); }
	public String workSpaceNumber(String serial) throws Exception { return call("workSpaceNumber", serial); }
	public String deployStatus(String serial) throws Exception { return call("deployStatus", serial); }
	public String deployStatusMsg(String serial) throws Exception { return call("deployStatusMsg", serial); }
	public void startDeploy(String serial) throws Exception { call("startDeploy", serial); }
	public void startUnDeploy(String serial) throws Exception { call("startUnDeploy", serial); }
}
