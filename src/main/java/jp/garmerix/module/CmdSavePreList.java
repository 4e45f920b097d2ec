/*
 * Saves the module's pre-lists on the worker with no progress reporting; a failure is kept as
 * status 1 with the exception message, and execute does nothing.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;

class CmdSavePreList extends Method implements IGetRunnable,ICommand{
	PreListModule m_module;
	
	CmdSavePreList(PreListModule module){
		m_module = module;
	}
	
	@Override
	public void run() {
		// Clears any notifier left on the module by an earlier CmdReadPreList.
		m_module.setProgressNotifyer(null);

		try {
			m_module.savePreList();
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
