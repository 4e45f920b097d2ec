/*
 * Uploads locally stored invoices and customers, then downloads reference data through a fixed
 * sequence of server commands. On resume, CmdReadSendData loads the items to send into m_list. The
 * execute button then starts a chain in which doExcecute starts one progress command, and
 * onExecComplete, on success, calls doExcecute with the next index; m_execCurrent carries the
 * current step between them. m_recvList holds four fixed download choices followed by the customer
 * folders, and their selection flags decide which steps run. The button's tag records whether a
 * step has succeeded, which switches the button to closing the screen.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import jp.garmerix.dialogs.AuthLicenseListener;
import jp.garmerix.dialogs.LicenseDialog;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.Bmon;
import jp.garmerix.model.Corp;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.Folder;
import jp.garmerix.model.Folders;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Invoices;
import jp.garmerix.model.License;
import jp.garmerix.model.PreList;
import jp.garmerix.model.PreLists;
import jp.garmerix.model.RefModels;
import jp.garmerix.module.CreditRateModule;
import jp.garmerix.module.FolderModule;
import jp.garmerix.module.PreListModule;
import jp.garmerix.module.ProductListModule;
import jp.garmerix.module.StockListModule;
import jp.garmerix.module.WebInfoModule;
import jp.garmerix.service.SrvCreditRate;
import jp.garmerix.service.SrvInvFile;
import jp.garmerix.service.SrvInvSoap;
import jp.garmerix.service.SrvLicense;
import jp.garmerix.service.SrvMdl;
import jp.garmerix.service.SrvPreListFilterPref;
import jp.garmerix.service.SrvProductList;
import jp.garmerix.service.SrvStockList;
import jp.garmerix.service.logger;

public class SynchronizationDataActivity extends Activity implements
        DialogInterface.OnClickListener, OnExecCompleteListner, AuthLicenseListener,
        View.OnClickListener {
	private SrvInvFile m_srv = new SrvInvFile();
	/**
	 * Backed by m_list itself, so removing from m_list and calling notifyDataSetChanged updates
	 * the rows.
	 */
	private SynchronizationDataLineListAdapter m_adapter;
	private Invoices m_invs = new Invoices();
	private RefModels m_cstms = new RefModels();
	/**
	 * Rows of the upper list, filled by CmdReadSendData together with m_invs and m_cstms, and
	 * shortened by deletions.
	 */
	private ArrayList<MdlBase> m_list = new ArrayList<MdlBase>();
	/**
	 * Row chosen when a context menu opened; the menu handlers, the delete confirmation and the
	 * edit result all act on it later.
	 */
	private MdlBase m_selMdl = null;
	private static final int MENU_MAIN_SETTING = Menu.FIRST;
	private static final int MENU_MAIN_READFOLDER = Menu.FIRST + 1;
	private static final int MENUID_CONTEXT_OPEN = Menu.FIRST;
	private static final int MENUID_CONTEXT_DEL = Menu.FIRST + 1;
	private static final int MENUID_CONTEXT_EDIT_CSTM = Menu.FIRST + 2;
	/**
	 * Step indices for doExcecute: 1 to 7 run in this order after a version check at 0, while 10
	 * and 11 form a separate chain of version check, then folder reload.
	 */
	private static final int CMD_FIRST = 0;
	private static final int CMD_CORP = 1;
	private static final int CMD_BMON = 2;
	private static final int CMD_INVOICE = 3;
	private static final int CMD_PRELIST = 4;
	private static final int CMD_PRODUCT = 5;
	private static final int CMD_STOCK = 6;
	private static final int CMD_CREDITRATE = 7;
	private static final int CMD_VERCHECK2 = 10;
	private static final int CMD_VERCHECK = 0;
	private static final int CMD_FOLDER = 11;

	/**
	 * Positions of the fixed entries that copyFolder puts at the head of m_recvList; customer
	 * folders start at INDEX_PRELISTSTART.
	 */
	private static final int INDEX_CORP = 0;
	private static final int INDEX_PROD = 1;
	private static final int INDEX_STOCK = 2;
	private static final int INDEX_CREDITRATE = 3;
	public static final int INDEX_PRELISTSTART = 4;

	private FolderListAdapter m_adpFolder;
	/**
	 * Step whose command is running; onExecComplete uses it to tell what finished and which step
	 * follows.
	 */
	private int m_execCurrent;
	/**
	 * Current prelist customer index, saved before a prelist read and restored after it succeeds.
	 */
	private int m_lastAccsessUserId;
	private Folders m_recvList = new Folders();
	private ListView m_lstFld;
	private Button m_btnSync;
	private int m_preListFilterOption;
	private SrvPreListFilterPref m_srvPreListFilterPref;
	private FolderModule m_folderModule;
	private SrvMdl m_srvMdl;
	/**
	 * Set while CmdReadSendData runs, so a second onResume during the read does not start another
	 * one.
	 */
	private boolean m_reading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.synchronizationdata_main);
		logger.append("SYNC", "onCreate called.");
		m_srvPreListFilterPref = new SrvPreListFilterPref(this);
		m_srvMdl = new SrvMdl(new WebInfoModule(this));
		m_adapter = new SynchronizationDataLineListAdapter(this, m_list);
		m_adapter.setLock(true);
		ListView lstMaster = (ListView) findViewById(R.id.invoices_listView_sync);
		lstMaster.setAdapter(m_adapter);
		registerForContextMenu(lstMaster);
		m_folderModule = FolderModule.instance(this);
		// Must run before any INDEX_ lookup below, because the four fixed entries are created
		// here.
		copyFolder();
		// Stock is always preselected but locked when there is no product data; product is
		// preselected and locked in that same case.
		boolean exists = SrvProductList.isExistsData(true);
		m_recvList.get(INDEX_STOCK).setSelected(true);
		m_recvList.get(INDEX_STOCK).setLocked(!exists);
		// Company data is preselected when no type 10010 record with id 1 is stored; like product
		// and credit rate, it is disabled whenever it was preselected.
		m_recvList.get(INDEX_CORP).setSelected(
				!SrvMdl.isExistsData(10010, 1));
		m_recvList
				.get(INDEX_CORP).setDisabled(m_recvList.get(INDEX_CORP).isSelected());
		m_recvList.get(INDEX_PROD).setSelected(!exists);
		m_recvList.get(INDEX_PROD).setLocked(!exists);
		m_recvList.get(INDEX_PROD).setDisabled(m_recvList.get(INDEX_PROD).isSelected());
		m_recvList.get(INDEX_CREDITRATE).setSelected(
				!SrvCreditRate.isExistsData());
		m_recvList.get(INDEX_CREDITRATE).setDisabled(
				m_recvList.get(INDEX_CREDITRATE).isSelected());
		m_adpFolder = new FolderListAdapter(this, m_recvList, true, this);
		m_lstFld = (ListView) findViewById(R.id.sync_folderlist);
		m_lstFld.setAdapter(m_adpFolder);
		m_lstFld.setOnItemClickListener(m_adpFolder);
		m_btnSync = (Button) findViewById(R.id.button_execute);
		UiUtilty.setBackground(m_btnSync, MainActivity
				.getDefaultStateListDrawable());
		// CMD_FIRST means no step has succeeded yet; onExecuteClick and readFolder test the tag
		// against CMD_CORP.
		m_btnSync.setTag(CMD_FIRST);
		syncInvsSelected();
		checkLicense();
	}
	
	@Override
	public void onClick(View v) {
		syncInvsSelected();
	}

	/**
	 * Invoices follow the folder selection as a whole: any selected flat folder ticks every
	 * invoice, and none clears them all.
	 */
	private void syncInvsSelected() {
		if (m_folderModule.flatFolder().selCount() > 0)
			m_invs.selectAll();
		else
			m_invs.clearSelectAll();
		m_adapter.notifyDataSetChanged();
	}

	private void checkLicense() {
		License lic = new License();
		SrvLicense.read(lic, this);
		// A failing check opens the license dialog, which reports back through onAuthLicense so
		// the entered license is saved.
		if (!lic.validCheck(1)) {
			LicenseDialog dialog;
			dialog = new LicenseDialog();
			dialog.setlistener(this);
			dialog.show(1, this);
		} else
			lic.validCheck(64);
	}

	@Override
	public void onAuthLicense(Object sender, License l) {
		SrvLicense.saveValueToPre(l, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		m_preListFilterOption = m_srvPreListFilterPref.getPreListFilter();
		m_adpFolder.notifyDataSetChanged();
		readSendData();
	}

	private void readSendData() {
		if (m_reading)
			return;
		logger.append("SYNC", "readSendData called.");
		m_reading = true;
		CmdReadSendData c = new CmdReadSendData(m_srv, m_srvMdl, m_list,
				m_invs, m_cstms, m_adapter, true);
		ProgressCommandExecuter pce = new ProgressCommandExecuter(this,
				R.string.caption_synchronizationData, R.string.errorMsg);
		pce.setMessage("読み取り中...");
		pce.setOnExecCompleteListner(this);
		pce.execute(c, false);
	}

	/**
	 * A CMD_CORP tag means a step already succeeded and the button reads 閉じる, so this clears the
	 * changed flags and closes instead of syncing again.
	 */
	public void onExecuteClick(View v) {
		if (m_btnSync.getTag().equals(CMD_CORP)) {
			m_recvList.clearChangedAll();
			finish();
			return;
		}
		// Downloading stock without any local stock data forces the company data step on as well.
		if (m_recvList.get(INDEX_STOCK).isSelected()
				&& !SrvStockList.isExistsData())
			m_recvList.get(INDEX_CORP).setSelected(true);
		m_execCurrent = 0;
		doExcecute(m_execCurrent);
	}
	
	/**
	 * Folder reload menu action: runs the version check at 10, whose completion moves to 11, the
	 * folder read; it is ignored once a step has succeeded.
	 */
	private void readFolder() {
		if (m_btnSync.getTag().equals(CMD_CORP)) {
			return;
		}
		m_execCurrent = CMD_VERCHECK2;
		doExcecute(m_execCurrent);
	}

	/**
	 * Each unselected step increments cmdIndex so the next if tests it. For example, with company
	 * data unselected, 1 becomes 2, and bmon, gated by the same entry, becomes 3, so the invoice
	 * upload runs. If nothing matches, such as 8, or 7 with credit rate unselected, no command
	 * starts and the chain ends.
	 */
	public void doExcecute(int cmdIndex) {
		ProgressCommandExecuter pce = new ProgressCommandExecuter(this,
				R.string.caption_synchronizationData, R.string.errorMsg);
		pce.setOnExecCompleteListner(this);
		WebInfoModule wim = new WebInfoModule(this);
		// Both 0 and 10 run the version check; m_execCurrent keeps which one, so its completion
		// leads to 1 or to 11.
		if (cmdIndex % 10 == 0) {
			pce.setMessage("バージョンチェック中...");
			CmdVersionCheck cv = new CmdVersionCheck(wim);
			pce.execute(cv, true);
			m_execCurrent = cmdIndex;
		}
		if (cmdIndex == CMD_FOLDER) {
			pce.setMessage("フォルダーデータの取得中...");
			m_folderModule.rootFolder().setId(CMD_FOLDER);
			pce.execute(m_srvMdl.getCmdReadMdl(10004,
					m_folderModule.rootFolder(), 512), false);
			m_execCurrent = CMD_FOLDER;
		}
		if (cmdIndex == CMD_CORP) { // corp
			if (m_recvList.get(INDEX_CORP).isSelected()) {
				pce.setMessage("会社データの同期中...");
				Corp corp = Corp.instance();
				corp.setId(1);
				pce.execute(m_srvMdl.getCmdReadMdl(10010, corp, 0), false);
				m_execCurrent = CMD_CORP;
			} else
				cmdIndex++;
		}
		if (cmdIndex == CMD_BMON) { // bmon
			if (m_recvList.get(INDEX_CORP).isSelected()) {
				pce.setMessage("部門データの同期中...");
				Bmon bmon = Bmon.instance();
				bmon.setId(1);
				pce.execute(m_srvMdl.getCmdReadMdl(10018, bmon, 0), false);
				m_execCurrent = CMD_BMON;
			} else
				cmdIndex++;
		}
		// The upload has no selection gate and always runs when the chain reaches 3.
		if (cmdIndex == CMD_INVOICE) { // document
			pce.setMessage("データの送信中...");
			pce.execute(new CmdSyncronizeInvoice(new SrvInvSoap(wim), m_srv,
					m_srvMdl, m_invs, m_cstms, m_list), false);
			m_execCurrent = CMD_INVOICE;
		}
		if (cmdIndex == CMD_PRELIST) { // prelist
			if (m_folderModule.flatFolder().selCount() > 0) {
				pce.setMessage("プリリストの同期中...");
				PreListModule m_preListModule = PreListModule.instance(this);
				// Saved so onExecComplete can restore the current customer after the prelists are
				// reloaded.
				m_lastAccsessUserId = m_preListModule.preLists()
						.currentIndexCstm();
				pce.execute(m_preListModule.getCmdReadPreList(m_folderModule
						.flatFolder(), m_preListFilterOption), false);
				m_execCurrent = CMD_PRELIST;
			} else
				cmdIndex++;
		}
		if (cmdIndex == CMD_PRODUCT) { // product
			if (m_recvList.get(INDEX_PROD).isSelected()) {
				pce.setMessage("商品データの同期中...");
				ProductListModule plm = new ProductListModule(wim);
				pce.execute(plm.getCmdCacheProductItems(), false);
				m_execCurrent = CMD_PRODUCT;
			} else
				cmdIndex++;
		}
		if (cmdIndex == CMD_STOCK) { // stock
			if (m_recvList.get(INDEX_STOCK).isSelected()) {
				pce.setMessage("在庫データの同期中...");
				StockListModule slm = new StockListModule(wim);
				pce.execute(slm.getCmdReadStockList(), false);
				m_execCurrent = CMD_STOCK;
			} else
				cmdIndex++;
		}
		if (cmdIndex == CMD_CREDITRATE) { // credit rate
			if (m_recvList.get(INDEX_CREDITRATE).isSelected()) {
				pce.setMessage("クレジットデータの取得中...");
				CreditRateModule crm = new CreditRateModule(wim);
				pce.execute(crm.getCmdReadCreditRate(10009, 0), false);
				m_execCurrent = CMD_CREDITRATE;
			}
		}
	}

	/**
	 * Clears all folder selections, then marks at tree level 2 the folder of every pending
	 * customer and of each invoice's customer, then ticks every invoice and customer, and the
	 * start folder when there is one.
	 */
	private void onReadComplete() {
		Folders flatFolders = FolderModule.instance(this).flatFolder();
		flatFolders.clearSelectAll();
		for (int i = 0; i < m_cstms.size(); i++)
			flatFolders.selectTreeLevel(m_cstms.get(i).folder(), 2);
		for (int i = 0; i < m_invs.size(); i++)
			flatFolders.selectTreeLevel(m_invs.get(i).cstm()
					.folder(), 2);
		m_invs.selectAll();
		m_cstms.selectAll();
		
		Folder f = m_folderModule.startFolder(false);
		if (f != null)
			f.setSelected(true);

		m_adapter.notifyDataSetChanged();
		m_adpFolder.notifyDataSetChanged();

		logger.append("SYNC", "onReadComplete invCount:"
				+ Integer.toString(m_invs.size()));
	}

	// Receive list: fixed data entries first, then the customer folders
	private void copyFolder() {
		m_recvList.clear();
		for (int i = 0; i < m_folderModule.flatFolder().size(); i++)
			m_recvList.add((Folder) m_folderModule.flatFolder().get(i));
		// Adding at 0, 1, 2 and 3 in turn pushes the customer folders back to index 4 and puts
		// each fixed entry on its INDEX_ constant.
		Folder f = new Folder();
		f.setLevel(2);
		f.setId(10);
		f.setCaption("会社と部門");
		m_recvList.add(0, f);

		f = new Folder();
		f.setLevel(2);
		f.setId(12);
		f.setCaption("商品");
		m_recvList.add(1, f);

		f = new Folder();
		f.setLevel(2);
		f.setId(37);
		f.setCaption("在庫");
		m_recvList.add(2, f);

		f = new Folder();
		f.setLevel(2);
		f.setId(9);
		f.setCaption("クレジットレート");
		m_recvList.add(3, f);
	}

	@Override
	public void onExecComplete(Method m) {
		Method c = m;
		// The initial read is handled apart from the sync chain, and m_reading is cleared whether
		// it failed or not.
		if (c instanceof CmdReadSendData) {
			CmdReadSendData sd = (CmdReadSendData) c;
			if (sd.resultStatus() == 0)
				onReadComplete();
			else {
				MessageDialog.show(this, "データの読取エラー", sd.resultString(),
						null);
				m_btnSync.setTag(CMD_FIRST);
			}
			m_reading = false;
			return;
		}
		// Invoice screens are notified after a prelist step even when the read failed.
		if (m_execCurrent == CMD_PRELIST)
			InvoiceActivityManager.instance().update(0);

		if (c.resultStatus() == 0) {
			if (m_execCurrent == CMD_PRELIST) {
				m_folderModule.checkPlelistFile();
				PreListModule.instance(this).preLists()
						.setCurrentIndexByCstm(m_lastAccsessUserId);
			}

			// The folder chain's version check moves straight to 11 without changing the button.
			if (m_execCurrent == CMD_VERCHECK2) {
				doExcecute(++m_execCurrent);
				return;
			}
			// A folder reload rebuilds m_recvList through copyFolder; the fixed entries at indices
			// 0-3 are then put back with their current state.
			if (m_execCurrent == CMD_FOLDER) {
				m_folderModule.loadFolder(this);
				// The head entries are copied into their own list so they survive the clear in
				// copyFolder.
				ArrayList<Folder> fixed = new ArrayList<Folder>(m_recvList.subList(0, INDEX_PRELISTSTART));
				copyFolder();
				for (int i = 0; i < fixed.size(); i++)
					m_recvList.set(i, fixed.get(i));
				onReadComplete();
				return;
			}
			// Changed flags mark downloaded entries; the bmon step marks the company entry, since
			// company and bmon share it.
			if (m_execCurrent == CMD_PRODUCT)
				m_recvList.get(INDEX_PROD).setChanged(true);
			if (m_execCurrent == CMD_BMON)
				m_recvList.get(INDEX_CORP).setChanged(true);
			if (m_execCurrent == CMD_STOCK)
				m_recvList.get(INDEX_STOCK).setChanged(true);
			if (m_execCurrent == CMD_PRODUCT || m_execCurrent == CMD_STOCK)
				InvoiceActivityManager.instance().update(3);
			if (m_execCurrent == CMD_CREDITRATE)
				m_recvList.get(INDEX_CREDITRATE).setChanged(true);
			// Advances the chain; after the last step doExcecute starts nothing. Setting the tag
			// after any success makes the next button press close the screen.
			doExcecute(++m_execCurrent);
			m_btnSync.setTag(CMD_CORP);
		} else {
			// On failure the chain stops here, and the reset tag lets the button start a new sync
			// from step 0.
			MessageDialog.show(this, "データの同期エラー", m.resultString(), null);
			m_btnSync.setTag(CMD_FIRST);
		}
		m_btnSync.setText(m_btnSync.getTag().equals(CMD_CORP) ? "閉じる" : "同期開始");
		m_adapter.notifyDataSetChanged();
		m_adpFolder.notifyDataSetChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The long-pressed position picks m_selMdl, which the later handlers rely on.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int index = info.position;
		m_selMdl = m_adapter.getItem(index);
		menu.setHeaderTitle(m_adapter.getCaption(index) + "様");
		// The open and delete branches treat type 10300 as an Invoice, and the edit branch treats
		// 10011 as a Cstm; other types get no items.
		if (SrvMdl.typeOf(m_selMdl) == 10300) {
			menu.add(Menu.NONE, MENUID_CONTEXT_OPEN, Menu.NONE, "開く");
			menu.add(Menu.NONE, MENUID_CONTEXT_DEL, Menu.NONE, "削除");
		} else if (SrvMdl.typeOf(m_selMdl) == 10011)
			menu
					.add(Menu.NONE, MENUID_CONTEXT_EDIT_CSTM, Menu.NONE, "編集");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			Intent intent;
			switch (item.getItemId()) {
			case MENUID_CONTEXT_OPEN:
				Invoice inv = (Invoice) m_selMdl;
				intent = new Intent(this, InvoiceActivity.class);
				intent.putExtra("Invoice", inv.toXml(""));
				startActivity(intent);
				break;
			case MENUID_CONTEXT_DEL:
				MessageDialog.show(
						this,
						"削除の確認 ",
						"選択された" + SrvMdl.typeName(m_selMdl) + "を削除します。よろしいですか？",
						this);
				break;
			case MENUID_CONTEXT_EDIT_CSTM:
				Cstm c = (Cstm) m_selMdl;
				intent = new Intent(this, CustomerEditActivity.class);
				intent.putExtra("Cstm", c.toXml(""));
				// Registers request 3 from caller 7 in the shared holder; onWindowFocusChanged
				// replays a result stored there.
				ActivityResultHolder.result.setColler(3, 7);
				startActivityForResult(intent, 3);
			}
		} catch (Exception ex) {
			// A failed cast or serialization lands here as a dialog, and the item still goes on to
			// the superclass.
			MessageDialog
					.show(this, getString(R.string.errorTitle_callFunction),
							ex.getMessage(), null);
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		 super.onWindowFocusChanged(hasFocus);
		 if(hasFocus){
			 if(ActivityResultHolder.result.coller!=7)return;
			 if(!ActivityResultHolder.result.resultReady) return;
			 onActivityResult(ActivityResultHolder.result.opr,ActivityResultHolder.result.ret,ActivityResultHolder.result.data);
			 ActivityResultHolder.result.reset();
		 }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request 3 is the customer edit: the returned XML is loaded into the selected Cstm,
		// written as type 10011, and copied into the matching prelist's customer. An empty string
		// or no selected model changes nothing, and failures show in a dialog.
		switch (requestCode) {
		case 3:
			if (resultCode == Activity.RESULT_OK)
				try {
					String data_string = data.getExtras().getString("Cstm");
					if (data_string.equals(""))
						break;
					if(m_selMdl==null)break;
					Cstm c = (Cstm) m_selMdl;

					c.loadFromXmlString(data_string);
					SrvMdl srvMdl = new SrvMdl(null);
					srvMdl.write(10011, c);

					PreListModule plm = PreListModule.instance(this);
					PreLists plists = plm.preLists();
					int idx = plists.findByCstm(c.id());
					((PreList) plists.items().get(idx)).cstm()
							.assign(c);
				} catch (Exception e) {
					MessageDialog.show(this, "Edit cstm", e.getMessage(), null);
				}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (SrvMdl.typeOf(m_selMdl) == 10300) {
			try {
				Invoice inv = (Invoice) m_selMdl;
				m_srv.deleteInvoice(inv);
				// For kindCode 1 invoices, later invoices are rewritten by bzan minus cacheZan, so
				// the whole list is reread instead of dropping one row.
				if (inv.kindCode() == 1) {
					m_srv.rewriteInvoicesAfterSrc(inv, inv.total().bzan()
							- inv.total().cacheZan());
					readSendData();
				} else {
					m_invs.remove(inv);
					m_list.remove(m_selMdl);
					m_adapter.notifyDataSetChanged();
				}
				InvoiceActivityManager.instance().update(1);
			} catch (Exception e) {
				MessageDialog.show(this, "deleteInvoice", e.getMessage(), null);
			}
		} else {
			// Non-invoice rows are only removed from the displayed list.
			m_list.remove(m_selMdl);
			m_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Order 1000 puts settings after the folder reload item, which uses order 0.
		MenuItem item = menu.add(Menu.NONE, MENU_MAIN_SETTING, 1000,
				getString(R.string.settingsTitle_setting));
		{
			item.setIcon(R.drawable.ic_menu_gear);
		}
		item = menu.add(Menu.NONE, MENU_MAIN_READFOLDER, Menu.NONE,
				getString(R.string.menu_readFolder));
		{
			item.setIcon(R.drawable.ic_menu_refresh);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_MAIN_SETTING) {
			Intent intent = new Intent(this, PrefActivity.class);
			startActivity(intent);
		} else if (item.getItemId() == MENU_MAIN_READFOLDER) {
			readFolder();
		}

		return true;
	}
}
