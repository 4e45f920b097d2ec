/*
 * Reads the stock list through StockListModule, reporting progress through the command's notifier.
 * Unlike most sibling commands, execute rethrows a failure recorded by run, so a caller invoking
 * it afterwards sees the error as an exception.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;

class CmdReadStockList extends Method implements IGetRunnable,ICommand{
	StockListModule m_module;
	
	CmdReadStockList(StockListModule module){
		m_module = module;
		setName("SyncronizeStocks");
	}
	
	@Override
	public void run() {
		try{
			m_module.setProgressNotifyer(m_notifyer);
			m_module.readStockList();
		}
		catch(Exception ex){
			m_resultStatus = 1;
			m_resultString = ex.getMessage();
		}
	}

	@Override
	public void execute() throws Exception {
		// A nonzero status left by run becomes an exception carrying the saved message.
		if( resultStatus() != 0){
			throw new Exception(resultString());
		}
	}

	@Override
	public Runnable getRunnable() {
		return this;
	}
}
