/*
 * Asks the server on a background thread whether its version matches this app's. A mismatch or a
 * connection error sets status 1 with a message, and execute rethrows that message on the calling
 * thread.
 */
package jp.garmerix.bizrails;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;
import jp.garmerix.module.GarmeRixSoap;
import jp.garmerix.module.WebInfoModule;

/**
 * Checks that the server speaks this app's protocol version (GarmeRixSoap.VERSION).
 */
class CmdVersionCheck extends Method implements IGetRunnable, ICommand {
	private WebInfoModule m_webInfoModule;

	CmdVersionCheck(WebInfoModule webInfoModule) {
		m_webInfoModule = webInfoModule;
		setName("CmdVersionCheck");
	}

	@Override
	public void run() {
		try {
			GarmeRixSoap soap = new GarmeRixSoap(m_webInfoModule.webInfo());
			soap.setProgressNotifyer(m_notifyer);
			// A mismatch is reported the same way as an exception, so the caller sees a single
			// error path.
			if (!soap.checkVersion()) {
				m_resultStatus = 1;
				m_resultString = "サーバーのバージョンが一致しません。";
			}
		} catch (Exception e) {
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		}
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
}
