/*
 * Walks the sync screen as a user opens it from the prelist tab's menu. The first test goes
 * through the serial-key dialog, then opens the screen again to find a customer made on the device
 * and its slip pending. It edits that customer, ticks folders, runs the sync, and checks both the
 * server's directory and the local data. The second test drives the prelist menu's phone book sync
 * against a contacts provider filled with one contact. Slips.Server runs the server for each test,
 * and setUp empties the local business folder.
 */
package jp.garmerix.bizrails;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static jp.garmerix.Slips.clearBizFolder;
import static jp.garmerix.Slips.sale;
import static jp.garmerix.Slips.slip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.nio.file.Files;

import jp.garmerix.Slips;
import jp.garmerix.model.Bmon;
import jp.garmerix.model.Corp;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.Folder;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.PreList;
import jp.garmerix.model.PreLists;
import jp.garmerix.module.FolderModule;
import jp.garmerix.module.PreListModule;
import jp.garmerix.service.SrvCreditRate;
import jp.garmerix.service.SrvInvFile;
import jp.garmerix.service.SrvMdl;
import jp.garmerix.service.SrvPreListSoap;
import jp.garmerix.service.SrvProductList;
import jp.garmerix.service.SrvStockList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInPhoneBook;

/**
 * The sync screen as a user reaches it from the main screen's prelist menu: the serial-key check
 * stops a user without a key; behind it, the screen sends what waits and receives the data.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncScreenTest {
	/**
	 * As a JUnit rule the server is started before and stopped after each test; data() gives the
	 * directory where it keeps what the device sends.
	 */
	@Rule
	public final Slips.Server m_server = new Slips.Server();

	@Before
	public void setUp() throws Exception {
		Slips.pastFirstStart();
		clearBizFolder();
	}

	private SynchronizationDataActivity openSync(PreListActivity prelist) {
		// Menu item 2 of the prelist screen starts the sync screen; the intent must name
		// SynchronizationDataActivity before Slips.started launches it and returns the activity.
		prelist.onOptionsItemSelected(new RoboMenuItem(2));
		Intent intent = shadowOf(prelist).getNextStartedActivity();
		assertEquals(SynchronizationDataActivity.class.getName(), intent.getComponent().getClassName());
		return Slips.started(intent);
	}

	/** The key dialog last shown. */
	private static AlertDialog keyDialog() {
		// Dialogs are walked in the order shown, so the last one holding the license field is
		// returned. A key dialog shown again after a wrong key is therefore the one found, and the
		// assertion fails if none was shown.
		AlertDialog key = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.editLicense) != null) key = (AlertDialog)d;
		}
		assertNotNull(key);
		return key;
	}

	/** The prelist tab's screen. */
	private static PreListActivity openPrelist() {
		MainActivity main = Slips.mainActivity();
		TabHost tabs = main.getTabHost();
		// The prelist screen is the content of the tab tagged tab1; its intent is taken from the
		// tab spec and started as an activity.
		Intent tab1 = shadowOf(shadowOf(tabs).getSpecByTag("tab1")).getContentAsIntent();
		return Slips.started(tab1);
	}

	@Test
	public void syncSendsAndReceivesBehindTheSerialKeyCheck() throws Exception {
		PreListActivity prelist = openPrelist();

		// No serial key: the key dialog stops the user; a wrong key brings it back; cancel closes the screen.
		SynchronizationDataActivity sync = openSync(prelist);
		AlertDialog key = keyDialog();
		Button ok = key.getButton(DialogInterface.BUTTON_POSITIVE);
		// OK starts disabled and is enabled once a 16-character key is typed. That key is refused,
		// so no Serial is saved and a new dialog replaces the first.
		assertFalse(ok.isEnabled());
		EditText edit = key.findViewById(R.id.editLicense);
		edit.requestFocus();
		edit.setText("1234567890123456");
		assertTrue(ok.isEnabled());
		ok.performClick();
		// Idling the main looper lets the posted key check finish before the dialog is looked up
		// again.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog again = keyDialog();
		assertTrue(again != key && again.isShowing());
		assertEquals("", prelist.getSharedPreferences("preferences", 0).getString("Serial", ""));
		// Backing out of the dialog finishes the screen and leaves no_license set to 1 in the
		// result held by ActivityResultHolder.
		again.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sync.isFinishing());
		assertEquals(1, ActivityResultHolder.result.data.getIntExtra("no_license", 0));

		// A customer made on the device and a slip for it wait to be sent.
		PreList newCstm = new PreList();
		newCstm.cstm().setCorp("新規商店");
		newCstm.cstm().setCorps("新規");
		// The customer is appended to the prelists before its id is read for the stored model and
		// for the slip.
		PreListModule.instance(prelist).preLists().appendNewCstm(0, newCstm);
		Cstm cstm = newCstm.cstm();
		new SrvMdl(null).write(SrvMdl.TYPENUM_CSTM, cstm);
		Invoice inv = slip(1, cstm.id(), "新規商店", "2024/05/13", 1);
		inv.items().add(sale("A-100", "工具セット", 12000, 1, 0));
		inv.calc(true);
		new SrvInvFile().writeInvoice(inv);

		// Behind the check: the screen the check guards, with the key dialog left up.
		sync = openSync(prelist);
		ListView pending = sync.findViewById(R.id.invoices_listView_sync);
		// waitFor polls until the pending list shows its two rows: the customer and its slip.
		assertTrue(waitFor(() -> pending.getAdapter().getCount() == 2));

		// Edit the customer from its row; an empty short name is refused first.
		pending.getChildAt(0).performLongClick();
		// Long-clicking the customer row opens a menu whose first item starts
		// CustomerEditActivity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent editIntent = shadowOf(sync).getNextStartedActivity();
		CustomerEditActivity cstmEdit = Slips.started(editIntent);
		((EditText)cstmEdit.findViewById(R.id.edtCorps)).setText("");
		((EditText)cstmEdit.findViewById(R.id.edtTel)).setText("03-1234-5678");
		cstmEdit.findViewById(R.id.edtCstmOk).performClick();
		// The empty short name brings up an alert and the edit screen stays open; once the name is
		// restored, OK saves and finishes it.
		assertEquals("略名を入力してください。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(cstmEdit.isFinishing());
		((EditText)cstmEdit.findViewById(R.id.edtCorps)).setText("新規");
		cstmEdit.findViewById(R.id.edtCstmOk).performClick();
		assertTrue(cstmEdit.isFinishing());
		// Focus returns to the sync screen as it would after the edit screen closes; the customer
		// read back then carries the new phone number.
		sync.onWindowFocusChanged(true);
		Cstm stored = new Cstm();
		stored.setId(cstm.id());
		new SrvMdl(null).read(SrvMdl.TYPENUM_CSTM, stored, 0, "");
		assertEquals("03-1234-5678", stored.address().tel());

		// Read the folders from the menu; tick the four data rows and only the Monday route; run the sync.
		sync.onOptionsItemSelected(new RoboMenuItem(2));
		// Menu item 2 of the sync screen reads the folder list, and folder 1202 appearing shows
		// the list has arrived.
		assertTrue(waitFor(() -> FolderModule.instance(prelist).findById(1202) != null));
		ListView folders = sync.findViewById(R.id.sync_folderlist);
		for (int i = 0; i < folders.getAdapter().getCount(); i++) {
			Folder f = (Folder)folders.getAdapter().getItem(i);
			// A row click toggles its selection, so only rows whose state differs from the wanted
			// one are clicked. The first four rows and folder 1202 end up selected, and all others
			// are cleared.
			if (f.isSelected() != (i < 4 || f.id() == 1202)) folders.performItemClick(null, i, i);
		}
		sync.findViewById(R.id.button_execute).performClick();
		Folder rates = (Folder)folders.getAdapter().getItem(3);
		// Row 3's folder is marked changed when its data arrives; the loop gives waitFor up to ten
		// rounds, after which the credit rate data must exist.
		for (int i = 0; i < 10 && !rates.isChanged(); i++) waitFor(rates::isChanged);
		assertTrue(SrvCreditRate.isExistsData());
		// When the run ends, the execute button's label has changed and the pending list is empty.
		// The server's customer file holds the edited number, and exactly one slip file sits in
		// its invoices directory.
		assertEquals("閉じる", ((Button)sync.findViewById(R.id.button_execute)).getText().toString());
		assertEquals(0, pending.getAdapter().getCount());
		assertTrue(new String(Files.readAllBytes(new File(m_server.data(), "models/10011_1.xml").toPath()), "UTF-8").contains("03-1234-5678"));
		assertEquals(1, new File(m_server.data(), "invoices").list().length);
		assertTrue(Corp.instance().isCs());
		assertEquals("営業 一課", Bmon.instance().shortName());
		assertTrue(SrvPreListSoap.isExistsData(1202));
		assertTrue(SrvProductList.isExistsData(true));
		assertTrue(SrvStockList.isExistsData());
	}

	@Test
	public void phoneBookSyncOfTheSelectedCustomer() throws Exception {
		// Registers StandInPhoneBook as the contacts provider, so the app's ContactsContract
		// queries reach the rows inserted below.
		Robolectric.setupContentProvider(StandInPhoneBook.class, ContactsContract.AUTHORITY);
		PreListActivity prelist = openPrelist();
		ContentResolver contacts = prelist.getContentResolver();
		// Two phone rows for raw contact 7 under one display name: a landline and a mobile number.
		for (String number : new String[] {"03-1111-2222", "090-1234-5678"}) {
			ContentValues row = new ContentValues();
			row.put(Data.RAW_CONTACT_ID, 7);
			row.put(Data.DISPLAY_NAME, "山田商店");
			row.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			row.put(Phone.NUMBER, number);
			contacts.insert(Data.CONTENT_URI, row);
		}
		PreLists customers = PreListModule.instance(prelist).preLists();

		// A customer the phone book does not know: nothing matches.
		PreList unknown = new PreList();
		unknown.cstm().setCorp("新規商店");
		customers.appendNewCstm(0, unknown);
		customers.setCurrentIndexByCstm(unknown.cstm().id());
		// Menu item 105 runs the phone book sync for the current customer; a customer that matches
		// no phone row ends with a not-found message.
		prelist.onOptionsItemSelected(new RoboMenuItem(105));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("電話帳に値が見つかりませんでした"));

		// The customer with the same phone number: the mobile comes from the phone book, the mail goes to it.
		PreList yamada = new PreList();
		yamada.cstm().setCorp("山田商店");
		// This landline equals the first phone row, which links the customer to raw contact 7.
		yamada.cstm().address().setTel("03-1111-2222");
		yamada.cstm().address().setEmail("yamada@shop.example");
		customers.appendNewCstm(1, yamada);
		customers.setCurrentIndexByCstm(yamada.cstm().id());
		prelist.onOptionsItemSelected(new RoboMenuItem(105));
		String log = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The log shows the mobile number copied from the phone book and the e-mail copied to it.
		// The mobile is stored without hyphens, so 090-1234-5678 becomes 09012345678.
		assertTrue(log, log.contains("携帯電話: 電話帳→MX") && log.contains("E-Mail: MX→電話帳"));
		Cstm stored = new Cstm();
		stored.setId(yamada.cstm().id());
		new SrvMdl(null).read(SrvMdl.TYPENUM_CSTM, stored, 0, "");
		assertEquals("09012345678", stored.address().mPhone());
		// The e-mail row is written under raw contact 7, together with the contact's display name.
		try (Cursor mail = contacts.query(Email.CONTENT_URI, null, Email.RAW_CONTACT_ID + " = ?", new String[] {"7"}, null)) {
			assertTrue(mail.moveToFirst());
			assertEquals("yamada@shop.example", mail.getString(mail.getColumnIndex(Email.ADDRESS)));
			assertEquals("山田商店", mail.getString(mail.getColumnIndex(Data.DISPLAY_NAME)));
		}
	}
}
