/*
 * A SOAP command that, when run, reads a model through the SrvMdl service and writes it back only
 * if the read succeeds. run records any exception as status 1 with its message, and execute,
 * called afterwards, rethrows that message.
 */
package jp.garmerix.service;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;
import jp.garmerix.model.RefModel;

public class CmdReadMdl extends Method implements IGetRunnable, ICommand {
	
	RefModel m_mdl;
	int	m_typeNum;
	int m_option;
	
	SrvMdl	m_srv;
	
	CmdReadMdl(SrvMdl srv, int typeNum, RefModel	mdl, int option) {
		m_typeNum = typeNum;
		m_mdl = mdl;
		m_option = option;
		m_srv = srv;
		setName("SyncronizeCorp");
	}
	@Override
	public void execute() throws Exception {
		if (resultStatus() != 0) {
			throw new Exception(resultString());
		}
	}

	@Override
	public Runnable getRunnable() {
		return this;
	}
	
	public void run() {
		try {
			// The notifier is handed over before the read so that the service can report progress
			// during the call.
			m_srv.setProgressNotifyer(m_notifyer);
			if (m_srv.readSoap(m_typeNum, m_mdl, m_option, "")) {
				m_srv.write(m_typeNum, m_mdl);
			}
		} catch (Exception e) {
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		}
	}
	
	public RefModel	mdl() { return m_mdl; }

}
