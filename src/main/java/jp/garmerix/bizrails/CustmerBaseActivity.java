/*
 * Shared screen logic for customer lists: a subclass supplies the prelist module, the adapter and
 * the caption. The prelist of the current folder is read through a progress executer, and
 * onExecComplete restores the saved row, scrolls to it and refreshes the caption. The option menu
 * opens the search bar, the folder list, customer editing, phone book sync and two settings
 * dialogs. Results of started screens arrive in onActivityResult, either directly or replayed from
 * ActivityResultHolder when the window regains focus.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import jp.garmerix.GlobalSearch;
import jp.garmerix.IGlobalSearchCompListener;
import jp.garmerix.PrelistIndexMgr;
import jp.garmerix.SyncPhoneBook;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.model.IUpdateReceiver;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.soap.Method;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.Folder;
import jp.garmerix.model.PreList;
import jp.garmerix.module.FolderModule;
import jp.garmerix.module.PreListModule;
import jp.garmerix.service.SrvMdl;

/**
 * Base of the customer list screens: the customers of a route folder (prelist), the folder list
 * to change folder, a search across the folders (typed or spoken), new and edited customers,
 * the phone book sync of a customer and the settings of the folder ids and the mail text.
 */
public abstract class CustmerBaseActivity extends Activity implements IUpdateReceiver,
		AdapterView.OnItemClickListener, IGlobalSearchCompListener, OnExecCompleteListner {
	/**
	 * Menu ids, handled in executeCommand.
	 */
	private static final int MENU_SEARCH = 101;
	private static final int MENU_FOLDER = 102;
	private static final int MENU_NEW_CSTM = 103;
	private static final int MENU_EDIT_CSTM = 104;
	private static final int MENU_SYNC_PHONEBOOK = 105;
	private static final int MENU_FOLDERID = 106;
	private static final int MENU_MAILTEXT = 107;
	/**
	 * A result for this request with no_license set to 1 closes this screen.
	 */
	private static final int REQUEST_SYNCHRONIZATIONDATA = 2;
	/**
	 * These two share their values with the matching menu ids.
	 */
	private static final int REQUEST_NEW_CSTM = 103;
	private static final int REQUEST_EDIT_CSTM = 104;
	private static final int REQUEST_SPEECH = 108;
	/** ActivityResultHolder caller id of the customer lists. */
	private static final int COLLER = 8;

	protected PreListModule m_module;
	protected FolderModule m_folderModule;
	protected ArrayAdapter<PreList> m_adapter;
	protected ListView m_lsvPreList;
	/** Set while the search bar is shown. */
	protected GlobalSearch m_globalSearch = null;
	private ListView m_lsvFolder;
	private EditText m_edtSearch;

	/**
	 * Called once each in onCreate, module first, so the module and adapter exist before the lists
	 * use them.
	 */
	protected abstract PreListModule getPreListModule();
	protected abstract ArrayAdapter<PreList> getAdapter();
	protected abstract String getCaption();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prelist_main);
		m_folderModule = FolderModule.instance(this);
		m_module = getPreListModule();
		m_adapter = getAdapter();
		// Registers this screen so a change to the prelists calls update.
		m_module.preLists().registerView(this);

		m_lsvPreList = (ListView)findViewById(R.id.prelist_listView);
		m_lsvPreList.setAdapter(m_adapter);
		m_lsvPreList.setOnItemClickListener(this);
		registerForContextMenu(m_lsvPreList);

		m_lsvFolder = (ListView)findViewById(R.id.prelist_folderList);
		// The folder list shares the screen with the prelist; showFolders shows one of the two at
		// a time.
		m_lsvFolder.setAdapter(new FolderListAdapter(this, m_folderModule.flatFolder(), false, null));
		m_lsvFolder.setOnItemClickListener(this);

		m_edtSearch = (EditText)findViewById(R.id.prelist_searchText);
	}

	/**
	 * Restores the prelist of the current folder, then selects the customer used last there.
	 */
	protected void readPrelist() {
		// Runs the restore command behind a progress dialog; completion arrives in onExecComplete
		// because the listener is this screen.
		ProgressCommandExecuter executer = new ProgressCommandExecuter(this, R.string.caption_prelist, R.string.errorMsg);
		executer.setMessage(getString(R.string.nowReading));
		executer.setOnExecCompleteListner(this);
		executer.execute(m_module.getCmdRestorePreList(), false);
	}

	@Override
	public void onExecComplete(Method method) {
		// An error is shown, but the steps below still run so the screen reflects whatever was
		// loaded.
		if (method.resultStatus() != 0) {
			MessageDialog.show(this, getString(R.string.errorTitle_readData), method.resultString(), null);
		}
		// The saved row for the current folder is restored only when the list has rows.
		if (m_module.preLists().items().size() > 0) {
			m_module.preLists().setCurrentIndex(PrelistIndexMgr.get(m_module.curFolder(), m_module.preLists(), this, false));
		}
		m_adapter.notifyDataSetChanged();
		scrollPosition(m_module.preLists().currentIndex());
		// Hook for subclasses, called after the restore and the scroll are requested.
		doReadPreListCompAfter();
		update(null);
	}

	protected void doReadPreListCompAfter() {
	}

	/**
	 * -1 means no current row, so nothing scrolls; the scroll is posted to run after the current
	 * callback returns.
	 */
	protected void scrollPosition(int scrollTo) {
		if (scrollTo != -1) {
			new Handler().post(new ScrollPos(m_lsvPreList, scrollTo));
		}
	}

	/**
	 * Shows the list again, with the folder's name in the caption.
	 */
	@Override
	public void update(MdlBase sender) {
		m_adapter.notifyDataSetChanged();
		Folder folder = m_folderModule.findById(m_module.curFolder());
		// A folder id that matches no folder leaves the caption without a folder name.
		String information = folder == null ? "" : folder.caption();
		// Inside MainActivity the caption goes to the parent's title area; on its own the screen
		// sets its own title.
		if (getParent() instanceof MainActivity) {
			((MainActivity)getParent()).setAppCaption(getString(R.string.app_name) + getCaption(), information);
		} else {
			setTitle(getCaption() + " " + information);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only folder list clicks are handled here; prelist clicks do nothing unless a subclass
		// overrides this method.
		if (parent == m_lsvFolder) {
			Folder folder = (Folder)parent.getItemAtPosition(position);
			// A disabled folder cannot be chosen.
			if (folder.isDisabled()) return;
			m_module.setCurFolder(folder.id());
			showFolders(false);
			// The folder is set and the prelist shown before reading, so onExecComplete restores
			// the row of the new folder.
			readPrelist();
		}
	}

	private void showFolders(boolean show) {
		m_lsvFolder.setVisibility(show ? View.VISIBLE : View.GONE);
		m_lsvPreList.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the current row so PrelistIndexMgr can restore it on the next read.
		PrelistIndexMgr.save(m_module.preLists(), this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_SEARCH, 0, R.string.txt_searchItem).setIcon(R.drawable.ic_menu_search);
		menu.add(0, MENU_FOLDER, 0, R.string.menu_folder);
		menu.add(0, MENU_NEW_CSTM, 0, R.string.menu_newCstm);
		menu.add(0, MENU_EDIT_CSTM, 0, R.string.menu_editCstm);
		menu.add(0, MENU_SYNC_PHONEBOOK, 0, R.string.menu_syncPhoneBook);
		menu.add(0, MENU_FOLDERID, 0, R.string.menu_folderId);
		menu.add(0, MENU_MAILTEXT, 0, R.string.menu_mailText);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids that executeCommand does not know fall through to the framework.
		return executeCommand(item.getItemId()) || super.onOptionsItemSelected(item);
	}

	protected boolean executeCommand(int menuId) {
		// May be null when no row is current; edit and sync then do nothing but still consume the
		// menu item.
		Cstm cstm = m_module.preLists().currentCstm();
		switch (menuId) {
		case MENU_SEARCH:
			// A new search object per opening; the bar's buttons use it until it is closed.
			m_globalSearch = new GlobalSearch(this, m_module, m_folderModule);
			findViewById(R.id.prelist_searchBar).setVisibility(View.VISIBLE);
			return true;
		case MENU_FOLDER:
			showFolders(m_lsvFolder.getVisibility() != View.VISIBLE);
			return true;
		case MENU_NEW_CSTM:
			// The request is recorded in ActivityResultHolder before the start, so
			// onWindowFocusChanged can replay its result.
			ActivityResultHolder.result.setColler(REQUEST_NEW_CSTM, COLLER);
			startActivityForResult(new Intent(this, CustomerEditActivity.class), REQUEST_NEW_CSTM);
			return true;
		case MENU_EDIT_CSTM:
			if (cstm == null) return true;
			ActivityResultHolder.result.setColler(REQUEST_EDIT_CSTM, COLLER);
			// The customer travels as XML under "Cstm"; the same key carries it back.
			startActivityForResult(new Intent(this, CustomerEditActivity.class).putExtra("Cstm", cstm.toXml("")), REQUEST_EDIT_CSTM);
			return true;
		case MENU_SYNC_PHONEBOOK:
			if (cstm == null) return true;
			try {
				SyncPhoneBook sync = new SyncPhoneBook(this);
				sync.syncToPhoneBook(cstm, false);
				MessageDialog.show(this, getString(R.string.menu_syncPhoneBook), sync.getLog(), null);
			} catch (Exception e) {
				MessageDialog.show(this, getString(R.string.menu_syncPhoneBook), e.getMessage(), null);
			}
			return true;
		case MENU_FOLDERID:
			new FolderIdSettingDlg().show(this);
			return true;
		case MENU_MAILTEXT:
			new MailTextSettingDlg().show(this);
			return true;
		}
		return false;
	}

	public void onSearchClick(View v) {
		// Does nothing while the search bar is closed.
		if (m_globalSearch == null) return;
		// Searches backward only when the pressed view is the previous button; a null view
		// searches forward.
		m_globalSearch.start(this, m_edtSearch.getText().toString(), v != null && v.getId() == R.id.prelist_searchPrev);
	}

	public void onSearchCloseClick(View v) {
		m_globalSearch = null;
		findViewById(R.id.prelist_searchBar).setVisibility(View.GONE);
	}

	/**
	 * Speech recognition fills the search text and searches.
	 */
	public void onSpeakClick(View v) {
		// The platform speech recognizer; its candidate texts come back in the RESULTS extra.
		Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
		intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
		ActivityResultHolder.result.setColler(REQUEST_SPEECH, COLLER);
		startActivityForResult(intent, REQUEST_SPEECH);
	}

	/**
	 * A folder was read for the search: its customers are shown.
	 */
	public void onSearchFinish() {
		m_adapter.notifyDataSetChanged();
		update(null);
	}

	@Override
	public void onComplite(int id) {
		// The id is the row found by the search; it becomes the current row and is scrolled to.
		m_module.preLists().setCurrentIndex(id);
		m_adapter.notifyDataSetChanged();
		scrollPosition(id);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Replays a result held in ActivityResultHolder when focus returns; opr 0 means none is
		// held, and reset stops a second replay.
		if (hasFocus && ActivityResultHolder.result.opr != 0 && ActivityResultHolder.result.resultReady) {
			onActivityResult(ActivityResultHolder.result.opr, ActivityResultHolder.result.ret, ActivityResultHolder.result.data);
			ActivityResultHolder.result.reset();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled screen or one that returned no data changes nothing.
		if (resultCode != RESULT_OK || data == null) return;
		try {
			if (requestCode == REQUEST_SYNCHRONIZATIONDATA && data.getIntExtra("no_license", 0) == 1) {
				finish();
			} else if (requestCode == REQUEST_SPEECH) {
				// The first recognition candidate becomes the search text.
				m_edtSearch.setText(data.getStringArrayListExtra("android.speech.extra.RESULTS").get(0));
				if (this instanceof PreListActivity) new Handler().post(new OnSpeackComp((PreListActivity)this));
			} else if (requestCode == REQUEST_NEW_CSTM || requestCode == REQUEST_EDIT_CSTM) {
				Cstm cstm = new Cstm();
				cstm.loadFromXmlString(data.getStringExtra("Cstm"));
				if (requestCode == REQUEST_NEW_CSTM) {
					PreList preList = new PreList();
					preList.cstm().assign(cstm);
					// A new customer is inserted after the current row, and then made current by
					// its id.
					m_module.preLists().appendNewCstm(m_module.preLists().currentIndex() + 1, preList);
					cstm = preList.cstm();
					m_module.preLists().setCurrentIndexByCstm(cstm.id());
				} else {
					// An edit overwrites the current customer in place.
					m_module.preLists().currentCstm().assign(cstm);
				}
				// The customer is stored on the device and the prelist saved, so both keep the
				// change.
				new SrvMdl(null).write(SrvMdl.TYPENUM_CSTM, cstm);
				m_module.savePreList();
				update(null);
			}
		} catch (Exception e) {
			// Any failure while applying a result is shown with the screen's caption.
			MessageDialog.show(this, getCaption(), e.getMessage(), null);
		}
	}
}
