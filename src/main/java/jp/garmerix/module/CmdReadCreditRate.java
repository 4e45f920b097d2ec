/*
 * Downloads credit rates for a type number and option into the CreditRateModule's shared rate
 * collection, reporting any exception as result status 1 with its message.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;

class CmdReadCreditRate extends Method implements IGetRunnable,ICommand{
	CreditRateModule m_module;
	int m_typeNum;
	int m_option;
	
	CmdReadCreditRate(CreditRateModule module,int typeNum, int option ){
		m_module = module;
		m_typeNum = typeNum;
		m_option = option;
		setName("SyncronizeCRRate");
	}
	
	@Override
	public void run() {
		try{
			// Hands the command's notifier to the service before reading, so the download reports
			// progress through it.
			m_module.setProgressNotifyer(m_notifyer);
			m_module.getCreditRateSoap(m_typeNum, m_option);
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
	public Runnable getRunnable() {
		return this;
	}
}
