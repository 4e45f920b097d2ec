/*
 * Connects the default Bluetooth printer as a command run on a worker, recording failures in the
 * inherited result status and message rather than throwing them.
 */
package jp.garmerix.module;

import android.content.Context;

import jp.garmerix.bizrails.R;
import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;

public class CmdPrinterConnection extends Method implements IGetRunnable,ICommand{
	private Context m_context;
	
	public CmdPrinterConnection(Context context){
		m_context = context;
		setName("CmdPrinterConnection");
	}
	private void connect(){
		try{
			Printer ptr = DefaultPrinter.instance(m_context);
			// With no printer found, the result is status 1 with a localized not-found message and
			// no connect is attempted.
			if(ptr == null){
				m_resultStatus = 1;
				m_resultString = m_context.getString(R.string.errorMsg_notfound_BTptr);
				return;
			}
			ptr.connect(DefaultPrinter.CMD_TYPE);
		}catch(Exception ex){
			// A failure whose message contains that discovery text gets exactly one more connect
			// attempt; if the retry succeeds the result is left untouched, otherwise the first
			// exception's message is reported.
			if( ex.getMessage() != null && ex.getMessage().contains("Service discovery failed") ){
				try{
					Printer ptr = DefaultPrinter.instance(m_context);
					ptr.connect(DefaultPrinter.CMD_TYPE);
					return;
				}
				catch(Exception ex2){
				}
			}
			m_resultStatus = 1;
			m_resultString = ex.getMessage();
		}				
	}
	@Override
	public void run() {
		connect();
	}
	@Override
	public void execute() throws Exception {
	}
	
	@Override
	public Runnable getRunnable() throws Exception {
		return this;
	}
}
