/*
 * Makes ReportDailyModule read its invoices on the worker thread; any exception becomes result
 * status 1 with its message, and execute does nothing afterwards.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;

public class CmdReadInvoices extends Method implements IGetRunnable,ICommand{
	ReportDailyModule m_module;

	CmdReadInvoices(ReportDailyModule module){
		m_module = module;
	}

	@Override
	public void run() {
		try{
			m_module.readInvoices();
		}
		catch(Exception ex){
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
