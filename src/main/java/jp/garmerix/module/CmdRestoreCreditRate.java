/*
 * Reloads the module's credit rates through restoreCreditRate with no progress notifier, storing
 * any failure as status 1 with the exception message.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;

class CmdRestoreCreditRate extends Method implements IGetRunnable,ICommand{
	CreditRateModule m_module;
	
	CmdRestoreCreditRate(CreditRateModule module){
		m_module = module;
	}
	
	@Override
	public void run() {
		// Clears the notifier first, since the module's service can still hold one set by an
		// earlier CmdReadCreditRate.
		m_module.setProgressNotifyer(null);

		try {
			m_module.restoreCreditRate();
		} catch (Exception ex) {
			m_resultStatus = 1;
			m_resultString = ex.getMessage();
		}
	}

	@Override
	public void execute() throws Exception {
	}
	@Override
	public Runnable getRunnable() throws Exception {
		return this;
	}
}
