/*
 * Robolectric tests of the settings screen, opened from the main menu. settings() opens it, and
 * click() taps a preference by finding its row in the list. Each test saves through the screen's
 * dialogs, then reads the value back from preferences, the service readers or AuthUser. Deploying
 * runs twice in a row, and the state left by the first run decides what the second run does.
 */
package jp.garmerix.bizrails;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.garmerix.Slips;
import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.service.SrvReceiptPrintPref;
import jp.garmerix.service.SrvWebServiceInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings screen from the main menu: the receipt proviso, the server address, the tax
 * registration number, deploying and undeploying the workspace, clearing the account and the
 * serial, the licence text, and easy setup, which the licence server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	@Rule
	public final Slips.Server m_server = new Slips.Server();

	private static PrefActivity settings() {
		MainActivity main = Slips.mainActivity();
		// The menu item with id 10001 starts the settings screen, which Slips.started returns.
		main.onOptionsItemSelected(new RoboMenuItem(10001));
		return (PrefActivity)Slips.started(main);
	}

	/** Taps a setting in the screen's list. */
	private static void click(PrefActivity settings, String key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by identity against the Preference object. A key with no row fails
			// the test with the key as its message.
			if (list.getAdapter().getItem(i) == settings.findPreference(key)) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		fail(key);
	}

	private static void type(EditText field, String text) {
		// Focuses the field before setting text, as user typing would.
		field.requestFocus();
		field.setText(text);
	}

	@Test
	public void receiptProvisoAndServerAddressAreSaved() {
		PrefActivity settings = settings();
		click(settings, "PROVISORECEIPT");
		Dialog proviso = ((PreferenceScreen)settings.findPreference("PROVISORECEIPT")).getDialog();
		EditText text = (EditText)proviso.findViewById(R.id.edt_provisoreceipt);
		text.performClick();
		// At most 61 bytes: the 31st full-width character is dropped.
		text.setText("工具代".repeat(10) + "金");
		assertEquals("工具代".repeat(10), text.getText().toString());
		text.setText("工具代として");
		proviso.dismiss();
		// The proviso is saved once the dialog is dismissed and the looper has run.
		ShadowLooper.idleMainLooper();
		assertEquals("工具代として", new SrvReceiptPrintPref(settings).getProvisoOfReceipt());

		click(settings, "WEBSERVICE");
		AlertDialog address = ShadowAlertDialog.getLatestAlertDialog();
		Button ok = (Button)address.findViewById(R.id.btn_ipAdress_OK);
		type((EditText)address.findViewById(R.id.set_ip1), "192");
		type((EditText)address.findViewById(R.id.set_ip2), "168");
		type((EditText)address.findViewById(R.id.set_ip3), "10");
		// A fourth segment of 256 is out of range, so OK stays disabled until it becomes 5.
		type((EditText)address.findViewById(R.id.set_ip4), "256");
		assertFalse(ok.isEnabled());
		type((EditText)address.findViewById(R.id.set_ip4), "5");
		assertTrue(ok.isEnabled());
		type((EditText)address.findViewById(R.id.workspaceNumber), "3");
		ok.performClick();
		ShadowLooper.idleMainLooper();
		WebServiceInfo info = new WebServiceInfo();
		SrvWebServiceInfo.readFromPref(info, settings);
		assertEquals("192.168.10.5", info.segment(0) + "." + info.segment(1) + "." + info.segment(2) + "." + info.segment(3));
		assertEquals(3, info.workSpaceNumInternal());

		// A registration number unchecks and locks the tax exemption; clearing it frees it again.
		EditTextPreference companyId = (EditTextPreference)settings.findPreference("TAX_COMPANY_ID");
		CheckBoxPreference exempt = (CheckBoxPreference)settings.findPreference("TAX_EXEMPT");
		exempt.setChecked(true);
		// Calls the listener directly, as saving the preference would; true means the new value is
		// accepted.
		assertTrue(companyId.getOnPreferenceChangeListener().onPreferenceChange(companyId, "T1234567890123"));
		assertFalse(exempt.isChecked());
		assertFalse(exempt.isEnabled());
		assertTrue(companyId.getOnPreferenceChangeListener().onPreferenceChange(companyId, ""));
		assertTrue(exempt.isEnabled());
	}

	@Test
	public void workspaceIsDeployedAndUndeployed() {
		PrefActivity settings = settings();
		click(settings, "DEPLOY");
		DeployActivity deploy = (DeployActivity)Slips.started(settings);
		// The first run finds nothing deployed and deploys, leaving a workspace number above 0.
		assertEquals(settings.getString(R.string.deploy_txtUnDeployNow), deployed(deploy, false));
		assertTrue(deployedWorkSpace(settings) > 0);

		click(settings, "DEPLOY");
		deploy = (DeployActivity)Slips.started(settings);
		// The second run finds the workspace deployed and undeploys it, so the number drops back
		// to 0.
		assertEquals(settings.getString(R.string.deploy_txtDeployNow), deployed(deploy, true));
		assertEquals(0, deployedWorkSpace(settings));
	}

	/** Waits for the status, switches it and returns the first status shown. */
	private static String deployed(DeployActivity deploy, boolean deployed) {
		ToggleButton toggle = (ToggleButton)deploy.findViewById(R.id.deploy_toggleBtn);
		// The toggle is enabled only once the current status has been read.
		assertTrue(waitFor(toggle::isEnabled));
		assertEquals(deployed, toggle.isChecked());
		String state = ((TextView)deploy.findViewById(R.id.deploy_txtStatus)).getText().toString();
		toggle.performClick();
		// The toggle hides once the job ends, and the body text then shows the completion message
		// for the direction taken.
		assertTrue(waitFor(() -> toggle.getVisibility() == View.GONE));
		assertEquals(deploy.getString(deployed ? R.string.deploy_unDeployComplete : R.string.deploy_deployComplete),
				((TextView)deploy.findViewById(R.id.deploy_txtBody)).getText().toString());
		return state;
	}

	private static int deployedWorkSpace(Context context) {
		WebServiceInfo info = new WebServiceInfo();
		SrvWebServiceInfo.readFromPref(info, context);
		return info.deployedWorkSpaceNum();
	}

	@Test
	public void accountAndSerialAreCleared() {
		PrefActivity settings = settings();
		AuthUser.saveAccount(settings, "5001", "2468");
		AuthUser.instance().check(settings, null);
		assertTrue(waitFor(() -> AuthUser.instance().result()));
		click(settings, "CLEARAUTH");
		// Confirming the clear drops the account, so the check runs again.
		Slips.dialog(settings.getString(R.string.settingsString_clearAccount)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Forgotten: the check runs again and the server refuses.
		Slips.dialog(settings.getString(R.string.authSelectDialogTitle));
		assertFalse(AuthUser.instance().result());
		assertEquals("", AuthUser.instance().userName());

		SharedPreferences prefs = settings.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		prefs.edit().putString("Serial", "serial-to-clear").commit();
		click(settings, "CLEARSERIAL");
		Slips.dialog(settings.getString(R.string.settingsString_clearSerialID)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The clear runs after the dialog closes, so the looper is idled before Serial is read; it
		// is left as an empty string, not removed.
		ShadowLooper.idleMainLooper();
		assertEquals("", prefs.getString("Serial", null));
	}

	@Test
	public void easySetupIsRefusedAndTheLicenceTextShows() {
		PrefActivity settings = settings();
		click(settings, "EASYSETUP");
		Slips.dialog(settings.getString(R.string.setup_title));
		// Unlike the first start, a refusal here leaves the settings screen open and sets no
		// serial.
		Slips.easySetupRefused();
		assertFalse(settings.isFinishing());
		assertEquals("", settings.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("Serial", ""));

		click(settings, "LICENSE");
		LicenseActivity licence = (LicenseActivity)Slips.started(settings);
		assertTrue(((TextView)licence.findViewById(R.id.txtLicense)).getText().toString().contains("使用許諾"));
	}
}
