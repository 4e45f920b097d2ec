/*
 * Wraps the deploy SOAP calls, creating a new BizDeploySoap from the current web info for each
 * call, and keeps the device serial and the most recent Deploy status model. serial() returns only
 * the empty string until getSerial has run, and CmdDeploy relies on deployMdl holding the result
 * of the last deployStatus call.
 */
package jp.garmerix.module;

import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.model.Deploy;

public class DeployModule {
	/**
	 * Starts empty; CmdDeploy treats an empty serial as no serial and polls nothing.
	 */
	private String m_serial="";
	Deploy m_mdl = new Deploy();
	
	protected ProgressNotifyer m_notifyer = null;
	WebInfoModule m_webInfoModule;
	
	public DeployModule(WebInfoModule webInfoModule) {
		m_webInfoModule = webInfoModule;
	}
	
	public String getSerial() throws Exception{
		m_serial = new BizDeploySoap(m_webInfoModule.webInfo()).getSerial();
		return m_serial;
	}
	
	private String workSpaceNumber(String serial) throws Exception{
		String ret = new BizDeploySoap(m_webInfoModule.webInfo()).workSpaceNumber(serial);
		return ret;
	}
	
	/**
	 * Replaces the cached model on each call, then makes extra server calls only when needed: one
	 * for the error message when the status is an error, one for the workspace number when
	 * deployed. The status text is parsed with Integer.valueOf, so a non-numeric reply throws
	 * NumberFormatException.
	 */
	public Deploy deployStatus(String serial) throws Exception{
        m_mdl = null;
		m_mdl = new Deploy();
		BizDeploySoap ds = new BizDeploySoap(m_webInfoModule.webInfo());
		m_mdl.setStatus(Integer.valueOf(ds.deployStatus(serial)));
		if( m_mdl.isError() ){
			m_mdl.setMsg(deployStatusMsg(serial));
		}
		if( m_mdl.deployed() ){
			m_mdl.setWorkSpaceNumber(Integer.valueOf(workSpaceNumber(serial)));
		}
		return m_mdl;
	}
	
	private String deployStatusMsg(String serial) throws Exception{
		String msg = new BizDeploySoap(m_webInfoModule.webInfo()).deployStatusMsg(serial);
		return msg;
	}
	
	public void startDeploy(String serial) throws Exception{
		new BizDeploySoap(m_webInfoModule.webInfo()).startDeploy(serial);
	}
	
	public void startUnDeploy(String serial) throws Exception{
		new BizDeploySoap(m_webInfoModule.webInfo()).startUnDeploy(serial);
	}
	
	public CmdDeploy getDeployCommand(int startType) {
		return new CmdDeploy(this, startType);
	}

	public Deploy deployMdl() {
		return m_mdl;
	}

	public String serial(){
		return m_serial;
	}
	public void setProgressNotifyer(ProgressNotifyer notifyer){
		m_notifyer = notifyer;
	}
}
