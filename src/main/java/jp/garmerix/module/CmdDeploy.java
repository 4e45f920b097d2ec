/*
 * Runs a deploy, an undeploy or a watch of a deployment already in progress through DeployModule,
 * and blocks until the server status leaves its starting value. A startType of 32 or 64 chooses
 * starting a deploy or an undeploy; any other value fetches the serial and watches an existing
 * deployment. While run polls every two seconds, a second thread reports elapsed seconds through
 * the notifier until m_isFinish is set. Failures end in result status 1 with the exception
 * message.
 */
package jp.garmerix.module;

import jp.garmerix.bizrails.MainActivity;
import jp.garmerix.bizrails.R;
import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.soap.Method;
import jp.garmerix.model.Deploy;

public class CmdDeploy extends Method implements IGetRunnable,ICommand {
	DeployModule m_module;
	int m_startType;
	/**
	 * Shared with the ticker thread; volatile so that thread sees the stop flag set by run.
	 */
	volatile boolean m_isFinish;
	
	CmdDeploy(DeployModule deployModule, int startType) {
		m_module = deployModule;
		m_startType = startType;
	}
	
	@Override
	public void run() {
		// -1 means there is nothing to wait for; any other value is the status the poll loop waits
		// to leave.
		int status = -1;
		try{
			if( m_startType == 32 ){
				// Reads the model cached by the module's last deployStatus call without querying
				// the server; starting is skipped when that status already equals 33, but the wait
				// on 33 still happens.
				int deployStatus = m_module.deployMdl().status();
				status = 33;
				if( deployStatus != 33 ){
					m_module.startDeploy(m_module.serial());
				}
			}
			else if( m_startType == 64 ){
				int deployStatus = m_module.deployMdl().status();
				status = 65;
				if( deployStatus != 65 ){
					m_module.startUnDeploy(m_module.serial());
				}
			}
	        else{
	        	// Fetches and stores the serial; with an empty serial nothing is polled, and run
	        	// returns with no error recorded.
	        	m_module.getSerial();
	        	if( !"".equals(m_module.serial()) ){
		        	Deploy deployRet = m_module.deployStatus(m_module.serial());
		        	// Only a deployment already processing is watched, and its current status
		        	// becomes the value to wait out.
		        	if( deployRet.isProcessing() ){
		        		status = deployRet.status();
		        	}
	        	}
	        }
			
			if( status != -1 ){
				m_isFinish = false;
				// Reports the elapsed seconds once a second until the status changes
				new Thread(new Runnable(){
					@Override
					public void run() {
						int i = 0;
						while(!m_isFinish ){
							// The notifier is read on every tick; the text is the counter followed
							// by a localized seconds suffix, counting 0, 1, 2 and so on.
							ProgressNotifyer notifyer = m_notifyer;
							notifyer.notify(0, 0, 
									Integer.toString(i++) + MainActivity.instance.getString(R.string.txt_elapse_seconds));
							try{
								Thread.sleep(1000);
							}catch(Exception e){
							}
						}
					}
				}).start();
				
				// Queries the server every two seconds; with status 33, for example, the loop ends
				// as soon as any other value is reported.
				while( m_module.deployStatus(m_module.serial()).status() == status){
					Thread.sleep(2000);
				}
				// Stops the ticker thread; the catch also sets it, so an exception while polling
				// does not leave that thread running.
				m_isFinish = true;
			}
		}
		catch(Exception e){
			m_isFinish = true;
			m_resultStatus = 1;
			m_resultString = e.getMessage();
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
