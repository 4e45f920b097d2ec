/*
 * Keeps one shared pre-list store and the current folder number, and loads and saves that store
 * through SrvPreListSoap. instance() creates the object lazily from a WebInfoModule built on the
 * given Context, and release() drops it so the next call builds a fresh one. restorePreList()
 * empties the store, refills it for the current folder and raises a reading flag while it runs.
 * The command getters wrap these methods so that callers can run them as ICommand objects.
 */
package jp.garmerix.module;

import android.content.Context;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.model.Folders;
import jp.garmerix.model.PreLists;
import jp.garmerix.service.SrvPreListSoap;

public class PreListModule {
	/**
	 * Lazily created by instance(); it is reset to null only by release().
	 */
	private static PreListModule m_instance;
	/**
	 * Static, so isReading() on any PreListModule reports a restore running in any instance,
	 * including ones built directly with the public constructor.
	 */
	private static boolean m_reading = false;
	
	private SrvPreListSoap m_srv;
	private final PreLists m_preLists = new PreLists();
	/**
	 * Folder number passed to every restore, read and save on m_preLists; it stays 0 until
	 * setCurFolder() is called.
	 */
	private int m_curFolder = 0;
	
	public PreListModule(WebInfoModule webInfo){
		m_srv = new SrvPreListSoap(webInfo);
	}
	public static PreListModule instance(Context context){
		if(m_instance == null){
			m_instance = new PreListModule(new WebInfoModule(context));
		}
		return m_instance;
	}
	public void setProgressNotifyer(ProgressNotifyer progress){
		m_srv.setProgressNotifyer(progress);
	}
	/**
	 * Clears the list before the service call, so when the call throws the caller is left with an
	 * empty list. The flag is lowered on both paths before the exception is rethrown.
	 */
	public void restorePreList() throws Exception{
		m_reading = true;
		m_preLists.items().clear();
		try {
			m_srv.restorePreList(m_preLists, m_curFolder);
			m_reading = false;
		} catch (Exception e) {
			m_reading = false;
			throw e;
		}
	}
	/**
	 * Reads into the shared list for whichever folder setCurFolder() last chose.
	 */
	public void readPreList(int id) throws Exception{
		m_srv.readPreList(m_preLists, m_curFolder, id);
	}
	public void getPreListSoap(int folderId, int preListId) throws Exception{
		m_srv.readPreList(null, folderId, preListId);
	}
	public void savePreList() throws Exception{
		m_srv.savePreList(m_preLists, m_curFolder);
	}
	public ICommand getCmdRestorePreList(){
		return new CmdRestorePreList(this); 
	}
	public ICommand getCmdReadPreList(int preListId){
		return new CmdReadPreList(this, preListId);
	}
	public ICommand getCmdReadPreList(Folders folders, int Id){
		return new CmdReadPreList(this, folders, Id);
	}
	public ICommand getCmdSavePreList(){
		return new CmdSavePreList(this); 
	}
	public static void release(){
		m_instance = null;
	}
	public int curFolder() {
		return m_curFolder;
	}
	public boolean isReading() {
		return m_reading;
	}
	public PreLists preLists() {
		return m_preLists;
	}
	public void setCurFolder(int curFolder) {
		m_curFolder = curFolder;
	}
}
