/*
 * Runs ProductListModule.cacheProductItems as a runnable command with this command's progress
 * notifier. Failures are recorded in the result status and message by run. execute, called
 * afterwards, turns a nonzero status into an exception.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;

class CmdCacheProductItems extends Method implements IGetRunnable, ICommand {
	ProductListModule m_module;

	CmdCacheProductItems(ProductListModule module) {
		m_module = module;
		setName("SyncronizeProducts");
	}

	@Override
	public void execute() throws Exception {
		if (resultStatus() != 0) {
			throw new Exception(resultString());
		}
	}

	@Override
	public void run() {
		try {
			m_module.setProgressNotifyer(m_notifyer);
			m_module.cacheProductItems();
		} catch (Exception e) {
			// Status 1 plus the exception's message is what execute later raises.
			m_resultStatus = 1;
			m_resultString = e.getMessage();

		}
	}

	@Override
	public Runnable getRunnable() {
		return this;
	}

}
