/*
 * Singleton holding the pre-list folder tree: a root with id 11, loaded from the server model or,
 * if that fails, filled with a default user folder and six weekday subfolders. After loading, it
 * flattens the tree into m_flatFolder and disables each flat folder whose pre-list file is missing
 * or too old. startFolder finds today's weekday folder by its caption.
 */
package jp.garmerix.module;

import android.content.Context;

import java.io.File;

import jp.garmerix.bizrails.R;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Folder;
import jp.garmerix.model.Folders;
import jp.garmerix.service.SrvMdl;
import jp.garmerix.service.SrvPreListSoap;

public class FolderModule {
	private static final int GETPRELIST_DAY_CALC_LIMIT_HOUR = 24;

	/**
	 * Created on the first instance call with that call's context; contexts passed later are
	 * ignored.
	 */
	private static FolderModule m_instance;

	private final int DAYS_STRING_SIZE = 6;
	/**
	 * Localized Monday-to-Saturday captions, index 0 being Monday, used both as default folder
	 * captions and to look up the start folder.
	 */
	private final CharSequence[] PRELIST_WEEKDAYS_STRING = new CharSequence[DAYS_STRING_SIZE];
	
	private Folder m_rootFolder = new Folder();
	private Folders m_flatFolder = new Folders();
	
	public static FolderModule instance(Context context){
		if( m_instance == null){
			m_instance = new FolderModule(context);
		}
		return m_instance;
	}

	private FolderModule(Context context){
		PRELIST_WEEKDAYS_STRING[0] = context.getString(R.string.settingsString_mon);
		PRELIST_WEEKDAYS_STRING[1] = context.getString(R.string.settingsString_tue);
		PRELIST_WEEKDAYS_STRING[2] = context.getString(R.string.settingsString_wed);
		PRELIST_WEEKDAYS_STRING[3] = context.getString(R.string.settingsString_thu);
		PRELIST_WEEKDAYS_STRING[4] = context.getString(R.string.settingsString_fri);
		PRELIST_WEEKDAYS_STRING[5] = context.getString(R.string.settingsString_sat);

		loadFolder(context);
	}
	
	/**
	 * Drops up to the first two entries of the flattened list; a list with fewer than two entries
	 * ends up empty.
	 */
	private Folders buildFlatFolder() {
		m_flatFolder.reset(m_rootFolder);
		if (m_flatFolder.size() > 0)
			m_flatFolder.remove(0);
		if (m_flatFolder.size() > 0)
			m_flatFolder.remove(0);
		return m_flatFolder;
	}

	public void checkPlelistFile(){
    	Folder folder = null;
    	long current = System.currentTimeMillis();
	    // Walks only the flat list, so the entries dropped by buildFlatFolder are never checked or
	    // disabled.
	    for(int i=0; i<m_flatFolder.size(); i++){
	    	folder = m_flatFolder.get(i);
	    	File file = SrvPreListSoap.getPreListFileObject(folder.id());
	    	boolean validFlg = false;
	    	if( file.exists() ){
	    		// 7日なら 604800000
	    		if( file.lastModified() + 604800000 > current)
	    		validFlg = true;
	    	}
	    	// A valid file is attached to the folder; an invalid one leaves any data attached
	    	// earlier in place and only marks the folder disabled.
	    	if( validFlg ) folder.setAdditionalData(file);
	    	folder.setDisabled(!validFlg);
	    }
	}
	
	// デフォルトの場合では、初期値の設定
	private void loadDefaultFolders(){
		Folder fd = new Folder();
		fd.setId(1201);
		fd.setCaption("\u30e6\u30fc\u30b6\u30fc");
		fd.setLevel(1);
		m_rootFolder.childs().add(fd);

		// Ids run 1202 + i, so index 5 gets 1207; each child is category 11 with parent 1201,
		// which makes it a folder CmdReadPreList will fetch when selected.
		for( int i=0; i < DAYS_STRING_SIZE; i++){
			Folder dfd = new Folder();
			dfd.setLevel(fd.level() + 1);
			dfd.setId(1202 + i);
			dfd.setCaption(PRELIST_WEEKDAYS_STRING[i].toString());
			dfd.setCategory(11);
			dfd.setFolder(1201);
			fd.childs().add(dfd);
		}
	}
	
	public void loadFolder(Context context){
		SrvMdl msrvMdl = new SrvMdl(new WebInfoModule(context));
		m_rootFolder.setId(11);
		// Children are cleared first, so loading again replaces the tree instead of appending to
		// it.
		m_rootFolder.childs().clear();
		if( !msrvMdl.read(10004,m_rootFolder, 0,"")){
			// デフォルト値がセットされる
			loadDefaultFolders();
		}
		// フォルダーのフラットを作成
		buildFlatFolder();
		// PreListファイルの有効性を確認
		checkPlelistFile();
	}
	
	public Folder flatParentFolder(){
		try{
			// When the root has no children, the exception from get is swallowed and null is
			// returned.
			return m_rootFolder.childs().get(0);
		}
		catch(Exception ex){
		}
		return null;
	}
	
	public Folder startFolder(boolean isCheckDisabled){
		// Subtracting one aligns the BasLib value with the caption array; -1 is folded into 0, and
		// any value of 6 or more leaves no start folder, so a BasLib result of 7 gives w = 6 and a
		// null result.
		int w = BasLib.getCurrentWeekDay(GETPRELIST_DAY_CALC_LIMIT_HOUR) - 1;
		if(w==-1) w = 0;

		Folder startFolder = null;
		if( w >= 0 && w < DAYS_STRING_SIZE){
			String caption = PRELIST_WEEKDAYS_STRING[w].toString();
			startFolder = m_rootFolder.findChild(caption);
		}
		
		// With isCheckDisabled false the folder is returned even when disabled; with true a
		// disabled folder yields null.
		if( startFolder != null && !isCheckDisabled )
			return startFolder;
		else if(startFolder != null && startFolder.isDisabled() ){
			return null;
		}
		else
			return startFolder;
	}
	
	public Folder findById(int id){
		return m_rootFolder.findChild(id);
	}
	
	public Folders flatFolder(){
		return m_flatFolder;
	}
	
	public Folder rootFolder(){
		return m_rootFolder;
	}
}
