/*
 * Fetches a pre-list over SOAP for each selected folder of category 11 and then calls
 * restorePreList on the module, even when no folders were given. An exception from any step stops
 * the loop, skips the restore and becomes result status 1 with its message.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;
import jp.garmerix.model.Folder;
import jp.garmerix.model.Folders;

class CmdReadPreList extends Method implements IGetRunnable,ICommand{
	PreListModule m_module;
	String m_ipAddr;
	int m_option;
	/**
	 * Stays null with the first constructor, in which case run skips fetching and only restores.
	 */
	Folders m_folders= null;
	
	CmdReadPreList(PreListModule module,int option){
		m_module = module;
		m_option = option;
		setName("SyncronizePreList");
	}
	CmdReadPreList(PreListModule module, Folders folders, int option){
		m_folders = folders;
		m_module = module;
		m_option = option;
		setName("SyncronizePreList");
	}
	
	@Override
	public void run() {
		try{
			m_module.setProgressNotifyer(m_notifyer);
			
			if( m_folders != null ){
				for(int i=0; i< m_folders.size(); i++){
					Folder fd = m_folders.get(i);
					// Null entries, unselected folders and other categories are skipped; a fetched
					// folder is marked changed only after its fetch returns without throwing.
					if( fd != null && fd.isSelected() && fd.category() == 11){
						m_module.getPreListSoap(fd.id(), m_option);
						fd.setChanged(true);
					}
				}
			}
			m_module.restorePreList();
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
