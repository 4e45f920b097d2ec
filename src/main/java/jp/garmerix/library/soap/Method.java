/*
 * Abstract base for a runnable remote call that carries a name, a result string and a status code.
 * It also keeps the progress notifier that setProgressNotifyer stores, which subclasses pass on
 * when they run.
 */
package jp.garmerix.library.soap;

import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.dialog.ProgressSenderRunnable;

abstract public class Method implements ProgressSenderRunnable{
	protected String m_name;
	protected String m_resultString;
	/**
	 * SoapMethod writes 0 here after a successful run and 1 after any failure.
	 */
	protected int m_resultStatus = 0;	
	protected ProgressNotifyer m_notifyer = null;

	public Method(){}
	
	public void cancel(){
	}

	public String name(){
		return m_name;
	}

	public int resultStatus(){
		return m_resultStatus;
	}
	
	public String resultString(){
		return m_resultString; 
	}

	public void setName(String name){
		m_name = name;
	}
	
	@Override
	public void setProgressNotifyer(ProgressNotifyer notifyer) {
		m_notifyer = notifyer;
	}
	
}
