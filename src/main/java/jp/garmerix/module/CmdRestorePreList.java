/*
 * Reloads pre-list data in PreListModule on the worker and, in execute, tells the module's
 * pre-list collection to notify its listeners.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;

class CmdRestorePreList extends Method implements IGetRunnable,ICommand{
	PreListModule m_module;
	
	CmdRestorePreList(PreListModule module){
		m_module = module;
	}
	
	@Override
	public void execute() throws Exception {
		
		// Calls notifyUpdate without checking the result status set by run.
		m_module.preLists().notifyUpdate();
	}

	@Override
	public void run() {
		// Clears any notifier left by an earlier read, so restoring reports no progress.
		m_module.setProgressNotifyer(null);

		try {
			m_module.restorePreList();
		} catch (Exception ex) {
			m_resultStatus = 1;
			m_resultString = ex.getMessage();
		}
	}
	
	@Override
	public Runnable getRunnable() throws Exception {
		return this;
	}
}
