/*
 * Runs a card scan on a CardPaymentBase and lets it be cancelled: run calls scanCard, and cancel
 * forwards to scanCardCancel on the same module. A scan exception becomes result status 1 with its
 * message.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;

class CmdScanCard extends Method implements IGetRunnable,ICommand{
	CardPaymentBase m_module;
	
	CmdScanCard(CardPaymentBase module){
		m_module = module;
		setName("CmdScanCard");
	}
	
	@Override
	public void run() {
		try{
			m_module.scanCard();
		}
		catch(Exception ex){
			m_resultStatus = 1;
			m_resultString = ex.getMessage();
		}
	}
	
	/**
	 * Overrides the inherited cancel so that cancelling the command reaches the card module.
	 */
	@Override
	public void cancel(){
		m_module.scanCardCancel();
	}

	@Override
	public void execute() throws Exception {
	}
	@Override
	public Runnable getRunnable() throws Exception {
		return this;
	}
}
